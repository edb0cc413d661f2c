/*
 * Shows the details of one recharge order passed in through the launching Intent. onCreate
 * inflates the detail layout and reads the serialized order from the "data" extra, plus an
 * optional "discountType" string. It then fills each TextView from the order's getters, turning
 * the numeric status and mode codes into fixed labels.
 */
package com.tencent.game.user.money.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.RechargeOrder;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;

public class RechargeRecordDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The inflated root is kept so that every field lookup below searches within this layout.
        View mDataView = inflater.inflate(R.layout.activity_recharge_record_detail, null);
        setContentView(mDataView);

        RechargeOrder data = (RechargeOrder) getIntent().getSerializableExtra("data");
        String discountType = getIntent().getStringExtra("discountType");

        // With no order, the layout stays on screen with its default text and none of the fields
        // below are filled.
        if (data == null)
            return;

        ViewUtil.getViewById(TextView.class, mDataView, R.id.order_num).setText(data.getOrderNo());
        // Amounts are shown in their default string form with a yuan suffix appended.
        ViewUtil.getViewById(TextView.class, mDataView, R.id.recharge_money).setText(data.getAmount() + "元");

        Integer status = data.getStatus();
        // Status 1 and 2 share the same label and green color, and 3 gets a red color. Any other
        // code, including 4, falls to the cancelled label, and the time caption further down also
        // checks for 4.
        if (status == 1) {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setText("受理中");
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setTextColor(0xff19d64a);
        } else if (status == 2) {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setText("受理中");
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setTextColor(0xff19d64a);
        } else if (status == 3) {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setText("已入款");
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setTextColor(0xffec3c3c);
        } else {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setText("已取消");
            ViewUtil.getViewById(TextView.class, mDataView, R.id.status).setTextColor(0xff19d64a);
        }

        ViewUtil.getViewById(TextView.class, mDataView, R.id.discount_money).setText(data.getDiscountAmount() + "元");

        // A null or empty discount type is shown as an empty string.
        ViewUtil.getViewById(TextView.class, mDataView, R.id.discount_type).setText(TextUtils.isEmpty(discountType) ? "" : discountType);
        ViewUtil.getViewById(TextView.class, mDataView, R.id.recharge_total_money).setText(data.getTotalAmount() + "元");
        // A mode outside 1 to 3 leaves this view's layout text unchanged.
        if (data.getMode() == 1) {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.recharge_model).setText("转账汇款");
        } else if (data.getMode() == 2) {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.recharge_model).setText("在线支付");
        } else if (data.getMode() == 3) {
            ViewUtil.getViewById(TextView.class, mDataView, R.id.recharge_model).setText("人工充值");
        }
        ViewUtil.getViewById(TextView.class, mDataView, R.id.pay_type).setText(data.getPayTypeName());
        ViewUtil.getViewById(TextView.class, mDataView, R.id.order_time).setText(StringUtil.getStringDate(data.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
        // Status 4 captions the audit time as a cancel time, and every other status captions it as
        // a deposit time. The same audit time is shown either way.
        ViewUtil.getViewById(TextView.class, mDataView, R.id.deposit_time_desc).setText((data.getStatus() == 4) ? "取消时间" : "入款时间");
        ViewUtil.getViewById(TextView.class, mDataView, R.id.deposit_time).setText(StringUtil.getStringDate(data.getAuditTime(), "yyyy-MM-dd HH:mm:ss"));
        // Null or empty remarks become an empty string before the HTML conversion.
        ViewUtil.getViewById(TextView.class, mDataView, R.id.remark).setText(StringUtil.makeHtml(!TextUtils.isEmpty(data.getRemarks()) ? data.getRemarks() : ""));

    }

}
