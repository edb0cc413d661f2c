/*
 * Pages a ViewPager through a fixed list of prebuilt views, using each view itself as the page
 * key, so creating and destroying a page just attaches or detaches that view. Besides the views,
 * it keeps an OpenInfo and two click listeners that are supplied through setters.
 */
package com.tencent.game.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.game.entity.OpenInfo;

import java.util.List;

public class ChatPagerAdapter extends PagerAdapter {

    List<View> list;

    OpenInfo openInfo;

    public void setData(OpenInfo openInfo) {
        this.openInfo = openInfo;
    }

    public ChatPagerAdapter(List<View> list) {
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so no listed view may already be attached elsewhere
        // when its page is created.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // When the list has shrunk below this position, removal is skipped instead of throwing.
        if (list.size() > position) {
            container.removeView(list.get(position));
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
    }

    OnItemClickListener itemClickListener;

    public void setOnItemClickLstener(OnItemClickListener onItemClickLstener) {
        this.itemClickListener = onItemClickLstener;
    }

    public interface OnItemClickListener {
        void click(int position);
    }


    OnIconClickListener onIconClickListener;

    public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }


    public interface OnIconClickListener {
        void click(int position);
    }

}
