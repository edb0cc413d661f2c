/*
 * Shows a list of withdrawal orders, one row per order, through a BaseAdapter. getView reuses
 * recycled rows by keeping a ViewHolder in each row's tag. It then fills in the order number, time
 * and amounts. The numeric cash status picks the status label and its colour, and decides whether
 * the operator-time and cancel-reason lines appear. A bank line is shown when any card data is
 * present.
 */
package com.tencent.game.user.bet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.UserWithDrawData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class UserWithDrawAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, so a null argument makes
     * getCount throw a NullPointerException.
     */
    List<UserWithDrawData.DrawItem> list = new ArrayList<>();
    Context context;

    public UserWithDrawAdapter(Context context, List<UserWithDrawData.DrawItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the order, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated. Recycled rows get their
        // holder back from the tag, so every field below is set or hidden on each call; otherwise
        // values from the row's previous order would stay.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_with_draw_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserWithDrawData.DrawItem item = list.get(position);
        holder.cashOrderNo.setText(MessageFormat.format("订单号  {0}", item.getCashOrderNo()));
        holder.addTime.setText(MessageFormat.format("订单时间  {0}", item.getAddTime()));
        // The operator time shows only when it is non-empty and the status is not 1, 2 or 5. For
        // example, status 3 gets the label "出款时间", while status 4 or any other value gets "取消时间".
        if(!TextUtils.isEmpty(item.getOperatorTime()) && !(item.getCashStatus() == 1 || item.getCashStatus() == 2 || item.getCashStatus() == 5)){
            holder.operatorTime.setText(MessageFormat.format((item.getCashStatus()==3?"出款时间":"取消时间")+"  {0}", item.getOperatorTime()));
            holder.operatorTime.setVisibility(View.VISIBLE);
        }else {
            holder.operatorTime.setVisibility(View.GONE);
        }
        holder.cashMoney.setText(item.getCashMoney());
        holder.counterFee.setText(item.getCounterFee());
        holder.approveMoney.setText(item.getApproveMoney());
        // The reason line is hidden by default so a recycled row from a cancelled order does not
        // keep it. Only status 4 with a non-empty reason shows it again.
        holder.tv_approveReason.setVisibility(View.GONE);
        // Statuses 1 and 2 share the pending label. Values outside 1 to 5 set neither text nor
        // colour in this chain.
        if(item.getCashStatus() == 1 || item.getCashStatus() == 2){
            holder.orderStatus.setText("受理中");
            holder.orderStatus.setTextColor(0xFFEC3C3C);
        }else if(item.getCashStatus() == 3){
            // Within status 3, a cash mode of 2 picks the "后台出款" label. Any other mode shows
            // "已出款".
            holder.orderStatus.setText(item.getCashMode()==2?"后台出款":"已出款");
            holder.orderStatus.setTextColor(0xFF19D64A);
        }else if(item.getCashStatus() == 4){
            holder.orderStatus.setTextColor(context.getResources().getColor(R.color.font_gray_color));
            holder.orderStatus.setText("已取消");
            if(!TextUtils.isEmpty(item.getApproveReason())){
                holder.tv_approveReason.setVisibility(View.VISIBLE);
                holder.tv_approveReason.setText(MessageFormat.format("取消原因  {0}", item.getApproveReason()));
            }else {
                holder.tv_approveReason.setVisibility(View.GONE);
            }
        }else if(item.getCashStatus() == 5){
            holder.orderStatus.setText("拒绝出款");
            holder.orderStatus.setTextColor(context.getResources().getColor(R.color.light_red));
        }

        // The bank line is hidden only when both card and bank name are empty. If just one is
        // present, both are still formatted into the line.
        if((TextUtils.isEmpty(item.getBankCard()) && TextUtils.isEmpty(item.getBankName()))){
            holder.tv_bankNum.setVisibility(View.GONE);
        }else {
            holder.tv_bankNum.setVisibility(View.VISIBLE);
            holder.tv_bankNum.setText(MessageFormat.format("银行卡号 {0}【{1}】", item.getBankCard(), item.getBankName()));
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row so that findViewById runs once per row, not once
     * per bind.
     */
    class ViewHolder{
        TextView cashOrderNo;
        TextView addTime;
        TextView operatorTime;
        TextView cashMoney;
        TextView counterFee;
        TextView approveMoney;
        TextView tv_bankNum;
        TextView orderStatus;
        TextView tv_approveReason;
        ViewHolder(View v){
            cashOrderNo = (TextView) v.findViewById(R.id.cashOrderNo);
            addTime = (TextView) v.findViewById(R.id.addTime);
            operatorTime = (TextView) v.findViewById(R.id.operatorTime);
            cashMoney = (TextView) v.findViewById(R.id.cashMoney);
            counterFee = v.findViewById(R.id.counterFee);
            approveMoney = (TextView) v.findViewById(R.id.approveMoney);
            orderStatus = (TextView) v.findViewById(R.id.orderStatus);
            tv_bankNum = (TextView) v.findViewById(R.id.tv_bankNum);
            tv_approveReason = (TextView) v.findViewById(R.id.tv_approveReason);
        }
    }
}
