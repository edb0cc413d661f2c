/*
 * Loads the selectable wallet currency types from the server and reports the one the user taps.
 * initView must run first, because initData reads the root view, list and empty label it stores.
 * initData wires the close button and the adapter, shows a loading message, then fetches the
 * config items and turns each into a BankType in mBankTypes. The adapter was built on that same
 * list. One label serves for the loading, empty and failure messages.
 */
package com.tencent.game.user.bet.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.game.R;
import com.tencent.game.entity.BankType;
import com.tencent.game.entity.ConfigItem;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字钱包币种选择：列出后台配置的虚拟币类型（configKey 显示名，configValue 提交值）。
 */
public class BankTypeChoosePresenter {

    private View mRootView;
    private ListView mListView;
    private TextView mEmptyView;
    /**
     * Backing list for the adapter and for click lookups. The response handler clears and refills
     * it in place.
     */
    private final List<BankType> mBankTypes = new ArrayList<>();

    public void initView(View rootView) {
        mRootView = rootView;
        mListView = rootView.findViewById(R.id.lv_bank_type);
        mEmptyView = rootView.findViewById(R.id.tv_bank_type_empty);
    }

    /**
     * @param chooseListener 选中一个币种
     * @param hideListener   关闭
     */
    public void initData(onBankTypeChooseListener chooseListener, onHideListener hideListener) {
        View close = mRootView.findViewById(R.id.iv_close);
        // A layout without iv_close simply gets no close handler.
        if (close != null) {
            close.setOnClickListener(v -> hideListener.hide());
        }
        ArrayAdapter<BankType> adapter = new ArrayAdapter<BankType>(mRootView.getContext(), R.layout.item_bank_type, mBankTypes) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Inflates a row only when no recycled view is supplied.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_type, parent, false);
                }
                ((TextView) convertView.findViewById(R.id.tv_bank_type)).setText(getItem(position).typeShow);
                return convertView;
            }
        };
        mListView.setAdapter(adapter);
        // Indexes mBankTypes directly, which matches the adapter positions because the adapter
        // holds the same list.
        mListView.setOnItemClickListener((parent, view, position, id) -> chooseListener.chooseItem(mBankTypes.get(position)));
        mEmptyView.setText("加载中...");
        mEmptyView.setVisibility(View.VISIBLE);
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getVirtualBankTypes(),
                items -> {
                    // Cleared before refilling, so a repeated response does not duplicate entries.
                    // A null response leaves the list empty.
                    mBankTypes.clear();
                    if (items != null) {
                        for (ConfigItem item : items) {
                            mBankTypes.add(new BankType(item.getConfigKey(), String.valueOf(item.getConfigValue()), ""));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mEmptyView.setText("暂无可绑定的币种");
                    // The label switches to the empty message but stays hidden whenever at least
                    // one type arrived.
                    mEmptyView.setVisibility(mBankTypes.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    // On failure the list keeps whatever it held before, and the label is shown
                    // with the error text.
                    mEmptyView.setText("加载失败，请稍后再试");
                    mEmptyView.setVisibility(View.VISIBLE);
                });
    }

    public interface onBankTypeChooseListener {
        void chooseItem(BankType bankType);
    }

    public interface onHideListener {
        void hide();
    }
}
