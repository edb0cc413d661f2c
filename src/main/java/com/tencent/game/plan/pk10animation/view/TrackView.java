/*
 * Draws a race track of two looping car-art tiles, a start line, a finish line and an optional
 * countdown, all drawn under the view's one scroll offset. setResource builds the tile animator.
 * runBeforeBlock slides the start line away over 500 ms and then starts the 2-second loop,
 * runAfterBlock starts the loop directly, and stopRun cancels it and shows the finish line.
 * countTime runs a background timer that updates the countdown text and calls onTimeUp when time
 * runs out.
 */
package com.tencent.game.plan.pk10animation.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.tencent.game.plan.pk10animation.R;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackView extends View {
    private Drawable drawable;
    private Drawable drawableOther;

    private Bitmap bitmapStartLine;
    private Drawable drawableLine;
    private Drawable drawableLineStart;

    private Drawable car1;

    private int direction;
    private int drawableWidth;
    private int drawableHeight;
    private int carWidth;
    private AttributeSet attrs;
    private ValueAnimator valueAnimator;
    private Paint paint;
    private Context context;
    private int width;
    private int speed;
    private boolean isDrawFinalLine = false;
    private boolean isDrawStartLine = true;
    private boolean isDrawCountTime = false;
    /**
     * Scroll offset applied before drawing the start line; runBeforeBlock animates it, and init,
     * countTime and resetPosition reset it.
     */
    private int currentLinePostion = 0;
    ValueAnimator preAnitiom;
    /**
     * Remaining countdown in milliseconds, written by the countdown thread.
     */
    private long leftTime;
    private boolean isPause=false;
    private String strLeftTime="";
    public final int getSpeed() {
        return this.speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        drawableLine = context.getDrawable(R.mipmap.finisher);
        car1 = context.getDrawable(R.drawable.car1);
        drawableLineStart = context.getDrawable(R.mipmap.finisher);
        direction = 2;
        carWidth = car1.getMinimumWidth();
        paint = new Paint();
        paint.setStrokeWidth(10);
        paint.setColor(Color.WHITE); //设置颜色
        paint.setAntiAlias(true); //抗锯齿
        paint.setStyle(Paint.Style.FILL); //设置填充
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(65);
        // Fixed track height; onMeasure reports it, and both lines and the car tiles are stretched
        // to it.
        drawableHeight=720;
        currentLinePostion = 0;
        drawableLine.getBounds().set(0, 0, drawableLine.getMinimumWidth(), drawableHeight);
        // The start line ends two car widths before the right edge; with a 1080-pixel screen,
        // carWidth 100 and a 40-pixel line, it spans x 840..880 in content coordinates.
        drawableLineStart.getBounds().set(width - carWidth * 2 - drawableLineStart.getMinimumWidth(), 0, width - carWidth * 2, drawableHeight);
        Log.e("TrackView","initTime->"+System.currentTimeMillis());
    }

    /**
     * Must run before the view first draws, since onDraw uses the tiles created here; until then
     * runAfterBlock and stopRun return early because valueAnimator is null.
     */
    public void setResource(Drawable car1) {
        Log.e("TrackView","initTime1->"+System.currentTimeMillis());
        drawable = car1;
        Drawable.ConstantState constantState = car1.getConstantState();
        Objects.requireNonNull(constantState);
        drawableOther = constantState.newDrawable();
        drawableWidth = drawable.getMinimumWidth();
        setDirection();
    }

    private void init() {
        // With the example numbers this gives -(1080 - 200 - 40) + 50 = -790.
        this.currentLinePostion = -(width - this.carWidth * 2 - drawableLineStart.getMinimumWidth()) + 50;
        setDirection();
        postInvalidate();
    }


    private void setDirection() {
        drawable.getBounds().set(0, 0, drawableWidth, drawableHeight);
        drawableOther.getBounds().set(-drawableWidth, 0, 0, drawableHeight);
        valueAnimator= ValueAnimator.ofInt(0, drawableWidth);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Same wrap rule as the background view: once value times speed passes one tile
                // width, the animator restarts from zero.
                int distance=  getDistance(animation);
                if (distance > drawableWidth) {
                    valueAnimator.cancel();
                    valueAnimator.start();
                    scrollTo(-drawableWidth, 0);
                } else {
                    scrollTo(-distance, 0);
                }
            }
        });
    }

    public int getDistance(ValueAnimator animation){
        int distance = (int) animation.getAnimatedValue()*speed;
        return  distance;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), drawableHeight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
        drawableOther.draw(canvas);
        // These scrollTo calls change the view-wide offset that the tile animation also sets; the
        // finish line pins it to 0 and the start line to currentLinePostion.
        if(this.isDrawFinalLine) {
            scrollTo(0, 0);
            this.drawableLine.draw(canvas);
        }
        if (this.isDrawStartLine) {
            scrollTo(currentLinePostion, 0);
            this.drawableLineStart.draw(canvas);
        }
        if(this.isDrawCountTime){
            // Centre-aligned text at x 0, at half the track height (360).
            canvas.drawText(strLeftTime, 0,  drawableHeight/2, paint);
        }

    }

    public void runBeforeBlock() {
        scrollTo(currentLinePostion, 0);
        Log.i("skkkkk",""+currentLinePostion);
         // Slides the offset from its present value to -width over 500 ms; each frame stores the
         // new value, so onDraw scrolls the start line with it.
         preAnitiom = ValueAnimator.ofInt(this.currentLinePostion, -this.width);
        preAnitiom.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator it) {
                Log.i("skkkkk",""+(int) it.getAnimatedValue());

                int distance = (int) it.getAnimatedValue();
                scrollTo(currentLinePostion = distance, 0);
            }

        }));
        preAnitiom.addListener((Animator.AnimatorListener) (new Animator.AnimatorListener() {
            public void onAnimationStart(android.animation.Animator animation) {
            }

            // When the slide ends, the start line is hidden and the tile loop starts with the same
            // settings as runAfterBlock; nothing starts if setResource has not run.
            public void onAnimationEnd(Animator animation) {
                if(valueAnimator==null) {
                    return;
                }
                isDrawStartLine = false;
                if(valueAnimator.isRunning() && valueAnimator.isStarted()) {
                    valueAnimator.cancel();
                }
                valueAnimator.setInterpolator(new LinearInterpolator());
                // -1 is ValueAnimator.INFINITE, so the sweep repeats every 2 seconds until
                // cancelled.
                valueAnimator.setRepeatCount(-1);
                valueAnimator.setDuration(2000L);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                valueAnimator.start();
            }

            public void onAnimationCancel(android.animation.Animator animation) {
            }

            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        }));
        preAnitiom.setInterpolator(new LinearInterpolator());
        preAnitiom.setDuration(500);
        preAnitiom.start();
    }



    public void resetPosition() {
        // Takes effect only while isDrawStartLine is true, since onDraw reads currentLinePostion
        // only then.
        currentLinePostion=-15;
        postInvalidate();
    }

    /**
     * Counts down on a new single-thread executor: the first tick comes after 100 ms and then one
     * every 950 ms, each subtracting 1000 ms. With totalTime 3000 the text reads 00:02, 00:01,
     * 00:00, and onTimeUp fires on the fourth tick, about 2950 ms after the call, on the executor
     * thread rather than the main thread.
     */
    public void countTime(long totalTime, TrackView.OnEventListener onEventListener) {
        this.isDrawCountTime = true;
        leftTime=totalTime;
        // With the example numbers this is -(840 + 15) = -855.
        currentLinePostion = -(width - this.carWidth * 2 - drawableLineStart.getMinimumWidth() + 15);
        ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
        scheduledExecutorService.scheduleAtFixedRate(
                new Runnable() {
                    @Override
                    public void run() {
                        leftTime = leftTime-1000;
                        // The executor shuts itself down only here, once leftTime drops below
                        // zero; postInvalidate is used because this runs off the main thread.
                        if (leftTime < 0) {
                            isDrawCountTime =false;
                            onEventListener.onTimeUp();
                            scheduledExecutorService.shutdown();
                        }else{
                            strLeftTime=time2Str(leftTime);
                            postInvalidate();
                        }
                    }
                },100,
                 950,
                TimeUnit.MILLISECONDS);

    }

    private String time2Str(long millisecond) {
        // Keeps only minutes and seconds: 125000 ms gives 02:05, and 3725000 ms also gives 02:05
        // because whole hours are dropped.
        long second = millisecond / 1000;
        int ss = (int) Math.floor(second % 60);
        int mm = (int) Math.floor(second / 60 % 60);
        String time = formatTime(mm) + ":" + formatTime(ss);
        return time;
    }


    private String formatTime(int time) {
        // Pads single digits to two characters, so 7 becomes 07 and 12 stays 12.
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }
    public void runAfterBlock() {
        // Hides the start line before the null check, so it is hidden even when setResource has
        // not run.
        isDrawStartLine = false;
        if (valueAnimator == null) {
            return;
        }

        if (valueAnimator.isRunning() && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setDuration(2000L);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();
    }

    public void stopRun() {
        if(valueAnimator==null) {
            return;
        }
        // Turns on the finish line, which onDraw pins at scroll 0; init then resets
        // currentLinePostion and rebuilds an unstarted tile animator.
        isDrawFinalLine = true;
        if (valueAnimator.isRunning() && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
        init();
    }

    public interface OnEventListener{
        void onTimeUp();
    }


}
