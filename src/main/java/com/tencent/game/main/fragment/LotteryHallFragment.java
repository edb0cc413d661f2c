/*
 * A category can be chosen from two sources, a tap on the type row and a ChooseLotteryType event
 * from RxBus, and both go through choose. choose can act only once the view exists and the
 * categories are loaded, so an earlier choice is parked in mPendingPosition, and fetchData's
 * category callback replays it, or else the last checked category. Each accepted choice marks the
 * category, scrolls to it and requests its lotteries, and the reply refills the grid and the
 * no-data text.
 */
package com.tencent.game.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.entity.LotteryType;
import com.tencent.game.main.adapter.LobbySecondAdapter;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.rxevent.ChooseLotteryType;
import com.tencent.game.service.RxBus;
import com.tencent.game.user.gamecenter.adapter.GameCenterLotteryAdapter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.LobbyGameManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 主界面第 2 页"购彩大厅"：上方是彩种分类（ConstantManager.getCateList，含"全部"），下方是该分类的彩票宫格。
 * Router "/gcdt/&lt;类型&gt;" 切到本页后发 ChooseLotteryType(位置)，本页据此选中分类。
 */
public class LotteryHallFragment extends BaseFragment {
    private RecyclerView mRvType;
    private GridView mGridView;
    private TextView mTvNoData;
    private LobbySecondAdapter mTypeAdapter;
    /**
     * Final and refilled in place, never replaced: these are the lists handed to the adapters in
     * onCreateView.
     */
    private final List<GameCenterNavEntity> mTypes = new ArrayList<>();
    private final List<GameQueue> mGames = new ArrayList<>();
    private GameCenterLotteryAdapter mLotteryAdapter;
    private Disposable mChooseDisposable;
    /** 分类尚未加载时收到的选择，加载后再选中 */
    private int mPendingPosition = -1;
    /**
     * Last category shown; fetchData selects it again after reloading the categories unless a
     * parked choice is waiting.
     */
    private int mCheckedPosition = 0;

    public static LotteryHallFragment newInstance() {
        LotteryHallFragment fragment = new LotteryHallFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed in onCreate, before any view exists, so events can arrive while the view is
        // missing; choose parks those. The subscription lasts until onDestroy.
        mChooseDisposable = RxBus.getInstance().toFlowable(ChooseLotteryType.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> choose(event.getPosition()), Throwable::printStackTrace);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lottery_hall, container, false);
        mRvType = view.findViewById(R.id.rv_type);
        mGridView = view.findViewById(R.id.gridView);
        mTvNoData = view.findViewById(R.id.tv_nodata);
        mRvType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new LobbySecondAdapter(mContext, mTypes);
        mRvType.setAdapter(mTypeAdapter);
        // A tap passes its adapter position straight on as the category index.
        ItemClickSupport.addTo(mRvType).setOnItemClickListener((recyclerView, position, v) -> choose(position));
        mLotteryAdapter = new GameCenterLotteryAdapter(mContext, mGames);
        mGridView.setAdapter(mLotteryAdapter);
        return view;
    }

    @Override
    public void fetchData() {
        ConstantManager.getInstance().getCateList(mContext, lotteryTypes -> {
            mTypes.clear();
            for (LotteryType type : lotteryTypes) {
                // Each LotteryType is wrapped with its name, the fixed "cp" and its type.
                mTypes.add(new GameCenterNavEntity(type.getName(), "cp", type.getType()));
            }
            // mTypes is refilled before this check, so even if the view is gone now, a later
            // choose sees the new categories.
            if (getView() == null) {
                return;
            }
            mTypeAdapter.notifyDataSetChanged();
            // A parked choice wins over the last shown one: an event for position 3 that arrived
            // before loading makes position 3 selected. Resetting mPendingPosition makes the
            // parked choice apply only once.
            int position = mPendingPosition >= 0 ? mPendingPosition : mCheckedPosition;
            mPendingPosition = -1;
            choose(position);
        }, true);
    }

    /**
     * 选中第 position 个分类并加载它的彩票。
     */
    private void choose(int position) {
        // With no view or no categories nothing can be selected yet, so the request is kept for
        // fetchData to replay.
        if (getView() == null || mTypes.isEmpty()) {
            mPendingPosition = position;
            return;
        }
        // Out-of-range indexes fall back to the first category: with 5 categories, a parked 7
        // selects position 0.
        if (position < 0 || position >= mTypes.size()) {
            position = 0;
        }
        mCheckedPosition = position;
        mTypeAdapter.setChecked(position);
        mRvType.scrollToPosition(position);
        String key = mTypes.get(position).getGameKind();
        LobbyGameManager.getInstance().getLobbyLottery(mContext, key, games -> {
            // The view may be gone by the time the request returns, and then the result is
            // dropped.
            if (getView() == null) {
                return;
            }
            mGames.clear();
            mGames.addAll(games);
            mLotteryAdapter.notifyDataSetChanged();
            // The no-data text shows only when the chosen category returned no games.
            mTvNoData.setVisibility(mGames.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onDestroy() {
        // Ends the RxBus subscription made in onCreate.
        if (mChooseDisposable != null) {
            mChooseDisposable.dispose();
        }
        super.onDestroy();
    }
}
