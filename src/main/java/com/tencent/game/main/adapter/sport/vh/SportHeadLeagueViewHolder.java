/*
 * League header row. It binds the name and an expand icon from a LeagueParam. On click it flips
 * that league's isShowItem, copies the new state into isShow of the league's matches, and
 * refreshes the whole adapter, so the match rows hide or show through setVisibility.
 */
package com.tencent.game.main.adapter.sport.vh;

import android.view.View;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.main.adapter.sport.BaseSportAdapter;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.main.bean.sport.LeagueParam;

import org.json.JSONObject;

import java.util.List;

/**
 * 赛事列表里的联赛标题（view_sport_leg_layout）：点击收起或展开该联赛下的赛事。
 */
public class SportHeadLeagueViewHolder<T extends SportEntityBase> extends BaseSportViewHolder<T> {
    private TextView mLeagueName;
    private FontAwesomeIcon mIcon;

    public SportHeadLeagueViewHolder(View itemView) {
        super(itemView);
        mLeagueName = itemView.findViewById(R.id.leagueName);
        mIcon = itemView.findViewById(R.id.fontAwesomeLeague);
    }

    /**
     * 标题行只显示联赛，不绑定赛事
     */
    @Override
    public void bindData(String league, T t, JSONObject old) {
        // A null league shows as empty text.
        mLeagueName.setText(league == null ? "" : league.trim());
    }

    public void bindLeagueHeadViewState(LeagueParam param) {
        // 同名联赛再次出现时名称带有尾随空格（见 BaseSportAdapter），显示时去掉
        mLeagueName.setText(param.leagueName.trim());
        // Minus while the league is expanded, plus while it is collapsed.
        mIcon.setText(param.isShowItem ? R.string.fa_minus_square : R.string.fa_plus_square);
    }

    /**
     * 点击标题：该联赛的展开状态取反，联赛下的赛事跟随显示或隐藏
     */
    public void bindLeagueHeadView(BaseSportAdapter adapter, String leagueName, List<T> matchList, List<LeagueParam> leagueParams) {
        itemView.setOnClickListener(v -> {
            boolean show = true;
            // Every param with this name is flipped. show ends up as the last match's new state,
            // and stays true when no param has the name.
            for (LeagueParam param : leagueParams) {
                if (param.leagueName.equals(leagueName)) {
                    param.isShowItem = !param.isShowItem;
                    show = param.isShowItem;
                }
            }
            if (matchList != null) {
                for (T t : matchList) {
                    // Names are compared exactly, so a match whose league text differs in any
                    // character is not toggled.
                    if (leagueName.equals(t.league)) {
                        t.isShow = show;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });
    }
}
