/*
 * Replays a PK10 draw as a ten-car race, then waits for the next draw, and repeats until the
 * activity is destroyed. onCreate finds the cached open info for gameId and calls race() with the
 * previous turn's numbers and the time left until the current turn closes. race() animates the
 * cars, and finish() lines them up in draw order and then either hands a countdown to TrackView or
 * schedules a poll. waitNextDraw() and onOpenInfo() poll every POLL_MS until a new turn with an
 * open number appears, then race again. The destroyed flag and the main-looper handler stop every
 * delayed step once onDestroy runs.
 */
package com.tencent.game.main.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.cp.GameOpenInfo;
import com.tencent.game.plan.pk10animation.view.TrackBackGroundView;
import com.tencent.game.plan.pk10animation.view.TrackView;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * PK10 开奖视频：按上一期的开奖号码重放一场赛车（车号 1 到 10，按名次冲线），然后在赛道上倒计时
 * 到下一期开奖，开出新号码后再跑一场。打开时带 "gameId"。
 */
public class Pk10AnimationActivity extends BaseLBTitleActivity {

    /**
     * RACE_MS is the length of the random race, FINISH_MS the time each car takes to glide into
     * its finishing slot, and POLL_MS the delay between polls for a new draw.
     */
    private static final long RACE_MS = 6000;
    private static final long FINISH_MS = 900;
    private static final long POLL_MS = 5000;
    /**
     * 车号 1 到 10 的颜色
     */
    private static final int[] CAR_COLORS = {0xFFE6C200, 0xFF1E88E5, 0xFF546E7A, 0xFFFB8C00, 0xFF00ACC1,
            0xFF5E35B1, 0xFF9E9E9E, 0xFFE53935, 0xFF8E1B1B, 0xFF43A047};

