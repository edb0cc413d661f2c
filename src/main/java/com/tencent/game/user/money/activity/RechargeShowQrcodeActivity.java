/*
 * Shows the payment QR code and payee details passed in the Intent. The user can copy the account
 * or name, save the QR image to the gallery, and submit a transfer order. onCreate reads the
 * extras first and then renders the QR in one of two ways. A data:image string is decoded at once.
 * Any other value is loaded with Glide from the server, and that branch also fetches user info to
 * build the HTML step guide. qrCodeBitmap is filled by either route and read by the save handler.
 * When a PayAccountVO is present, the done button switches from only opening the record screen to
 * posting a TransferRechargeOrderBo.
 */
package com.tencent.game.user.money.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.RechargeAccount;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.TpPayChannelVO;
import com.tencent.game.entity.pay.TransferRechargeOrderBo;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.adapter.RechargeGVAccountAdapter;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BeanUtil;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.ScrollViewGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can send the storage-permission result back
 * here. Both callbacks are empty, so after granting the permission the user has to tap save again.
 */
public class RechargeShowQrcodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.valid_desc)
    TextView validDesc;
    @BindView(R.id.cashier_account)
    TextView cashierAccount;
    @BindView(R.id.cashier_name)
    TextView cashierName;
    @BindView(R.id.saveQrCode)
    Button saveQrCode;
    @BindView(R.id.validLayout)
    RelativeLayout mValidLayout;

    @BindView(R.id.valid)
    EditText valid;
    @BindView(R.id.valid_code)
    ImageView mValidCodeImg;
    /**
     * At most one of these two is set, chosen by the runtime type of the PAY_ENTITY extra. Only
     * payAaccountV0 drives the account rows, the guide text, the friend-account grid and order
     * submission; tpPayChannelVO only affects the remark field.
     */
    PayAccountVO payAaccountV0 = null;
    TpPayChannelVO tpPayChannelVO = null;
    /**
     * Intent extra keys read in onCreate. SHOW_VALIDCODE defaults to 0 and only the value 1
     * counts. SHOW_ACCOUNT defaults to true. The remark color, tip and scan remark use string
     * literals instead of constants.
     */
    public static final String SHOW_VALIDCODE = "show_validcode";
    public static final String SHOW_ACCOUNT = "show_account";
    public static final String MONEY = "money";
    public static final String QR_CODE = "qrcode";
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_ENTITY = "payentity";

    /**
     * Request code passed to EasyPermissions.requestPermissions. The empty callbacks never check
     * it.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 100;

    /**
     * Holds either a data URI that starts with data:image or a file name on the server. It can
     * become null at the getStringExtra call and is then refilled from the account's own QR code
     * when one exists.
     */
    String qrCode = "";
    private String rechargeTip;
    /**
     * Set right away in the base64 branch, or later in Glide's onResourceReady. It stays null if
     * loading fails, and the save button then does nothing.
     */
    private Bitmap qrCodeBitmap = null;
    private String mUserName;
    /**
     * Screen width taken from ViewUtil.getDisplaySize index 0. It sizes every guide image at that
     * width and half that height. It is assigned only in the URL branch, before the guide is
     * built.
     */
    private int mStepWidth;
    double money = 0;
    TextView tv_frend;
    /**
     * Friend pay accounts parsed from a comma-separated string. Item clicks keep at most one entry
     * checked, and that entry is sent as the order's friend account.
     */
    List<RechargeAccount> rechargeAccountList = new ArrayList<>();
    RechargeGVAccountAdapter gvAdapter;
    ScrollViewGridView gv_account;
    private EditText mRemarkEt;
    private TextView recharge_amount;
    /**
     * Color string for the remark hint, parsed by Color.parseColor in showHintColor. An empty or
     * invalid value keeps the default hint color.
     */
    private String rechargeRemarkColor="";
    private RelativeLayout remarkLayout;
    private RelativeLayout remarkOnlineLayout;
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qrcode);
        ButterKnife.bind(this);
        // The value 1 shows the verification-code row and loads its image; any other value hides
        // the row. The done-button lambda later reuses this value to decide whether the code is
        // required.
        int showValidCode = getIntent().getIntExtra(SHOW_VALIDCODE, 0);
        rechargeRemarkColor = getIntent().getStringExtra("rechargeRemarkColor");
        recharge_amount = findViewById(R.id.recharge_amount);
        if(getIntent().getStringExtra(MONEY)!=null){
            // Only displayed: concatenating a double gives Java's default form, so an extra of
            // "100" shows as 100.0 plus the unit. The submitted amount comes from
            // payAaccountV0.getMoney(), not from this field.
            money = Double.parseDouble(getIntent().getStringExtra(MONEY));
            recharge_amount.setText(money+"元");
        }
        mRemarkEt = findViewById(R.id.et_remark);
        remarkLayout = findViewById(R.id.remarkLayout);
        remarkOnlineLayout = findViewById(R.id.remarkOnlineLayout);
        tv_remark = findViewById(R.id.tv_remark);
        gv_account = findViewById(R.id.gv_account);
        tv_frend = findViewById(R.id.tv_frend);

        if (showValidCode == 1) {
            mValidLayout.setVisibility(View.VISIBLE);
            // The current time in milliseconds is appended so each verification-image request uses
            // a different URL.
            RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vUserCode?_t=" + System.currentTimeMillis(), mValidCodeImg, true);
        } else {
            mValidLayout.setVisibility(View.GONE);
        }

        // The two instanceof checks are independent. A null extra or any other type leaves both
        // pay fields null and the remark layout unchanged.
        Serializable pay = getIntent().getSerializableExtra(PAY_ENTITY);
            if (pay instanceof PayAccountVO){
                payAaccountV0 = (PayAccountVO) pay;
                // Remark status 0 shows the remark input. For TpPayChannelVO the status is an
                // object, so null is treated the same as 0.
                if (payAaccountV0.getOrderRemarkStatus()==0){
                    remarkLayout.setVisibility(View.VISIBLE);
                    if (payAaccountV0.getOrderRemark()!= null && !TextUtils.isEmpty(payAaccountV0.getOrderRemark())){
                        // The hint color is applied only when there is a remark hint to show.
                        showHintColor(mRemarkEt, rechargeRemarkColor);
                        mRemarkEt.setHint(payAaccountV0.getOrderRemark());
                    }

                }
            }
            if (pay instanceof TpPayChannelVO){
                tpPayChannelVO = (TpPayChannelVO) pay;
                if (tpPayChannelVO.getOrderRemarkStatus()==null || tpPayChannelVO.getOrderRemarkStatus()==0){
                    remarkLayout.setVisibility(View.VISIBLE);
                    if (tpPayChannelVO.getOrderRemark()!= null && !TextUtils.isEmpty(tpPayChannelVO.getOrderRemark())){
                        showHintColor(mRemarkEt, rechargeRemarkColor);
                        mRemarkEt.setHint(tpPayChannelVO.getOrderRemark());
                    }

                }
            }



        qrCode = getIntent().getStringExtra(QR_CODE);
        getIntent().getStringExtra(PAY_TYPE);
        rechargeTip = getIntent().getStringExtra("rechargeTip");
        // Falls back to the account's own QR code when the QR_CODE extra is missing or empty.
        if (TextUtils.isEmpty(qrCode) && payAaccountV0 != null) {
            qrCode = payAaccountV0.getQrCode();
        }
        ImageView qrcode = (ImageView) findViewById(R.id.qrcode);

        String scanRemark = getIntent().getStringExtra("scanRemark");
        if(!TextUtils.isEmpty(scanRemark)){
            TextView tv_scanRemark = findViewById(R.id.tv_scanRemark);
            tv_scanRemark.setText(scanRemark);
            tv_scanRemark.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(qrCode)) {
            // A data:image prefix means an inline base64 image decoded by
            // StringUtil.base64ToBitmap. Anything else is a file name on the server; for example
            // "a.png" loads the base URL plus /data/image/a.png.
            if (qrCode.startsWith("data:image")) {
                qrCodeBitmap = StringUtil.base64ToBitmap(qrCode);
                qrcode.setImageBitmap(qrCodeBitmap);
            } else {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.hodler_banner)
                        .error(R.mipmap.hodler_banner);

                // Glide shows the placeholder when loading starts and the error drawable on
                // failure, leaving qrCodeBitmap null. On success it shows the bitmap and stores it
                // in the field for saving.
                GlideApp.with(this).asBitmap()
                        .load(App.getBaseUrl() + "/data/image/" + qrCode)
                        .apply(options).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        qrCodeBitmap = resource;
                        qrcode.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        qrcode.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        qrcode.setImageDrawable(placeholder);
                        super.onLoadStarted(placeholder);
                    }
                });

                // The step guide is built only in this URL branch, so base64 QR codes never show
                // it. The width must be set before the HTML is parsed, because StepImageGetter
                // reads it.
                mStepWidth = ViewUtil.getDisplaySize(this)[0];
                TextView rechargeGuide = findViewById(R.id.recharge_guide);
                UserManager.getInstance().getUserInfo(null, null, (UserInfoV0 userInfo) -> {
                    // mUserName is assigned before the null check because getGuideStr puts it into
                    // the remark step of the guide.
                    mUserName = userInfo.getUserInfo().getAccount();
                    if (payAaccountV0 == null) {
                        return;
                    }
                    // Html.fromHtml calls StepImageGetter for each img tag in the guide, so the
                    // image names in getGuideStr must match mipmap resource names.
                    rechargeGuide.setText(Html
                            .fromHtml(getGuideStr(payAaccountV0), new StepImageGetter(), null));
                });
            }
        } else {
            qrcode.setVisibility(View.GONE);
        }
        //完成按钮
        findViewById(R.id.donePayImpl).setOnClickListener((v) -> {
            startActivity(new Intent(this, RechargeRecordActivity.class));
            finish();
        });
        // SHOW_ACCOUNT defaults to true, so the account section appears whenever a PayAccountVO
        // was passed unless the caller sets the flag to false.
        if(payAaccountV0 != null&&getIntent().getBooleanExtra(SHOW_ACCOUNT, true)){
            View accountLayout = findViewById(R.id.cashier_account_layout);
            View nameLayout = findViewById(R.id.cashier_name_layout);
            // Each row is hidden when its text is empty, but its TextView is still filled, so
            // copying returns an empty string.
            accountLayout.setVisibility(TextUtils.isEmpty(payAaccountV0.getAccount()) ? View.GONE : View.VISIBLE);
            nameLayout.setVisibility(TextUtils.isEmpty(payAaccountV0.getOwner()) ? View.GONE : View.VISIBLE);
            // These locals find the same view IDs as the ButterKnife fields, so the copy handlers
            // below read the text set here through those fields.
            TextView cashierAccount = findViewById(R.id.cashier_account);
            TextView cashierName = findViewById(R.id.cashier_name);
            cashierAccount.setText(payAaccountV0.getAccount());
            cashierName.setText(payAaccountV0.getOwner());
            // An empty or null value hides the label. "a,b" becomes two unchecked entries, and a
            // value without a comma becomes one entry. The adapter is created only in this
            // non-empty branch.
            if (payAaccountV0.getFriendPayAccounts()==null || TextUtils.isEmpty(payAaccountV0.getFriendPayAccounts())){
                tv_frend.setVisibility(View.GONE);
            }else {
                tv_frend.setVisibility(View.VISIBLE);
                if (payAaccountV0.getFriendPayAccounts().contains(",")){
                    List<String> friendPayAccounts = Arrays.asList(payAaccountV0.getFriendPayAccounts().split(","));

                    for (String friendPayAccount : friendPayAccounts) {
                        RechargeAccount rechargeAccount = new RechargeAccount();
                        rechargeAccount.setCheck(false);
                        rechargeAccount.setAccount(friendPayAccount);
                        rechargeAccountList.add(rechargeAccount);
                    }
                }else {
                    RechargeAccount rechargeAccount = new RechargeAccount();
                    rechargeAccount.setCheck(false);
                    rechargeAccount.setAccount(payAaccountV0.getFriendPayAccounts());
                    rechargeAccountList.add(rechargeAccount);
                }
                gvAdapter = new RechargeGVAccountAdapter(this,rechargeAccountList);
                gv_account.setAdapter(gvAdapter);
            }
            // Single selection: every entry is unchecked, then the clicked one is checked, and the
            // adapter redraws. The size guard skips the loop when the list is empty.
            gv_account.setOnItemClickListener((parent, view, position, id) -> {
                if(rechargeAccountList.size()>0){
                    for (int i=0;i<rechargeAccountList.size();i++){
                        rechargeAccountList.get(i).setCheck(false);
                    }
                    rechargeAccountList.get(position).setCheck(true);
                    gvAdapter.notifyDataSetChanged();
                }
            });
            // Overrides the default done listener set earlier. The order starts with the account's
            // money and ID.
            findViewById(R.id.donePayImpl).setOnClickListener((v) -> {
                TransferRechargeOrderBo transferRechargeOrderBo = new TransferRechargeOrderBo();
                transferRechargeOrderBo.setAmount(payAaccountV0.getMoney());
                transferRechargeOrderBo.setPayAccountId(payAaccountV0.getId());

                // When the verification row is shown, an empty trimmed code shows a toast and
                // stops before any request is sent.
                if(showValidCode == 1){
                    if (TextUtils.isEmpty(valid.getEditableText().toString().trim())) {
                        AppUtil.showShortToast("请填写验证码！");
                        return;
                    }
                    transferRechargeOrderBo.setYzmNum(valid.getEditableText().toString().trim());
                }
                // Sends the first checked friend account, if any. With none checked, the friend
                // account is left unset.
                if (RechargeIsCheck(rechargeAccountList)!=null){
                    transferRechargeOrderBo.setFriendAccount(RechargeIsCheck(rechargeAccountList).getAccount());
                }
                // The two checks cover opposite cases, so exactly one remark is set. A non-empty
                // trimmed input wins; otherwise the user's full name is used, or the account name
                // when the full name is empty.
                if(TextUtils.isEmpty(mRemarkEt.getEditableText().toString().trim())){
                    transferRechargeOrderBo.setRemark(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserInfo().getFullName())?UserManager.getInstance().getUserInfo().getUserInfo().getAccount()
                            :UserManager.getInstance().getUserInfo().getUserInfo().getFullName());
                }
                if (!TextUtils.isEmpty(mRemarkEt.getEditableText().toString().trim())){
                    transferRechargeOrderBo.setRemark(mRemarkEt.getEditableText().toString().trim());
                }

                // BeanUtil.objectToMap turns the order object into the request map for
                // Api.transfer. On success a dialog shows rechargeTip, or the default text when it
                // is empty. Its first callback opens the record screen and its last callback
                // finishes this activity.
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                                .transfer(BeanUtil.objectToMap(transferRechargeOrderBo)),
                        (String s) -> {
                            new LBDialog.BuildMessage(this)
                                    .creat(TextUtils.isEmpty(rechargeTip) ? "订单提交成功" : rechargeTip, "提示",
                                            "去查看", "", (dialog) -> {
                                                startActivity(new Intent(this, RechargeRecordActivity.class));
                                            },
                                            null, (dialog) -> {
                                                finish();
                                            });
                        }, (e) -> {
                            // On any failure the input is cleared and the placeholder image
                            // restored, but only while the row is visible. A fresh verification
                            // image is then requested in either case.
                            if (mValidLayout.getVisibility() == View.VISIBLE) {
                                valid.setText("");
                                mValidCodeImg.setImageResource(R.mipmap.valid_holder);
                            }

                            RequestObserver.buildRequestForVcode(this, App.getBaseUrl() + "/v/vUserCode?_t=" + System.currentTimeMillis(),
                                    mValidCodeImg, true);
                        }, this, "正在提交中");
            });
        }
        //复制账号
        findViewById(R.id.cashier_account_copy).setOnClickListener((v)->{
            copy(cashierAccount.getText().toString());
        });
        //复制姓名
        findViewById(R.id.cashier_name_copy).setOnClickListener((v)->{
            copy(cashierName.getText().toString());
        });

        // Does nothing until a QR bitmap exists. With the storage permission it asks for
        // confirmation before saving; without it, it requests the permission, and because
        // onPermissionsGranted is empty the user must tap again.
        findViewById(R.id.saveQrCode).setOnClickListener((v) -> {
            if (qrCodeBitmap == null) {
                return;
            }
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                new LBDialog.BuildMessage(this).creat("保存二维码到本地相册", "", "保存", "取消", (dialog) -> {
                    if (qrCodeBitmap != null) {
                        // FileUtil.saveImageToGallery returns whether the save worked. On success
                        // a PayDialog offers to open the app that matches
                        // payAaccountV0.getPayType(): "wechat" and "qq" open their app packages,
                        // and any other type fires a bare VIEW intent.
                        boolean result = FileUtil.saveImageToGallery(this, qrCodeBitmap);
                        if (result) {
                            new LBDialog.PayDialog(RechargeShowQrcodeActivity.this).create(() -> {
                                try {
                                    if (payAaccountV0.getPayType().equals("wechat")) {
                                        Intent wxintent = dialog.getPackageManager().getLaunchIntentForPackage(
                                                "com.tencent.mm");
                                        wxintent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                                        dialog.startActivity(wxintent);
                                    } else {
                                        if (payAaccountV0.getPayType().equals("qq")) {
                                            startActivity(getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
                                        } else {
                                            startActivity(new Intent("android.intent.action.VIEW",null));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure to launch lands here. A toast appears when the
                                    // pay type is "wechat", or when the account or pay type is
                                    // null. Other pay types fail without a message.
                                    if (payAaccountV0!=null && payAaccountV0.getPayType()!=null) {
                                        if (payAaccountV0.getPayType().equals("wechat")) {
                                            AppUtil.showShortToast("打开失败，请检查是否安装微信");
                                        }
                                    }else {
                                        AppUtil.showShortToast("打开失败,请打开支付应用支付");
                                    }
                                }
                            });
                        } else {
                            AppUtil.showShortToast("保存失败，请确认是否有存储权限");
                        }
                    }
                }, (dialog) -> {

                }, null);
            } else {
                EasyPermissions.requestPermissions(this, "需要读写本地权限", WRITE_EXTERNAL_STORAGE, perms);
            }
        });
    }

    /**
     * Ignores any parse error, for example a color name that Color.parseColor rejects, and keeps
     * the default hint color. A value such as "#FF0000" is applied.
     */
    private void showHintColor(EditText mRemarkEt, String rechargeRemarkColor) {
        if(!TextUtils.isEmpty(rechargeRemarkColor)){
            try {
                mRemarkEt.setHintTextColor(Color.parseColor(rechargeRemarkColor));
            } catch (Exception e) {
            }
        }
    }
    /**
     * Returns the first checked entry, or null when none is checked or the list is empty. The
     * item-click handler keeps at most one entry checked.
     */
    private RechargeAccount RechargeIsCheck(List<RechargeAccount> list){
        for (RechargeAccount rechargeAccount:list){
            if (rechargeAccount.isCheck()){
                return rechargeAccount;
            }
        }
        return null;
    }
    /**
     * Puts the text on the system clipboard as plain text with a null label, then shows a toast.
     */
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, content);
        cmb.setPrimaryClip(mClipData);
        ToastUtils.showShortToast(this, "已复制到剪切板");
    }

    /**
     * Builds HTML with br line breaks, red span highlights and img tags whose src names map to
     * mipmap resources. It also sets the save button's text for "wechat" and "alipay". A "wechat"
     * account whose sub-type is not 1, 2 or 3 gets only the shared first steps. Other pay types
     * get an empty string.
     */
    private String getGuideStr(PayAccountVO payAccount) {
        StringBuilder sb = new StringBuilder();
        sb.append("充值步骤：<br>");
        sb.append("1.将该页面截图保存<br>");
        sb.append("同时按下<span style=\"color:red\">电源键</span>和<span style=\"color:red\">音量减小键</span>可截图；<br>");

        switch (payAccount.getPayType()){
            case "wechat":
                saveQrCode.setText("进行系统截图微信支付");
                if(payAccount.getSubPayType() == 1) {
                    sb.append("2.请扫描二维码完成付款");
                    sb.append("<br>");
                    sb.append("3.选择微信扫一扫功能<br>");
                    sb.append("<img src=\"img_wx_step4\"><br>");
                    sb.append("4.在扫一扫功能中点击相册，打开选择之前保存的截图<br>");
                    sb.append("<img src=\"img_wx_step5\"><br>");
                    sb.append("5.输入充值金额<span style=\"color:red\">(需与订单金额一致)</span><br>");
                    sb.append("<img src=\"img_wx_step6\"><br>");
                    sb.append("6.添加备注<span style=\"color:red\">" + mUserName + "</span><br>");
                    sb.append("7.付款成功后返回App点击<span style=\"color:red\">“已完成付款，提交订单”");
                }else if(payAccount.getSubPayType() == 2){
                    sb.append("2.打开微信添加<span style=\"color:red\">" + payAccount.getAccount() + "</span>进行转账，提交订单即可到账");
                    sb.append("<br>");
                    sb.append("3.扫一扫二维码添加好友<br>");
                    sb.append("<img src=\"img_wx_step4\"><br>");
                    sb.append("4.输入您要充值金额并进行转账</span><br>");
                    sb.append("5.支付完成后请提交订单</span><br>");
                    sb.append("6.如充值未及时到账，请联系在线客服</span>");
                }else if(payAccount.getSubPayType() == 3){
                    sb.append("2.请扫描二维码关注公众号付款");
                    sb.append("<br>");
                    sb.append("3.打开微信扫一扫<br>");
                    sb.append("<img src=\"img_wx_step4\"><br>");
                    sb.append("4.扫描二维码关注公众号<br>");
                    sb.append("5.在公众号里完成付款<br>");
                }
                break;
            case "alipay":
                saveQrCode.setText("进行系统截图支付宝支付");
                sb.append("2.打开支付宝");
                sb.append("<br>");
                sb.append("3.选择支付宝扫一扫功能<br>");
                sb.append("<img src=\"img_alipay_step4\"><br>");
                sb.append("4.在扫一扫功能中点击相册，打开选择之前保存的截图<br>");
                sb.append("<img src=\"img_alipay_step5\"><br>");
                sb.append("5.输入充值金额<span style=\"color:red\">(需与订单金额一致)</span><br>");
                sb.append("<img src=\"img_alipay_step6\"><br>");
                sb.append("6.添加备注<span style=\"color:red\">" + mUserName + "</span><br>");
                sb.append("7.付款成功后返回App点击<span style=\"color:red\">“已完成付款，提交订单”");

                break;
            default:
                // 其他支付方式不显示充值步骤
                sb = new StringBuilder();
                break;
        }

        return sb.toString();
    }

    /**
     * Resolves each img src as a mipmap resource name in this app's package, such as img_wx_step4.
     * With a 1080-pixel-wide screen, each image is drawn at 1080 by 540.
     */
    class StepImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = getResources().getDrawable(getResources().getIdentifier(source, "mipmap", getPackageName()));
            drawable.setBounds(0, 0, mStepWidth, mStepWidth / 2);

            return drawable;
        }
    }

    /**
     * Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
