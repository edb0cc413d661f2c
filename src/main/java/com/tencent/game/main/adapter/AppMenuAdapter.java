/*
 * Binds the menu name of each AppMenuEntity into a single-TextView row.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.entity.AppMenuEntity;

/**
 * 标题栏弹出菜单（ConstantManager.getAppMenu）的列表，每项显示菜单名，点击由 LBTitleHeadView 处理。
 */
public class AppMenuAdapter extends ListBaseAdapter<AppMenuEntity, AppMenuAdapter.MenuHolder> {

    public AppMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public MenuHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new MenuHolder(parent);
    }

    @Override
    protected void bindCustomHolder(MenuHolder holder, int position) {
        AppMenuEntity entity = getItem(position);
        // A null item sets empty text instead of leaving the text of a recycled row.
        holder.name.setText(entity == null ? "" : entity.getMenuName());
    }

    static class MenuHolder extends BaseHolder {
        /**
         * Field initializers run after super(parent, R.layout.item_app_menu) returns, so getView
         * can find the view here.
         */
        TextView name = getView(R.id.item_name);

        MenuHolder(ViewGroup parent) {
            super(parent, R.layout.item_app_menu);
        }
    }
}
