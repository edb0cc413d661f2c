/*
 * Drives a balance screen. onCreate installs the data-bound layout, binds ButterKnife views,
 * restores the show/hide-amount preference, and then creates a YuEBaoPresenter and asks it for the
 * account info. The presenter pushes results back through setYuEBaoInfo, setLines and
 * setLastInterestMoney. The latest entity is cached and feeds the transfer buttons and the
 * cumulative-interest popup. A TransferEvent subscription on RxBus reloads the info, refreshes the
 * user and shows a success notice whenever a transfer completes.
 */
package com.tencent.game.user.yuebao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.databinding.ActivityYuebaoBinding;
import com.tencent.game.entity.YuEBaoInfoEntity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.TransferEvent;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.yuebao.adapter.DataBindingUtils;
import com.tencent.game.user.yuebao.contract.YuEBaoContract;
import com.tencent.game.user.yuebao.impl.YuEBaoPresenter;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.view.linechart.Line;
import com.tencent.game.view.linechart.LineChartView;

@Route(path = "/activity/yubao")
public class YuEBaoActivity extends BaseActivity implements YuEBaoContract.View {
    @BindView(R.id.lineChartView)
    LineChartView lineChartView;
    /**
     * Data binding for activity_yuebao; setInfo drives the layout's bound fields, while
     * tvLastInterestMoney is written directly.
     */
    ActivityYuebaoBinding yuebaoBinding;
    YuEBaoContract.Presenter mPresenter;
    HFDialog hfDialog;
    /**
     * Last info received from the presenter; it stays null until the first setYuEBaoInfo, and the
     * click handlers check for that.
     */
    private YuEBaoInfoEntity yuEBaoInfoEntity;
    @BindView(R.id.tv_eye)
    FontAwesomeIcon tvEye;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.dialog_hf_container)
    FrameLayout dialogHfContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // The layout must be installed through DataBindingUtil before ButterKnife.bind, because
        // bind looks its views up in the content already set on the window.
        yuebaoBinding = DataBindingUtil.setContentView(this, R.layout.activity_yuebao);
        ButterKnife.bind(this);
        // A missing preference counts as closed, so a first launch shows the eye_close icon.
        boolean isOpenEye = App.getContext().getSharedPreferences("isOpenEye", MODE_PRIVATE).getBoolean("isOpenEye", false);
        tvEye.setText(isOpenEye ? R.string.eye_open : R.string.eye_close);
    }

    private void initData() {
        mPresenter = new YuEBaoPresenter(this);
        // The initial load passes true; the reload after a transfer passes false.
        mPresenter.getYuEBaoInfo(true);
        // Added to compositeDisposable so this subscription is held with the activity's other
        // subscriptions.
        compositeDisposable.add(RxBus.getInstance().toFlowable(TransferEvent.class)
                .subscribe(transferEvent -> {
                    mPresenter.getYuEBaoInfo(false);
                    UserManager.getInstance().manualUpdate(this);

                    // The notice text depends on the event: a transfer out shows the out-success
                    // message, and anything else shows the in-success message.
                    new LBDialog.CustomDialog()
                            .create(YuEBaoActivity.this, R.layout.dialog_normal_notice, "提示", transferEvent.getIsTransferOut()?"转出成功":"转入成功", v -> {

                            }, v -> {

                            }, false);
                }));

    }

    @Override
    public void setYuEBaoInfo(YuEBaoInfoEntity yuEBaoInfoEntity) {
        yuebaoBinding.setInfo(yuEBaoInfoEntity);
        // Cached after binding so that later clicks use the same entity the screen displays.
        this.yuEBaoInfoEntity = yuEBaoInfoEntity;

    }

    @Override
    public void setLines(Line line, double maxValue) {
        lineChartView.setLine(line,maxValue);
        // The chart is made visible here, only after its line and maximum value have been set.
        lineChartView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLastInterestMoney(double money) {
        yuebaoBinding.tvLastInterestMoney.setText(MathUtil.formatDecimal(money,2));
    }


    @Override
    public void setPresenter(YuEBaoContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @OnClick({R.id.btn_transfer_out,R.id.btn_transfer, R.id.tv_LastInterestMoney, R.id.tv_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_transfer:
            case R.id.btn_transfer_out:
                // Both transfer buttons need the balance and limit from the entity, so before the
                // first load they only show a toast saying the data could not be fetched.
                if (yuEBaoInfoEntity == null) {
                    AppUtil.showShortToast("数据获取失败，请稍后再试");
                    return;
                }
                Intent intent = new Intent(getViewContext(), YuBaoConversionActivity.class);
                intent.putExtra("yuMoney", yuEBaoInfoEntity.getMoney());
                intent.putExtra("maxMoney", yuEBaoInfoEntity.getMaxMoney());
                // One target screen handles both directions; this extra is true only when the
                // transfer-out button was tapped.
                intent.putExtra("isTransferOut",view.getId()==R.id.btn_transfer_out);
                getViewContext().startActivity(intent);
                break;
            case R.id.tv_LastInterestMoney://累计利息
                dialogHfContainer.setVisibility(View.VISIBLE);
                // attachToRoot is false, so the container only supplies layout params; the
                // inflated view is handed to HFDialog instead.
                View view1 = LayoutInflater.from(getViewContext()).inflate(R.layout.view_yubao_cumulative_income,dialogHfContainer,false);
                hfDialog = new HFDialog.Builder(dialogHfContainer)
                        .setContentView(view1,true)
                        .setTitle("累计收益")
                        .create();
                TextView tvMoney = hfDialog.getContentView().findViewById(R.id.tv_money);
                if (null!=tvMoney){
                    // Falls back to a zero total when no info has loaded yet, so the popup still
                    // opens; the presenter then loads the interest history into this same dialog.
                    tvMoney.setText(MathUtil.formatDecimal(yuEBaoInfoEntity == null ? 0 : yuEBaoInfoEntity.getTotalInterest(),2));
                    mPresenter.getInterestHistory(hfDialog);
                }
                hfDialog.show();
                break;
            case R.id.tv_eye://开眼
                // Toggle: reads the stored flag, writes its negation and sets the icon for the new
                // state. For example, a stored false becomes true and the icon switches to
                // eye_open.
                boolean isOpenEye = App.getContext().getSharedPreferences("isOpenEye", MODE_PRIVATE).getBoolean("isOpenEye", false);
                SharedPreferences.Editor Editor = App.getContext().getSharedPreferences("isOpenEye", Context.MODE_PRIVATE).edit();
                Editor.putBoolean("isOpenEye", !isOpenEye);
                Editor.apply();
                tvEye.setText(isOpenEye?R.string.eye_close:R.string.eye_open);

                // Redraws the total through DataBindingUtils.allMoneyText after the flag changes;
                // this is skipped before the first load.
                if (null!=yuEBaoInfoEntity){
                    DataBindingUtils.allMoneyText(tvAllMoney,yuEBaoInfoEntity.getMoney());
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the screen that started this one for a result.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
