/*
 * Lists the red-envelope tiers. Each row shows the deposit threshold, either an amount range or a
 * minimum amount, and the number of grabs, plus a button that asks the presenter to grab that
 * tier. The adapter owns a private copy of the tiers. setDatas and setDisableItem change that copy
 * without notifying, so the caller must refresh the list afterwards, while setMaxMoneyVisibility
 * refreshes by itself. The presenter gets the tier id and the row position, so a result can be
 * matched to its row through setDisableItem.
 */
package com.tencent.game.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.bean.DoGetLuckMoney;
import com.tencent.game.main.bean.RedEnvelopeType;
import com.tencent.game.main.presenter.ILuckyMoneyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人红包列表：每个红包档位一行，显示金额区间和可抢次数，点"抢红包"调用 presenter.getListMoney。
 * 已抢过（isUsed 为 1）或本次抢到后 setDisableItem 的行不能再点。
 */
public class LuckyMoneyAdapter extends RecyclerView.Adapter<LuckyMoneyAdapter.BlockHolder> {
    private final ILuckyMoneyPresenter mPresenter;
    private final List<RedEnvelopeType.RuleListBean.BlockListBean> mDatas = new ArrayList<>();
    /**
     * When false, rows show only the minimum amount followed by "元起".
     */
    private boolean isShowMaxMoney;

    public LuckyMoneyAdapter(ILuckyMoneyPresenter presenter) {
        mPresenter = presenter;
    }

    /** 是否显示每档的最高金额（baseMsg 的 isShowHolidayMoney 为 "0" 时显示） */
    public void setMaxMoneyVisibility(boolean visible) {
        isShowMaxMoney = visible;
        notifyDataSetChanged();
    }

    public void setDatas(List<RedEnvelopeType.RuleListBean.BlockListBean> datas) {
        // Items are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the rows. Null simply leaves the list empty.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /**
     * 标记某行已抢（disable 为 true）或恢复可抢。
     */
    public void setDisableItem(int position, boolean disable) {
        // Positions outside the list are ignored. The row keeps its old button until it is
        // rebound.
        if (position >= 0 && position < mDatas.size()) {
            mDatas.get(position).setIsUsed(disable ? 1 : 0);
        }
    }

    @NonNull
    @Override
    public BlockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lucky_money_block, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BlockHolder holder, int position) {
        RedEnvelopeType.RuleListBean.BlockListBean block = mDatas.get(position);
        holder.money.setText("本周存款满" + block.getMoney() + "元");
        holder.range.setText(isShowMaxMoney
                ? "红包金额：" + block.getMinMoney() + " ~ " + block.getMaxMoney() + "元"
                : "红包金额：" + block.getMinMoney() + "元起");
        holder.count.setText("可抢" + block.getCount() + "次");
        // Only a value of exactly 1 counts as used; 0 or any other value leaves the button active.
        boolean used = block.getIsUsed() == 1;
        holder.get.setEnabled(!used);
        holder.get.setText(used ? "已领取" : "抢红包");
        // Used rows get a null listener, so a recycled holder does not keep the click handler of
        // an earlier active row.
        holder.get.setOnClickListener(used ? null : v -> {
            // The position is read at click time, not captured at bind time, because rows may have
            // moved since. NO_POSITION means the holder is no longer tied to a row, so the click
            // is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            DoGetLuckMoney doGetLuckMoney = new DoGetLuckMoney();
            doGetLuckMoney.setId(mDatas.get(adapterPosition).getId());
            mPresenter.getListMoney(doGetLuckMoney, adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class BlockHolder extends RecyclerView.ViewHolder {
        final TextView money, range, count, get;

        BlockHolder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.tv_money);
            range = itemView.findViewById(R.id.tv_range);
            count = itemView.findViewById(R.id.tv_count);
            get = itemView.findViewById(R.id.tv_get);
        }
    }
}
