/*
 * Shows a per-position number trend chart for the selected game and lets the user switch game,
 * refresh, or go to betting. fetchData settles currentGame from the game list, builds the numTrend
 * URL and loads a TrophyEntity. It then rebuilds one row of position buttons (two rows for pk10)
 * and re-clicks the remembered position, which slices that position's columns out of the entity
 * and hands them to TrendView2. The fields currentGame, code, clickPostion and mTrophyEntity are
 * shared by the request callbacks, the position buttons, the game dialog adapter and a 20-second
 * polling timer. The timer is started in onCreateView and disposed in onDestroyView.
 */
package com.tencent.game.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.trophy.RowInfo;
import com.tencent.game.entity.trophy.TrophyEntity;
import com.tencent.game.entity.trophy.TrophyIssue;
import com.tencent.game.main.activity.TrendDetailActivity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.view.TrendView2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Created only through newInstance, which takes no arguments; the selected game is held in the
 * public fields currentGame and code rather than passed in.
 */
public class TrophyFragment extends BaseFragment {


    /**
     * Chart that receives the sliced rows and statistics from the position buttons; it is shown
     * after a successful load and hidden after a failed one.
     */
    private TrendView2 mTrophyView;
    /**
     * Holds the first row of position buttons, which for every type except pk10 is the only row.
     */
    private LinearLayout mTrophyNumLayout;
    //第二个奖杯的选项，只有pk10才会用到
    private LinearLayout mTrophyNum2Layout;
    /**
     * Reused on every position click: it is cleared, refilled with one RowInfo per issue, then
     * reversed before being passed to the chart.
     */
    private List<RowInfo> mRowInfoList = new ArrayList<>();

    private Button mChoseGameBtn;

    /**
     * Index of the selected position button, 0 to 9 for pk10 and lower for the other types. It
     * survives refreshes, so each reload re-clicks the same position. The game dialog resets it to
     * 0 when the game changes, because a position such as 7 from pk10 has no button in a
     * five-button type.
     */
    private int clickPostion = 0;

    private TextView mGameNameTv;

    /**
     * Shown in place of the chart when the trend request fails.
     */
    private TextView tv_nodata;

    /**
     * Last loaded trend data for currentGame. It is set to null on failure, after which a position
     * click only moves the highlight.
     */
    private TrophyEntity mTrophyEntity;

    /**
     * Polling period in seconds. It is used both as the first delay and as the interval, so the
     * first automatic reload comes 20 seconds after the view is created.
     */
    private long INTERVAL_TIME = 20;

    /**
     * Subscription of the polling timer. It is disposed before a new one is made and in
     * onDestroyView, so ticks stop calling fetchData once the view is gone.
     */
    private Disposable roundDisposable;

    public static TrophyFragment newInstance() {
        return new TrophyFragment();
    }

