/*
 * Drives the splash startup sequence for a SplashContract.View. fetchData checks connectivity,
 * then loads app configuration from the cloud and falls back to a locally built one.
 * handlerAppConfig sets the API URLs and starts a ping task that calls initData. initData may
 * first require a special code typed into a screen it builds in place of the splash layout.
 * nextMove then either uses a complete cached initialization file or syncs the init data over the
 * network behind a loading dialog. Finally the view is sent to the show screen, to home, or to a
 * network-check prompt carrying an HTTP status.
 */
package com.tencent.game.splash.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.game.App;
import com.tencent.game.BuildConfig;
import com.tencent.game.R;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.exception.UniteException;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.splash.activity.SplashActivity;
import com.tencent.game.splash.contract.SplashContract;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BeanUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.PingTaskManager;
import com.tencent.game.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.reflect.Field;

public class SplashPresenterImpl implements SplashContract.Presenter {
    private static final String CONFIG_ERROR_PREFIX = "配置错误";
    private static final String DIALOG_TITLE = "提示";
    private static final String OK_BUTTON = "确定";
    private static final String NO_NETWORK_MESSAGE = "当前无网络，请检查您的网络连接状态";
    private static final String VPN_MESSAGE = "API 线路异常，准备启动 VPN";
    private static final String INIT_DATA_FILE = "initialization.data";
    private static final String LOADING_MESSAGE = "初次加载,请耐心等候...";
    private static final String CAPTCHA_KEY = "hasBeenInside";
    private static final String CAPTCHA_HINT = "请输入特殊码";
    private static final String PREF_CAPTCHA = "captcha";
    private static final String SERVER_ERROR_MESSAGE = "无法连接服务器，请检查网络后重试。";
    private static final String CHANNEL_FIELD = "CHANNEL";

    private SplashContract.View mView;
    /**
     * Start time for the consumeTime passed to the view; it is reset just before a network sync,
     * so the value then covers only the sync.
     */
    private long mConsumeTime = System.currentTimeMillis();
    private Gson mGson = new Gson();

