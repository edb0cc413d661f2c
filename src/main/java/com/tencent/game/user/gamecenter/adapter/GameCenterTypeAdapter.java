/*
 * Binds navigation entities to a grid of radio-button cells, one per entity, each showing the
 * entity's name. The adapter keeps no selection state. Every bind clears the check mark, so
 * whoever handles clicks must check the chosen cell again after any rebind.
 */
package com.tencent.game.user.gamecenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.tencent.game.R;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.entity.GameCenterNavEntity;

/**
 * 游戏中心某一页的平台/彩种分类（4 列），每项是一个 RadioButton（tv_gameType），
 * 选中状态由 GameCenterActivity 在点击时切换。
 */
public class GameCenterTypeAdapter extends ListBaseAdapter<GameCenterNavEntity, GameCenterTypeAdapter.TypeHolder> {

    public GameCenterTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public TypeHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(parent);
    }

    @Override
    protected void bindCustomHolder(TypeHolder holder, int position) {
        GameCenterNavEntity entity = getItem(position);
        // A null entry at a position shows an empty label instead of throwing.
        holder.type.setText(entity == null ? "" : entity.getName());
        // 选中由点击事件控制，复用的条目先清掉旧状态
        holder.type.setChecked(false);
    }

    static class TypeHolder extends BaseHolder {
        /**
         * Field initializers run after the BaseHolder constructor returns, so this lookup runs
         * against the item layout passed to super below.
         */
        RadioButton type = getView(R.id.tv_gameType);

        TypeHolder(ViewGroup parent) {
            super(parent, R.layout.item_game_center_type);
        }
    }
}
