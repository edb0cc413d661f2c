/*
 * Keeps the signed-in session: the cookie in the "data" preferences, the cached user info, token
 * and daily counts, and the listeners told when these change. Each login path stops polling first,
 * then on a non-null token calls loginSuccess. That stores the token as the cookie and starts two
 * pollers: one fetches full user info until it is cached and after that only the balance, the
 * other checks immediate messages. Every user-info fetch passes the result to the caller's
 * callback, then to the registered list, then to the one-shot login notice. loginFail clears the
 * cookie and cache, stops polling and notifies listeners with null.
 */
package com.tencent.game.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.tencent.game.App;
import com.tencent.game.entity.ImmediateMessage;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.PwdVerifyEntity;
import com.tencent.game.entity.UserInfo;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserToken;
import com.tencent.game.entity.custom.UserCountV0;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.MessageEvent;
import com.tencent.game.rxevent.MoneyEvent;
import com.tencent.game.rxevent.TraiUserEvent;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ChatServiceManaeger;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UserManager {
    /**
     * Guards only the cache check and the choice to fetch in getUserInfo; the request itself
     * finishes later, outside the lock.
     */
    private static final Object LOCK = new Object();
    private UserToken mUserTokenV0;
    private UserInfoV0 mUserInfoV0;
    private UserCountV0 mUserCountV0;
    /**
     * One-shot listener: the first successful info or money response calls it with true and then
     * clears it.
     */
    private Stream.Consumer<Boolean> mOnLoginNoticeCallback;
    /**
     * Unlike the login notice, this is not cleared after loginFail calls it, so it fires on every
     * later logout until it is replaced.
     */
    private Stream.Consumer<Boolean> mOnLoginOutCallback;
    private Disposable mGetUserInfoDisposable;
    private Disposable mQueryImmediateMessageDisposable;
    /**
     * Holds the last immediate-message dialog so a new batch can dismiss it before building the
     * next one.
     */
    private AlertDialog dialog;

    /**
     * Only getInstance creates the manager, so all state below is shared by the whole app.
     */
    private UserManager() {
        mRequestFailedCount = 0;
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the instance
     * exists, and the second null check inside the lock stops two threads that both saw null from
     * each building one.
     */
    public static UserManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UserManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserManager();
                }
            }
        }
        return INSTANCE;
    }

    private static volatile UserManager INSTANCE;

    /**
     * Null-safe on both levels, unlike isTest, which checks only the outer object.
     */
    public boolean isTestUser() {
        if (mUserInfoV0 == null || mUserInfoV0.getUserInfo() == null) {
            return false;
        }
        return mUserInfoV0.getUserInfo().getType().equals("TEST");
    }


    /**
     * Opens the given screen only while user info is cached; otherwise it opens the login screen
     * and the requested class is not started.
     */
    public void router(Context context, Class<?> clazz) {
        if (isLogin()) {
            Intent intent = new Intent(context, clazz);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Idempotent: each poller is created only while its field is null, so repeated calls from
     * loginSuccess and every info fetch do not stack subscriptions. stopRequestUserInfo nulls the
     * fields so a later call can start them again.
     */
    private void startRequestUserInfo() {
        if (mGetUserInfoDisposable == null) {
            // The first tick comes after 10 s and then every 5 s. Until user info is cached each
            // tick does a full fetch; after that only the balance is refreshed.
            mGetUserInfoDisposable = Flowable.interval(10, 5, TimeUnit.SECONDS)
                    .throttleLatest(5, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if (mUserInfoV0 == null) {
                            getUserInfoFromNet(null, null,null);
                        } else {
                            getUserMoney(null);
                        }
                    });
        }
        if (mQueryImmediateMessageDisposable == null) {
            // The first tick comes after 10 s and then every 20 s. Results are handled on the main
            // thread, because the handler builds a dialog.
            mQueryImmediateMessageDisposable = Flowable.interval(10, 20, TimeUnit.SECONDS)
                    .throttleLatest(20, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> queryImmediateMessage());
        }
    }

    private void queryImmediateMessage() {
        // Skips the request while no user is cached, so a tick after logout does nothing.
        if (getUserInfo() == null || getUserInfo().getUserInfo() == null) return;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryImmediateMessage(String.valueOf(getUserInfo().getUserInfo().getUserId())),
                (RequestObserver.onNext<List<ImmediateMessage>>) response -> {
                    // An empty or null list leaves any current dialog as it is; only a non-empty
                    // batch replaces it.
                    if (response != null && response.size() > 0) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = null;
                        }
                        dialog = new LBDialog.ImmediateMessageDialog().create(response, context -> {

                        }, view -> {
                        });

                        // The status update is sent right after the dialog is built; its result
                        // and any error are ignored.
                        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).updateMessageStatus(String.valueOf(getUserInfo().getUserInfo().getUserId())),
                                (RequestObserver.onNext<String>) response1 -> {
                                }, throwable -> {
                                });
                    }
                }, throwable -> {
                });
    }

    /**
     * Does nothing when no user is cached. A refresh started here tells the registered listeners
     * twice: once from getUserInfoFromNet itself and again from the callback below.
     */
    public void manualUpdate(Context context) {
        if (mUserInfoV0 == null) return;
        getUserInfoFromNet(context, null, v -> {
            if (mOnRefreshUserInfo != null && mOnRefreshUserInfo.size() > 0) {
                Stream.of(mOnRefreshUserInfo).forEach(a -> {
                    a.flash(v);
                });
            }
        });
    }


    /**
     * The consumer is called once per registered listener, always with null. With no listeners
     * registered it is never called, even after a successful fetch.
     */
    public void manualUpdate(Context context, Stream.Consumer<String> consumer) {
        if (mUserInfoV0 == null) return;
        getUserInfoFromNet(context, null, v -> {
            if (mOnRefreshUserInfo != null && mOnRefreshUserInfo.size() > 0) {
                Stream.of(mOnRefreshUserInfo).forEach(a -> {
                    a.flash(v);
                    consumer.accept(null);
                });
            }
        });
    }

    public boolean isHideUserAccount() {
        return App.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .getBoolean("hideAccount", false);
    }

    public void saveHideUserAccountSet(boolean isHide) {
        App.getContext().getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit().putBoolean("hideAccount", isHide).apply();
    }

    /**
     * A null context yields "", which getUserInfo treats as "no cookie" for its token check.
     */
    public String getCookie(Context context) {
        if (context == null) return "";
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("cookie", "");
    }

    /**
     * With a context but an empty cookie it logs out at once without a request. With a null
     * context it always sends the request. The last argument is true only when both a context and
     * a non-empty msg are given.
     */
    private void getUserInfoFromNet(Context context, String msg, OnRefreshUserInfo onRefreshUserInfo) {
        if (context != null && TextUtils.isEmpty(getCookie(context))) {
            loginFail();
            return;
        }

        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserInfo(), (RequestObserver.onNext<UserInfoV0>) response -> {
                    this.mUserInfoV0 = response;
                    // Restarts the pollers on every successful fetch; this does nothing if they
                    // are already running.
                    startRequestUserInfo();
                    if (onRefreshUserInfo != null) {
                        onRefreshUserInfo.flash(mUserInfoV0);
                    }

                    if (mOnRefreshUserInfo != null) {
                        Stream.of(mOnRefreshUserInfo).forEach(
                                a -> {
                                    a.flash(mUserInfoV0);
                                }
                        );
                    }

                    if (mOnLoginNoticeCallback != null) {
                        mOnLoginNoticeCallback.accept(true);
                        mOnLoginNoticeCallback = null;
                    }

                }, context, msg,
                context != null && !TextUtils.isEmpty(msg));
    }

    /**
     * Runs only from the poller, after user info is cached, so mUserInfoV0 is non-null when the
     * response arrives unless a logout cleared it in between.
     */
    private void getUserMoney(OnRefreshUserInfo onRefreshUserInfo) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserMoney(), new RequestObserver.onNext<Map<String, Double>>() {
            @Override
            public void applyNoMap(Map<String, Double> response) throws Exception {
                // Writes the new balance into the cached extra info, so later readers of
                // getUserInfo see it without a full refresh.
                Double money = response.get("money");
                mUserInfoV0.getExtInfo().setMoney(money);

                MoneyEvent event = new MoneyEvent();
                event.setMoneyEvent(money);
                RxBus.getInstance().post(event);

                if (onRefreshUserInfo != null) {
                    onRefreshUserInfo.flash(mUserInfoV0);
                }

                if (mOnRefreshUserInfo != null) {
                    Stream.of(mOnRefreshUserInfo).forEach(
                            a -> {
                                a.flash(mUserInfoV0);
                            }
                    );
                }

                // The "message" key is optional; a MessageEvent is posted only when the server
                // includes it.
                if (null != response.get("message")) {
                    Double message = response.get("message");
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setMessageCount(message);
                    RxBus.getInstance().post(messageEvent);
                }

                if (mOnLoginNoticeCallback != null) {
                    mOnLoginNoticeCallback.accept(true);
                    mOnLoginNoticeCallback = null;
                }

            }
        }, throwable -> {
            // Only the token-invalid code is handed to the shared error handler; any other failure
            // just counts toward the URL switch below.
            if (throwable instanceof UniteException) {
                UniteException e = (UniteException) throwable;
                if (e.getCode().equals("UC/TOKEN_INVALID")) {
                    ErrorUniteHandler.handler(throwable);
                }
            }
            // after 5 failed requests, switch to another base url
            mRequestFailedCount++;
            // Example: with urls "a;b;c" and base "a", the fifth failure resets the count and
            // picks random entries until one is not "a". With a single URL nothing changes and the
            // count is not reset.
            if (mRequestFailedCount == 5) {
                if (!TextUtils.isEmpty(App.getUrls()) && App.getUrls().split(";").length > 1) {
                    mRequestFailedCount = 0;
                    String newUrl;
                    do {
                        newUrl = ConstantManager.getInstance().getRandomUrl(App.getUrls());
                    } while (App.getBaseUrl().equals(newUrl));
                    App.setBaseUrl(newUrl);
                }
            }

        });
    }

    /**
     * Returns the cache as is; null means no user is signed in, which is what isLogin checks.
     */
    public UserInfoV0 getUserInfo() {
        return mUserInfoV0;
    }

    public void getUserInfo(Context context, String msg, OnRefreshUserInfo onRefreshUserInfo) {
        getUserInfo(context, msg, onRefreshUserInfo, false);
    }

    // parma 1当前页面context 2请求显示的消息 3当前页面需要展示的用户信息对象 4是否强制刷新用户信息
    public void getUserInfo(Context context, String msg, OnRefreshUserInfo onRefreshUserInfo, boolean isForceRefresh) {
        // Returns without calling onRefreshUserInfo when a context has an empty cookie, or when a
        // non-empty cookie lacks "token". Callers relying on the callback get nothing in those
        // cases.
        if (context != null && TextUtils.isEmpty(getCookie(context))) return;
        if (!TextUtils.isEmpty(getCookie(context)) && !getCookie(context).contains("token")) return;

        synchronized (LOCK) {
            // Example: with info cached and isForceRefresh false, the callback runs at once with
            // the cached object and no request is made.
            if (mUserInfoV0 == null || isForceRefresh) {
                getUserInfoFromNet(context, msg, onRefreshUserInfo);
            } else {
                if (onRefreshUserInfo != null) {
                    onRefreshUserInfo.flash(mUserInfoV0);
                }
            }
        }
    }


    /**
     * Each of these type checks dereferences getUserInfo() without a null check, so they assume
     * that a cached UserInfoV0 always carries its inner user info.
     */
    public boolean isAccess() {
        return mUserInfoV0 != null && mUserInfoV0.getUserInfo().getType().equals("HY");
    }

    public boolean isTest() {
        return mUserInfoV0 != null && mUserInfoV0.getUserInfo().getType().equals("TEST");
    }

    public boolean isPromotion() {
        return mUserInfoV0 != null && mUserInfoV0.getUserInfo().getType().equals("VHY");
    }

    public boolean isAgent() {
        return mUserInfoV0 != null && mUserInfoV0.getUserInfo().isDl();
    }

    /**
     * Signed in means user info has been fetched; a stored token alone is not enough (see
     * hasToken).
     */
    public boolean isLogin() {
        return mUserInfoV0 != null;
    }

    /**
     * Looks only at the stored cookie string, so it can be true before any user info has been
     * fetched.
     */
    public boolean hasToken() {
        String token = getToken();
        return !TextUtils.isEmpty(token);
    }

    public void getUserCount(Context context, String msg, OnRefreshUserCount callback) {
        getUserCountFromNet(context, msg, callback);
    }

    public UserToken getUserToken() {
        return mUserTokenV0;
    }

    /**
     * Fetches every time; there is no cache check. The loading dialog is shown and destroyed under
     * the same context/msg condition, on success and on error alike.
     */
    private void getUserCountFromNet(Context context, String msg, OnRefreshUserCount callback) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            LoadDialogFactory.getInstance().build(context, msg);
        }
        // Today's local date is both start and end, so the counts cover today only, page "1" with
        // 100 rows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // zip waits for all three responses; if any one fails, no count is built and only the
        // dialog is closed.
        Observable.zip(
                RetrofitFactory.get(Api.class).queryByAgent("1", "100", today, today, null, null, null, null),
                RetrofitFactory.get(Api.class).queryTrace("1", "100", today, today, false, null, null, null),
                RetrofitFactory.get(Api.class).queryNoticeAll(),
                        (betData, traceData, notices) -> {
                            UserCountV0 v0 = new UserCountV0();
                            v0.setBetCount(betData.getTotalCount() + "");
                            v0.setTraceCount(traceData.getTotalCount() + "");
                            v0.setNewestNewCount(this.mUserInfoV0 == null ? "0" : mUserInfoV0.getUnReadCount());

                            int unReadCount = 0;
                            int gameNoticeCount = 0;
                            if (notices != null && notices.size() > 0) {
                                // Example: statuses [0, 1, 0] with types [5, 2, 6] give 2 unread
                                // (status 0) and 2 game notices (type 5 or 6).
                                for (Notice notice : notices) {
                                    if (notice.status == 0) {
                                        unReadCount++;
                                    }
                                    if (notice.getNoticeType() == 5
                                            || notice.getNoticeType() == 6
                                            ) {
                                        gameNoticeCount++;
                                    }
                                }
                            }

                            v0.setNewestNewCount(unReadCount + "");
                            v0.setGameNoticeCount(gameNoticeCount + "");
                            return v0;
                        }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userCount -> {
                            if (context != null && !TextUtils.isEmpty(msg)) {
                                LoadDialogFactory.getInstance().destroy(context);
                            }
                            // Stored before notifying, so the single count listener reads the same
                            // object the caller received.
                            this.mUserCountV0 = userCount;
                            if (callback != null) {
                                callback.flash(userCount);
                            }
                            if (mOnRefreshUserCount != null) {
                                mOnRefreshUserCount.flash(mUserCountV0);
                            }
                        },
                        throwable -> {
                            if (context != null && !TextUtils.isEmpty(msg)) {
                                LoadDialogFactory.getInstance().destroy(context);
                            }
                        });
    }

    /**
     * Disposing and nulling each field lets startRequestUserInfo create fresh pollers later; a
     * field that is already disposed but not null would block a restart.
     */
    public void stopRequestUserInfo() {
        if (mGetUserInfoDisposable != null && (!mGetUserInfoDisposable.isDisposed())) {
            mGetUserInfoDisposable.dispose();
            mGetUserInfoDisposable = null;
        }

        if (mQueryImmediateMessageDisposable != null && (!mQueryImmediateMessageDisposable.isDisposed())) {
            mQueryImmediateMessageDisposable.dispose();
            mQueryImmediateMessageDisposable = null;
        }
    }

    /**
     * Counts balance-request failures since the last URL switch; successes do not reset it.
     */
    private int mRequestFailedCount = 0;

    /**
     * The info listener is appended, so registering the same one twice makes it fire twice. The
     * count listener is a single slot, replaced by each call.
     */
    public void registerUserInfoCallback(OnRefreshUserInfo onRefreshUserInfo, OnRefreshUserCount onRefreshUserCount) {
        if (mOnRefreshUserInfo == null) {
            mOnRefreshUserInfo = new ArrayList<>();
        }
        mOnRefreshUserInfo.add(onRefreshUserInfo);
        this.mOnRefreshUserCount = onRefreshUserCount;
    }

    /**
     * Removes one occurrence; a listener added twice must be removed twice.
     */
    public void unRegisterUserInfoCallback(OnRefreshUserInfo onRefreshUserInfo) {
        if (mOnRefreshUserInfo != null && mOnRefreshUserInfo.size() > 0) {
            if (onRefreshUserInfo != null) {
                mOnRefreshUserInfo.remove(onRefreshUserInfo);
            }
        }
    }

    public void registerUserInfoCallback(OnRefreshUserInfo onRefreshUserInfo) {
        if (mOnRefreshUserInfo == null) {
            mOnRefreshUserInfo = new ArrayList<>();
        }
        mOnRefreshUserInfo.add(onRefreshUserInfo);
    }

    public void setOnLoginNoticeCallback(Stream.Consumer<Boolean> callback) {
        this.mOnLoginNoticeCallback = callback;
    }

    public void setOnLoginOutCallback(Stream.Consumer<Boolean> callback) {
        this.mOnLoginOutCallback = callback;
    }

    private List<OnRefreshUserInfo> mOnRefreshUserInfo;
    private OnRefreshUserCount mOnRefreshUserCount;

    public interface OnRefreshUserInfo {
        void flash(UserInfoV0 userInfoV0);
    }

    public interface OnRefreshUserCount {
        void flash(UserCountV0 userCountV0);
    }


    public interface onLoginCallback {
        void success();
    }

    public interface onLoginFailCallback {
        void fail(Throwable e);
    }

    /**
     * Polling stops before the system config is read. Whether the password is hashed depends on
     * that config: type "0" sends StringUtil.md5(pwd), anything else sends pwd unchanged.
     * isNewLogin switches to the phone and code request and ignores the account fields.
     */
    public void login(Context context, String msg, String account, String pwd, String validCode, String ticket,
                      String randStr, String geetestChallenge, String geetestValidate, String geetestSeccode,
                      String phone, String code, boolean isNewLogin, String isEncrypt,
                      onLoginCallback onLoginCallback, onLoginFailCallback onLoginFailCallback) {
        stopRequestUserInfo();

        ConstantManager.getInstance().getSystemConfig(context, data -> {
            if (isNewLogin) {
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).phoneLogin(phone, code), (RequestObserver.onNext<UserToken>) response -> {
                            // A successful call with no token is reported as a failure with the
                            // LOGIN_NULL_DATA code, so callers only need the fail callback for
                            // both cases.
                            if (response != null) {
                                loginSuccess(response);
                                onLoginCallback.success();
                            } else {
                                onLoginFailCallback.fail(new UniteException("登录失败，请重试", "LOGIN_NULL_DATA"));
                            }
                        }, onLoginFailCallback::fail,
                        context, msg);
            } else {
                boolean isUserPassword;
                isUserPassword = !TextUtils.isEmpty(data.userPasswordType) && data.userPasswordType.equals("0");
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).singin(account, isUserPassword ? StringUtil.md5(pwd) : pwd, isEncrypt,
                        validCode, ticket, randStr, geetestChallenge, geetestValidate, geetestSeccode),
                        (RequestObserver.onNext<UserToken>) response -> {
                            if (response != null) {
                                loginSuccess(response);
                                onLoginCallback.success();
                            } else {
                                onLoginFailCallback.fail(new UniteException("登录失败，请重试", "LOGIN_NULL_DATA"));
                            }
                        }, onLoginFailCallback::fail,
                        context, msg);
            }
        });

    }

    /**
     * Logs in with the given fv value, without reading the system config; a null response is
     * reported as FV_LOGIN_NULL_DATA.
     */
    public void fvLogin(Context context, String fv, onLoginCallback onLoginCallback, onLoginFailCallback onLoginFailCallback) {
        stopRequestUserInfo();

        RequestObserver.buildRequest2(RetrofitFactory.get(Api.class).fvLogin(fv), response -> {
                    if (response != null) {
                        loginSuccess(response);
                        onLoginCallback.success();
                    } else {
                        onLoginFailCallback.fail(new UniteException("自动登录失败，请重新登录", "FV_LOGIN_NULL_DATA"));
                    }
                }, onLoginFailCallback::fail,
                context, "自动登录中...", true);
    }

    /**
     * Hashes both new and old passwords inside the caller's entity when the config type is "0", so
     * reusing that entity would hash them again. A null token calls neither callback.
     */
    public void initPwd(Context context, String msg, PwdVerifyEntity pwdVerifyEntity, onLoginCallback onLoginCallback, onLoginFailCallback onLoginFailCallback) {
        stopRequestUserInfo();
        ConstantManager.getInstance().getSystemConfig(context, data -> {
            boolean isUserPassword = !TextUtils.isEmpty(data.userPasswordType) && data.userPasswordType.equals("0");
            if (isUserPassword) {
                pwdVerifyEntity.setPassword(StringUtil.md5(pwdVerifyEntity.getPassword()));
                pwdVerifyEntity.setOldPassword(StringUtil.md5(pwdVerifyEntity.getOldPassword()));
            }

            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).initPwd(pwdVerifyEntity),
                    (RequestObserver.onNext<UserToken>) response -> {
                        if (response != null) {
                            loginSuccess(response);
                            onLoginCallback.success();
                        }
                    }, onLoginFailCallback::fail,
                    context, "身份认证中...");
        });
    }

    /**
     * Stores the token's string form as the cookie that getCookie and getToken read, then starts
     * polling. The first info fetch comes on the first poll tick, not here.
     */
    public void loginSuccess(UserToken userTokenV0) {
        this.mUserTokenV0 = userTokenV0;
        updateCookie(mUserTokenV0.toString());
        startRequestUserInfo();
    }

    public String getCookie() {
        return App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("cookie", "");
    }

    public String getVerToken() {
        return App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("verToken", "");
    }

    public void setVerToken(String verToken) {
        App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("verToken", verToken).apply();
    }

    /**
     * Example: cookie "token=abc;JSESSIONID=x;" returns "abc". A cookie whose token value has no
     * ';' after it does not match and returns "".
     */
    public String getToken() {
        String cookie = App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getString("cookie", "");
        Pattern pattern = Pattern.compile("token=(.*?);");
        Matcher matcher = pattern.matcher(cookie);
        if (matcher.find()) {
            matcher.start();
            matcher.end();
            return matcher.group(1);
        }
        return "";
    }

    /**
     * An empty id stops polling but still rewrites the cookie. Example:
     * "token=abc;JSESSIONID=old;Path=/" with "JSESSIONID=new" keeps "token=abc;" and appends the
     * new id. Any segment containing "Path" anywhere is dropped as well.
     */
    public void appandJsessionId(String jSId) {
        if (TextUtils.isEmpty(jSId)) {
            stopRequestUserInfo();
        }
        String cookies = getCookie();
        String[] cookieTxts = (cookies.endsWith(";") ? cookies : cookies + ";").split(";");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < cookieTxts.length; i++) {
            if (!cookieTxts[i].contains("JSESSIONID") && !cookieTxts[i].contains("Path")) {
                stringBuilder.append(cookieTxts[i]);
                stringBuilder.append(";");
            }
        }
        stringBuilder.append(jSId);
        // commit writes synchronously, so a request built right after this call reads the new
        // cookie.
        App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("cookie", stringBuilder.toString()).commit();
    }

    /**
     * An empty cookie also stops both pollers, which is how loginFail ends polling as well.
     */
    public void updateCookie(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            stopRequestUserInfo();
        }
        App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("cookie", cookie).apply();
    }

    /**
     * The follow-up getUserInfo returns silently if the new cookie is empty or lacks "token", in
     * which case the screen is not finished and no LOGIN event is posted.
     */
    public void registerTest(Context context) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).registerTest(), response ->
                getUserInfo(context, "正在获取信息...", v -> {
                    ViewUtil.finish(context);
                    BroadcastUtil.localSend(context, "com.tencent.game.main.index.test_register_success");
                    RxBus.getInstance().post(new UserStatusChangeEvent(UserStatusChangeEvent.UserStatus.LOGIN));
                })
                , context, "正在注册试玩用户...");
    }

    public void registerTrailUser(Context context, String phone, String phoneCode) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).registerTrailUser(phone, phoneCode), (RequestObserver.onNext<UserInfo>) response ->
                        getUserInfo(context, "正在获取信息...", v -> {
                            ViewUtil.finish(context);
                            BroadcastUtil.localSend(context, "com.tencent.game.main.index.test_register_success");
                            RxBus.getInstance().post(new UserStatusChangeEvent(UserStatusChangeEvent.UserStatus.LOGIN));
                        })
                , throwable -> {
                    if (throwable instanceof UniteException) {
                        UniteException e = (UniteException) throwable;
                        // Only a validation-code error is turned into an event; other failures
                        // leave any handling to RequestObserver.
                        if (e.getCode().equals("UC/VALICODE_ERROR")) {
                            TraiUserEvent traiUserEvent = new TraiUserEvent();
                            RxBus.getInstance().post(traiUserEvent);
                        }
                    }
                }
                , context, "正在注册试玩用户...");
    }

    /**
     * The callback runs before the session is cleared. loginFail(false) posts no LOGOUT event, but
     * still notifies the listeners and the logout callback.
     */
    public void logout(Context context, Stream.Consumer<Boolean> callback) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).logout(), response -> {
            callback.accept(true);
            context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .remove("fv")
                    .commit();
            loginFail(false);
            ChatServiceManaeger.getInstance().stopService(context);
        }, context, "正在退出...");
    }

    public void logout(Context context) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).logout(), response -> {
            context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .remove("fv")
                    .commit();
            loginFail();
            ChatServiceManaeger.getInstance().stopService(context);
        }, context, "正在退出...");
    }

    public void loginFail() {
        loginFail(true);
    }

    /**
     * Order matters: the cookie is cleared first, which also stops polling, so no poll tick can
     * refetch while the caches below are nulled. Listeners are then told with null and every
     * activity is closed.
     */
    public void loginFail(boolean isNotify) {
        updateCookie("");
        if (isNotify) {
            RxBus.getInstance().post(new UserStatusChangeEvent(UserStatusChangeEvent.UserStatus.LOGOUT));
        }
        mUserInfoV0 = null;
        mUserCountV0 = null;
        mUserTokenV0 = null;
        stopRequestUserInfo();
        if (mOnRefreshUserInfo != null && mOnRefreshUserInfo.size() > 0) {
            Stream.of(mOnRefreshUserInfo).forEach(a -> {
                a.flash(null);
            });
        }
        if (mOnLoginOutCallback != null) {
            mOnLoginOutCallback.accept(true);
        }
        ActivityManager.getInstance().exit();
    }

    /**
     * When logged out the compare value is "-1", so an id of "-1" counts as the same user. When
     * logged in the user's numeric id is compared as a string.
     */
    public boolean isTheSameUser(String userId) {
        return TextUtils.equals(userId, isLogin() ? String.valueOf(getUserInfo().getUserInfo().getUserId()) : "-1");
    }

    //deviceId
    public void getDeviceId(Context context, Stream.Consumer<String> callback) {
        // A saved id is returned at once; only when none is saved are device properties collected
        // and sent to the server.
        String deviceId = AppUtil.readDeviceID(false);
        if (!StringUtil.isEmpty(deviceId)) {
            callback.accept(deviceId);
            return;
        }
        String imei = AppUtil.getDeviceId(context);
        Map<String, Object> map = new HashMap<>();
        map.put("name", Build.BOARD);
        map.put("osType", "android");
        Map<String, Object> data = new HashMap<>();
        data.put("FINGERPRINT", Build.FINGERPRINT);
        data.put("IMEI", imei);
        data.put("BRAND", Build.BRAND);
        data.put("DEVICE", Build.DEVICE);
        data.put("DISPLAY", Build.DISPLAY);
        data.put("PRODUCT", Build.PRODUCT);
        data.put("ID", Build.ID);
        data.put("PRODUCT", Build.PRODUCT);
        data.put("os", Build.VERSION.BASE_OS);
        data.put("cup", Build.SUPPORTED_ABIS);

        map.put("osData", data);

        // The response is parsed as JSON for "did". Only a non-empty id is saved, but the callback
        // gets whatever was read; a failed request gives it "".
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getDeviceId(map), (RequestObserver.onNext<String>) response -> {
            JSONObject jsonObject = new JSONObject(response);
            String did = jsonObject.getString("did");
            if (!StringUtil.isEmpty(did)) {
                AppUtil.saveDeviceID(did, false);
            }
            callback.accept(did);
        }, throwable -> {
            callback.accept("");
        }, context, "加载中…");
    }

    private static class Holder {
        private static UserManager INSTANCE = new UserManager();
    }
}
