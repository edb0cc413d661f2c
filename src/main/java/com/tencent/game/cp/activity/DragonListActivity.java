/*
 * Builds the dragon ranking from the latest open info of every lottery. For each game that has a
 * dragon rule, it loads the draw history and then the game's credit play info, and adds one row
 * for each dragon that some credit play can bet on. The requests run side by side. pending counts
 * the games still outstanding, and loadSeq stamps each load so that replies from an older load,
 * for example after a pull to refresh, are dropped. render() runs after every finished game, so
 * rows appear as they arrive, and the spinner stops when pending reaches zero.
 */
package com.tencent.game.cp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.cp.GameRoadDragonPresenter;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.cp.GamePlayInfo;
import com.tencent.game.entity.cp.Play;
import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 长龙排行榜：所有彩种中当前连续开出同一结果（大小、单双）至少 3 期的位置，期数多的在前。
 * 只列出彩种有投注这个结果的信用玩法的长龙；点一行进入该彩种的信用玩法，并定位到这个玩法；下注后可以回到这里。
 */
public class DragonListActivity extends BaseLBTitleActivity {

    /**
     * Shortest run that is listed: three draws in a row with the same result.
     */
    private static final int MIN_COUNT = 3;

    private SwipeRefreshLayout refreshLayout;
    private LinearLayout listLay;
    private TextView emptyTv;
    /**
     * Shared by all callbacks of the current load and cleared when a new load starts.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Raised by every load. A callback whose captured seq differs belongs to an older load and
     * returns without touching rows or pending.
     */
    private int loadSeq = 0;
    /**
     * Number of games in the current load whose replies are still awaited.
     */
    private int pending = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_dragon_list_activity);
        setTitle("长龙排行榜");
        refreshLayout = findViewById(R.id.cp_dragon_list_refresh);
        listLay = findViewById(R.id.cp_dragon_list_lay);
        emptyTv = findViewById(R.id.cp_dragon_list_empty_tv);
        // Pull to refresh fetches fresh open info, closes the load dialog and restarts load(),
        // which makes the earlier load's replies stale.
        refreshLayout.setOnRefreshListener(() -> LotteryManager.getInstance().getData(this, openInfos -> {
            LoadDialogFactory.getInstance().destroy(this);
            load(openInfos);
        }));
        // Cached open info is used directly; it is fetched first only when none is cached.
        List<OpenInfo> openInfos = LotteryManager.getInstance().getOpenInfo();
        if (openInfos == null || openInfos.isEmpty()) {
            LotteryManager.getInstance().getData(this, list -> {
                LoadDialogFactory.getInstance().destroy(this);
                load(list);
            });
        } else {
            load(openInfos);
        }
    }

    private void load(List<OpenInfo> openInfos) {
        // Captured by every callback below. For example, a refresh during load 1 makes this 2, so
        // replies that still carry 1 are ignored.
        int seq = ++loadSeq;
        rows.clear();
        pending = 0;
        if (openInfos != null) {
            for (OpenInfo openInfo : openInfos) {
                Game game = openInfo.game;
                GameRoadDragonPresenter.Rule rule = game == null ? null : GameRoadDragonPresenter.Rule.of(game.type);
                // Games with no dragon rule for their type, or with no code, are skipped and never
                // counted in pending.
                if (rule == null || game.code == null) {
                    continue;
                }
                // Counted before the request is made, so the check after the loop renders at once
                // only when no game qualified.
                pending++;
                GameRoadDragonPresenter.loadHistory(this, game, history -> {
                    if (seq != loadSeq) {
                        return;
                    }
                    // No history means no dragons, so the game is finished without loading its
                    // play info.
                    if (history.isEmpty()) {
                        onGameLoaded();
                        return;
                    }
                    // Every path that completes for the current load, success or failure, ends in
                    // onGameLoaded() so that pending can reach zero.
                    CacheManager.getInstance().loadCreditGame(this, game.id, info -> {
                        if (seq != loadSeq) {
                            return;
                        }
                        // Only runs of at least MIN_COUNT draws are considered, and a run is kept
                        // only if a matching credit play exists, because tapping a row opens that
                        // play.
                        for (GameRoadDragonPresenter.Dragon dragon : GameRoadDragonPresenter.findDragons(rule, history, MIN_COUNT)) {
                            String playCode = findPlayCode(info, dragon);
                            if (playCode != null) {
                                rows.add(new Row(game, dragon, playCode));
                            }
                        }
                        onGameLoaded();
                    }, info -> { }, throwable -> {
                        if (seq == loadSeq) {
                            onGameLoaded();
                        }
                    });
                }, e -> runOnUiThread(() -> {
                    if (seq == loadSeq) {
                        onGameLoaded();
                    }
                }));
            }
        }
        // Nothing was requested, so render now to show the empty text and stop the spinner.
        if (pending == 0) {
            render();
        }
    }

    /**
     * Runs once per finished game of the current load. Rendering each time lets the list grow as
     * replies arrive.
     */
    private void onGameLoaded() {
        pending--;
        render();
    }

    private void render() {
        // The spinner keeps turning while replies are outstanding.
        if (pending <= 0) {
            refreshLayout.setRefreshing(false);
        }
        // Longest runs come first. The sort is stable, so equal counts keep their arrival order.
        Collections.sort(rows, (a, b) -> b.dragon.count - a.dragon.count);
        // The whole list is rebuilt on every call.
        listLay.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Row row : rows) {
            View view = inflater.inflate(R.layout.cp_game_dragon_item, listLay, false);
            ((TextView) view.findViewById(R.id.cp_game_dragon_item_game_tv)).setText(row.game.name);
            ((TextView) view.findViewById(R.id.cp_game_dragon_item_name_tv)).setText(row.dragon.position + " " + row.dragon.result);
            ((TextView) view.findViewById(R.id.cp_game_dragon_item_count_tv)).setText(String.format(Locale.CHINA, "%d 期", row.dragon.count));
            // Opens the game's credit plays with the dragon's play code passed in.
            view.setOnClickListener(v -> Router.startCPGameActivity(this, row.game.id, false, row.playCode));
            listLay.addView(view);
        }
        emptyTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // Seen only while rows is empty: it shows a loading text while games are pending, and
        // otherwise says there is no dragon.
        emptyTv.setText(pending > 0 ? "加载中..." : "当前没有长龙");
    }

    /**
     * The credit play betting on the dragon's result: a play named like the result ("大", "冠亚大") in a
     * cate named like the position ("第一球", "冠亚和"), or a play named position + result ("总和大").
     */
    private static String findPlayCode(GamePlayInfo info, GameRoadDragonPresenter.Dragon dragon) {
        // Returns the code of the first match in map iteration order, or null. A null result means
        // the dragon gets no row.
        if (info == null || info.playCateMap == null || info.playMap == null) {
            return null;
        }
        for (PlayCate[] cates : info.playCateMap.values()) {
            for (PlayCate cate : cates) {
                Play[] plays = info.playMap.get(cate.code);
                if (plays == null) {
                    continue;
                }
                // Example: for position "第一球" and result "大", a play "大" in a cate named "第一球"
                // matches. A play "总和大" matches position "总和" in any cate.
                boolean positionCate = cate.name != null && cate.name.contains(dragon.position);
                for (Play play : plays) {
                    // Falls back to value when the play has no name.
                    String name = play.name != null ? play.name : play.value;
                    if (name == null) {
                        continue;
                    }
                    if ((positionCate && name.endsWith(dragon.result)) || name.equals(dragon.position + dragon.result)
                            || name.equals(dragon.position + " " + dragon.result)) {
                        return play.code;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One ranking row: the game, its dragon, and the play code that is opened on tap.
     */
    private static class Row {
        final Game game;
        final GameRoadDragonPresenter.Dragon dragon;
        final String playCode;

        Row(Game game, GameRoadDragonPresenter.Dragon dragon, String playCode) {
            this.game = game;
            this.dragon = dragon;
            this.playCode = playCode;
        }
    }
}
