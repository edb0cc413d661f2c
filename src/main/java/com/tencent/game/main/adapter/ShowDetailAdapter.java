/*
 * Fills a grid with entry names from the given item list and handles taps on each cell. A tap with
 * an empty url does nothing. A url containing liveRedirect.html goes to LivePermissionsAccessUtils
 * with the name and url, and any other url opens through Router with the same two values.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.service.Router;
import com.tencent.game.util.LivePermissionsAccessUtils;

import java.util.List;

/**
 * 首页静态入口（AppDpData 的真人、体育、电竞、彩票菜单）宫格：每格一个入口名称。
 * 点击时第三方游戏跳转链接（liveRedirect）先检查权限，其它链接交给 Router。
 */
public class ShowDetailAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AppDpData.DpDataItem> mItems;

    public ShowDetailAdapter(Context context, List<AppDpData.DpDataItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid. getItem still reads the list directly, so it is only
        // called for positions below this count.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public AppDpData.DpDataItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_show_detail, parent, false);
        }
        AppDpData.DpDataItem item = getItem(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        name.setText(item.getName());
        // A fresh listener is set on every bind, capturing this position's item. A recycled cell
        // therefore always opens its current entry, not the one it showed before.
        convertView.setOnClickListener(v -> {
            String url = item.getUrl();
            // A null or empty url ignores the tap.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.contains("liveRedirect.html")) {
                LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(), item.getName(), url);
            } else {
                Router.startActivity(v.getContext(), url, item.getName());
            }
        });
        return convertView;
    }
}
