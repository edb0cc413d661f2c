/*
 * Lists game platforms with a balance that the user can refresh per row. Balances are cached in
 * mBalances by platform code and read back whenever a row is drawn. Tapping a row's refresh view
 * requests that platform's balance and stores it through setTransformPosition, which redraws the
 * list. Rows whose getIsFix() is 0 show a maintenance label instead and send a message to the
 * mFixMsg callback when tapped.
 */
package com.tencent.game.user.money.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.stream.Stream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各游戏平台的余额。点「刷新」查询该平台余额；维护中的平台（isFix == 0）点击时提示维护信息。
 */
public class LiveGamesAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AllLiveGamesEntity> mData;
    /**
     * Receives the maintenance text for a tapped platform; showing it is left to the caller.
     */
    private final Stream.Consumer<String> mFixMsg;
    /**
     * 平台代码 → 已查到的余额
     */
    private final Map<String, String> mBalances = new HashMap<>();

    public LiveGamesAdapter(Context context, List<AllLiveGamesEntity> data, Stream.Consumer<String> fixMsg) {
        mContext = context;
        // The list is held by reference, so outside changes appear only after
        // notifyDataSetChanged.
        mData = data;
        mFixMsg = fixMsg;
    }

    /**
     * 记下某平台的余额并刷新列表
     */
    public void setTransformPosition(String code, String balance) {
        // Replaces any earlier balance for the same code and redraws every row.
        mBalances.put(code, balance);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public AllLiveGamesEntity getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_game_balance, parent, false);
        }
        AllLiveGamesEntity game = getItem(position);
        TextView tvName = convertView.findViewById(R.id.tv_game_name);
        TextView tvBalance = convertView.findViewById(R.id.tv_game_balance);
        TextView tvRefresh = convertView.findViewById(R.id.tv_refresh);
        tvName.setText(game.getName());
        // True when getIsFix() returns 0; such rows get no balance and no refresh control.
        boolean isFix = game.getIsFix() == 0;
        if (isFix) {
            tvBalance.setText("维护中");
            tvRefresh.setVisibility(View.GONE);
            // Rows are recycled, so both branches set the row listener and the refresh visibility.
            // That keeps a maintenance row's state from leaking into a normal one.
            convertView.setOnClickListener(v -> mFixMsg.accept(game.getName() + " 维护中，暂时无法进行额度转换"));
        } else {
            String balance = mBalances.get(game.getCode());
            tvBalance.setText(balance == null ? "--" : balance);
            tvRefresh.setVisibility(View.VISIBLE);
            // Clears a maintenance listener that a recycled view may still carry.
            convertView.setOnClickListener(null);
            tvRefresh.setOnClickListener(v -> {
                // The placeholder is written only to the view, not to the cache, so any later
                // redraw replaces it.
                tvBalance.setText("查询中...");
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getBalance(game.getCode()),
                        result -> setTransformPosition(game.getCode(), result),
                        throwable -> {
                            // On failure the redraw replaces the placeholder with the cached
                            // balance, or "--" if there is none.
                            notifyDataSetChanged();
                        });
            });
        }
        return convertView;
    }
}
