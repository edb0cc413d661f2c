/*
 * Runs the recharge screen: it shows the user's balance, an expandable list and a notice banner,
 * and its title-bar action opens the recharge history. onCreate fetches user info asynchronously
 * to fill the balance and member level, then creates RechargePresenterImpl and calls
 * getWebMoreChange and getNotice. The presenter works through the list returned by
 * getExpandabelListView and reports back through setNotice and showPopupNotice. The member level
 * stored from user info decides which notice text setNotice shows.
 */
package com.tencent.game.user.money.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.RechNoticeEntity;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.main.view.NoticeDialog;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.contract.RechargeContract;
import com.tencent.game.user.money.impl.RechargePresenterImpl;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 充值相关界面
 */

public class RechargeActivity extends BaseActivity implements RechargeContract.View {

    private TextView mAccountBalance;
    private ExpandableListView mExpandListView;
    private RechargeContract.Presenter mPresenter;
    private NoticeDialog mNoticeDialog;
    private LBTitleHeadView mTopHeadView;
    private TextView tv_notice;
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private String hyLevel;//会员层级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mAccountBalance = findViewById(R.id.recharge_account_balance);
        mExpandListView = findViewById(R.id.recharge_expand_view);
        mTopHeadView = findViewById(R.id.topHeadView);
        tv_notice = findViewById(R.id.tv_notice);

        // The title's right-side action opens the recharge history screen.
        mTopHeadView.setRigthTopTitleClick(v -> {
            Intent intent = new Intent(this, RechargeRecordActivity.class);
            startActivity(intent);
        });
        //设置当前账户余额
        UserManager.getInstance().getUserInfo(null, null, result -> {
            // The balance is formatted with two decimal places.
            mAccountBalance.setText(MathUtil.formatDecimal(result.getExtInfo().getMoney().doubleValue(), 2));
            // setNotice reads hyLevel to pick a level-specific text, but it does not wait for this
            // callback.
            hyLevel = result.getUserInfo().getHyLevel();
        });

        mPresenter = new RechargePresenterImpl(this);

        mPresenter.getWebMoreChange();

        mPresenter.getNotice();
    }

    @Override
    public ExpandableListView getExpandabelListView() {
        return mExpandListView;
    }

    /**
     * Required by the view contract; this screen does nothing with it.
     */
    @Override
    public void fixdAmontFlag(int position, BasePayEntity requestPay) {

    }

    /**
     * The notice content is JSON parsed into RechNoticeEntity. The default text is shown first,
     * then each sub-entry whose key equals hyLevel overwrites it, so the last match wins; for
     * level "2" with sub-entries "1" and "2", the "2" text is shown. Null or empty content hides
     * the banner.
     */
    @Override
    public void setNotice(Notice notice) {
        if (notice.getNoticeContent() != null && notice.getNoticeContent().length() > 0){
            RechNoticeEntity noticeEntity = new Gson().fromJson(notice.getNoticeContent(), RechNoticeEntity.class);
            tv_notice.setText(StringUtil.makeHtml(noticeEntity.getDefaultContent()));
            if (noticeEntity.getSubList() != null && noticeEntity.getSubList().size() > 0){
                for (RechNoticeEntity.SubList sublist : noticeEntity.getSubList()){
                    if (TextUtils.equals(sublist.getSubKey(), hyLevel)){
                        tv_notice.setText(StringUtil.makeHtml(sublist.getNoticeContent()));
                    }
                }
            }
            tv_notice.setVisibility(View.VISIBLE);
        }else{
            tv_notice.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPopupNotice(List<Notice> list, int timeout) {
        // One dialog is created lazily and reused; each call resets its title, list and duration
        // before showing it.
        if (mNoticeDialog == null){
            mNoticeDialog = new NoticeDialog(this);
        }
        mNoticeDialog.title("充值公告").notice(list).duration(timeout).show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (mNoticeDialog != null) {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces the presenter created in onCreate.
     */
    @Override
    public void setPresenter(RechargeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }
    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
