/*
 * Shows a cached advertisement image full screen with a countdown, then opens MainActivity.
 * onCreate parses the ad entry from the cached advertisement.json file and loads its image. It
 * then starts a timer of showTime seconds: each tick updates the skip label, and the finish
 * launches MainActivity. Tapping the label skips early, and tapping the image also forwards the
 * ad's href. Every exit passes on the isCache flag this activity was started with.
 */
package com.tencent.game.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.AdvertisementEntity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;

import java.text.MessageFormat;

public class AdvActivity extends BaseActivity {
    @BindView(R.id.iv_adv)
    ImageView mAdvImage;
    @BindView(R.id.tv_countTime)
    TextView mCountTime;

    /**
     * Parsed once in onCreate and read again on an image click for its href.
     */
    AdvertisementEntity mAdvertisementEntity;
    CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adv);
        ButterKnife.bind(this);

        String advCacheInfo = FileUtil.getCache(AdvActivity.this, "advertisement.json");
        Gson gson = new Gson();
        mAdvertisementEntity = gson.fromJson(advCacheInfo, AdvertisementEntity.class);

        GlideApp.with(this)
                .load(ViewUtil.getWebLocalImage(mAdvertisementEntity.getImage()))
                .fitCenter()
                .into(mAdvImage);

        // showTime is in seconds, so a value of 5 gives a 5000 ms timer that ticks every 1000 ms.
        mCountDownTimer = new CountDownTimer(mAdvertisementEntity.getShowTime() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left is shown as 4.
                mCountTime.setText(MessageFormat.format("{0}s 跳过", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                startMainActivity();
            }
        }.start();
    }

    /**
     * Forwards the isCache extra, which is false when absent, and finishes so that back does not
     * return to the ad.
     */
    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class)
                .putExtra("isCache", getIntent().getBooleanExtra("isCache", false)));
        finish();
    }

    @OnClick({R.id.iv_adv, R.id.tv_countTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_adv:
                // Cancelled first so that onFinish cannot start a second MainActivity.
                mCountDownTimer.cancel();
                // Only this path adds advHref; the timer and skip-label paths send isCache alone.
                startActivity(new Intent(this, MainActivity.class)
                        .putExtra("isCache", getIntent().getBooleanExtra("isCache", false))
                        .putExtra("advHref", mAdvertisementEntity.getHref()));
                finish();
                break;
            case R.id.tv_countTime:
                startMainActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that onFinish cannot launch MainActivity after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
