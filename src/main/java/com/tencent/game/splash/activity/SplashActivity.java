/*
 * Launch screen that decides where the app goes first. onCreate passes install wake-up data to
 * OpenInstall and finishes at once unless it is a fresh task root. Otherwise it creates the
 * presenter, which registers itself through setPresenter, and asks it to fetch configuration. The
 * presenter then calls back into navigateToHome, navigateToShow, netCheck or handlerFinish.
 * navigateToHome reads the cached advertisement to choose between AdvActivity and MainActivity. A
 * base-URL change event marks the data as stale, so the next onResume fetches it again.
 */
package com.tencent.game.splash.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.AdvertisementEntity;
import com.tencent.game.entity.openInstallEntity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.theup.TheUPActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.BaseURLChangeEvent;
import com.tencent.game.service.RxBus;
import com.tencent.game.splash.contract.SplashContract;
import com.tencent.game.splash.impl.SplashPresenterImpl;
import com.tencent.game.util.FileUtil;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements SplashContract.View {
    private static final String CACHE_ADVERTISEMENT_FILE = "advertisement.json";
    private static final String EXTRA_IS_CACHE = "isCache";
    private static final String PREF_CODE_KEY = "code";
    private static final String PREF_SPREAD_CODE = "spread_code";

    private SplashContract.Presenter mPresenter;
    private boolean isCache;
    private boolean hasChange;
    private AlertDialog mNetCheckDialog;
    /**
     * Kept as a field so that onCreate and onNewIntent share one callback that stores the referral
     * code.
     */
    private AppWakeUpAdapter mWakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            handleWakeUpData(appData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.hasOpenInstall()) {
            OpenInstall.getWakeUp(getIntent(), mWakeUpAdapter);
        }

        // The app is already running; the launcher only brought its task to the front
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Only a splash at the root of its task goes on to load; any other instance closes.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        App.getIPFromProvider(getContext());
        // The constructor calls setPresenter, so mPresenter is set before the next line uses it.
        new SplashPresenterImpl(this);
        mPresenter.fetchData(true);

        // Only sets a flag; the refetch waits for onResume.
        RxBus.getInstance().toFlowable(BaseURLChangeEvent.class)
                .subscribe(baseURLChangeEvent -> hasChange = true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasChange) {
            // A refetch passes false, while the first load passes true.
            mPresenter.fetchData(false);
            hasChange = false;
        }
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void navigateToHome(long consumeTime, boolean isCache) {
        this.isCache = isCache;
        doWithData();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (App.hasOpenInstall()) {
            OpenInstall.getWakeUp(intent, mWakeUpAdapter);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void navigateToShow(long consumeTime) {
        startActivity(new Intent(this, TheUPActivity.class));
        finish();
    }

    @Override
    public void handlerFinish() {
        finish();
    }

    @Override
    public void netCheck(int code) {
        // The dialog is built only on the first call, so later calls keep the dialog made for the
        // first code.
        if (mNetCheckDialog == null) {
            mNetCheckDialog = new LBDialog.GoToNetCheckDialog(SplashActivity.this).create(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWakeUpAdapter = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so that EasyPermissions can dispatch them to this activity's
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Gson returns null for a missing or empty cache, so that case goes straight to MainActivity,
     * as does an entry whose isType is false. Otherwise AdvActivity shows the ad first, and both
     * targets receive isCache.
     */
    private void doWithData() {
        String advCacheInfo = FileUtil.getCache(getContext(), CACHE_ADVERTISEMENT_FILE);
        Gson gson = new Gson();
        AdvertisementEntity mAdvertisementEntity = gson.fromJson(advCacheInfo, AdvertisementEntity.class);
        if (mAdvertisementEntity != null && mAdvertisementEntity.isType()) {
            startActivity(new Intent(this, AdvActivity.class).putExtra(EXTRA_IS_CACHE, isCache));
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra(EXTRA_IS_CACHE, isCache));
        }
    }

    /**
     * Empty wake-up data is ignored; otherwise the intr value from the JSON is saved as the spread
     * code.
     */
    private void handleWakeUpData(AppData appData) {
        String json = appData.getData();
        if (!TextUtils.isEmpty(json)) {
            openInstallEntity entity = new Gson().fromJson(json, openInstallEntity.class);
            saveSpreadCode(entity.getIntr());
        }
    }

    private void saveSpreadCode(String intr) {
        // Stored under the key code in the spread_code preferences, replacing any earlier value;
        // apply writes it asynchronously.
        SharedPreferences preferences = getSharedPreferences(PREF_SPREAD_CODE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_CODE_KEY, intr);
        editor.apply();
    }
}
