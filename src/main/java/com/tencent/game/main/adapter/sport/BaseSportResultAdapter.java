/*
 * Shows sport results as a flat list of league headers, each followed by its matches, where a
 * header collapses or expands its group. The constructor builds the list once from the given data.
 * getItemViewType and onCreateViewHolder map headers and an empty list to nested holders and leave
 * result rows to the subclass. onBindViewHolder dispatches on the holder's class.
 */
package com.tencent.game.main.adapter.sport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.main.adapter.sport.vh.BaseSportResultViewHolder;
import com.tencent.game.main.bean.SportResultEntityBase;
import com.tencent.game.main.bean.sport.LeagueParam;
import com.tencent.game.util.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class BaseSportResultAdapter<T extends SportResultEntityBase> extends RecyclerView.Adapter {

    private List<Object> mData = new ArrayList<>();
    private String lastLeague = "";
    private String random = "" + new Random().nextInt(1000);
    private List<Object> tempData = new ArrayList<>();

    public BaseSportResultAdapter(List<T> data) {
        Stream.of(data).forEach(item -> {
            // A header is added whenever the league changes. Because lastLeague starts empty,
            // leading matches with an empty league get no header and keep the initial tag.
            if (!item.league.equals(lastLeague)) {
                lastLeague = item.league;
                LeagueParam param = new LeagueParam(lastLeague, true);
                // Each run of consecutive matches gets a new tag from 0 to 999, stored on its
                // header and its rows. A header then toggles only its own run even when the same
                // league appears again later.
                random = "" + new Random().nextInt(1000);
                param.random = random;
                mData.add(param);
            }
            // Every row starts visible.
            item.isShow = true;
            item.random = random;
            mData.add(item);
        });
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == -1) {
            return new NoDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_no_data, parent, false));
        } else if (viewType == 0) {
            return new LeagueHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sport_leg_layout, parent, false));
        }
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list yields one no-data row that shows a fixed message.
        if (holder instanceof NoDataViewHolder) {

            ((NoDataViewHolder) holder).setText("暂无赛果信息");
        } else if (holder instanceof LeagueHeaderViewHolder) {
            ((LeagueHeaderViewHolder) holder).bind(this, (LeagueParam) mData.get(position), mData);
        } else if (holder instanceof BaseSportResultViewHolder) {

            ((BaseSportResultViewHolder) holder).bindView((SportResultEntityBase) mData.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return mData.size() == 0 ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (mData.size() == 0) return -1;
        boolean itemFlag = mData.get(position) instanceof LeagueParam;
        if (itemFlag) {
            return 0;
        }
        return 1;
    }

    static class LeagueHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        FontAwesomeIcon fontAwesomeIcon;

        LeagueHeaderViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.leagueName);
            fontAwesomeIcon = view.findViewById(R.id.fontAwesomeLeague);
        }

        void bind(RecyclerView.Adapter adapter, LeagueParam param, List<Object> data) {
            textView.setText(param.leagueName);
            // A minus icon marks an expanded group and a plus icon a collapsed one.
            fontAwesomeIcon.setText(param.isShowItem ? R.string.fa_minus_square : R.string.fa_plus_square);

            // Tapping the name flips isShow on every row whose league plus tag equals the
            // header's. The header's state follows the last row flipped, and then the whole list
            // redraws.
            textView.setOnClickListener(v -> {
                String r = param.leagueName + param.random;
                Stream.of(data).forEach(entry -> {
                    if (entry instanceof SportResultEntityBase) {
                        SportResultEntityBase da = (SportResultEntityBase) entry;

                        if (r.equals(da.league + da.random)) {
                            da.isShow = !da.isShow;
                            param.isShowItem = da.isShow;
                        }
                    }
                });

                adapter.notifyDataSetChanged();
            });
        }
    }
}
