/*
 * Serves a fixed list of prebuilt page views to a ViewPager, so page i is views[i] and its title
 * is the name of titles[i]. Pages are never built here. instantiateItem attaches the same View
 * object again and destroyItem only detaches it. The view itself is the page key that
 * isViewFromObject compares against.
 */
package com.tencent.game.user.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.game.entity.GameCenterNavEntity;

import java.util.List;

/**
 * 游戏中心的页面：第 i 页就是 views 的第 i 个视图，标题是导航第 i 项的名称。
 */
public class GameCenterViewAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<View> mViews;
    private final List<GameCenterNavEntity> mTitles;

    public GameCenterViewAdapter(Context context, List<View> views, List<GameCenterNavEntity> titles) {
        mContext = context;
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null view list yields zero pages, so instantiateItem is never reached with it.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // addView throws for a child that still has a parent, so the view is detached first. This
        // lets a page be added again after being destroyed, or moved from another container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than views. Example: with 3 views and 2 titles, page 2 gets an empty
        // title instead of an index error.
        if (mTitles == null || position >= mTitles.size()) {
            return "";
        }
        return mTitles.get(position).getName();
    }
}
