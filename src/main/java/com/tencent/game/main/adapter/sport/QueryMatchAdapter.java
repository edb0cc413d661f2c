/*
 * Lists esports matches from the caller's list, and each match can expand in place to show its bet
 * groups and per-round data. Expansion is stored by match id in mExpanded, so it survives
 * scrolling and view reuse. toggle flips one id and calls notifyDataSetChanged, and getView
 * rebuilds both expanded sections from scratch on every call. Each bet group becomes one text line
 * naming the round or the whole match, followed by every option with its odds. Round rows come
 * from QueryMatchChildAdapter, whose getView is called directly.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.main.bean.sport.wzry.EsportData;
import com.tencent.game.main.bean.sport.wzry.EsportsCompetition;
import com.tencent.game.main.bean.sport.wzry.EsportsMatch;
import com.tencent.game.main.bean.sport.wzry.MergeEsportItemBean;
import com.tencent.game.main.contract.WzryContract;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 王者荣耀赛事列表：每场显示名称、对阵、时间和状态、可投注的玩法组数；
 * 点击展开该场的玩法（按局和玩法分组的选项与赔率）和各局数据（QueryMatchChildAdapter）。
 */
public class QueryMatchAdapter extends BaseAdapter {
    private final WzryContract.View mView;
    private final List<EsportData> mList;
    /**
     * Ids of expanded matches. The set is keyed by id, not position, so the expanded state follows
     * a match if the list order changes.
     */
    private final Set<Integer> mExpanded = new HashSet<>();

    public QueryMatchAdapter(WzryContract.View view, List<EsportData> list) {
        mView = view;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public EsportData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 展开或收起一场
     */
    public void toggle(int position) {
        EsportsMatch match = getItem(position).esportsMatch;
        // A match without an id cannot be expanded, because the set is keyed by id.
        if (match == null || match.id == null) {
            return;
        }
        // remove returns false when the id was absent. One call therefore collapses an expanded
        // match or expands a collapsed one.
        if (!mExpanded.remove(match.id)) {
            mExpanded.add(match.id);
        }
        notifyDataSetChanged();
    }

    private static String getStatus(Integer status) {
        // Codes 0, 1 and 2 map to not started, in progress and finished. Null or any other code
        // shows nothing.
        if (status == null) {
            return "";
        }
        switch (status) {
            case 0:
                return "未开始";
            case 1:
                return "进行中";
            case 2:
                return "已结束";
            default:
                return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mView.getViewContext()).inflate(R.layout.item_wzry_match, parent, false);
        }
        EsportData data = getItem(position);
        EsportsMatch match = data.esportsMatch;
        TextView name = convertView.findViewById(R.id.tv_match_name);
        TextView teams = convertView.findViewById(R.id.tv_match_teams);
        TextView time = convertView.findViewById(R.id.tv_match_time);
        TextView desc = convertView.findViewById(R.id.tv_match_desc);
        LinearLayout groupsLayout = convertView.findViewById(R.id.ll_match_groups);
        LinearLayout roundsLayout = convertView.findViewById(R.id.ll_match_rounds);

        // A missing match name falls back to the default game name. The id is passed as text, so a
        // null id appears as "null".
        name.setText(mView.getViewContext().getString(R.string.sport_wzry_match,
                match.matchName == null ? "王者荣耀" : match.matchName, String.valueOf(match.id)));
        teams.setText((match.teamH == null ? "" : match.teamH) + "  VS.  " + (match.teamC == null ? "" : match.teamC));
        time.setText((match.startTime == null ? "" : match.startTime) + "  " + getStatus(match.status));
        // A null bean list counts as zero groups. That shows the no-bets text and keeps the groups
        // section hidden even when the match is expanded.
        int groups = data.mergeEsportItemBeans == null ? 0 : data.mergeEsportItemBeans.size();
        desc.setText(groups == 0 ? "暂无可投注玩法" : mView.getViewContext().getString(R.string.sport_wzry_groups, groups));

        boolean expanded = match.id != null && mExpanded.contains(match.id);
        // Both containers are emptied first, because convertView may come from another match and
        // still hold that match's added rows.
        groupsLayout.removeAllViews();
        roundsLayout.removeAllViews();
        // The rounds section is shown whenever the match is expanded, even with no bet groups, so
        // its empty-state line can appear.
        groupsLayout.setVisibility(expanded && groups > 0 ? View.VISIBLE : View.GONE);
        roundsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (expanded) {
            for (int i = 0; i < groups; i++) {
                MergeEsportItemBean bean = data.mergeEsportItemBeans.get(i);
                StringBuilder options = new StringBuilder();
                // A group's play name is the last non-null playName among its competitions, or
                // blank if none has one.
                String playName = "";
                for (EsportsCompetition competition : bean.esportsCompetitions) {
                    if (competition.playName != null) {
                        playName = competition.playName;
                    }
                    if (options.length() > 0) {
                        options.append("   ");
                    }
                    // Each option reads "content @ odds". Missing content is blank and missing
                    // odds become "-". For example, A at 1.9 and B without odds gives "A @ 1.9   B
                    // @ -", joined by three spaces.
                    options.append(competition.betContent == null ? "" : competition.betContent)
                            .append(" @ ").append(competition.odds == null ? "-" : competition.odds);
                }
                TextView line = new TextView(mView.getViewContext());
                line.setTextSize(12);
                line.setTextColor(mView.getViewContext().getResources().getColor(R.color.sport_text));
                // 第 1..5 局为各局，其他为全场（QueryMatchData）
                boolean inRound = bean.round != null && bean.round >= 1 && bean.round <= 5;
                line.setText((inRound ? mView.getViewContext().getString(R.string.sport_wzry_round_group, bean.round, playName)
                        : mView.getViewContext().getString(R.string.sport_wzry_match_group, playName)) + "：" + options);
                groupsLayout.addView(line);
            }
            // 各局数据
            QueryMatchChildAdapter childAdapter = new QueryMatchChildAdapter(mView, match.matchData);
            for (int i = 0; i < childAdapter.getCount(); i++) {
                roundsLayout.addView(childAdapter.getView(i, null, roundsLayout));
            }
            // When the match data yields no rows, a grey placeholder line is added so the expanded
            // section is not blank.
            if (childAdapter.getCount() == 0) {
                TextView empty = new TextView(mView.getViewContext());
                empty.setText("暂无比赛数据");
                empty.setTextColor(mView.getViewContext().getResources().getColor(R.color.sport_text_gray));
                roundsLayout.addView(empty);
            }
        }
        return convertView;
    }
}
