/*
 * Keeps one shared set of coin ImageViews inside a container supplied by the caller and animates
 * them outward from the center. createTyshViews must run before boom, which does nothing until
 * coins exist. onDestory cancels the animation, removes the coins and forgets the container.
 * createTyshViews calls it first, so setting up again never stacks a second set of coins. Because
 * the instance is a process-wide singleton that holds views, the container stays referenced until
 * onDestory runs.
 */
package com.tencent.game.chat.animatior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.game.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 中奖播报时的「天降金币」效果：在容器中央放一组金币，boom 时向四周炸开并淡出。
 */
public class TyshManager {

    private static final int COIN_COUNT = 12;
    private static final int[] COINS = {R.mipmap.hb_coin1, R.mipmap.hb_coin2, R.mipmap.hb_coin3,
            R.mipmap.hb_coin4, R.mipmap.hb_coin5, R.mipmap.hb_coin6};

    /**
     * volatile lets the double-checked locking in getInstance publish the instance without taking
     * the lock on every call.
     */
    private static volatile TyshManager INSTANCE;

    private ViewGroup mContainer;
    private final List<ImageView> mCoins = new ArrayList<>();
    private AnimatorSet mAnimator;
    private final Random mRandom = new Random();

    public static TyshManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TyshManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TyshManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 在容器里建好金币（隐藏），容器一般是覆盖在页面上的 RelativeLayout
     */
    public void createTyshViews(View container) {
        onDestory();
        if (!(container instanceof ViewGroup)) {
            return;
        }
        mContainer = (ViewGroup) container;
        // Coins are 28 dp square, for example 84 px at density 3.
        int size = (int) (28 * container.getResources().getDisplayMetrics().density);
        for (int i = 0; i < COIN_COUNT; i++) {
            ImageView coin = new ImageView(container.getContext());
            // Twelve coins cycle through the six images, so each image is used twice.
            coin.setImageResource(COINS[i % COINS.length]);
            coin.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params;
            // Only a RelativeLayout gets a centering rule. Other containers place the coins by
            // their own default layout.
            if (mContainer instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(size, size);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT);
                params = rl;
            } else {
                params = new ViewGroup.LayoutParams(size, size);
            }
            mContainer.addView(coin, params);
            mCoins.add(coin);
        }
    }

    /**
     * 金币从中央炸开
     *
     * @param duration 动画时长（毫秒）
     */
    public void boom(int duration) {
        if (mContainer == null || mCoins.isEmpty()) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Reach is half the container's larger side, for example 960 px for 1080 x 1920. Before
        // layout the size is 0, so 300 dp is used instead.
        float distance = Math.max(mContainer.getWidth(), mContainer.getHeight()) / 2f;
        if (distance <= 0) {
            distance = 300 * mContainer.getResources().getDisplayMetrics().density;
        }
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < mCoins.size(); i++) {
            ImageView coin = mCoins.get(i);
            coin.setTranslationX(0);
            coin.setTranslationY(0);
            coin.setAlpha(1f);
            coin.setVisibility(View.VISIBLE);
            // Coins are spread evenly, 30 degrees apart for 12 coins, plus up to 0.4 rad of random
            // offset. Each flies 60 to 100 percent of the reach while fading out and spinning one
            // full turn in either direction.
            double angle = 2 * Math.PI * i / mCoins.size() + mRandom.nextDouble() * 0.4;
            float reach = distance * (0.6f + mRandom.nextFloat() * 0.4f);
            animators.add(ObjectAnimator.ofFloat(coin, View.TRANSLATION_X, 0, (float) (Math.cos(angle) * reach)));
            animators.add(ObjectAnimator.ofFloat(coin, View.TRANSLATION_Y, 0, (float) (Math.sin(angle) * reach)));
            animators.add(ObjectAnimator.ofFloat(coin, View.ALPHA, 1f, 0f));
            animators.add(ObjectAnimator.ofFloat(coin, View.ROTATION, 0, 360 * (mRandom.nextBoolean() ? 1 : -1)));
        }
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(animators);
        mAnimator.setDuration(duration);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding at the end leaves the coins in place but invisible, ready for the next
                // boom to reset and show them.
                for (ImageView coin : mCoins) {
                    coin.setVisibility(View.INVISIBLE);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 页面销毁时移除金币并释放容器
     */
    public void onDestory() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mContainer != null) {
            for (ImageView coin : mCoins) {
                mContainer.removeView(coin);
            }
        }
        mCoins.clear();
        mContainer = null;
    }
}
