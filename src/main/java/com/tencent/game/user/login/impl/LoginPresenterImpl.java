/*
 * Drives the login screen in two modes, account-password and phone-SMS, and picks the mode from
 * whether the view's phone layout is visible. A login first checks the input. It then asks the
 * server which human check applies (image code, GT3 SDK or TCaptchaDialog), runs that check, and
 * passes the resulting tokens to UserManager for the login or SMS-code request. On success it
 * stores the fv token in the account preferences, loads user info, broadcasts and posts a LOGIN
 * event, then finishes the activity with a result. Failures are routed by UniteException code to
 * re-verification, password initialisation, IP-location checks, device-id regeneration or a device
 * verification web page, while the verification type string, the device id with its retry counter
 * and a cached LoginLimit are shared across these async callbacks.
 */
package com.tencent.game.user.login.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.game.App;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.entity.GT3ResultEntity;
import com.tencent.game.entity.IPLocationVerifyConfig;
import com.tencent.game.entity.IPLocationVerifyConfigBean;
import com.tencent.game.entity.LimitIpLocationEntity;
import com.tencent.game.entity.PwdVerifyEntity;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserToken;
import com.tencent.game.entity.limit.LoginLimit;
import com.tencent.game.entity.limit.RegisterLimit;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.RegisterActivity;
import com.tencent.game.user.login.activity.TrailUserValidCodeActivity;
import com.tencent.game.user.login.contract.LoginContract;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter side of LoginContract: it holds no widgets itself and reaches every input, layout and
 * context through mView, so each method relies on the view still being attached.
 */
public class LoginPresenterImpl implements LoginContract.Presenter{
    /**
     * Set once in the constructor; every callback below reads the UI and context through it.
     */
    private LoginContract.View mView;
    //geetest行为验证码
    private GT3ConfigBean gt3ConfigBean;
    /**
     * Last GT3 result parsed in onDialogResult; its challenge, validate and seccode values are
     * forwarded to the login or SMS request.
     */
    private GT3ResultEntity gt3ResultEntity=null;
    //密码验证
    private LoginLimit mLoginLimit;
    //登陆请求失败次数
    private int mRequestFailedCount = 0;
    /**
     * Verification type returned by getLoginVerify. It is null until first fetched, then "IMAGE"
     * or a comma-separated string whose first token names the check, e.g. "T_CAPTCHA,x" or
     * "GEETEST,{json}". JudgeVoildType4sm and onButtonClick both parse it.
     */
    private String voildType = null;
    /**
     * Device id from UserManager.getDeviceId. Password login refuses to proceed while it is empty,
     * and it is cleared when the server reports the id as unknown or the session as expired.
     */
    private String did;
    /**
     * Attempts made by getDid(false); retryDid compares it with 3 and resets it to 0 once the
     * attempts are used up.
     */
    private int retryCount;

    /**
     * Only stores the view, so voildType and did start out null.
     */
    public LoginPresenterImpl(LoginContract.View view)
    {
        mView = view;
    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void forgetPassword(View view) {

    }

    @Override
    public void installRegister(View view) {
    }

    @Override
    public void login(View view, String account, String pwd, String validCode)
    {
        // The mode is re-read from layout visibility on every call, so the visible tab decides
        // which inputs are checked.
        if(isPhoneLogin())
        {
            if(TextUtils.isEmpty(mView.getPhone()))
            {
                AppUtil.showShortToast("请输入手机号");
                return;
            }
            // Only the trimmed length is checked: an 11-digit number with surrounding spaces
            // passes, while a 10-digit number shows the dialog.
            if(mView.getPhone().trim().length() != 11){
                new LBDialog.BuildMessage(mView.getMainContext()).creat("请正确填写手机号码", "提示", "确定", null, null,
                        null, null);
                return;
            }
            if(TextUtils.isEmpty(mView.getSmsCode()))
            {
                AppUtil.showShortToast("请输入短信验证码");
                return;
            }
            // Phone login skips the captcha step here and sends the SMS code directly: the eight
            // account and verification slots are blank, and the phone and code fill the last two.
            userManagerLogin(mView.getMainContext(), "", "", "", "", "", "", "", "", mView.getPhone(), mView.getSmsCode());
        }
        else
        {
            // A blank account or password stops before any verification or device-id check.
            if(TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd))
            {
                AppUtil.showShortToast("账号或密码不能为空！");
                return;
            }
            // The image code is required only when the code layout and its parent are both
            // visible, which showVaild arranges for the IMAGE type; otherwise an empty validCode
            // is accepted.
            if(mView.getValidLayout() != null && mView.getValidLayout().getVisibility() == View.VISIBLE
                    && mView.getValidParentLayout().getVisibility() == View.VISIBLE && TextUtils.isEmpty(validCode))
            {
                AppUtil.showShortToast("验证码不能为空！");
                return;
            }
            // Depending on voildType, this either runs a captcha first or logs in straight away.
            JudgeVoildType4sm(account, pwd, validCode);
        }
    }