    @Override
    public void fetchData() {
        // Loads the game list, settles which game is current, then requests that game's trend
        // data. A non-null currentGame is kept as is, so the first call picks a default and later
        // calls from refresh, the timer or the dialog reload the same game.
        ConstantManager.getInstance().getGameList(getContext(), new ConstantManager.Consumer<List<Game>>() {
            @Override
            public void success(List<Game> gameList) {
                // An empty list returns before any field or view changes, leaving the screen as it
                // was.
                if (gameList.size() == 0) return;
                // Default choice: the first game in list order whose type is one of the six types
                // the callbacks below know how to chart.
                if (currentGame == null) {
                    for (Game game : gameList) {
                        if ("ssc".equals(game.type)
                                || "pk10".equals(game.type)
                                || "11x5".equals(game.type)
                                || "k3".equals(game.type)
                                || "fc3d".equals(game.type)
                                || "qxc".equals(game.type)) {
                            currentGame = game;
                            break;
                        }
                    }
                }
                // If no game has a chart type, the first game is used. Its type then matches no
                // switch case in the callbacks, so the buttons and mTrophyEntity keep their
                // earlier state.
                if (currentGame == null) {
                    currentGame = gameList.get(0);
                }
                // code drives the tile highlight in the game dialog.
                code = currentGame.code;
                // Captured so each callback can tell whether the user switched game while this
                // request was in flight; the check compares references, not codes.
                final Game requestGame = currentGame;
                mGameNameTv.setText(currentGame.name);
                // The URL is the base URL, then "/js" when jsType is 1 or collectType is 1, then
                // /anls-api/data/<code>/numTrend/100.do. For code X with jsType 0 and collectType
                // null this gives <base>/anls-api/data/X/numTrend/100.do.
                StringBuilder builder = new StringBuilder(App.getBaseUrl());
                if (currentGame.jsType == 1 || (currentGame.collectType != null && currentGame.collectType == 1)) {
                    builder.append("/js");
                }
                String url = builder.append("/anls-api/data/")
                        .append(currentGame.code).append("/numTrend/100.do").toString();
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getTrophyList(url), new RequestObserver.RequestCallBack<TrophyEntity>() {
                    @Override
                    public void onSuccess(TrophyEntity trophyEntity) {
                        // Drops a reply for a game that is no longer current, so a slow response
                        // cannot overwrite the chart of a newer choice.
                        if (requestGame != currentGame) return;
                        // Resets the views to the single-row layout; only the pk10 case shows the
                        // second row again.
                        mTrophyNum2Layout.setVisibility(View.GONE);
                        mTrophyView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                        // Each case stores the entity, rebuilds the buttons with that type's
                        // labels, and clicks the remembered position, which fills the chart. The
                        // index passed to createTrophyNumButton selects the data slice; the label
                        // is only display text.
                        switch (currentGame.type) {
                            case "ssc":
                                mTrophyEntity = trophyEntity;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("万", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("千", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("百", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("拾", 3));
                                mTrophyNumLayout.addView(createTrophyNumButton("个", 4));
                                // performClick runs the listener synchronously, so the chart is
                                // drawn from the entity stored just above.
                                mTrophyNumLayout.getChildAt(clickPostion).performClick();
                                break;
                            case "pk10":
                                mTrophyEntity = trophyEntity;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("冠", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("亚", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("三", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("四", 3));
                                mTrophyNumLayout.addView(createTrophyNumButton("五", 4));
                                // pk10 has ten positions split five and five: indices 0 to 4 go in
                                // the first row and 5 to 9 in the second, each button keeping its
                                // overall index.
                                mTrophyNum2Layout.setVisibility(View.VISIBLE);
                                mTrophyNum2Layout.removeAllViews();
                                mTrophyNum2Layout.addView(createTrophyNumButton("六", 5));
                                mTrophyNum2Layout.addView(createTrophyNumButton("七", 6));
                                mTrophyNum2Layout.addView(createTrophyNumButton("八", 7));
                                mTrophyNum2Layout.addView(createTrophyNumButton("九", 8));
                                mTrophyNum2Layout.addView(createTrophyNumButton("十", 9));

                                //记住开奖号码的位置
                                if (clickPostion < 5)
                                    mTrophyNumLayout.getChildAt(clickPostion).performClick();
                                else
                                    mTrophyNum2Layout.getChildAt(clickPostion - 5).performClick();
                                break;
                            case "qxc":
                                mTrophyEntity = trophyEntity;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("千", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("百", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("拾", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("个", 3));
                                mTrophyNumLayout.getChildAt(clickPostion).performClick();
                                break;
                            case "11x5":
                                mTrophyEntity = trophyEntity;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("一", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("二", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("三", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("四", 3));
                                mTrophyNumLayout.addView(createTrophyNumButton("五", 4));
                                mTrophyNumLayout.getChildAt(clickPostion).performClick();
                                break;
                            case "fc3d":
                                mTrophyEntity = trophyEntity;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("百", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("拾", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("个", 2));
                                mTrophyNumLayout.getChildAt(clickPostion).performClick();
                                break;
                            case "k3":
                                mTrophyEntity = trophyEntity;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("一", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("二", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("三", 2));
                                mTrophyNumLayout.getChildAt(clickPostion).performClick();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same stale-request guard as on success.
                        if (requestGame != currentGame) return;
                        // On failure the chart is hidden and the no-data text is shown.
                        mTrophyNum2Layout.setVisibility(View.GONE);
                        mTrophyView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                        // The entity is cleared and the buttons are rebuilt, but no button is
                        // clicked. None is highlighted, and clickPostion keeps its old value for
                        // the next successful load.
                        switch (currentGame.type) {
                            case "ssc":
                                mTrophyEntity = null;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("万", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("千", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("百", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("拾", 3));
                                mTrophyNumLayout.addView(createTrophyNumButton("个", 4));

                                break;
                            case "pk10":
                                mTrophyEntity = null;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("冠", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("亚", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("三", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("四", 3));
                                mTrophyNumLayout.addView(createTrophyNumButton("五", 4));
                                mTrophyNum2Layout.setVisibility(View.VISIBLE);
                                mTrophyNum2Layout.removeAllViews();
                                mTrophyNum2Layout.addView(createTrophyNumButton("六", 5));
                                mTrophyNum2Layout.addView(createTrophyNumButton("七", 6));
                                mTrophyNum2Layout.addView(createTrophyNumButton("八", 7));
                                mTrophyNum2Layout.addView(createTrophyNumButton("九", 8));
                                mTrophyNum2Layout.addView(createTrophyNumButton("十", 9));

                                break;
                            case "qxc":
                                mTrophyEntity = null;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("千", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("百", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("拾", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("个", 3));
                                break;
                            case "11x5":
                                mTrophyEntity = null;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("一", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("二", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("三", 2));
                                mTrophyNumLayout.addView(createTrophyNumButton("四", 3));
                                mTrophyNumLayout.addView(createTrophyNumButton("五", 4));
                                break;
                            case "fc3d":
                                mTrophyEntity = null;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("百", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("拾", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("个", 2));
                                break;
                            case "k3":
                                mTrophyEntity = null;
                                mTrophyNumLayout.removeAllViews();
                                mTrophyNumLayout.addView(createTrophyNumButton("一", 0));
                                mTrophyNumLayout.addView(createTrophyNumButton("二", 1));
                                mTrophyNumLayout.addView(createTrophyNumButton("三", 2));
                                break;
                        }
                    }
                }, getContext(), false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the views, the refresh button, the polling timer, the bet button and the game
        // picker. onCreateView itself never calls fetchData; within this class the first load
        // comes from the refresh button or the first timer tick.
        View view = inflater.inflate(R.layout.fragment_trophy, null);
        mTrophyView = (TrendView2) view.findViewById(R.id.trophyView);
        mTrophyNumLayout = (LinearLayout) view.findViewById(R.id.trophyNumLayout);
        mTrophyNum2Layout = (LinearLayout) view.findViewById(R.id.trophyNum2Layout);
        tv_nodata = view.findViewById(R.id.tv_nodata);

        mChoseGameBtn = (Button) view.findViewById(R.id.choseCp);
        mGameNameTv = (TextView) view.findViewById(R.id.gameName);
        // Refresh reloads the current game and keeps clickPostion, so the same position is shown
        // again.
        view.findViewById(R.id.refresh).setOnClickListener(v -> fetchData());

        // Disposes any timer left from an earlier view before starting a new one, so only one
        // timer at a time calls fetchData.
        if (roundDisposable != null) {
            roundDisposable.dispose();
            roundDisposable = null;
        }
        // Ticks every 20 seconds after a 20-second delay. throttleLatest and onBackpressureLatest
        // keep at most the newest pending tick if the main thread falls behind, and each tick
        // reloads the current game on the main thread.
        roundDisposable = Flowable.interval(INTERVAL_TIME, INTERVAL_TIME, TimeUnit.SECONDS)
                .throttleLatest(INTERVAL_TIME, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        fetchData();
                    }
                });
        // Opens betting for currentGame. The system config decides the third argument to
        // startCPGameActivity: false when playTypeConfig is exactly "1", true otherwise, including
        // when it is null or empty.
        view.findViewById(R.id.goBet).setOnClickListener(v -> {
            ConstantManager.getInstance().getSystemConfig(mContext, new ConstantManager.Consumer<SystemConfig>() {
                @Override
                public void success(SystemConfig systemConfig) {
                    String playTypeConfig = systemConfig.playTypeConfig;
                    // Nothing happens until a game with an id has been chosen.
                    if (currentGame == null || currentGame.id == null) return;
                    if (!TextUtils.isEmpty(playTypeConfig) && playTypeConfig.equals("1")) {
                        Router.startCPGameActivity(v.getContext(), currentGame.id, false, null);
                    } else {
                        Router.startCPGameActivity(v.getContext(), currentGame.id, true, null);
                    }
                }
            });
        });
        // Types this screen charts itself; games of any other type picked in the dialog open
        // TrendDetailActivity instead. The list is rebuilt each time the view is created.
        allowType = new ArrayList<>();
        allowType.add("ssc");
        allowType.add("11x5");
        allowType.add("fc3d");
        allowType.add("k3");
        allowType.add("pk10");
        allowType.add("qxc");
        // Opens a centred dialog with a transparent background, no decor padding and 90% of the
        // display width, then fills its grid from the game list.
        mChoseGameBtn.setOnClickListener(v -> {
            AlertDialog gameSelectDialog = new AlertDialog.Builder(getContext()).create();
            gameSelectDialog.show();
            Window window = gameSelectDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.dialog_trophy_game_select);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            View view2 = window.getDecorView();
            view2.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();

            // Width in pixels is 90% of the display width, truncated; on a 1080-pixel-wide display
            // that is 972.
            wl.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            final GridView gridView = (GridView) window.findViewById(R.id.gameGridView);

            // The grid gets its adapter only inside this callback, so it stays empty until the
            // game list is delivered.
            ConstantManager.getInstance().getGameList(getContext(), new ConstantManager.Consumer<List<Game>>() {
                @Override
                public void success(List<Game> gameList) {
                    GameSelectAdapter adapter = new GameSelectAdapter(gameList, gameSelectDialog);
                    gridView.setAdapter(adapter);
                }
            });
        });
        return view;

    }

    @Override
    public void onDestroyView() {
        // Stops the polling timer together with the view, so ticks no longer call fetchData
        // against views that have been released.
        if (roundDisposable != null) {
            roundDisposable.dispose();
            roundDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Filled in onCreateView and read by the adapter's click handler, which can only run from a
     * dialog opened after that.
     */
    private List<String> allowType;

    /**
     * Grid adapter for the game picker. It reads and writes the fragment's code, currentGame and
     * clickPostion, and dismisses the dialog it was given once a choice is made.
     */
    class GameSelectAdapter extends BaseAdapter {
        private List<Game> data;
        AlertDialog gameSelectDialog;

        public GameSelectAdapter(List<Game> data, AlertDialog gameSelectDialog) {
            this.data = data;
            this.gameSelectDialog = gameSelectDialog;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of an exception.
            return data == null ? 0 : data.size();
        }

        @Override
        public Game getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Game game = getItem(position);
            // Reuses a recycled tile when one is given. The highlight, text and listener are all
            // set again below, so a recycled tile never keeps another game's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_select, null);
            }
            final TextView gameName = (TextView) convertView.findViewById(R.id.gameName);
            // Highlights the tile whose code equals the fragment's code, which fetchData sets.
            // code must therefore be non-null when the grid is drawn.
            if (code.equals(game.code)) {
                gameName.setBackgroundResource(R.mipmap.icon_trophy_game_selected);
            } else {
                gameName.setBackgroundResource(R.mipmap.icon_trophy_game_select);
            }
            gameName.setText(game.name);
            gameName.setOnClickListener(v -> {
                // Games outside allowType are not charted here. The Game is passed as a
                // Serializable under "TrendDetailActivity.data" to TrendDetailActivity, and the
                // dialog closes without changing currentGame or code.
                if (!allowType.contains(game.type)) {
                    final Intent intent = new Intent(v.getContext(), TrendDetailActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("TrendDetailActivity.data", game);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    gameSelectDialog.dismiss();
                    return;

                }
                // Highlights the tapped tile at once. notifyDataSetChanged then redraws every tile
                // against the new code, so the previous highlight goes away.
                gameName.setBackgroundResource(R.mipmap.icon_trophy_game_selected);
                code = game.code;
                notifyDataSetChanged();
                // After 188 ms the choice is applied. currentGame is set before fetchData so that
                // fetchData keeps it instead of picking the default, and clickPostion returns to 0
                // so the first position is shown. Nothing is applied if the dialog was already
                // closed, although code has changed by then.
                if (gameSelectDialog != null && gameSelectDialog.isShowing()) {
                    new Handler().postDelayed(() -> {
                        currentGame = game;
                        clickPostion = 0;
                        fetchData();
                        gameSelectDialog.dismiss();
                    }, 188);
                }
            });
            return convertView;
        }
    }


    /**
     * Game whose trend is shown; it is null until fetchData first picks one. It is set by
     * fetchData's default choice or by the game dialog.
     */
    public Game currentGame;
    /**
     * Code of the selected game, compared in the dialog to choose the highlighted tile. The dialog
     * sets it at tap time, while currentGame changes 188 ms later.
     */
    public String code;


    /**
     * 奖杯按键
     *
     * @param text     显示的文本
     * @param currClic 当前点击位置
     */
    private Button createTrophyNumButton(String text, int currClic) {
        // Builds one position button. Buttons share the row width equally (width 0, weight 1) with
        // 8-pixel margins. currClic is the position index captured by the listener and is
        // independent of the label.
        Button button = new Button(getContext());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        btnParams.setMargins(8, 8, 8, 8);
        button.setLayoutParams(btnParams);
        button.setBackgroundResource(R.drawable.shape_white_trophy_btn);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(Color.BLACK);
        button.setOnClickListener(v -> {
            mRowInfoList.clear();
            // Each position owns ten consecutive entries (eleven for 11x5) in bodyArr and in the
            // statistics arrays, so button 3 reads indices 30 to 39 (subList end 40 is exclusive).
            // An array shorter than endIndex makes subList throw.
            int w = "11x5".equals(currentGame.type) ? 11 : 10;
            int startIndex = currClic * w;
            int endIndex = (currClic + 1) * w;
            // With no entity or no issues the chart is left unchanged and only the highlight
            // moves; the row list has already been cleared at this point.
            if (mTrophyEntity != null && mTrophyEntity.bodyList != null && mTrophyEntity.bodyList.size() != 0) {
                for (int i = 0; i < mTrophyEntity.bodyList.size(); i++) {
                    TrophyIssue trophyIssue = mTrophyEntity.bodyList.get(i);
                    RowInfo row = new RowInfo();
                    // k3 rows are not sliced: the whole bodyArr goes into each row, and the
                    // statistics below are also passed whole.
                    if (currentGame.type.equals("k3"))
                        row.rows = trophyIssue.bodyArr;
                    else
                        row.rows = trophyIssue.bodyArr.subList(startIndex, endIndex);
                    // ballNum is the drawn number at this position. It stays unset when openNum
                    // has fewer than currClic + 1 entries, for example when an issue lists 3
                    // numbers and position 4 is clicked.
                    if (currClic >= 0 && currClic <= trophyIssue.openNum.size() - 1)
                        row.ballNum = trophyIssue.openNum.get(currClic);
                    row.title = trophyIssue.issue;
                    mRowInfoList.add(row);
                }
                if (mTrophyView != null) {
                    // Reversed in place, so the chart gets the issues in the opposite order to
                    // bodyList.
                    Collections.reverse(mRowInfoList);
                    mTrophyView.setVisibility(View.VISIBLE);
                    // The second argument is the column count, matching the slice width: 10, or 11
                    // for 11x5, or 6 for k3. The third argument is 0 for ssc, qxc and fc3d and 1
                    // for pk10, 11x5 and k3.
                    switch (currentGame.type) {
                        case "ssc":
                            mTrophyView.setRows("ssc", 10, 0, mRowInfoList, mTrophyEntity.appearCountArr.subList(startIndex, endIndex), mTrophyEntity.averageMissingArr.subList(startIndex, endIndex), mTrophyEntity.maxAppearArr.subList(startIndex, endIndex), mTrophyEntity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "pk10":
                            mTrophyView.setRows("pk10", 10, 1, mRowInfoList, mTrophyEntity.appearCountArr.subList(startIndex, endIndex), mTrophyEntity.averageMissingArr.subList(startIndex, endIndex), mTrophyEntity.maxAppearArr.subList(startIndex, endIndex), mTrophyEntity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "qxc":
                            mTrophyView.setRows("qxc", 10, 0, mRowInfoList, mTrophyEntity.appearCountArr.subList(startIndex, endIndex), mTrophyEntity.averageMissingArr.subList(startIndex, endIndex), mTrophyEntity.maxAppearArr.subList(startIndex, endIndex), mTrophyEntity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "11x5":
                            // The 11x5 arrays hold eleven entries per position, so position 2
                            // reads indices 22 to 32 (end 33), the same slice as the rows above.
                            final int st2 = currClic * 11;
                            final int end2 = (currClic + 1) * 11;
                            mTrophyView.setRows("11x5", 11, 1, mRowInfoList, mTrophyEntity.appearCountArr.subList(st2, end2), mTrophyEntity.averageMissingArr.subList(st2, end2), mTrophyEntity.maxAppearArr.subList(st2, end2), mTrophyEntity.maxMissingArr.subList(st2, end2));
                            break;
                        case "fc3d":
                            mTrophyView.setRows("fc3d", 10, 0, mRowInfoList, mTrophyEntity.appearCountArr.subList(startIndex, endIndex), mTrophyEntity.averageMissingArr.subList(startIndex, endIndex), mTrophyEntity.maxAppearArr.subList(startIndex, endIndex), mTrophyEntity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "k3":
                            // k3 statistics are passed unsliced, matching the unsliced rows built
                            // above.
                            mTrophyView.setRows("k3", 6, 1, mRowInfoList, mTrophyEntity.appearCountArr, mTrophyEntity.averageMissingArr, mTrophyEntity.maxAppearArr, mTrophyEntity.maxMissingArr);
                            break;
                    }

                }
            }
            // Clears the highlight on every button and then marks the clicked one. This runs even
            // when there is no data, so a click always moves the highlight.
            if (mTrophyNumLayout != null) {
                for (int n = 0; n < mTrophyNumLayout.getChildCount(); n++) {
                    mTrophyNumLayout.getChildAt(n).setBackgroundResource(R.drawable.shape_white_trophy_btn);
                }
            }
            // The second row is reset only when it is visible, which only the pk10 case makes it.
            if (mTrophyNum2Layout.getVisibility() != View.GONE) {
                for (int n = 0; n < mTrophyNum2Layout.getChildCount(); n++) {
                    mTrophyNum2Layout.getChildAt(n).setBackgroundResource(R.drawable.shape_white_trophy_btn);
                }
            }
            v.setBackgroundResource(R.drawable.shape_white_trophy_checked_btn);
            // Remembered so that the next reload, from refresh or the timer, re-clicks the same
            // position.
            clickPostion = currClic;
        });
        return button;
    }

}
