/*
 * Lists the latest draw for each game in a pull-to-refresh ListView. fetchData shows the refresh
 * spinner and loading dialog, asks ConstantManager for the game list and, on success, rebuilds
 * mData from LotteryManager's open info. On success and on error alike, the shared handler stops
 * the spinner and closes the dialog after 100 ms. fetchData then sets a new TrendAdapter on the
 * list and registers an interval listener that copies fresh draws into existing rows. fetchData
 * uses views found in onCreateView, so that must run first, and onResume reattaches the adapter
 * and wires pull-to-refresh back to fetchData.
 */
package com.tencent.game.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.main.view.MSwipeRefreshLayout;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.OpenNumView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrendFragment extends BaseFragment {

    private ListView mListView;
    private MSwipeRefreshLayout swiperefreshlayout;

    /**
     * Formats the last-update time shown in the pull-down header.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date lastUpdateDate;
    /**
     * Rows read by TrendAdapter and rewritten by the load callback and the interval listener.
     */
    private List<OpenInfo> mData = new ArrayList<>();
    TrendAdapter mAdapter;

    /**
     * Bound to the looper of the thread that constructs the fragment; the delayed cleanup of the
     * spinner and dialog runs there.
     */
    Handler handler = new Handler();

    public static TrendFragment newInstance() {
        return new TrendFragment();
    }

    @Override
    public void fetchData() {
        // The spinner is turned on before the request so that either callback can turn it off.
        swiperefreshlayout.setRefreshing(true);
        LoadDialogFactory.getInstance().build(getContext(), "加载数据中...");
        ConstantManager.getInstance().getGameList(mContext,
                list -> {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastUpdateDate = new Date();
                            swiperefreshlayout.setRefreshing(false);
                            swiperefreshlayout.updatePullDownHeadViewMsg("最后更新时间:" + sdf.format(lastUpdateDate));
                            LoadDialogFactory.getInstance().destroy(getContext());
                        }
                    }, 100);
                    // Keeps only OpenInfo entries whose game is in the game list, in game-list
                    // order. A matching entry is added once per matching game. The rows are
                    // rebuilt on every load, so a pull-to-refresh does not repeat them.
                    mData.clear();
                    for (Game game : list) {
                        for (OpenInfo openInfo : LotteryManager.getInstance().getOpenInfo()) {
                            if (game.id.equals(openInfo.game.id)) {
                                mData.add(openInfo);
                            }
                        }
                    }
                    // The adapter is created after getGameList is called, so it can still be null
                    // if this callback runs first.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                },
                error -> {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swiperefreshlayout.setRefreshing(false);
                            LoadDialogFactory.getInstance().destroy(getContext());
                        }
                    }, 100);
                }, false);
        // A new adapter is made on each fetch. It reads mData directly, so rows loaded before or
        // after this point all appear.
        mAdapter = new TrendAdapter();
        if (mData != null && mListView != null) {
            mListView.setAdapter(mAdapter);

            // Only rows already in mData are updated. An interval entry for a game that is not
            // loaded is ignored, and nothing happens while either list is empty.
            LotteryManager.getInstance().registerIntervalData(list -> {
                if (list != null && list.size() > 0 && mData.size() > 0) {
                    for (OpenInfo openInfo1 : list) {
                        for (OpenInfo openInfo : mData) {
                            // Ids are compared by intValue, so boxed ids with equal values match
                            // even when they are distinct objects. Only curPre.pre is replaced, so
                            // the row keeps its game.
                            if (openInfo1.game.id.intValue() == openInfo.game.id.intValue()) {
                                openInfo.curPre.pre = openInfo1.curPre.pre;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }, "trend_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_trend, null);
        mListView = view.findViewById(R.id.listView);
        mListView.setWillNotDraw(false);
        swiperefreshlayout = view.findViewById(R.id.swiperefreshlayout);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the adapter kept from the last fetch when the fragment comes back.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
        }
        swiperefreshlayout.setOnRefreshListener(() -> {
            fetchData();
        });
    }

    class TrendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public OpenInfo getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            final OpenInfo openInfo = getItem(i);

            // A row is inflated only when the ListView offers no recycled one.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_trend
                        , null);
            }
            LinearLayout ll_layout = (LinearLayout) ViewUtil.getAdapterView(view, R.id.ll_layout);
            TextView tv_gameName = (TextView) ViewUtil.getAdapterView(view, R.id.trend_gameName);
            TextView period = (TextView) ViewUtil.getAdapterView(view, R.id.trend_period);
            TextView openTime = (TextView) ViewUtil.getAdapterView(view, R.id.trend_openTime);
            OpenNumView2 openNumView2 = (OpenNumView2) view.findViewById(R.id.trend_open_num);
            ImageView icon_game = (ImageView) ViewUtil.getAdapterView(view, R.id.icon_game);
            tv_gameName.setText(openInfo.game.name);

            openTime.setText(openInfo.curPre.pre.getOpenTime());

            ViewUtil.setImageResource(mContext, icon_game, openInfo.game.id);

            // Without a turn number the whole draw block is hidden and no click listener is set.
            if (openInfo.curPre.pre.getTurnNum() == null) {
                ll_layout.setVisibility(View.GONE);
            } else {
                // Turn numbers longer than 8 characters lose their first 4, and then the period
                // suffix is added. Example: 123456789012 shows as 56789012 followed by the suffix,
                // while 12345678 is shown whole.
                period.setText((openInfo.curPre.pre.getTurnNum().length() > 8 ?
                        openInfo.curPre.pre.getTurnNum().substring(4, openInfo.curPre.pre.getTurnNum().length()) :
                        openInfo.curPre.pre.getTurnNum()) + "期");

                ll_layout.setVisibility(View.VISIBLE);
                openTime.setText(openInfo.curPre.pre.getOpenTime());
                // The game type picks the OpenNumView2 renderer. lhc also needs the open time, and
                // any other type goes to the generic setText with the type passed along.
                switch (openInfo.game.type) {
                    case "bjkl8":

                        openNumView2.setkl8Text(openInfo.curPre.pre.getOpenNum());
                        break;
                    case "pk10":
                        openNumView2.setPk10Text(openInfo.curPre.pre.getOpenNum());
                        break;
                    case "pcdd":
                        openNumView2.setPcddText(openInfo.curPre.pre.getOpenNum());
                        break;
                    case "lhc":
                        openNumView2.setLhcText(openInfo.curPre.pre.getOpenTime(), openInfo.curPre.pre.getOpenNum());
                        break;
                    case "k3":
                        openNumView2.setK3Text(openInfo.curPre.pre.getOpenNum());
                        break;
                    case "dwc":
                        openNumView2.setDWCText(openInfo.curPre.pre.getOpenNum());
                        break;
                    default:
                        openNumView2.setText(openInfo.curPre.pre.getOpenNum(), openInfo.game.type);
                        break;
                }
                // Opens the detail screen with the row's Game serialized under the
                // TrendDetailActivity.data key.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), TrendDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TrendDetailActivity.data", openInfo.game);
                    intent.putExtras(bundle);
                    startActivity(intent);

                });
            }
            return view;
        }


    }
}
