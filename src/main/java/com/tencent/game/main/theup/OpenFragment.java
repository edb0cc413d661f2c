/*
 * Lists recent draw results for whitelisted games and keeps them current. onCreateView fills mData
 * with OpenInfo records whose game appears both in the game list and in a fixed id whitelist,
 * binds TrendAdapter, and registers with LotteryManager under "trend_key" for periodic data. Each
 * update copies the previous draw (curPre.pre) into the matching mData entries and redraws.
 * TrendAdapter shows each entry's draw with a number view chosen by game type, and a tap opens
 * TrendDetailActivity.
 */
package com.tencent.game.main.theup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.game.R;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.OpenNumView2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpenFragment extends Fragment {
    /**
     * Holds the same OpenInfo objects that LotteryManager returned, so assigning curPre.pre below
     * changes those shared objects.
     */
    private List<OpenInfo> mData = new ArrayList<>();
    TrendAdapter mAdapter;
    private ListView mListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_open, null);
        mListView = rootView.findViewById(R.id.listView);
        // setWillNotDraw(false) lets the ListView run its own onDraw.
        mListView.setWillNotDraw(false);
        ConstantManager.getInstance().getGameList(getActivity(), data -> {
            for (Game game : data) {
                for (OpenInfo recommendInfo : LotteryManager.getInstance().getOpenInfo()) {
                    if (game.id.equals(recommendInfo.game.id)) {
                        // Same fixed whitelist as the home grid; a match needs game.id to be an
                        // Integer equal to one of the entries.
                        if (Arrays.asList(10, 11, 21, 22, 23, 24, 25, 26, 28, 27, 29, 31, 32, 33, 35, 26, 27, 28, 29, 40, 41, 52, 53, 54, 55, 56, 57, 58, 59).contains(game.id)) {
                            mData.add(recommendInfo);
                        }
                    }
                }
            }
        });

        mAdapter=new TrendAdapter();
        if (mData != null&&mListView!=null) {
            mListView.setAdapter(mAdapter);
            LotteryManager.getInstance().registerIntervalData(data -> {
                // A null or empty update, or an empty mData, skips both the copy and the redraw.
                if (data != null && data.size() > 0 && mData.size() > 0) {
                    for (OpenInfo recommendInfo : data) {
                        for (OpenInfo game : mData) {
                            // intValue() compares numeric values; comparing two Integer objects
                            // with == would test identity and could miss equal ids.
                            if (recommendInfo.game.id.intValue() == game.game.id.intValue()) {
                                // Only the previous-draw field is replaced; curPre.cur on the
                                // stored entry stays as it was.
                                game.curPre.pre = recommendInfo.curPre.pre;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }, "trend_key");
        }
        return rootView;
    }

    class TrendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public OpenInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OpenInfo item = getItem(position);
            View view = convertView;
            if (convertView == null) {
                // Inflates only when no recycled view is given; a reused view is refilled by the
                // setters below.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend, null);
            }

            LinearLayout mLinearLayout = (LinearLayout) ViewUtil.getAdapterView(view, R.id.ll_layout);
            TextView gameName = (TextView) ViewUtil.getAdapterView(view, R.id.trend_gameName);
            TextView issue = (TextView) ViewUtil.getAdapterView(view, R.id.trend_period);
            TextView openTime = (TextView) ViewUtil.getAdapterView(view, R.id.trend_openTime);
            OpenNumView2 openNumView = (OpenNumView2) view.findViewById(R.id.trend_open_num);
            //底部信息
            gameName.setText(item.game.name);
            issue.setText("第" + item.curPre.pre.getTurnNum() + "期");
            openTime.setText(item.curPre.pre.getOpenTime());

            //开奖信息
            if (item.curPre.pre.getTurnNum() != null) {
                issue.setText("第" + item.curPre.pre.getTurnNum() + "期");
                mLinearLayout.setVisibility(View.VISIBLE);
                openTime.setText(item.curPre.pre.getOpenTime());
                // k3, pcdd and bjkl8 each get a dedicated renderer, and any other type uses the
                // generic setText with the type passed along; a null type would throw here,
                // because a switch on a String calls hashCode.
                switch (item.game.type) {
                    case "k3":
                        openNumView.setK3Text(item.curPre.pre.getOpenNum());
                        break;
                    case "pcdd":
                        openNumView.setPcddText(item.curPre.pre.getOpenNum());
                        break;
                    case "bjkl8":
                        openNumView.setkl8Text(item.curPre.pre.getOpenNum());
                        break;
                    default:
                        openNumView.setText(item.curPre.pre.getOpenNum(), item.game.type);
                        break;
                }
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), TrendDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // item is the final local captured for this row, so a tap opens the game the
                    // row showed when it was last drawn.
                    mBundle.putSerializable("TrendDetailActivity.data", item.game);
                    mBundle.putBoolean("IS4SHOW", true);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                });
            } else {
                mLinearLayout.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
