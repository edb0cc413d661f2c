/*
 * Pages a fixed list of prebuilt views into a ViewPager: each position shows list.get(position),
 * added to the container when instantiated and removed when destroyed, and the view itself serves
 * as the page key.
 */
package com.tencent.game.cp.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpenHistoryPagerAdapter extends PagerAdapter {

    //   定义一个集合，便于添加页面
    List<View> list = new ArrayList<>();

    public OpenHistoryPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
