/*
 * Fills a grid of sub-menu cells, each with an icon and name, and turns a tap into navigation.
 * Cells are recycled through convertView, so every bind resets the icon, the text and the click
 * listener. A tapped URL containing the live redirect page goes through
 * LivePermissionsAccessUtils. Every other non-empty URL goes to Router with the item name.
 */
package com.tencent.game.user.gamecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.service.Router;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.LivePermissionsAccessUtils;
import com.tencent.game.util.UrlUtil;
import com.tencent.game.util.ViewUtil;

import java.util.List;

/**
 * 游戏中心"热门"页的子菜单宫格：图标和名称，点击时第三方游戏链接先检查权限，其它链接交给 Router。
 */
public class NextMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<GameCenterNavEntity.NextMenuBean> mData;

    public NextMenuAdapter(Context context, List<GameCenterNavEntity.NextMenuBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getItem is never called on it.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GameCenterNavEntity.NextMenuBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only when no recycled view is offered. Passing false for
            // attachToRoot leaves adding the view to the grid itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_game, parent, false);
        }
        GameCenterNavEntity.NextMenuBean bean = getItem(position);
        ImageView icon = ViewUtil.getAdapterView(convertView, R.id.live_game_icon);
        TextView name = ViewUtil.getAdapterView(convertView, R.id.live_game_name);
        name.setText(bean.getName());
        // Setting the placeholder explicitly replaces whatever image a recycled cell was still
        // showing from its previous item.
        if (TextUtils.isEmpty(bean.getIcon())) {
            icon.setImageResource(R.mipmap.holder_game);
        } else {
            // The icon path is passed through UrlUtil.fixBaseUrl before loading. The same
            // placeholder shows while loading and if loading fails.
            GlideApp.with(mContext).load(UrlUtil.fixBaseUrl(bean.getIcon()))
                    .placeholder(R.mipmap.holder_game).error(R.mipmap.holder_game).into(icon);
        }
        // The listener is replaced on every bind and captures this position's bean, so a recycled
        // cell never opens the previous item's URL.
        convertView.setOnClickListener(v -> {
            String url = bean.getUrl();
            // An item without a URL does nothing when tapped.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.contains("liveRedirect.html")) {
                LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(), bean.getName(), url);
            } else {
                Router.startActivity(v.getContext(), url, bean.getName());
            }
        });
        return convertView;
    }
}
