/*
 * Shows a list of the latest draw results for a fixed set of game ids, kept current by periodic
 * updates, and decides after loading config whether this screen may stay. onCreate fills mData by
 * matching the game list against LotteryManager's open info. It then registers an interval
 * listener under "trend_key" that copies fresh draw data into matching rows. Finally it loads the
 * config and, unless the config allows showing for this build's channel, opens MainActivity and
 * finishes. The adapter reads mData directly, and tapping a row opens TrendDetailActivity in show
 * mode.
 */
package com.tencent.game.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.App;
import com.tencent.game.BuildConfig;
import com.tencent.game.R;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.ConfigLoader;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.OpenNumView2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/activity/fShow")
public class FShowActivity extends AppCompatActivity {

    private ListView mListView;
    private List<OpenInfo> mData = new ArrayList<>();
    TrendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_show);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setWillNotDraw(false);

        // mData is filled inside this callback; the adapter reads it live, so rows appear once the
        // callback has run and the list redraws.
        ConstantManager.getInstance().getGameList(this, gameList -> {
            for (Game game : gameList) {
                List<OpenInfo> openList = LotteryManager.getInstance().getOpenInfo();
                for (OpenInfo info : openList) {
                    if (game.id.equals(info.game.id)) {
                        // Only games whose id is in this list are kept; for example, id 10 with a
                        // matching open info entry is added, while id 12 is dropped. Repeated ids
                        // in the list do not change the result of contains.
                        if (Arrays.asList(10,11,21,22,23,24,25,26,28,27,29,31,32,33,35,26,27,28,29,40,41,52,53,54,55,56,57,58,59).contains(game.id)){
                            mData.add(info);
                        }
                    }
                }
            }
        });

        mAdapter = new TrendAdapter();
        if (mData != null && mListView != null) {
            mListView.setAdapter(mAdapter);

            // Each update is ignored when it is empty or when mData has no rows yet; otherwise
            // every incoming entry overwrites curPre.pre on the row with the same game id.
            LotteryManager.getInstance().registerIntervalData(newList -> {
                if (newList != null && newList.size() > 0 && mData.size() > 0) {
                    for (OpenInfo or : newList) {
                        for (OpenInfo trend : mData) {
                            // Ids are compared by intValue because == on two Integer objects would
                            // compare references.
                            if (or.game.id.intValue() == trend.game.id.intValue()) {
                                trend.curPre.pre = or.curPre.pre;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }, "trend_key");
        }

        //初始化数据
        CacheManager.getInstance().syncInitData(FShowActivity.this, null, null);
        ConfigLoader.getInstance().loadConfig(FShowActivity.this, App.getCode(), val -> {
            try {
                BuildConfig buildConfig = null;
                Field field = null;
                // getField throws if BuildConfig has no CHANNEL constant; the catch below then
                // swallows the exception and no redirect happens, so the screen stays open.
                field = BuildConfig.class.getField("CHANNEL");

                String channel = "";
                if (field != null) {
                    // CHANNEL is static, so a null receiver is passed to Field.get.
                    channel = field.get(buildConfig).toString();
                }
                //show是否显示   channel用来区分渠道，符合的渠道才显示，不符合的不显示
                if (val != null && val.show != null && val.show == 1 && channel.contains(val.channel)) {

                } else {
                    // finish runs after starting MainActivity so Back does not return here.
                    startActivity(new Intent(FShowActivity.this, MainActivity.class));
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        },null);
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
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trend, null);
            }
            LinearLayout ll_layout = ViewUtil.getAdapterView(convertView, R.id.ll_layout);
            TextView tv_game = ViewUtil.getAdapterView(convertView, R.id.trend_gameName);
            TextView tv_qihao = ViewUtil.getAdapterView(convertView, R.id.trend_period);
            TextView tv_open_time = ViewUtil.getAdapterView(convertView, R.id.trend_openTime);
            OpenNumView2 sicboOpenNumView = convertView.findViewById(R.id.trend_open_num);
            tv_game.setText(item.game.name);
            tv_qihao.setText("第" + item.curPre.pre.getTurnNum() + "期");
            tv_open_time.setText(item.curPre.pre.getOpenTime());

            // A row with no period number is hidden rather than showing partial data.
            if (item.curPre.pre.getTurnNum() != null) {
                tv_qihao.setText("第" + item.curPre.pre.getTurnNum() + "期");
                ll_layout.setVisibility(View.VISIBLE);
                tv_open_time.setText(item.curPre.pre.getOpenTime());
                // k3, pcdd and bjkl8 each have their own number renderer; every other type goes to
                // the generic setText along with its type string.
                switch (item.game.type) {
                    case "k3":
                        sicboOpenNumView.setK3Text(item.curPre.pre.getOpenNum());
                        break;
                    case "pcdd":
                        sicboOpenNumView.setPcddText(item.curPre.pre.getOpenNum());
                        break;
                    case "bjkl8":
                        sicboOpenNumView.setkl8Text(item.curPre.pre.getOpenNum());
                        break;
                    default:
                        sicboOpenNumView.setText(item.curPre.pre.getOpenNum(), item.game.type);
                        break;
                }

                convertView.setOnClickListener(v -> {
                    Intent intent = new Intent(v.getContext(), TrendDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The Game is passed under "TrendDetailActivity.data" with IS4SHOW set to
                    // true; both keys must match what TrendDetailActivity reads.
                    bundle.putSerializable("TrendDetailActivity.data", item.game);
                    bundle.putBoolean("IS4SHOW",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
            } else {
                ll_layout.setVisibility(View.GONE);
            }
            return convertView;
        }

    }


}
