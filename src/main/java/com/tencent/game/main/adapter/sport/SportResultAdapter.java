/*
 * Shows sport results in a RecyclerView, grouped under collapsible league headers. The constructor
 * flattens the result list into mData and places a LeagueParam header before each run of results
 * that share a league. getItemViewType maps headers to type 0 and results to 1, and an empty list
 * to -1 with a single placeholder row. Clicking a header flips isShow on the results of its run
 * and redraws the whole list, and ResultViewHolder collapses rows whose isShow is false to zero
 * size.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.main.bean.sport.FtResult;
import com.tencent.game.main.bean.sport.LeagueParam;
import com.tencent.game.util.L;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SportResultAdapter extends RecyclerView.Adapter {

    /**
     * Mixed list of LeagueParam headers and FtResult rows in display order, built once in the
     * constructor.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * League of the previous result, so a header is added only when the league changes between
     * neighbours.
     */
    private String lastLeague = "";
    /**
     * Group tag for the current run. Each new header replaces it, so a result with an empty league
     * that comes before any header keeps this initial value.
     */
    private String random = "" + new Random().nextInt(1000);

    private List<Object> tempData = new ArrayList<>();

    public SportResultAdapter(List<FtResult> ftResults) {

        // Example: leagues A, A, B give mData = [header A, A1, A2, header B, B1], five items of
        // types 0, 1, 1, 0, 1. Each run gets its own freshly drawn tag, so two separate runs of
        // the same league get separate headers that fold on their own. Every result starts
        // expanded.
        Stream.of(ftResults).forEach((FtResult result) -> {
            if (!result.league.equals(lastLeague)) {
                lastLeague = result.league;
                LeagueParam param = new LeagueParam(lastLeague, true);
                param.random = random = "" + new Random().nextInt(1000);
                mData.add(param);
            }
            result.isShow = true;
            result.random = random;
            mData.add(result);

        });
        L.i("" + mData.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == -1) {
            return new NoDataViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_sport_no_data
                    , viewGroup, false));
        }
        if (i == 0) {
            return new LeagueViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_sport_leg_layout, viewGroup, false));
        }
        return new ResultViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sport_result, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof NoDataViewHolder) {
            NoDataViewHolder holder = (NoDataViewHolder) viewHolder;
            holder.setText("暂无赛果信息");

        } else if (viewHolder instanceof LeagueViewHolder) {
            LeagueViewHolder viewHolder1 = (LeagueViewHolder) viewHolder;
            viewHolder1.bind(this, (LeagueParam) mData.get(i), mData);

        } else if (viewHolder instanceof ResultViewHolder) {
            ResultViewHolder viewHolder1 = (ResultViewHolder) viewHolder;
            viewHolder1.bind((FtResult) mData.get(i));
        }
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one item so that the no-data placeholder row is shown.
        return mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.size() == 0) {
            return -1;
        }
        if (mData.get(position) instanceof LeagueParam) {
            return 0;
        }

        return 1;
    }

    static class LeagueViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        LeagueViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.leagueName);
        }

        void bind(RecyclerView.Adapter adapter, LeagueParam leagueName, List<Object> mData) {
            textView.setText(leagueName.leagueName);
            // Results are matched on league name plus tag rather than on the header object, since
            // they hold no reference to their header. The full notifyDataSetChanged rebinds every
            // row so that ResultViewHolder.bind applies the new isShow.
            textView.setOnClickListener(v -> {
                String s = leagueName.leagueName + leagueName.random;
                Stream.of(mData).forEach(o -> {
                    if (o instanceof FtResult) {
                        FtResult ftResult = (FtResult) o;
                        if (s.equals(ftResult.league + ftResult.random)) {
                            ftResult.isShow = !ftResult.isShow;
                        }
                    }
                });
                adapter.notifyDataSetChanged();
            });
        }

    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView resultDate;
        TextView resultTeamH;
        TextView resultTeamC;
        TextView resultHalfH;
        TextView resultHalfC;
        TextView resultH;
        TextView resultC;

        ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            resultDate = itemView.findViewById(R.id.sport_result_date);
            resultTeamH = itemView.findViewById(R.id.sport_result_team_h);
            resultTeamC = itemView.findViewById(R.id.sport_result_team_c);
            resultHalfH = itemView.findViewById(R.id.sport_result_score_half_h);
            resultHalfC = itemView.findViewById(R.id.sport_result_score_half_c);
            resultH = itemView.findViewById(R.id.sport_result_score_h);
            resultC = itemView.findViewById(R.id.sport_result_score_c);
        }

        void bind(FtResult data) {
            setVisibility(data.isShow);
            // The date is rendered as HTML, with the month-day part and the hour-minute part on
            // two lines.
            resultDate.setText(StringUtil.makeHtml("<p>" + StringUtil.getFormatDate(data.game_date, "MM-dd") + "</p>" +
                    "<br><p>" + StringUtil.getFormatDate(data.game_date, "HH:mm") + "</p>"));
            resultTeamH.setText(data.team_h);
            resultTeamC.setText(data.team_c);
            // A score of -1 is shown as the match-cancelled label instead of a number.
            resultHalfH.setText(data.h_half == -1 ? "赛事取消" : "" + data.h_half);
            resultHalfC.setText(data.c_half == -1 ? "赛事取消" : "" + data.c_half);
            resultH.setText(data.h_full == -1 ? "赛事取消" : "" + data.h_full);
            resultC.setText(data.c_full == -1 ? "赛事取消" : "" + data.c_full);
        }

        /**
         * Hidden rows stay in the adapter, so besides GONE their layout size is set to zero. The
         * shown branch must restore WRAP_CONTENT and MATCH_PARENT, because a recycled holder may
         * still carry the zero size from an earlier bind.
         */
        void setVisibility(boolean isShow) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isShow) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }


}
