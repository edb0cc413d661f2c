/*
 * Supplies football result rows to the shared result adapter, which keeps the list passed to the
 * constructor. Each holder fills the date and time on two lines, the home and away teams, and the
 * half and full scores. It first applies the item's isShow flag through the base holder's
 * setVisibility. A score of -1 shows the cancelled text instead of a digit.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.adapter.sport.vh.BaseSportResultViewHolder;
import com.tencent.game.main.bean.sport.FtResult;
import com.tencent.game.util.StringUtil;

import java.util.List;

/**
 * 足球赛果（footBall）：按联赛分组，每场为时间、主客队、半场和全场比分。
 */
public class FtResultAdapter extends BaseSportResultAdapter<FtResult> {

    public FtResultAdapter(List<FtResult> data) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Uses the same row layout as the basketball results, so both sports share cell ids and
        // appearance.
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sport_result, parent, false));
    }

    static class ResultViewHolder extends BaseSportResultViewHolder<FtResult> {
        TextView resultDate;
        TextView resultTeamH;
        TextView resultTeamC;
        TextView resultHalfH;
        TextView resultHalfC;
        TextView resultH;
        TextView resultC;

        ResultViewHolder(View itemView) {
            super(itemView);
            resultDate = itemView.findViewById(R.id.sport_result_date);
            resultTeamH = itemView.findViewById(R.id.sport_result_team_h);
            resultTeamC = itemView.findViewById(R.id.sport_result_team_c);
            resultHalfH = itemView.findViewById(R.id.sport_result_score_half_h);
            resultHalfC = itemView.findViewById(R.id.sport_result_score_half_c);
            resultH = itemView.findViewById(R.id.sport_result_score_h);
            resultC = itemView.findViewById(R.id.sport_result_score_c);
        }

        @Override
        public void bindView(FtResult data) {
            // Visibility is set before the text, so a hidden row still has its fields filled.
            setVisibility(data.isShow);
            // One timestamp is split into month-day and hour-minute parts, joined by an HTML break
            // so they show on two lines.
            resultDate.setText(StringUtil.makeHtml(StringUtil.getFormatDate(data.game_date, "MM-dd")
                    + "<br>" + StringUtil.getFormatDate(data.game_date, "HH:mm")));
            resultTeamH.setText(data.team_h);
            resultTeamC.setText(data.team_c);
            // -1 为赛事取消
            resultHalfH.setText(data.h_half == -1 ? "赛事取消" : "" + data.h_half);
            resultHalfC.setText(data.c_half == -1 ? "赛事取消" : "" + data.c_half);
            resultH.setText(data.h_full == -1 ? "赛事取消" : "" + data.h_full);
            resultC.setText(data.c_full == -1 ? "赛事取消" : "" + data.c_full);
        }
    }
}