    /**
     * Registering with the view here is what gives the activity its presenter.
     */
    public SplashPresenterImpl(SplashContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void fetchData(boolean show) {
        // When offline, a non-cancellable dialog is shown whose button finishes the activity and
        // opens network settings; nothing is loaded.
        if (!NetUtil.isConnected()) {
            new AlertDialog.Builder(mView.getContext())
                    .setMessage(NO_NETWORK_MESSAGE)
                    .setTitle(DIALOG_TITLE)
                    .setCancelable(false)
                    .setPositiveButton(OK_BUTTON, (dialog, which) -> {
                        ViewUtil.finish(mView.getContext());
                        NetUtil.openSetting(mView.getContext());
                    }).show();
            return;
        }
        try {
            // Success goes to handlerAppConfig; both the error callback and an IOException fall
            // back to the local default configuration.
            CacheManager.getInstance().loadConfigFromCloud(mView.getContext(), "sixlpj",
                    this::handlerAppConfig,
                    e -> useDefaultConfig());
        } catch (IOException e) {
            useDefaultConfig();
        }
    }

    private void useDefaultConfig() {
        // If no local configuration can be built, nothing further happens and the splash stays on
        // screen.
        AppAdminBean localAppAdminBean = BeanUtil.autoGeneral();
        if (localAppAdminBean != null) {
            handlerAppConfig(localAppAdminBean);
        }
    }

    private void handlerAppConfig(AppAdminBean appAdminBean) {
        // Dismisses any loading dialog before routing on.
        LoadDialogFactory.getInstance().destroy(mView.getContext());
        try {
            if (appAdminBean != null) {
                App.setUrls(appAdminBean.domain);
                // The ping task is given initData as its callback, so loading continues once the
                // task completes.
                PingTaskManager.getInstance().newPingTask(appAdminBean, mView.getContext(), this::initData);
            } else {
                // Without a cloud bean, a stored base URL is reused; if there is none, a toast is
                // shown and loading stops.
                String baseUrl = ConstantManager.getInstance().getBaseUrl(mView.getContext());
                if (TextUtils.isEmpty(baseUrl)) {
                    AppUtil.showLongToast("无法加载线路配置，请检查网络后再次尝试。");
                } else {
                    App.setBaseUrl(baseUrl);
                    // A null bean also skips the special-code gate in initData and the show-screen
                    // check in nextMove.
                    initData(null);
                }
            }
        } catch (Exception e) {
            // Any exception from the steps above ends in a server-error toast.
            ToastUtils.showShortToast(mView.getContext(), SERVER_ERROR_MESSAGE);
        }
    }

    private void initData(AppAdminBean appAdminBean) {
        // The gate appears only when there is a bean, its captcha is non-empty, and the
        // hasBeenInside preference is still false.
        if (appAdminBean != null && !mView.getContext().getSharedPreferences(PREF_CAPTCHA, Context.MODE_PRIVATE).getBoolean(CAPTCHA_KEY, false) && !TextUtils.isEmpty(appAdminBean.captcha)) {
            RelativeLayout layout = new RelativeLayout(mView.getContext());
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(Color.WHITE);
            layout.setGravity(Gravity.CENTER);

            EditText editText = new EditText(mView.getContext());
            // TextView sizes are in pixels, so the field is 400 by 100 px whatever the screen
            // density.
            editText.setWidth(400);
            editText.setHeight(100);
            editText.setHintTextColor(Color.GRAY);
            editText.setTextColor(Color.BLACK);
            editText.setBackgroundResource(R.drawable.simple_border);
            editText.setGravity(Gravity.CENTER);
            // The password variation masks the typed code.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setHint(CAPTCHA_HINT);

            handleCaptchaInput(editText, appAdminBean);
            layout.addView(editText);
            ((SplashActivity) mView).setContentView(layout);
        } else {
            nextMove(appAdminBean);
        }
    }

    /**
     * The whole text is compared with the captcha after every edit. Only an exact, case-sensitive
     * match continues: typing 123 for captcha 123 calls nextMove, while the prefix 12 does
     * nothing.
     */
    private void handleCaptchaInput(EditText editText, AppAdminBean adminBean) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().equals(adminBean.captcha)) {
                        nextMove(adminBean);
                    }
                }
            }
        });
    }

    private void nextMove(AppAdminBean adminBean) {
        // A cached initialization file skips the network when its model reports complete, and the
        // managers are filled from it.
        String initData = FileUtil.getCache(mView.getContext(), INIT_DATA_FILE, 0);
        if (!TextUtils.isEmpty(initData)) {
            try {
                ConstantData model = mGson.fromJson(initData, ConstantData.class);
                if (model.isComplete()) {
                    ConstantManager.getInstance().setmSystemConfig(model.getSystemConfig());
                    ConstantManager.getInstance().setConstantData(model);
                    LotteryManager.getInstance().cache(model.getOpenInfos(),
                            System.currentTimeMillis() - mConsumeTime);

                    String config = getChannelFromBuildConfig();
                    // The show screen is chosen only when show is 1 and the BuildConfig channel
                    // contains the bean's channel; for example, a channel of store_a contains a.
                    if (adminBean != null && adminBean.show != null &&
                            adminBean.show == 1 && config.contains(adminBean.channel)) {
                        mView.navigateToShow(0);
                    } else {
                        // true marks the data as coming from the cache, which reaches MainActivity
                        // as isCache.
                        mView.navigateToHome(System.currentTimeMillis() - mConsumeTime, true);
                    }
                    return;
                }
            } catch (Exception e) {
                // A parse failure is logged, and control falls through to the network sync below.
                Log.e("SplashPresenterImpl", e.getMessage(), e);
            }
        }

        // Posted to the main thread so that the loading dialog is built there.
        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> LoadDialogFactory.getInstance().build(mView.getContext(), LOADING_MESSAGE));

        mConsumeTime = System.currentTimeMillis();
        // On success the dialog is closed and routing repeats the show/home check, this time with
        // isFromCache false.
        CacheManager.getInstance().syncInitData(mView.getContext(), entity -> {
            LoadDialogFactory.getInstance().destroy(mView.getContext());

            String config = getChannelFromBuildConfig();
            if (adminBean != null && adminBean.show != null &&
                    adminBean.show == 1 && config.contains(adminBean.channel)) {
                mView.navigateToShow(0);
            } else {
                mView.navigateToHome(System.currentTimeMillis() - mConsumeTime, false);
            }
        }, e -> {
            LoadDialogFactory.getInstance().destroy(mView.getContext());

            // An activity that is finishing or destroyed gets no network-check dialog.
            if (mView.getContext() instanceof Activity) {
                if (((Activity) mView.getContext()).isFinishing() ||
                        ((Activity) mView.getContext()).isDestroyed()) {
                    return;
                }
            }

            // An error code of 0 means unknown: the exception is not a UniteException, or its code
            // is null or not numeric.
            int errorCode = 0;
            if (e instanceof UniteException) {
                String codeStr = ((UniteException) e).getCode();
                if (codeStr != null) {
                    // A code such as HTTP 502 becomes 502 before parsing.
                    codeStr = codeStr.replace("HTTP ", "").trim();
                    try {
                        errorCode = Integer.parseInt(codeStr);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            mView.netCheck(errorCode);
        });
    }

    /**
     * Reads the public static CHANNEL field by reflection. getField throws rather than returning
     * null, so a missing field is caught and the empty string is returned. An empty string
     * contains only an empty bean channel, so the show check then fails for any other channel.
     */
    private String getChannelFromBuildConfig() {
        Field field;
        String value = "";
        try {
            field = BuildConfig.class.getField(CHANNEL_FIELD);
            if (field != null) {
                value = field.get(BuildConfig.class).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