    @Override
    public void initPwd(String account, String oldPwd, String pwd, String confirmPwd, String verifyCode,String fullName,String email,String phone,String qq,String weixin,String cardNo)
    {
        // The checks run in order and stop at the first failure: same as the old password,
        // mismatch with the confirmation, complexity, then a missing code.
        if(pwd.equals(oldPwd))
        {
            AppUtil.showShortToast("新密码不能和旧密码相同！");
            return;
        }
        else if(!pwd.equals(confirmPwd))
        {
            AppUtil.showShortToast("请确认两次输入密码是否相同！");
            return;
        }
        else if(!StringUtil.checkPasswordComplexity(mView.getMainContext(),pwd,false)){
            return;
        }
        else if (TextUtils.isEmpty(verifyCode))
        {
            AppUtil.showShortToast("请输入验证码！");
            return;
        }

        // The old and new passwords, the code and the identity fields the server asked for are
        // bundled into one request body.
        PwdVerifyEntity pwdVerifyEntity = new PwdVerifyEntity();
        pwdVerifyEntity.setAccount(account);
        pwdVerifyEntity.setOldPassword(oldPwd);
        pwdVerifyEntity.setPassword(pwd);
        pwdVerifyEntity.setVerifyCode(verifyCode);
        PwdVerifyEntity.VerifyValues verifyValues = new PwdVerifyEntity.VerifyValues();
        verifyValues.setFullName(fullName);
        verifyValues.setEmail(email);
        verifyValues.setPhone(phone);
        verifyValues.setQq(qq);
        verifyValues.setWeixin(weixin);
        verifyValues.setCardNo(cardNo);
        pwdVerifyEntity.setVerifyValues(verifyValues);

        // On success the user info is fetched again before the activity is finished with result
        // 1002, so the caller receives a logged-in state.
        UserManager.getInstance().initPwd(mView.getMainContext(), "登陆中...", pwdVerifyEntity, () -> {
            // 密码初始化成功之后，再次调用user/info接口
            UserManager.getInstance().getUserInfo(mView.getMainContext(),
                    "登录成功，加载信息中...", response -> {
                        // mView.getMainContext() must be an Activity here, or this cast throws.
                        Activity activity = (Activity) mView.getMainContext();
                        activity.setResult(1002,new Intent(mView.getMainContext(), MainActivity.class));
                        activity.finish();
                        // The same local broadcast action is sent after a normal login in
                        // questUserInfo.
                        BroadcastUtil.localSend(mView .getMainContext(),"com.tencent.game.main.index.test_register_success");
                        return;
            });
        }, e -> {
            // Only a wrong verification code is handled, by showing the code input of the password
            // dialog; other errors get no extra handling here.
            if(e instanceof UniteException)
            {
                if(((UniteException) e).getCode().equals("UC/VALICODE_ERROR"))
                {
                    mView.showPwdVaildLayout();
                }
            }
        });
    }