    /**
     * Posts to the main looper so that TrackView's countdown callback and the poll retries touch
     * views on the UI thread; onDestroy clears everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private TrackView trackView;
    private TrackBackGroundView backGroundView;
    private FrameLayout carsLay;
    private TextView turnTv;
    private TextView resultTv;
    private LinearLayout rankLay;
    private final TextView[] cars = new TextView[10];

    private int gameId;
    /**
     * Turn number of the last draw that was raced; onOpenInfo compares against it so the same draw
     * is not raced twice.
     */
    private String shownTurnNum;
    /**
     * Current race animator; the end listener checks identity against it so that a cancelled or
     * replaced animator never calls finish.
     */
    private ValueAnimator raceAnimator;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk10_animation);
        gameId = getIntent().getIntExtra("gameId", 0);
        trackView = findViewById(R.id.pk10_animation_track_view);
        backGroundView = findViewById(R.id.pk10_animation_bg_view);
        carsLay = findViewById(R.id.pk10_animation_cars_lay);
        turnTv = findViewById(R.id.pk10_animation_turn_tv);
        resultTv = findViewById(R.id.pk10_animation_result_tv);
        rankLay = findViewById(R.id.pk10_animation_rank_lay);

        trackView.setResource(ContextCompat.getDrawable(this, R.drawable.pk10_track));
        trackView.setSpeed(6);
        backGroundView.setResource(ContextCompat.getDrawable(this, R.drawable.pk10_stand));
        backGroundView.setSpeed(2);
        makeCars();

        OpenInfo openInfo = findOpenInfo();
        // Without a previous draw, only a placeholder is shown and no polling is started.
        if (openInfo == null || openInfo.curPre == null || openInfo.curPre.pre == null) {
            setTitle("开奖视频");
            turnTv.setText("暂无开奖数据");
            return;
        }
        setTitle(openInfo.game.name + " 开奖视频");
        // Zero when the current turn or the server time is missing, which makes finish() poll
        // instead of counting down.
        long leftTime = openInfo.curPre.cur != null && openInfo.serverTime != null
                ? openInfo.curPre.cur.getCloseTime() - openInfo.serverTime : 0;
        race(openInfo.curPre.pre.getTurnNum(), openInfo.curPre.pre.getOpenNum(), leftTime);
    }

    private OpenInfo findOpenInfo() {
        List<OpenInfo> openInfos = LotteryManager.getInstance().getOpenInfo();
        if (openInfos != null) {
            for (OpenInfo openInfo : openInfos) {
                // The null check comes first because game.id is unboxed for the == comparison with
                // the int gameId.
                if (openInfo.game != null && openInfo.game.id != null && openInfo.game.id == gameId) {
                    return openInfo;
                }
            }
        }
        return null;
    }

    /**
     * Ten cars, car n in lane n (lane height = track height / 10), waiting right of the start line.
     */
    private void makeCars() {
        // With the fixed track height of 720 each lane is 72 high; a car is at most 8 shorter than
        // its lane and is centred in it, so with carHeight 60 car 3 (i = 2) gets topMargin 144 + 6
        // = 150.
        int laneHeight = trackHeight() / 10;
        Drawable carDrawable = ContextCompat.getDrawable(this, R.drawable.car1);
        int carWidth = carDrawable.getIntrinsicWidth();
        int carHeight = Math.min(laneHeight - 8, carDrawable.getIntrinsicHeight());
        for (int i = 0; i < cars.length; i++) {
            TextView car = new TextView(this);
            car.setText(String.valueOf(i + 1));
            car.setGravity(Gravity.CENTER);
            car.setTextColor(Color.WHITE);
            car.setTextSize(12);
            // mutate() gives each car its own drawable state, so the color filter of one car does
            // not tint the others.
            Drawable body = ContextCompat.getDrawable(this, R.drawable.car1).mutate();
            body.setColorFilter(CAR_COLORS[i], PorterDuff.Mode.MULTIPLY);
            car.setBackground(body);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(carWidth, carHeight);
            params.topMargin = laneHeight * i + (laneHeight - carHeight) / 2;
            carsLay.addView(car, params);
            cars[i] = car;
        }
        placeAtStart();
    }

    private int trackHeight() {
        // TrackView draws its track 720 px high
        return 720;
    }

    private int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private void placeAtStart() {
        // All cars start at the same x: the screen width minus one car width minus 16, at the
        // right edge.
        int startX = screenWidth() - cars[0].getLayoutParams().width - 16;
        for (TextView car : cars) {
            car.setTranslationX(startX);
        }
    }

    /**
     * Cars run leftwards for RACE_MS with random surges, then cross the finish line in the order
     * of openNum (its first number wins). Afterwards the track counts down leftTime to the next
     * draw.
     */
    private void race(String turnNum, String openNum, long leftTime) {
        // Fewer than ten numbers cannot rank every car, so the race is skipped and shownTurnNum
        // stays unchanged; a later poll that returns full numbers for the same turn is then still
        // raced.
        int[] ranking = StringUtil.parse2IntArray(openNum);
        if (ranking.length < cars.length) {
            turnTv.setText(String.format("第 %s 期 暂无开奖号码", turnNum));
            scheduleWait();
            return;
        }
        shownTurnNum = turnNum;
        turnTv.setText(String.format("第 %s 期 开奖", turnNum));
        resultTv.setText("比赛进行中...");
        rankLay.removeAllViews();
        // Cars return to the start line before every race, since the previous race left them at
        // their finishing slots.
        placeAtStart();
        trackView.runBeforeBlock();
        backGroundView.runAfterBlock();

        int width = screenWidth();
        float startX = cars[0].getTranslationX();
        // The base x moves linearly from startX to 35% of the width and arrives at t = 2/3 (t *
        // 1.5 reaches 1), then holds there. Each car swings around it with an amplitude of 5–15%
        // of the width (54–162 px on a 1080 px screen), its own phase and 1–3 cycles per race, and
        // the swing fades in over the first third (t * 3).
        float midX = width * 0.35f;
        float[] amplitude = new float[cars.length];
        float[] phase = new float[cars.length];
        float[] frequency = new float[cars.length];
        for (int i = 0; i < cars.length; i++) {
            amplitude[i] = width * (0.05f + random.nextFloat() * 0.1f);
            phase[i] = random.nextFloat();
            frequency[i] = 1f + random.nextFloat() * 2f;
        }
        // Stops any race still running before the new animator replaces it.
        cancelRace();
        raceAnimator = ValueAnimator.ofFloat(0f, 1f);
        raceAnimator.setDuration(RACE_MS);
        raceAnimator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float base = startX + (midX - startX) * Math.min(1f, t * 1.5f);
            for (int i = 0; i < cars.length; i++) {
                double wave = Math.sin(2 * Math.PI * (frequency[i] * t + phase[i]));
                cars[i].setTranslationX((float) (base + amplitude[i] * wave * Math.min(1f, t * 3)));
            }
        });
        raceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a normal end of the current animator leads to finish; an animator that was
                // cancelled by cancelRace no longer equals raceAnimator.
                if (!destroyed && animation == raceAnimator) {
                    finish(ranking, leftTime);
                }
            }
        });
        raceAnimator.start();
    }

    private void finish(int[] ranking, long leftTime) {
        trackView.stopRun();
        backGroundView.stopRun();
        // Finishing slots start from the left: rank r goes to x = 8 + r * gap, with gap = 55% of
        // the width / 10. On a 1080 px screen the gap is 59, so the winner stops at 8 and tenth
        // place at 539.
        int gap = (int) (screenWidth() * 0.55f / cars.length);
        for (int rank = 0; rank < cars.length; rank++) {
            int carNumber = ranking[rank];
            // A number outside 1–10 is skipped to keep the index in range; that car stays where
            // the race left it.
            if (carNumber < 1 || carNumber > cars.length) {
                continue;
            }
            cars[carNumber - 1].animate().translationX(8 + rank * gap)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(FINISH_MS).start();
        }
        showRanking(ranking);
        if (leftTime > 0) {
            // The track is reset and counts down leftTime; its callback is posted to the handler
            // so that waitNextDraw runs on the main thread.
            trackView.resetPosition();
            trackView.countTime(leftTime, () -> handler.post(this::waitNextDraw));
        } else {
            scheduleWait();
        }
    }

    private void showRanking(int[] ranking) {
        // ranking has at least ten entries here because race() returns early otherwise, so the
        // first three always exist.
        resultTv.setText(String.format(Locale.CHINA, "冠军 %d 号，亚军 %d 号，季军 %d 号", ranking[0], ranking[1], ranking[2]));
        rankLay.removeAllViews();
        int size = (int) (26 * getResources().getDisplayMetrics().density);
        for (int carNumber : ranking) {
            TextView ball = new TextView(this);
            ball.setText(String.valueOf(carNumber));
            ball.setGravity(Gravity.CENTER);
            ball.setTextColor(Color.WHITE);
            ball.setTextSize(12);
            // Numbers outside 1–10 get a gray ball instead of indexing past CAR_COLORS.
            ball.setBackgroundColor(carNumber >= 1 && carNumber <= CAR_COLORS.length ? CAR_COLORS[carNumber - 1] : Color.GRAY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(3, 0, 3, 0);
            rankLay.addView(ball, params);
        }
    }

    /**
     * Betting on the next turn has closed: asks for the open info until the drawn turn changes,
     * then races that draw.
     */
    private void waitNextDraw() {
        if (destroyed) {
            return;
        }
        resultTv.setText("等待开奖...");
        // A failed request retries after POLL_MS, the same as an answer with no new draw.
        ConstantManager.getInstance().getOpenInfo(gameId, this::onOpenInfo, throwable -> scheduleWait());
    }

    private void onOpenInfo(GameOpenInfo info) {
        if (destroyed) {
            return;
        }
        // Polls again when there is no draw, no open number, no turn number, or the turn already
        // shown; only a new turn with numbers starts a race.
        if (info == null || info.pre == null || StringUtil.isEmpty(info.pre.getOpenNum())
                || info.pre.getTurnNum() == null || info.pre.getTurnNum().equals(shownTurnNum)) {
            scheduleWait();
            return;
        }
        long leftTime = info.cur != null ? info.cur.getCloseTime() - info.serverTime : 0;
        race(info.pre.getTurnNum(), info.pre.getOpenNum(), leftTime);
    }

    private void scheduleWait() {
        if (!destroyed) {
            // Each call queues exactly one delayed poll; after destroy nothing more is queued.
            handler.postDelayed(this::waitNextDraw, POLL_MS);
        }
    }

    private void cancelRace() {
        if (raceAnimator != null) {
            // raceAnimator is cleared before cancel(), because cancel() fires onAnimationEnd
            // synchronously and the identity check in that listener must then fail.
            ValueAnimator animator = raceAnimator;
            raceAnimator = null;
            animator.cancel();
        }
        for (View car : cars) {
            if (car != null) {
                // Also stops the finishing glides started by finish(), which are view property
                // animations and not part of raceAnimator.
                car.animate().cancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set first so that the end listener fired by cancelRace and any callback still in flight
        // return without doing anything.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        cancelRace();
        trackView.stopRun();
        backGroundView.stopRun();
        super.onDestroy();
    }
}
