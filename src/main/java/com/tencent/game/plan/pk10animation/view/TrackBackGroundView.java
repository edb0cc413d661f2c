/*
 * Scrolls one drawable and a copy of it side by side in an endless loop to form a moving track
 * background. setResource places the two tiles edge to edge and builds an animator whose updates
 * set the view's scroll offset. runAfterBlock configures and starts that animator, and stopRun
 * cancels it and rebuilds it unstarted. The offset per frame is the animated value times speed, so
 * speed sets how fast the tiles move.
 */
package com.tencent.game.plan.pk10animation.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import java.util.Objects;

public class TrackBackGroundView extends View {
    private Drawable drawable;
    private Drawable drawableOther;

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
    public final int getSpeed() {
        return this.speed;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public TrackBackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    /**
     * Must run before the view first draws, since drawable, drawableOther and valueAnimator are
     * set only here; requireNonNull throws if the drawable has no constant state to copy from. The
     * height is fixed at 120 pixels.
     */
    public void setResource(Drawable car1) {
        drawable = car1;
        Drawable.ConstantState constantState = car1.getConstantState();
        Objects.requireNonNull(constantState);
        drawableOther = constantState.newDrawable();
        direction = 2;
        drawableWidth = drawable.getMinimumWidth();
        drawableHeight=120;
        setDirection();
    }

    private void init() {
        setDirection();
        postInvalidate();
    }


    private void setDirection() {
        // The original tile covers 0..drawableWidth and the copy sits just to its left, so
        // scrolling right by up to one tile width keeps the strip filled.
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
                  // Example with drawableWidth 300 and speed 2: value 150 gives 300 and
                  // scrollTo(-300); value 151 gives 302, which passes the tile width, so the
                  // animator restarts from zero and the offset is set to -300 until the next
                  // update.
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
        // The height comes from drawableHeight, which stays 0 until setResource sets it to 120.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), drawableHeight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable.draw(canvas);
        drawableOther.draw(canvas);
    }

    public void runAfterBlock() {
        if (valueAnimator.isRunning() && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
        valueAnimator.setInterpolator(new LinearInterpolator());
        // -1 is ValueAnimator.INFINITE, so with RESTART the 0..drawableWidth sweep repeats every
        // 10 seconds until cancelled.
        valueAnimator.setRepeatCount(-1);
        valueAnimator.setDuration(10000L);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();
    }

    public void stopRun() {
        if(valueAnimator==null) {
            return;
        }
        if (valueAnimator.isRunning() && valueAnimator.isStarted()) {
            valueAnimator.cancel();
        }
        // init resets the tile bounds and builds a fresh, unconfigured animator, which the next
        // runAfterBlock sets up and starts.
        init();
    }

    public interface OnEventListener{
          void onTimeUp();
    }


}
