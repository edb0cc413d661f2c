/*
 * Shows one lottery bet from the "data" extra and lets its owner cancel it when allowed. Static
 * fields are filled at once, and two async callbacks finish the screen. The game list supplies the
 * lottery name with a credit or official tag. The system config decides whether the cancel button
 * appears. cancel asks for confirmation and sends the order number. On success it marks the bet as
 * revoked, hides the button and calls UserManager.manualUpdate.
 */
package com.tencent.game.user.bet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.UserBetRep;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import java.util.Date;

/**
 * 彩票注单详情，extras 里 "data" 为 UserBetRep。未开奖且允许撤单的注单可在此撤销。
 */
public class UserBetRecordDetailActivity extends BaseLBTitleActivity {

    private UserBetRep data;
    private TextView tvStatus;
    private Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注单详情");
        setContentView(R.layout.activity_user_bet_record_detail);
        data = getIntent().getExtras() == null ? null : (UserBetRep) getIntent().getExtras().getSerializable("data");
        if (data == null) {
            AppUtil.showShortToast("注单信息不存在");
            finish();
            return;
        }
        TextView tvOrderNum = findViewById(R.id.detail_order_num);
        TextView tvCpType = findViewById(R.id.detail_cp_ype);
        TextView tvBetTime = findViewById(R.id.detail_bet_time);
        TextView tvPlay = findViewById(R.id.detail_play);
        TextView tvPeriod = findViewById(R.id.detail_period);
        TextView tvBetMoney = findViewById(R.id.detail_bet_money);
        TextView tvWinMoney = findViewById(R.id.detail_win_money);
        TextView tvUser = findViewById(R.id.detail_user);
        TextView tvOpenNums = findViewById(R.id.detail_open_nums);
        TextView tvContent = findViewById(R.id.detail_content);
        tvStatus = findViewById(R.id.detail_status);
        btnCancel = findViewById(R.id.btn_cancel);

        tvOrderNum.setText(data.getOrderNo());
        // The field is cleared first, so it stays blank if no game id matches.
        tvCpType.setText("");
        ConstantManager.getInstance().getGameList(this, games -> Stream.of(games).forEach(game -> {
            if (game.id != null && game.id.equals(data.getGameId())) {
                // Model 1 gets the [信] tag and any other model gets [官]. If several games share
                // the id, the last match in the list wins.
                tvCpType.setText(game.name + (data.getModel() == 1 ? "[信]" : "[官]"));
            }
        }));
        tvBetTime.setText(data.getAddTime() == null ? "" : StringUtil.getStringDate(data.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
        tvPlay.setText(data.getCateName());
        // The [追] mark is added only when the bet has a track order number.
        tvPeriod.setText(data.getTurnNum() + (TextUtils.isEmpty(data.getTrackOrderNo()) ? "" : " [追]"));
        tvBetMoney.setText(String.valueOf(data.getTotalMoney()));
        tvWinMoney.setText(String.valueOf(data.getReward()));
        tvUser.setText(data.getAccount());
        tvOpenNums.setText(TextUtils.isEmpty(data.getOpenNum()) ? "--" : data.getOpenNum());
        // The position name is appended in parentheses only when it is present.
        tvContent.setText(data.getBetInfo() + (TextUtils.isEmpty(data.getPoschooseName()) ? "" : "(" + data.getPoschooseName() + ")"));
        showStatus();
        // The button stays hidden until the config callback has checked every condition.
        btnCancel.setVisibility(View.GONE);
        btnCancel.setOnClickListener(v -> cancel());
        // 撤单需要后台开启 hy_is_cancel，注单未开奖、可撤且未过投注截止时间，并且是本人的注单
        ConstantManager.getInstance().getSystemConfig(this, systemConfig -> {
            boolean cancelOpen = systemConfig != null && systemConfig.hy_is_cancel != 0;
            // A bet with no end time counts as still open.
            boolean beforeEnd = data.getBetEndTime() == null || data.getBetEndTime().after(new Date());
            // Compares the logged-in account with the bet's account. With no user logged in,
            // cancelling is never offered.
            boolean isMine = UserManager.getInstance().getUserInfo() != null
                    && TextUtils.equals(UserManager.getInstance().getUserInfo().getUserInfo().getAccount(), data.getAccount());
            if (cancelOpen && data.getStatus() == 0 && data.isCanCacel() && beforeEnd && isMine) {
                btnCancel.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Status 1 is split by result: 1 means paid out, 2 means draw, and anything else means lost.
     * An unknown status code leaves the field empty. The strings use font tags, which
     * StringUtil.makeHtml turns into styled text.
     */
    private void showStatus() {
        String status;
        switch (data.getStatus()) {
            case 0:
                status = "<font color='blue'>未开奖</font>";
                break;
            case 1:
                if (data.getResult() == 1) {
                    status = "<font color='red'>已派奖</font>";
                } else if (data.getResult() == 2) {
                    status = "和局";
                } else {
                    status = "<font color='#908e8e'>未中奖</font>";
                }
                break;
            case 2:
                status = "<font color='#906944'>撤销</font>";
                break;
            case 3:
                status = "删除";
                break;
            case 4:
                status = "追号停止";
                break;
            default:
                status = "";
        }
        tvStatus.setText(StringUtil.makeHtml(status));
    }

    private void cancel() {
        new LBDialog.BuildMessage(this).creat("确定撤销该注单吗？", "提示", context ->
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).cancelBetOrder(data.getOrderNo()),
                        response -> {
                            AppUtil.showShortToast("撤单成功");
                            // The page updates locally without fetching the bet again. The text
                            // matches what showStatus shows for status 2.
                            tvStatus.setText(StringUtil.makeHtml("<font color='#906944'>撤销</font>"));
                            btnCancel.setVisibility(View.GONE);
                            UserManager.getInstance().manualUpdate(this);
                        }, throwable -> {
                        }, this, "撤单中..."));
    }
}
