/*
 * Shows one group of credit plays inside a vertical list, with its plays laid out in a nested
 * grid. The parent list calls bindData with the whole group array and a position. bindTabs and
 * refresh then draw the tabs, the cells (through the inner CellAdapter) and the info line. A cell
 * tap flips ShowPlay.isSelected on the shared data, redraws and sends a local broadcast, so the
 * pick state lives in the data, not in the views. The open/closed, bet-status and rebate callbacks
 * all end in refresh, which rebinds the cells from that data.
 */
package com.tencent.game.cp.credit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.entity.cp.ShowPlayItem;
import com.tencent.game.entity.cp.ShowPlayItemType;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.StringUtil;

import java.util.Locale;

/**
 * 信用玩法的一个分组：标题、（可选的）标签、说明行和一格一格的玩法。点一格就选中或取消它，选择
 * 保存在格子的数据上（ShowPlay.isSelected），CPService 由此统计注单。
 * <p>
 * Subclasses set the column count and draw the cells their own way (balls, dice...). While the
 * turn is closed the cells are dimmed and taps are ignored; every open/closed change also clears
 * the picks of the whole list, which is how GameActivity's clear() resets them.
 */
public abstract class CreditPlayCateViewHolder extends RecyclerView.ViewHolder
        implements IGameOpenStatusChange, IPlayBetStatusChange, IUserInputRebateChange {

    /**
     * Outer list adapter; onTabChange asks it to rebind this group at its position.
     */
    protected final RecyclerView.Adapter<?> parentAdapter;
    protected final TextView titleTv;
    protected final View tabScrollView;
    protected final LinearLayout tabLay;
    protected final TextView infoTv;
    protected final RecyclerView cellRv;
    protected final GridLayoutManager layoutManager;
    protected final CellAdapter cellAdapter = new CellAdapter();

    /**
     * The whole array handed to bindData, kept so gameOpenStatusChange can clear picks in every
     * group, not just this one.
     */
    protected ShowPlayItem[] items;
    /**
     * The group drawn here; it is null until the first bindData, and refresh and getItemCount
     * treat null as nothing to draw.
     */
    protected ShowPlayItem item;
    /**
     * Starts true, so cells take taps before the first open/closed notice arrives.
     */
    protected boolean isGameOpen = true;

    public CreditPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter,
                                    RecyclerView.RecycledViewPool viewPool, int spanCount) {
        super(itemView);
        this.parentAdapter = parentAdapter;
        titleTv = itemView.findViewById(R.id.cp_game_credit_play_cate_item_title_tv);
        tabScrollView = itemView.findViewById(R.id.cp_game_credit_play_cate_item_tab_sv);
        tabLay = itemView.findViewById(R.id.cp_game_credit_play_cate_item_tab_lay);
        infoTv = itemView.findViewById(R.id.cp_game_credit_play_cate_item_info_tv);
        cellRv = itemView.findViewById(R.id.cp_game_credit_play_cate_item_rv);
        layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
        cellRv.setLayoutManager(layoutManager);
        // Nested scrolling is off for the grid, so scroll gestures go through the outer list.
        cellRv.setNestedScrollingEnabled(false);
        cellRv.setItemAnimator(null);
        // A null pool leaves the grid with a pool of its own, as the small red ball groups do.
        if (viewPool != null) {
            cellRv.setRecycledViewPool(viewPool);
        }
        cellRv.setAdapter(cellAdapter);
    }

    public void bindData(ShowPlayItem[] items, int position, boolean isGameOpen) {
        this.items = items;
        this.item = items[position];
        this.isGameOpen = isGameOpen;
        titleTv.setText(item.name);
        // Tabs are drawn first, then the cells and the info line, all read from the newly stored
        // item.
        bindTabs();
        refresh();
    }

    /**
     * The cells go back to the shared pool when the group leaves the screen; they are laid out
     * again from the same data when it comes back.
     */
    public void destroy() {
        // Swapping in the same adapter with true removes and recycles the current cell views while
        // the adapter stays attached, so a later bind lays them out again from the data.
        cellRv.swapAdapter(cellAdapter, true);
    }

    @Override
    public void gameOpenStatusChange(boolean isOpen) {
        isGameOpen = isOpen;
        // Picks are cleared in every group of the list, including groups off screen, because only
        // the data holds them.
        if (items != null) {
            for (ShowPlayItem showPlayItem : items) {
                clearPicks(showPlayItem);
            }
        } else {
            // Without the list array, only this group is cleared.
            clearPicks(item);
        }
        refresh();
    }

    @Override
    public void onBetStatusChange() {
        refresh();
    }

    @Override
    public void userInputRebateChange(double inputRebate) {
        refresh();
    }

    /**
     * Clears a group's own cells and then, recursively, those of each tab item, so picks under a
     * tab that is not shown are cleared too; null groups and null arrays are skipped.
     */
    private static void clearPicks(ShowPlayItem showPlayItem) {
        if (showPlayItem == null) {
            return;
        }
        if (showPlayItem.showPlays != null) {
            for (ShowPlay showPlay : showPlayItem.showPlays) {
                showPlay.isSelected = false;
            }
        }
        if (showPlayItem.tabItems != null) {
            for (ShowPlayItem tabItem : showPlayItem.tabItems) {
                clearPicks(tabItem);
            }
        }
    }

    /**
     * Every cell is rebound, which picks up changed isSelected, odds and open state at once.
     */
    protected void refresh() {
        if (item == null) {
            return;
        }
        cellAdapter.notifyDataSetChanged();
        updateInfo();
    }

    /**
     * Groups without tabs hide the tab row.
     */
    protected void bindTabs() {
        tabScrollView.setVisibility(View.GONE);
    }

    /**
     * Fills the tab row with one tab per name; a tap selects that tab of the item.
     */
    protected void showTabs(String[] names) {
        // The row is emptied first, so calling this again on a rebind replaces the tabs rather
        // than adding more.
        tabScrollView.setVisibility(View.VISIBLE);
        tabLay.removeAllViews();
        Context context = itemView.getContext();
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = dp(context, 8);
            tab.setPadding(pad * 2, pad, pad * 2, pad);
            boolean selected = i == item.curTab;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(context, selected ? R.color.cp_credit_tab_selected_text : R.color.cp_credit_text));
            tab.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.cp_credit_tab_selected : R.color.cp_credit_cell_normal));
            int index = i;
            tab.setOnClickListener(v -> {
                // Tapping the tab already shown does nothing, so no rebind or broadcast is sent.
                if (item.curTab != index) {
                    item.curTab = index;
                    onTabChange();
                }
            });
            tabLay.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The group is bound again through the list, since its height changes with the tab.
     */
    protected void onTabChange() {
        // NO_POSITION means the list can't name this holder's slot, so the holder redraws itself
        // in place instead.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            parentAdapter.notifyItemChanged(position);
        } else {
            bindTabs();
            refresh();
        }
        // The tab picks the bet play shown in updateInfo, so listeners are told the bet content
        // changed even though no cell flipped.
        BroadcastUtil.localSend(itemView.getContext(), "com.tencent.game.cp.game.credit_bet_content_change");
    }

    /**
     * Combination groups show the play, its odds and how many numbers are picked.
     */
    protected void updateInfo() {
        if (item.betPlays == null || item.betPlays.length == 0) {
            infoTv.setVisibility(View.GONE);
            return;
        }
        // curTab is clamped to the array: with 2 bet plays, curTab 3 gives index 1 and curTab -1
        // gives index 0.
        ShowPlay betPlay = item.betPlays[Math.max(0, Math.min(item.curTab, item.betPlays.length - 1))];
        int picked = 0;
        for (ShowPlay cell : item.showPlays) {
            if (cell.isSelected) {
                picked++;
            }
        }
        infoTv.setVisibility(View.VISIBLE);
        infoTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA,
                "%s 赔率 <font color=\"#e71516\">%s</font>，已选 <b>%d</b> 个号码",
                betPlay.name, betPlay.odds == null ? "-" : betPlay.odds, picked)));
    }

    protected ShowPlay[] getCells() {
        return item.showPlays;
    }

    protected ShowPlayItemType getCellType() {
        return item.type;
    }

    /**
     * Draws one cell: by default its name over its odds. The background shows whether it is
     * picked.
     */
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        holder.bindText(cell, true);
    }

    /**
     * While the turn is closed, taps are dropped without flipping the cell, and bindState has
     * already dimmed it.
     */
    protected void onCellClick(ShowPlay cell) {
        if (!isGameOpen) {
            return;
        }
        // The pick is stored on the shared data, so it outlives recycling and reaches anything
        // that counts isSelected.
        cell.isSelected = !cell.isSelected;
        refresh();
        BroadcastUtil.localSend(itemView.getContext(), "com.tencent.game.cp.game.credit_bet_content_change");
    }

    /**
     * Converts dp to px, rounded to the nearest pixel by adding 0.5 before truncating: 3 dp at
     * density 1.5 is 4.5 + 0.5 = 5 px.
     */
    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One cell of a group (layout cp_game_credit_play_cell).
     */
    public static class CellHolder extends RecyclerView.ViewHolder {
        /**
         * These are the four views every look shares; each bind method sets the visibility of all
         * four, so a recycled cell keeps nothing from its last look.
         */
        public final TextView nameTv;
        public final LinearLayout diceLay;
        public final TextView subTv;
        public final TextView oddsTv;

        CellHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.cp_game_credit_play_cell_name_tv);
            diceLay = itemView.findViewById(R.id.cp_game_credit_play_cell_dice_lay);
            subTv = itemView.findViewById(R.id.cp_game_credit_play_cell_sub_tv);
            oddsTv = itemView.findViewById(R.id.cp_game_credit_play_cell_odds_tv);
        }

        /**
         * Plain cell: the name as text, the odds under it when showOdds.
         */
        public void bindText(ShowPlay cell, boolean showOdds) {
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(cell.name);
            nameTv.setBackground(null);
            nameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cp_credit_text));
            diceLay.setVisibility(View.GONE);
            subTv.setVisibility(View.GONE);
            bindOdds(cell, showOdds);
        }

        /**
         * Ball cell: the name in white on the given round background.
         */
        public void bindBall(ShowPlay cell, int backgroundRes, boolean showOdds) {
            nameTv.setVisibility(View.VISIBLE);
            nameTv.setText(cell.name);
            nameTv.setBackgroundResource(backgroundRes);
            nameTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cp_credit_ball_text));
            diceLay.setVisibility(View.GONE);
            subTv.setVisibility(View.GONE);
            bindOdds(cell, showOdds);
        }

        /**
         * Shows or hides the odds line; the text is set either way, with - for missing odds.
         */
        void bindOdds(ShowPlay cell, boolean showOdds) {
            oddsTv.setVisibility(showOdds ? View.VISIBLE : View.GONE);
            oddsTv.setText(cell.odds == null ? "-" : cell.odds);
        }

        /**
         * selected chooses the background colour; a disabled cell is drawn at half opacity but
         * still takes taps, which onCellClick ignores.
         */
        void bindState(boolean selected, boolean enabled) {
            itemView.setSelected(selected);
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),
                    selected ? R.color.cp_credit_cell_selected : R.color.cp_credit_cell_normal));
            itemView.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    protected class CellAdapter extends RecyclerView.Adapter<CellHolder> {

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_credit_play_cell, parent, false);
            return new CellHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            // Cells are read through getCells on every bind, so a subclass override decides what
            // each position shows.
            ShowPlay cell = getCells()[position];
            bindCell(holder, cell);
            // Applied after bindCell, so the selection colour and dimming follow the current data
            // whatever bindCell drew.
            holder.bindState(cell.isSelected, isGameOpen);
            // The listener is set anew on each bind, so a recycled view acts on the cell now at
            // its position.
            holder.itemView.setOnClickListener(v -> onCellClick(cell));
        }

        @Override
        public int getItemViewType(int position) {
            // Cells of different looks must not be swapped through the shared pool.
            return getCellType().id;
        }

        @Override
        public int getItemCount() {
            // Zero before the first bindData or when the group has no cells.
            return item == null || getCells() == null ? 0 : getCells().length;
        }
    }
}
