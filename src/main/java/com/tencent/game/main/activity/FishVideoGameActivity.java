/*
 * Lists fish games in a three-column grid. onCreate binds views, creates the presenter, configures
 * the RecyclerView and requests the game list with getQst("fish", 1, 1000, 0). The response data
 * goes straight into the adapter, and a loading message shows while the request runs. The adapter
 * builds each row's label and image URL from the item's liveCode and routes taps through
 * OnLivePermissonAccessListener.
 */
package com.tencent.game.main.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.GridDividerDecoration;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.main.contract.FishVideoGameContract;
import com.tencent.game.main.impl.FishVideoGamePresenter;
import com.tencent.game.service.Api;
import com.tencent.game.service.OnLivePermissonAccessListener;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.GlideApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 捕鱼视讯游戏
 */
@Route(path = "/activity/fishGame")
public class FishVideoGameActivity extends BaseLBTitleActivity implements FishVideoGameContract.View {

    private FishVideoGameContract.Presenter mPresenter;
    @BindView(R.id.rv_fish)
    RecyclerView rvFish;
    private FishVideoGameAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fish);
        // Must run after setContentView so rvFish is found in the inflated layout; using rvFish
        // before this line would throw NullPointerException.
        ButterKnife.bind(this);

        // The presenter is built with this view; setPresenter can later replace it.
        mPresenter = new FishVideoGamePresenter(this);


        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        rvFish.setNestedScrollingEnabled(false);
        rvFish.setLayoutManager(linearLayoutManager);
        rvFish.setHasFixedSize(true);
        rvFish.addItemDecoration(new GridDividerDecoration(this, 0, R.drawable.divider_10));
        mAdapter = new FishVideoGameAdapter(this);
        rvFish.setAdapter(mAdapter);


        getFishGame();

    }

    private void getFishGame(){
        // The adapter is set before this request, so fillList has a target when the response
        // arrives.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getQst("fish", 1, 1000, 0),response -> {
            mAdapter.fillList(response.data);
        },FishVideoGameActivity.this,"正在加载中...");
    }


    @Override
    public void setPresenter(FishVideoGameContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private class FishVideoGameAdapter extends ListBaseAdapter<VideoGameItem, FishVideoGameAdapter.ViewHolder> {
        /**
         * Codes in SET_1 keep their images under a folder named after the code; codes in SET_2
         * share the common gamePicture folder.
         */
        private final Set<String> SET_1 = new HashSet<>(Arrays.asList("mg", "mgp", "jdb", "hb", "pg", "png", "pt2", "gg", "qly", "ky", "jb", "lucky", "bg", "drs", "ybdy", "ks", "wz", "csg"));
        private final Set<String> SET_2 = new HashSet<>(Arrays.asList("pt", "ag", "bbin"));
        public FishVideoGameAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent, R.layout.item_fish_videogame);
        }

        @Override
        protected void bindCustomHolder(ViewHolder viewHolder, int i) {
            VideoGameItem vgi = getItem(i);
            // A null item clears the text and image so a reused row does not show a previous game.
            if (vgi == null) {
                viewHolder.tv_gamename.setText("");
                viewHolder.iv_game.setImageDrawable(null);
                return;
            }
            final String displayName = getDisplayName( vgi);
            // The label is the upper-cased display name followed by the Chinese name; for example,
            // a missing display name, liveCode "mg" and Chinese name "X" give "MG X".
            viewHolder.tv_gamename.setText(String.format("%s %s", displayName == null ? "" : displayName.toUpperCase(), vgi.chineseName));
            final String url = buildGameImageUrl( vgi);
            GlideApp.with(viewHolder.itemView.getContext()).load(url).into(viewHolder.iv_game);
            viewHolder.ll_convertView.setOnClickListener(new OnLivePermissonAccessListener(mContext, vgi, v -> {}));
        }

        /**
         * Example with base "<base>" and h5ImageName "a.png": "pg" gives
         * <base>/data/pgPicture/a.png, "ag" gives <base>/data/gamePicture/a.png and "fg" gives
         * <base>/data/fgPicture/a.png. An unlisted or null code falls through to
         * <base>/data/gamePicture/cq/a.png, and only "yl" uses imageName instead of h5ImageName.
         */
        private String buildGameImageUrl( VideoGameItem vgi) {
            final String baseUrl = App.getBaseUrl();
            final String liveCode = vgi.liveCode;
            if (SET_1.contains(liveCode))
                return String.format("%s/data/%sPicture/%s", baseUrl, liveCode, vgi.h5ImageName);

            if(SET_2.contains(liveCode))
                return String.format("%s/data/gamePicture/%s", baseUrl, vgi.h5ImageName);

            if ("yl".equals(liveCode))
                return String.format("%s/data/%sPicture/%s", baseUrl, liveCode, vgi.imageName);

            if ("fg".equals(liveCode))
                return String.format("%s/data/fgPicture/%s", baseUrl, vgi.h5ImageName);

            return String.format("%s/data/gamePicture/cq/%s", baseUrl, vgi.h5ImageName);
        }

        private String getDisplayName(VideoGameItem vgi) {
            // A null or empty display name falls back to liveCode, which may itself be null;
            // bindCustomHolder then shows an empty prefix.
            if (vgi.displayName == null || vgi.displayName.isEmpty())
                return vgi.liveCode;
            return vgi.displayName;
        }

        @Override
        public int getCustomViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is reused only
            // for the same position.
            return position;
        }

        private class ViewHolder extends BaseHolder {

            /**
             * These initializers run only after the BaseHolder constructor has returned, so
             * whatever that constructor sets up is available to getView.
             */
            TextView tv_gamename = getView(R.id.tv_gamename);
            ImageView iv_game = getView(R.id.iv_game);
            LinearLayout ll_convertView = getView(R.id.ll_convertView);

            public ViewHolder(ViewGroup itemView, int layoutResId) {
                super(itemView, layoutResId);
            }
        }
    }
}