    @Override
    public void requestLoginVerify(boolean next) {

        // The identifier that the current mode uses must be present, and a phone number must trim
        // to 11 characters, before the server is asked for the verification type.
        if(!isPhoneLogin()&&TextUtils.isEmpty(mView.getAccount()))
        {
            AppUtil.showShortToast("请输入账号");
            return;
        }
        else if(isPhoneLogin()&&TextUtils.isEmpty(mView.getPhone()))
        {
                AppUtil.showShortToast("请输入手机号");
                return;
        }
        else if(isPhoneLogin() && (mView.getPhone().trim().length() != 11)){
            new LBDialog.BuildMessage(mView.getMainContext()).creat("请正确填写手机号码", "提示", "确定", null, null,
                    null, null);
            return;
        }
        // The account or the phone is sent and the other is left blank; the 1, "android" and true
        // arguments are passed unchanged.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLoginVerify(!isPhoneLogin()?mView.getAccount():"",1,"android",isPhoneLogin()?mView.getPhone():"",true),
                new RequestObserver.onNext<String>() {
                    @Override
                    public void applyNoMap(String s) {
                        //判断voildType和返回是否一致
                        if(TextUtils.isEmpty(voildType)&& TextUtils.equals(s,"IMAGE"))
                        {
                            voildType = s;
                            showVaild();
                            return;
                        }
                        // The new type replaces the old one before it is acted on, so
                        // JudgeVoildType4sm and showVaild see the fresh value.
                        voildType = s;
                        if(next)
                        {
                            // With next set, the flow continues into the captcha step with a blank
                            // account and password and the current image code.
                            JudgeVoildType4sm("","",mView.getValidCode());
                        }
                        else
                        {
                            showVaild();
                        }
                    }
                }, new RequestObserver.onError() {
                    @Override
                    public void onError(Throwable e) {
                        // voildType keeps its previous value when this request fails.
                        AppUtil.showShortToast("加载验证配置失败，请重试");
                    }
                }, mView.getMainContext(), "加载中...");
    }

    /**
     *  显示验证
     */
    private void showVaild()
    {
        //判断voildType类型
        if(TextUtils.equals("IMAGE",voildType))
        {
            //显示base64图片验证码界面
            mView.showVaildLayout();
            mView.loginFail();
        }
        else
        {
            //隐藏验证码，后台会进行验证
            mView.getValidLayout().setVisibility(View.GONE);
        }
    }
    /**
     *  判断voildType
     */
    @Override
    public void JudgeVoildType4sm(String account, String pwd, String validCode)
    {
        // IMAGE and an empty type both mean there is no interactive captcha: the else branch logs
        // in or requests the SMS directly, sending the typed image code if there is one.
        if(!TextUtils.isEmpty(voildType)&&!TextUtils.equals(voildType,"IMAGE")){
            // Example: "T_CAPTCHA,abc" splits into ["T_CAPTCHA","abc"]; the first token picks the
            // case and the second is handed to TCaptchaDialog. A first token that matches neither
            // case does nothing.
            String[] sourceStrArray = voildType.split(",");
            switch (sourceStrArray[0])
            {
                case "GEETEST":
                    initGt3(account,pwd,validCode);
                    break;
                case "T_CAPTCHA":
                    // Without a non-empty second token no dialog is created and the login attempt
                    // simply stops.
                    if(sourceStrArray.length > 1 && !TextUtils.isEmpty(sourceStrArray[1])){ //验证方式为腾讯防水墙
                        TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(mView.getMainContext(), sourceStrArray[1], jsonObject -> {
                            int retCode;
                            try {
                                retCode = jsonObject.getInt("ret");
                            } catch (JSONException e) {
                                retCode = 0;
                                e.printStackTrace();
                            }
                            //ret为0时验证通过
                            if (retCode == 0) {
                                // After a pass, ticket and randstr from the result travel with the
                                // SMS or login request; if either key is missing, the
                                // JSONException is printed and nothing is sent.
                                try {
                                    String ticket = jsonObject.getString("ticket");
                                    String randStr = jsonObject.getString("randstr");
                                    if(isPhoneLogin()) {
                                        // In phone mode a passed captcha leads to sending the SMS
                                        // code, not to the login itself; the image code goes into
                                        // the label slot.
                                        getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(), validCode, ticket, randStr, "", "", "");
                                    }
                                    else
                                    {
                                        userManagerLogin(mView.getMainContext(), account, pwd, validCode, ticket, randStr, "", "", "","","");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }, "");
                        // The callback runs later, so this method returns before any login request
                        // is made.
                        tCaptchaDialog.show();
                    }
                    break;
            }
        }
        else
        {
            // Same routing as after a captcha, but with empty ticket and GT3 values.
            if (isPhoneLogin()){
                getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(), validCode, "", "", "", "", "");
            }
            else
            {
                userManagerLogin(mView.getMainContext(), account, pwd, validCode, "", "", "", "", "","","");

            }
        }
    }

    @Override
    public void userManagerLogin(Context context, String account, String pwd, String validCode, String ticket, String randStr, String geetestChallenge, String geetestValidate, String geetestSeccode, String phone, String smsCode)
    {
        // Password login needs a device id. When it is missing, the attempt is dropped and getDid
        // starts fetching with retries; the login is not resumed automatically.
        if(!isPhoneLogin() && StringUtil.isEmpty(did)){
            // 获取设备信息
            AppUtil.showShortToast("正在获取设备信息，请稍后再试");
            getDid(false);
            return;
        }

        // isPhoneLogin tells UserManager which credential set to use; did is sent in both modes,
        // although only password mode requires it.
        UserManager.getInstance().login(context,  "登陆中...", account, pwd, validCode,
                ticket, randStr, geetestChallenge, geetestValidate, geetestSeccode, phone, smsCode, isPhoneLogin(), did,
                () -> {
                    // 登录成功
                    saveFVToken(context);
                    // 请求用户信息
                    questUserInfo(context);
                }, e -> {
                    // 登录失败
                    getThrow(e);
                });
    }

    // 保存FV,存于account.xml里
    private void saveFVToken(Context context){
        // Reads the fv from the token that UserManager holds after login or loginSuccess, so this
        // must run after one of them has stored the token.
        String fv = UserManager.getInstance().getUserToken().getFv();
        // The value is written to the private "account" preferences, and commit writes it
        // synchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        editor.putString("fv", fv);
        editor.commit();
    }

    private void questUserInfo(Context context){
        // Shared by the password, phone, fv and device-verified logins: once user info arrives, it
        // broadcasts, posts LOGIN and then loads the system config before closing.
        UserManager.getInstance().getUserInfo(context, "登录成功，加载信息中...", new UserManager.OnRefreshUserInfo() {
            @Override
            public void flash(UserInfoV0 entity) {
                // 登录成功发送广播
                BroadcastUtil.localSend(context,"com.tencent.game.main.index.test_register_success");
                // The broadcast and the LOGIN event go out before the system config loads, so
                // listeners learn of the login while the activity is still open.
                RxBus.getInstance().post(new UserStatusChangeEvent(UserStatusChangeEvent.UserStatus.LOGIN));

                ConstantManager.getInstance().getSystemConfig(context, new ConstantManager.OnLoadSuccess<SystemConfig>() {
                    @Override
                    public void onSuccess(SystemConfig systemConfig) {
                        // A VHY account with no vhy_login_tip configured gets a dialog, and the
                        // activity closes only from its confirm callback; every other account
                        // closes at once. Both paths close with result 1002, and context must be
                        // an Activity for the casts.
                        if (entity.getUserInfo().getType().equals("VHY")&&systemConfig.vhy_login_tip==null){//如果是虚假账号则显示弹框提示
                            new LBDialog.BuildMessage(context).creat("推广账号为虚假账号，资金提交将自动入款!", "此账号为推广账号并非正常会员", "确定",null, null,null,dialog -> {
                                Activity activity = (Activity) context;
                                activity.setResult(1002,new Intent(context, MainActivity.class));
                                activity.finish();
                            });
                        }else {
                            Activity activity = (Activity) context;
                            activity.setResult(1002,new Intent(context, MainActivity.class));
                            activity.finish();
                        }
                    }
                });
            }
        });
    }

    /**
     *  登陆错误捕获处理
     * @param e
     */
    private void getThrow(Throwable e)
    {
        // Only UniteException carries a code. Any other failure, like the default case, fetches
        // the verification type again in password mode and does nothing more in phone mode.
        if(e instanceof UniteException)
        {
            switch(((UniteException) e).getCode())
            {
                //验证码错误
                case "UC/VALICODE_ERROR":
                    // A wrong code fetches the verification type again in both modes, so a new
                    // image or captcha is shown.
                    requestLoginVerify(false);
                    break;
                //需要初始化密码验证
                case "UC/INIT_PWD_VERIFY":
                    // The server demands password initialisation: a dialog is shown, and its
                    // confirm step loads the login-limit config for the verification form.
                    getLoginLimitJson();
                    break;
                case "UC/LOGIN_LIMIT_IPLOCATION":
                    // For this code the exception message is JSON carrying an optional link, which
                    // is opened through Router, and the text to show.
                    LimitIpLocationEntity limitIpLocationEntity = new Gson().fromJson(e.getMessage(),LimitIpLocationEntity.class);
                    String link = limitIpLocationEntity.getLink();
                    if(!TextUtils.isEmpty(link))
                    {
                        Router.startActivity(mView.getMainContext(),link);
                    }
                    AppUtil.showShortToast(limitIpLocationEntity.getMessage());
                    break;
                //ip地区发生变动限制登录
                case "UC/LOGIN_LIMIT_IPLOCATION_VERIFY": //验证ip限制配置
                    // Depending on the server config, this opens a field-verification dialog or
                    // only shows a contact-support toast.
                    getIPLocationVerifyConfig();
                    break;
                case "UC/LIMITED_ONLY_PHONE_LOGIN_ERROR":
                    mView.setJump2PhoneLogin();
                    break;
                case "UC/NEED_CHANGE_PASSWORD":  //强制修改密码
                    // The new password is set through the force-update dialog; the user is then
                    // told to log in again, and no login happens automatically.
                    new LBDialog.BuildMessage(mView.getMainContext())
                            .creat(e.getMessage(), "请立即进行修改密码", dialog -> {
                                LBDialog.BuildForceUpdatePwd buildForceUpdatePwd = new LBDialog.BuildForceUpdatePwd(mView.getMainContext());
                                buildForceUpdatePwd.creat(result -> {
                                    AppUtil.showShortToast("密码已更新，请使用新密码重新登录");
                                });
                            });
                    break;
                case "UC/DEVICE_ID_NO_FOUND":  // 重新获取did
                    // Both the saved id and the in-memory id are cleared so that getDid fetches a
                    // fresh one. With true, no retry loop or view callback runs, which is why the
                    // toast asks the user to press again.
                    AppUtil.saveDeviceID("", false);
                    did = "";
                    AppUtil.showShortToast("需要重新生成参数, 自动生成中。请再次点击。");
                    getDid(true);
                    break;
                case "UC/INVALID_DEVICE":
                    // 设备无效，打开设备验证页面
                    String app_param = "os=%s&did=%s";
                    // Builds the base URL plus the security page with os and did filled in, e.g.
                    // ...?os=android&did=<current did>; an empty did is sent as it is.
                    String url = App.getBaseUrl() + String.format("/page/security/index.html?" + app_param, "android", did);
                    Intent intent = new Intent(mView.getMainContext(), CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.URL, url);
                    intent.putExtra("device", true);
                    mView.getActivity().startActivityForResult(intent, 1);
                    break;
                //需要验证码情况
                default:
                    if(!isPhoneLogin()) {
                        requestLoginVerify(false);
                    }
            }
        }
        else
        {
            if(!isPhoneLogin()) {
                requestLoginVerify(false);
            }
        }
    }


    /**
     *  登录限制 密码验证
     */
    private void getLoginLimitJson()
    {
        // The dialog's confirm callback loads LoginLimit once and caches it in mLoginLimit; later
        // password-init demands reuse the cache without a request.
        LBDialog.JumpPwdVerifyDialog jumpPwdVerifyDialog = new LBDialog.JumpPwdVerifyDialog(mView.getMainContext());
        jumpPwdVerifyDialog.create(result -> {
            if(mLoginLimit == null) {
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLoginLimt(),
                        loginLimit -> {
                            mLoginLimit = loginLimit;
                            mView.showPwdVerifyDialog(loginLimit);
                        }, mView.getMainContext(), "加载登陆配置中...");
            }
            else
            {
                mView.showPwdVerifyDialog(mLoginLimit);
            }
        });
    }

    @Override
    public void goRegister(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), RegisterActivity.class));
        ViewUtil.finish(view.getContext());
    }

    @Override
    public void freePlay(View view){
        // 免费试玩
        ConstantManager.getInstance().getRegisterLimit(view.getContext(), new ConstantManager.OnLoadSuccess<RegisterLimit>() {
            @Override
            public void onSuccess(RegisterLimit registerLimit) {
                // getTrailUserValidCode is checked for null before the comparison with 1, so a
                // missing value falls through to the plain trial registration instead of unboxing
                // null.
                if (registerLimit.getTrailUserValidCode() != null&&registerLimit.getTrailUserValidCode()==1){
                    Intent intent = new Intent(mView.getMainContext(), TrailUserValidCodeActivity.class);
                    mView.getMainContext().startActivity(intent);
                    // The trial code screen is started from the view's context, and the view is
                    // finished.
                    mView.finish();
                }else {
                    UserManager.getInstance().registerTest(view.getContext());
                }
            }
        });
    }

    @Override
    public void backIndex(View view) {
        Intent intent = new Intent(view.getContext(), MainActivity.class);
        intent.putExtra("position", 0);
        view.getContext().startActivity(intent);
        mView.getActivity().finish();
    }

    @Override
    public void getLoginLimit() {
        // Fetches LoginLimit for the view's tabs; unlike getLoginLimitJson, it does not fill the
        // mLoginLimit cache.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLoginLimt(),
                loginLimit -> {
                    mView.initPagerTitleView(loginLimit);
                }, mView.getMainContext(), "加载登陆配置中...");
    }

    @Override
    public void toOnlineService(View view) {

    }

    @Override
    public void getLoginPhoneCode(String phoneNumber, String label, String ticket, String randStr, String geetestChallenge, String geetestValidate, String geetestSeccode) {
        // Requests the SMS code with whichever captcha tokens were produced and blanks for the
        // rest; success starts the view's countdown.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLoginPhoneCode(phoneNumber, label, ticket, randStr, geetestChallenge, geetestValidate, geetestSeccode),
                new RequestObserver.onNext<String>() {
                    @Override
                    public void applyNoMap(String entity) {
                        AppUtil.showShortToast("验证码已发送至您的手机");
                        mView.smsCodeCountDown();
                    }
                }, new RequestObserver.onError() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showShortToast("获取验证码失败，请重试");
                        // A failed send fetches the verification type again, so the next attempt
                        // gets a new captcha.
                        requestLoginVerify(false);
                    }
                }, mView.getMainContext(),"获取验证码中...");
    }



    /**
     *  获取ip归属地验证配置，开启时弹出验证窗口，否则提示联系客服
     */
    private void getIPLocationVerifyConfig()
    {
        // A failed request and a config whose switch is off both end in the same contact-support
        // toast.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getIPLocationVerifyConfig(),
                new RequestObserver.onNext<IPLocationVerifyConfig>() {
                    @Override
                    public void applyNoMap(IPLocationVerifyConfig result) {
                        String value =result.getValue();
                        Log.d("LoginPresenter","IPLocationVerifyConfig: "+value);
                        // The value arrives as an escaped JSON string, and every backslash is
                        // removed before parsing, e.g. {\"k\":1} becomes {"k":1}.
                        if(value.contains("\\"))
                        {
                            value = value.replace("\\","");
                        }
                        IPLocationVerifyConfigBean ipLocationVerifyConfigBean = new Gson().fromJson(value,IPLocationVerifyConfigBean.class);
                        // Only a switch value of exactly 1 opens the dialog; the current login
                        // mode is passed along with the config.
                        if(ipLocationVerifyConfigBean.getIpLocationVerifyTurnOn() == 1)
                        {
                            //弹出ip地址变化，进行相关校验的弹窗
                            mView.showIPLocationVerifyDialog(isPhoneLogin(),ipLocationVerifyConfigBean);
                        }
                        else
                        {
                            AppUtil.showShortToast("您的归属地发生了变化，为确保此次操作是您本人，请联系在线客服解除限制");
                        }
                    }
                }, new RequestObserver.onError() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showShortToast("您的归属地发生了变化，为确保此次操作是您本人，请联系在线客服解除限制");
                    }
                });
    }

    /**
     *  因ip限制，需要验证相关信息，如姓名，银行卡号等
     * @param params  需要验证的字段
     */
    @Override
    public void verifyIpLocationFields(Map<String,Object> params)
    {
        // params holds the fields collected by the IP-location dialog. On success the view is
        // notified and the toast announces a new login; on failure the exception message is shown.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).verifyIpLocationFields(params),
                new RequestObserver.onNext<String>() {
                    @Override
                    public void applyNoMap(String result) {
                        AppUtil.showShortToast("验证通过,正在重新登录");
                        mView.IPLocationVerifySuccess();
                    }
                }, new RequestObserver.onError() {
                    @Override
                    public void onError(Throwable throwable) {
                        AppUtil.showShortToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void fvLogin(Context context, String fv) {

        // Logs in with a stored fv token. Success goes straight to questUserInfo without saving fv
        // again; failure tells the view to fall back to manual login.
        UserManager.getInstance().fvLogin( context, fv, () -> {
            // 登录成功
            // 请求用户信息
            questUserInfo(context);
        }, (e) -> {
            // 登陆失败
            mView.cantFVLogin();
            Log.d("LoginPresenter","fvLogin failed, fallback to manual login: "+e.getMessage());
        });
    }

    @Override
    public void getDid(boolean needDialog){

        // Only the silent retrying path counts attempts; with needDialog true the fetch runs once,
        // with no retry and no view callback.
        if(!needDialog)
            retryCount++;

        // The callback may arrive later; an empty id counts as a failure, and did is written only
        // for a non-empty id.
        UserManager.getInstance().getDeviceId(mView.getMainContext(), (deviceId) -> {
            if(!StringUtil.isEmpty(deviceId)){
                // 获取成功
                did = deviceId;
                if(!needDialog){
                    mView.getDidSuccess();
                }
            }else {
                // 获取失败
                if(!needDialog){
                    retryDid();
                }

            }
        });
    }

    private void retryDid(){
        // retryCount is raised before each silent attempt, so starting from 0 the attempts count 1
        // to 4. When the fourth fails, 4 > 3, so the counter resets and getDidFailed is called.
        // Each retry waits 1000 ms on a Handler bound to the calling thread's Looper.
        if(retryCount <= 3){
            // 重试获取did
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                getDid(false);
            }, 1000);
        }else {
            retryCount = 0;
            mView.getDidFailed();
        }
    }

    /**
     * 设备验证回调,授权完成后回调
     */
    @Override
    public void invalidDevice(int resultCode, String data) {
        // resultCode 0 means data is a UserToken JSON; it is stored through loginSuccess, then the
        // same fv-saving and user-info steps as a normal login follow.
        if(resultCode == 0){
            // 验证成功获取did成功
            UserToken userToken = new Gson().fromJson(data, UserToken.class);
            UserManager.getInstance().loginSuccess(userToken);
            // 保存FV,存于account.xml里
            saveFVToken(mView.getMainContext());
            // 请求用户信息
            questUserInfo(mView.getMainContext());
        }else {
            // 验证失败
            if(data.contains("会话已失效") || data.equals("UC/DEVICE_ID_NO_FOUND")){
                // An expired session or an unknown device id clears the id in memory and in
                // storage, so the next password login triggers a fresh getDid.
                did = "";
                AppUtil.saveDeviceID("", false);
            }
            AppUtil.showShortToast("验证失败，" + data);
        }
    }

    //geetest
    /**
     * 使用自定义api1Json的geetest验证流程，api1Json在onButtonClick()中传给sdk
     */
    private void initGt3(String accout,String pwd,String validCode) {
        //配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        //设置验证模式
        gt3ConfigBean.setPattern(1);
        //设置点击灰色区域是否消失
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        //设置debug模式
        gt3ConfigBean.setDebug(false);
        //设置语言，如果为null则使用系统默认语言
        gt3ConfigBean.setLang(null);
        //设置超时时间，单位毫秒
        gt3ConfigBean.setTimeout(10000);
        //设置webview加载超时
        gt3ConfigBean.setWebviewTimeout(10000);
        //设置回调监听
        gt3ConfigBean.setListener(new GT3Listener() {

            /**
             * 验证结果回调接口
             * @param result
             */
            @Override
            public void onDialogResult(String result) {
                Log.e("GT3", "GT3BaseListener-->onDialogResult-->" + result);
                // An empty result shows the failed state and sends nothing. A non-empty one shows
                // success, is parsed into gt3ResultEntity, and its three values are sent with the
                // SMS or login request.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        //设置对话框为验证成功状态
                        mView.getGt3GeetestUtils().showSuccessDialog();
                        gt3ResultEntity = new Gson().fromJson(result,GT3ResultEntity.class);
                        //带验证结果登录或获取短信验证码
                        if(gt3ResultEntity!=null) {
                            if(isPhoneLogin()) {
                                // In phone mode a pass sends the SMS code rather than logging in;
                                // validCode fills the label slot.
                                getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(),validCode,"","",gt3ResultEntity.getGeetest_challenge(), gt3ResultEntity.getGeetest_validate(), gt3ResultEntity.getGeetest_seccode());
                            }
                            else{
                                userManagerLogin(mView.getMainContext(), accout, pwd, validCode,"","",gt3ResultEntity.getGeetest_challenge(), gt3ResultEntity.getGeetest_validate(), gt3ResultEntity.getGeetest_seccode(),"","");
                            }
                        }
                    }catch(Exception e)
                    {
                        // A parse error is only printed, and no request is sent.
                        e.printStackTrace();
                    }
                } else {
                    mView.getGt3GeetestUtils().showFailedDialog();
                }
            }

            @Override
            public void onStatistics(String result) {

            }

            @Override
            public void onDialogReady(String result) {
                Log.e("GT3", "GT3BaseListener-->onDialogReady-->" + result);
            }

            @Override
            public void onApi2Result(String result) {
                Log.e("GT3", "GT3BaseListener-->onApi2Result-->" + result);
            }

            @Override
            public void onSuccess(String result) {
                Log.e("GT3", "GT3BaseListener-->onSuccess-->" + result);
            }

            /**
             * 验证失败时重新加载验证配置
             * @param gt3ErrorBean
             */
            @Override
            public void onFailed(GT3ErrorBean gt3ErrorBean) {
                // A failure fetches the verification type again, which replaces voildType before
                // the next attempt.
                requestLoginVerify(false);
                Log.e("GT3", "GT3BaseListener-->onFailed-->" + gt3ErrorBean.toString());
            }

            /**
             * 从voildType中取出api1Json传给sdk并开始验证
             */
            @Override
            public void onButtonClick() {
                // The GT3 config is the part of voildType after "GEETEST,", e.g. "GEETEST,{...}"
                // gives {...}; new_captcha true is added to it before it becomes api1Json.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(voildType.replace("GEETEST,",""));
                    jsonObject.put("new_captcha", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gt3ConfigBean.setApi1Json(jsonObject);
                // api1Json has to be set before getGeetest, which starts the SDK's verification
                // with it.
                mView.getGt3GeetestUtils().getGeetest();
            }

            /**
             * 验证码关闭时重新加载验证配置
             * @param i
             */
            @Override
            public void onClosed(int i) {
                Log.e("GT3", "GT3BaseListener-->onClosed-->" + i);
                // Closing the dialog also fetches the verification type again, so the next press
                // gets a fresh config.
                requestLoginVerify(false);
            }

            @Override
            public void onApi1Result(String result) {
                Log.e("GT3", "GT3BaseListener-->onApi1Result-->" + result);
            }
        });

        //将配置文件交给验证管理器
        mView.getGt3GeetestUtils().init(gt3ConfigBean);
        //开启自定义验证流程
        mView.getGt3GeetestUtils().startCustomFlow();

    }


    private boolean isPhoneLogin(){
        // The login mode is read from the UI on each call and is never stored: a visible phone
        // layout means phone login, and anything else means password login.
        return mView.getLlPhone().getVisibility() == View.VISIBLE;
    }
}
