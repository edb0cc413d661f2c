/*
 * Click listener for an electronic-game item. It passes the item's title, game type and live code
 * to LivePermissionsAccessUtils.checkLivePermissionsAccess with a fixed first kind, then calls the
 * optional follow-up listener.
 */
package com.tencent.game.service;

import android.content.Context;
import android.view.View;

import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.util.LivePermissionsAccessUtils;

/**
 * 电子游戏点击：按账号类型检查能否进入（额度转换、试玩等，见 LivePermissionsAccessUtils），然后回调 afterClick
 */
public class OnLivePermissonAccessListener implements View.OnClickListener {
    /**
     * 电子游戏的一级分类
     */
    private static final String FIRST_KIND = "DZ";

    private final Context mContext;
    private final VideoGameItem mItem;
    private final View.OnClickListener mAfterClick;

    public OnLivePermissonAccessListener(Context context, VideoGameItem item, View.OnClickListener afterClick) {
        this.mContext = context;
        this.mItem = item;
        this.mAfterClick = afterClick;
    }

    @Override
    public void onClick(View v) {
        if (mItem == null) {
            return;
        }
        // chineseName is preferred; if both are null, a null title is passed.
        String title = mItem.chineseName != null ? mItem.chineseName : mItem.displayName;
        // The stored context wins, the clicked view's context is used only when none was given,
        // and a null type or code becomes an empty string.
        LivePermissionsAccessUtils.checkLivePermissionsAccess(mContext != null ? mContext : v.getContext(), title,
                mItem.gameType == null ? "" : mItem.gameType, mItem.liveCode == null ? "" : mItem.liveCode, FIRST_KIND);
        // afterClick runs as soon as the check call returns, whatever the check decided.
        if (mAfterClick != null) {
            mAfterClick.onClick(v);
        }
    }
}
