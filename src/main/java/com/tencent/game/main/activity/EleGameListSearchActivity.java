/*
 * Shows one platform's games in a grid and narrows them as the user types. The full list arrives
 * asynchronously into mAllGames. Every change, whether new data or new search text, goes through
 * filter, which rebuilds the adapter's list from mAllGames and toggles the no-data view, so the
 * adapter never holds the unfiltered list.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.main.adapter.VideoGameAdapter;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.LobbyGameManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 单个平台的游戏列表，可按名称搜索。extra "gameLiveCode" 是平台代码（ky、jb、lucky、avia...），
 * 可选 "firstKind" 是游戏一级分类（Router "/eleDelite/&lt;平台&gt;[/&lt;分类&gt;]"）。
 */
@Route(path = "/activity/eleDelite")
public class EleGameListSearchActivity extends BaseActivity {
    /**
     * Unfiltered source list; only setGames replaces its contents, and filter only reads it.
     */
    private final List<VideoGameItem> mAllGames = new ArrayList<>();
    private VideoGameAdapter mAdapter;
    private TextView mTvNoData;
    private EditText mEtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ele_game_list_search);
        LBTitleHeadView headView = findViewById(R.id.lb_head);
        mEtSearch = findViewById(R.id.et_search);
        mTvNoData = findViewById(R.id.tv_nodata);
        GridView gridView = findViewById(R.id.gridView);
        mAdapter = new VideoGameAdapter(this, new ArrayList<>());
        gridView.setAdapter(mAdapter);

        String liveCode = getIntent().getStringExtra("gameLiveCode");
        String firstKind = getIntent().getStringExtra("firstKind");
        // Without a platform code there is nothing to load, so the page closes before any request
        // is made.
        if (TextUtils.isEmpty(liveCode)) {
            finish();
            return;
        }
        // The upper-cased code is a placeholder until the platform list below answers; if the code
        // is not found there, the placeholder stays.
        headView.setTitle(liveCode.toUpperCase(Locale.ROOT));
        // 标题用平台的中文名
        ConstantManager.getInstance().getAllLiveGames(this, allLiveGames -> {
            if (allLiveGames == null) {
                return;
            }
            for (AllLiveGamesEntity entity : allLiveGames) {
                if (liveCode.equals(entity.getCode())) {
                    headView.setTitle(entity.getName());
                    break;
                }
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit, so clearing the box brings back the full list.
                filter(s.toString());
            }
        });

        // With a first-level kind only that category is requested; both paths deliver to setGames.
        if (TextUtils.isEmpty(firstKind)) {
            LobbyGameManager.getInstance().getGameList(this, liveCode, this::setGames);
        } else {
            LobbyGameManager.getInstance().getGameListData(this, liveCode, firstKind, this::setGames);
        }
    }

    private void setGames(List<VideoGameItem> games) {
        mAllGames.clear();
        if (games != null) {
            mAllGames.addAll(games);
        }
        // Reapplies the text already typed, so data that arrives after the user started typing is
        // filtered rather than shown whole; a null list just empties the grid.
        filter(mEtSearch.getText().toString());
    }

    /**
     * 按中文名或显示名包含关键字过滤，关键字为空时显示全部。
     */
    private void filter(String keyword) {
        // Key and names are lower-cased with Locale.ROOT, so "KY" finds "ky" in any device locale;
        // a keyword of only spaces matches everything.
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<VideoGameItem> result = new ArrayList<>();
        for (VideoGameItem item : mAllGames) {
            if (key.isEmpty()
                    || (item.chineseName != null && item.chineseName.toLowerCase(Locale.ROOT).contains(key))
                    || (item.displayName != null && item.displayName.toLowerCase(Locale.ROOT).contains(key))) {
                result.add(item);
            }
        }
        // The adapter gets the trimmed, lower-cased key, not the raw text.
        mAdapter.setSearchContent(key);
        mAdapter.setDatas(result);
        mTvNoData.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
