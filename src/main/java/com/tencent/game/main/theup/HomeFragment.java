/*
 * Builds the home tab: a grid of recommended games with their current draw, a scrolling notice
 * that names the app, and an image carousel. onCreateView connects the grid adapter to the mDatas
 * list and asks the cache for fresh config. It then requests the game list and keeps only games
 * that appear in LotteryManager's open info and in a fixed id whitelist, wrapping each one as a
 * GameQueue. GridAdapter and its click handler read the same mDatas list, so a grid position and
 * the entry its tap opens in TrendDetailActivity refer to one element.
 */
package com.tencent.game.main.theup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.main.view.KGridView;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.MarqueeTextView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends Fragment {
    Banner home_banner;
    MarqueeTextView tv_notice;
    KGridView gridView;

    /**
     * Backing list shared by reference with GridAdapter; the grid gains rows only when entries are
     * appended here and notifyDataSetChanged is called.
     */
    List<GameQueue> mDatas = new ArrayList<>();
    /**
     * Drawable resource ids for the carousel; Glide receives each one as the path Object in
     * displayImage.
     */
    List<Integer> imageIds = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_home, null);
        home_banner = rootView.findViewById(R.id.home_banner);
        tv_notice = rootView.findViewById(R.id.tv_notice);
        gridView = rootView.findViewById(R.id.gridView);

        final GridAdapter adapter = new GridAdapter(mDatas);
        gridView.setAdapter(adapter);
        //更新配置信息
        try {
            // An IOException from the config load is only printed, so the fragment still builds
            // its views without fresh config.
            CacheManager.getInstance().loadConfigFromCloud(getActivity(), App.getCode(), null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //更新推荐游戏列表，开奖结果
        LotteryManager.getInstance().getOpenInfo();
        ConstantManager.getInstance().getGameList(getActivity(), data -> {
            for (Game game : data) {
                // Nested match: for each game, every open-info record is scanned and those with
                // the same id are kept, so a game with no record adds nothing and several records
                // with one id would add several queues.
                for (OpenInfo recommendInfo : LotteryManager.getInstance().getOpenInfo()) {
                    if (game.id.equals(recommendInfo.game.id)) {
                        // contains compares by equals against boxed Integer values, so a match
                        // needs game.id to be an Integer of the same value as an entry in this
                        // list.
                        if (Arrays.asList(10, 11, 21, 22, 23, 24, 25, 26, 28, 27, 29, 31, 32, 33, 35, 26, 27, 28, 29, 40, 41, 52, 53, 54, 55, 56, 57, 58, 59).contains(game.id)) {
                            GameQueue queue = new GameQueue();
                            queue.game = recommendInfo.game;
                            // The grid carries the current draw (curPre.cur), not the previous
                            // one.
                            queue.openInfo = recommendInfo.curPre.cur;
                            mDatas.add(queue);
                        }
                    }
                }
            }
        });
        // Redraws the grid from whatever mDatas holds at this moment.
        adapter.notifyDataSetChanged();
        //公告信息
        try {
            // Reads this app's own package info to get its user-visible label for the notice text;
            // a NameNotFoundException only leaves the notice unset.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getApplication().getPackageName(), 0);
            tv_notice.setText("温馨提示：" + "欢迎关注" + packageInfo.applicationInfo.loadLabel(getActivity().getPackageManager()).toString() + "，有更多彩票资讯！" + "关注走势，时刻掌握彩票资讯");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //轮播图
        imageIds.add(R.mipmap.the_up1);
        imageIds.add(R.mipmap.the_up2);
        imageIds.add(R.mipmap.the_up3);

        home_banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Passing the application context ties each image load to the app's lifetime
                // rather than to this fragment's activity.
                GlideApp.with(context.getApplicationContext()).load(path).into(imageView);
            }
        });
        // The image list must be set before start() begins rotating the three pictures.
        home_banner.setImages(imageIds).start();
        return rootView;
    }

    class GridAdapter extends BaseAdapter {
        List<GameQueue> list = new ArrayList<>();

        GridAdapter(List<GameQueue> list) {
            // Keeps the caller's list itself rather than a copy, so rows follow changes made to
            // mDatas.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid_game, null);
            ImageView icon = rootView.findViewById(R.id.gameIcon);
            TextView name = rootView.findViewById(R.id.gameName);
            TextView time = rootView.findViewById(R.id.gameTime);

            GameQueue queue = list.get(position);
            name.setText(queue.game.name);
            time.setText(queue.game.openFrequency);
            ViewUtil.setImageResource(getActivity(), icon, queue.game.id);
            RelativeLayout rl = rootView.findViewById(R.id.rl);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup goes through mDatas, the same list this adapter holds, so the
                    // opened game matches the tapped row.
                    GameQueue data = HomeFragment.this.mDatas.get(position);
                    Intent intent = new Intent(getActivity(), TrendDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // TrendDetailActivity receives the Game under this key together with IS4SHOW
                    // set to true; OpenFragment sends the same extras.
                    mBundle.putSerializable("TrendDetailActivity.data", data.game);
                    mBundle.putBoolean("IS4SHOW", true);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
            return rootView;
        }
    }
}
