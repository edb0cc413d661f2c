/*
 * Runs the login-phone flows of the personal info screen: loading login limits, sending SMS codes
 * after a captcha, and binding or releasing the login phone. requestLoginVerify asks the server
 * which check applies and stores the answer in voildType. JudgeVoildType4sm reads that answer and
 * either checks the typed image code, opens a TCaptchaDialog, or starts the GT3 flow before
 * getLoginPhoneCode sends the SMS. The GT3 result is kept in gt3ResultEntity, which
 * getUserInfoSmsCode also reads. A failed SMS request and a closed or failed GT3 dialog all call
 * requestLoginVerify again, so the next attempt uses a fresh check type. If JudgeVoildType4sm runs
 * before requestLoginVerify has succeeded, voildType is null and the SMS request is sent with
 * empty captcha fields.
 */
package com.tencent.game.user.info.impl;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;
import com.google.gson.Gson;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.game.entity.GT3ResultEntity;
import com.tencent.game.exception.UniteException;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.info.contract.PersonalInfoContract;
import com.tencent.game.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoPresenter implements PersonalInfoContract.Presenter {

    private PersonalInfoContract.View mView;

    /**
     * Holds either "IMAGE" or a comma-separated string whose first field selects the captcha; it
     * stays null until requestLoginVerify succeeds.
     */
    private String voildType = null;
    private GT3ConfigBean gt3ConfigBean;
    /**
     * Assigned only by a successful GT3 dialog result; getUserInfoSmsCode reuses it afterwards.
     */
    private GT3ResultEntity gt3ResultEntity = null;

    public PersonalInfoPresenter(PersonalInfoContract.View view) {
        this.mView = view;
    }

    @Override
    public void getLoginLimit() {
        // The login-limit response is handed straight to the view's initView.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLoginLimt(),
                loginLimit -> {
                    mView.initView(loginLimit);
                });
    }

    @Override
    public void requestLoginVerify() {
        // The error handler is empty, so after a failed request voildType keeps its previous
        // value.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getChangeLoginPhoneVerify("", 1, "android", mView.getPhone(), false),
                result -> {
                    voildType = result;
                    showVaild();
                }, throwable -> {

                }, mView.getContext(), "加载中...");
    }

    private void showVaild() {
        // Only "IMAGE" shows the image-code input; any other value, null included, hides it.
        if (TextUtils.equals("IMAGE", voildType)) {
            mView.showVaildLayout();
        } else {
            mView.getValidLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void JudgeVoildType4sm(String verifyCode) {
        // A non-empty value other than "IMAGE" is split on commas, and the first field picks the
        // captcha. For "T_CAPTCHA,abc", split[0] is "T_CAPTCHA" and split[1] is "abc". A first
        // field not matched below does nothing.
        if (!TextUtils.isEmpty(voildType) && !TextUtils.equals(voildType, "IMAGE")) {
            String[] split = voildType.split(",");
            switch (split[0]) {
                case "GEETEST":
                    initGt3(verifyCode,false);
                    break;
                case "T_CAPTCHA":
                    // The second comma-separated field, when there is one, is TCaptchaDialog's id.
                    if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                        TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(mView.getContext(), split[1], jsonObject -> {
                            int code = 0;
                            try {
                                code = jsonObject.getInt("ret");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The SMS request goes out only when "ret" reads 0; the "ticket" and
                            // "randstr" fields of the same JSON become valTicket and valRandstr.
                            if (code == 0) {
                                try {
                                    getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(),
                                            verifyCode, jsonObject.getString("ticket"), jsonObject.getString("randstr"),
                                            "", "", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "");
                        tCaptchaDialog.show();
                    }
                    break;
            }
        }else if(TextUtils.equals(voildType, "IMAGE")){
            // With an image captcha, an empty code stops here with a toast and sends nothing.
            if(TextUtils.isEmpty(verifyCode)){
                AppUtil.showShortToast("请输入验证码！");
                return;
            }
            // The image branch passes null for the five captcha fields, while the branch below
            // passes empty strings.
            getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(), verifyCode, null, null, null,null,null);
        }else {
            getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(), verifyCode, "", "", "","","");
        }
    }

    private void initGt3(String verifyCode, boolean isUserInfoSmsCode) {
        gt3ConfigBean = new GT3ConfigBean();
        // The dialog cannot be dismissed by touching outside it, and both the request timeout and
        // the webview timeout are 10000.
        gt3ConfigBean.setPattern(1);
        gt3ConfigBean.setCanceledOnTouchOutside(false);
        gt3ConfigBean.setDebug(false);
        gt3ConfigBean.setLang(null);
        gt3ConfigBean.setTimeout(10000);
        gt3ConfigBean.setWebviewTimeout(10000);
        // The listener drives the flow. onButtonClick supplies the api1 JSON and calls getGeetest,
        // and onDialogResult carries the outcome that triggers the SMS request.
        gt3ConfigBean.setListener(new GT3Listener() {
            /**
             * 验证码加载完成
             * @param duration  加载时间和版本等信息，为json格式
             */
            @Override
            public void onDialogReady(String duration) {
                Log.e("GT3", "GT3BaseListener-->onDialogReady-->" + duration);
            }

            /**
             * 验证结果
             * @param result  验证结果信息，为json格式
             */
            @Override
            public void onDialogResult(String result) {
                Log.e("GT3", "GT3BaseListener-->onDialogResult-->" + result);
                // A non-empty result shows the success dialog and is parsed into GT3ResultEntity.
                // isUserInfoSmsCode then chooses which SMS request gets the challenge, validate
                // and seccode. An empty result shows the failure dialog.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        /*非本sdk逻辑，用户自定义逻辑*/
                        mView.getGt3GeetestUtils().showSuccessDialog();
                        Gson gson = new Gson();
                        gt3ResultEntity = gson.fromJson(result, GT3ResultEntity.class);
                        if (gt3ResultEntity != null) {
                            if(isUserInfoSmsCode){
                                getUserInfoSmsCode();
                            }else {
                                getLoginPhoneCode(mView.getEtPhone().getEditableText().toString().trim(), verifyCode, "", "", gt3ResultEntity.getGeetest_challenge(),
                                        gt3ResultEntity.getGeetest_validate(), gt3ResultEntity.getGeetest_seccode());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    mView.getGt3GeetestUtils().showFailedDialog();
                }
            }

            /**
             * api1结果
             * @param result api1数据
             */
            @Override
            public void onApi1Result(String result) {
                Log.e("GT3", "GT3BaseListener-->onApi1Result-->" + result);
            }

            /**
             * api2结果
             * @param result api2的数据，若测试，对于宕机模式将返回宕机使用的api2的json数据
             */
            @Override
            public void onApi2Result(String result) {
                Log.e("GT3", "GT3BaseListener-->onApi2Result-->" + result);
            }

            /**
             * 统计信息
             * @param result 验证结果信息，为json格式
             */
            @Override
            public void onStatistics(String result) {

            }

            /**
             * 验证码被关闭
             * GT3ResultListener 可以实现此回调，来获取关闭事件
             * 1 点击验证码的关闭按钮来关闭验证码
             * 2 点击屏幕关闭验证码
             * 3 在验证过程中通过application来关闭或者异常关闭验证码
             */
            @Override
            public void onClosed(int num) {
                Log.e("GT3", "GT3BaseListener-->onClosed-->" + num);
                // Closing the dialog requests the check type again, so the next attempt starts
                // from the server's current answer.
                requestLoginVerify();
            }

            /**
             * 验证成功回调
             * @param result 奇验二次验证需要的数据
             */
            @Override
            public void onSuccess(String result) {
                Log.e("GT3", "GT3BaseListener-->onSuccess-->" + result);
            }

            /**
             * 验证失败回调
             * @param errorBean 版本号，错误码，错误描述等信息
             */
            @Override
            public void onFailed(GT3ErrorBean errorBean) {
                // A GT3 failure also refreshes voildType before the error is logged.
                requestLoginVerify();
                Log.e("GT3", "GT3BaseListener-->onFailed-->" + errorBean.toString());
            }

            /**
             * 用户手动点击Button触发的回调接口，如果用户使用自定义的Button打开验证图, 则需要设置此回调接口，sdk会将触发验证的结果返回用户。
             */
            @Override
            public void onButtonClick() {
                JSONObject jsonObject = null;
                try {
                    // Removing the "GEETEST," prefix leaves the rest of voildType to be parsed as
                    // a JSON object, and new_captcha is then added to it.
                    jsonObject = new JSONObject(voildType.replace("GEETEST,",""));
                    jsonObject.put("new_captcha", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gt3ConfigBean.setApi1Json(jsonObject);
                mView.getGt3GeetestUtils().getGeetest();
            }
        });

        // init must receive the configured bean before startCustomFlow opens the flow, which leads
        // to onButtonClick.
        mView.getGt3GeetestUtils().init(gt3ConfigBean);

        mView.getGt3GeetestUtils().startCustomFlow();
    }

    @Override
    public void getLoginPhoneCode(String phone, String verifyCode, String valTicket, String valRandstr, String challenge, String validate, String seccode) {
        // On success the phone SMS button starts its countdown; on any failure the check type is
        // requested again for a retry.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUpdateSMSCode(phone, verifyCode, valTicket, valRandstr, challenge, validate, seccode),
                result -> {
                    AppUtil.showShortToast("验证码已发送至您的手机");
                    mView.smsCodeCountDown(mView.getPhoneSmsBtn());
                }, throwable -> {
                    requestLoginVerify();
                }, mView.getContext(), "加载中...");
    }

    @Override
    public void updateOrReleaseLoginPhone(int way, String phone, String verifyCode) {
        // way 0 binds the phone, and any other value releases it.
        if (way == 0) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).updateLoginPhone(phone, verifyCode),
                    result -> {
                        AppUtil.showShortToast("绑定成功");
                        // After binding, the user info is reloaded and only the part after "@" of
                        // the login phone is shown: a value "a@b" shows "b".
                        UserManager.getInstance().getUserInfo(mView.getContext(), "刷新数据中...", user -> {
                            if(!TextUtils.isEmpty(user.getUserInfo().getLoginPhone())){
                                mView.setShowLoginPhone(user.getUserInfo().getLoginPhone().split("@")[1]);
                            }
                        }, true);
                    }, throwable -> {

                    }, mView.getContext(), "加载中...");
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).releaseLoginPhone(phone, verifyCode),
                    result -> {
                        AppUtil.showShortToast("解绑成功");
                        // After release, the displayed login phone is cleared.
                        mView.setShowLoginPhone("");
                    }, throwable -> {

                    }, mView.getContext(), "加载中...");
        }
    }

    @Override
    public void getUserInfoSmsCode() {
        // Without a prior GT3 result the three fields are sent as empty strings; otherwise the
        // last GT3 values are reused.
        String challenge = "";
        String validate = "";
        String seccode = "";
        if(gt3ResultEntity!=null){
            challenge = gt3ResultEntity.getGeetest_challenge();
            validate = gt3ResultEntity.getGeetest_validate();
            seccode = gt3ResultEntity.getGeetest_seccode();
        }
        RequestObserver.buildRequest2(RetrofitFactory.get(Api.class).getUserInfoSmsCode(mView.getUserInfoPhone(), "android",challenge,validate,seccode),
                result -> {
                    AppUtil.showShortToast("验证码已发送至您的手机");
                    mView.smsCodeCountDown(mView.getUserInfoSmsBtn());
                }, throwable -> {
                    if (throwable instanceof UniteException) {
                        UniteException uniteException = (UniteException) throwable;
                        // "UC/VALICODE_ERROR" starts GT3 with isUserInfoSmsCode true, so a
                        // successful dialog calls this method again with new values. Other
                        // UniteException codes show their message, and any other throwable is
                        // ignored.
                        switch (uniteException.getCode()) {
                            case "UC/VALICODE_ERROR":
                                initGt3("",true);
                                break;
                            default:
                                AppUtil.showShortToast(uniteException.getMessage());
                                break;
                        }
                    }
                }, mView.getContext(), "加载中...", false);
    }

    @Override
    public void onCreate() {

    }

    /**
     * Nothing is released here; mView, voildType and gt3ResultEntity stay set.
     */
    @Override
    public void onDestroy() {

    }
}
