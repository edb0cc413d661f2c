/*
 * Builds a bottom panel inside the game view for the current game's recent draws. It shows either
 * 大小 and 单双 bead-road columns for one position, or a list of positions whose latest result has
 * repeated for at least two draws. Draw history comes from loadHistory and is cached per gameId;
 * reloadData marks it stale, and show() or reloadData() then call load(). load() tags each request
 * with a sequence number, so only the newest reply is applied. render() redraws everything from
 * type, titlePosition, roadKind, game and history, and Rule turns each draw's numbers into 大, 小,
 * 单, 双 or 和 for a chosen position.
 */
package com.tencent.game.cp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.stream.Stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 路珠 / 长龙面板：根据最近 100 期的开奖（/anls-api/data/{code}/lotteryList/100.do）画出各位置的
 * 大小、单双走势（路珠），以及当前连续开出同一结果的期数（长龙）。面板从界面底部弹出，
 * show(ratio) 时占 gameview 高度的 ratio。面板显示时才去取数据，新开奖后 reloadData 会重新读取。
 */
public class GameRoadDragonPresenter {

    /**
     * 路珠每列最多几格
     */
    private static final int ROAD_ROWS = 6;
    /**
     * Tab labels for the two result kinds. The index is the kind passed to Rule.results: 0 for 大小,
     * 1 for 单双.
     */
    private static final String[] KIND_NAMES = {"大小", "单双"};

    private final Activity activity;
    private final FrameLayout container;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private View panel;
    private TextView titleTv;
    private TextView emptyTv;
    private View roadTab;
    private View dragonTab;
    private View roadView;
    private View dragonView;
    private LinearLayout positionLay;
    private LinearLayout kindLay;
    private LinearLayout roadLay;
    private LinearLayout dragonLay;

    /**
     * Current tab: 0 shows the road view, 1 the dragon list.
     */
    private int type = 0;
    /**
     * Selected index into Rule.positionNames, where 0 is the sum. render resets it to 0 when the
     * game has fewer positions.
     */
    private int titlePosition = 0;
    /**
     * Index into KIND_NAMES for the road tab.
     */
    private int roadKind = 0;
    private int gameId = -1;
    private Game game;
    /**
     * Newest draw first, as loadHistory returns it. It is null when unknown, and is cleared on a
     * game change or a failed load.
     */
    private List<TrendEntity> history;
    /**
     * True until a load succeeds, and set again by every reloadData. While it is true, show()
     * starts a load and render leaves load's status text in place.
     */
    private boolean stale = true;
    /**
     * Incremented for each load. A reply whose number no longer matches was overtaken by a later
     * load and is dropped.
     */
    private int requestSeq = 0;
    /**
     * Set by onDestroy so that late replies don't touch the views.
     */
    private boolean destroyed = false;

    public GameRoadDragonPresenter(Activity activity, View gameview) {
        this.activity = activity;
        // The cast means gameview must be a FrameLayout, or construction throws
        // ClassCastException.
        this.container = (FrameLayout) gameview;
    }

    /**
     * 0 路珠，1 长龙
     */
    public void setType(int type) {
        this.type = type;
        // While the panel is hidden only the field changes, and the next show() renders it.
        if (isShowing()) {
            render();
        }
    }

    /**
     * 路珠显示第几个位置（0 为总和）
     */
    public void setTitlePosition(int position) {
        this.titlePosition = position;
        if (isShowing()) {
            render();
        }
    }

    /**
     * 有新的开奖或换了游戏：数据作废，面板显示时马上重新读取。
     */
    public void reloadData(int gameId) {
        // History is kept when the same game is reloaded, so the old draws stay on screen until
        // the new ones arrive.
        if (this.gameId != gameId) {
            this.gameId = gameId;
            history = null;
        }
        stale = true;
        if (isShowing()) {
            // A hidden panel loads on its next show(), because stale stays true.
            load();
        }
    }

    /**
     * 刷新路珠；数据属于别的游戏时重新读取。
     */
    public void luzhi(int gameId) {
        if (this.gameId != gameId) {
            // A different game goes through reloadData. For the same game, only a visible road
            // view is redrawn, using the cached history.
            reloadData(gameId);
        } else if (isShowing() && type == 0) {
            render();
        }
    }

    public void show(float ratio) {
        // The panel is inflated and added to the container only once; later calls just resize and
        // show it.
        if (panel == null) {
            panel = LayoutInflater.from(activity).inflate(R.layout.cp_game_road_dragon_panel, container, false);
            titleTv = panel.findViewById(R.id.cp_game_road_dragon_title_tv);
            emptyTv = panel.findViewById(R.id.cp_game_road_dragon_empty_tv);
            roadTab = panel.findViewById(R.id.cp_game_road_dragon_road_tab);
            dragonTab = panel.findViewById(R.id.cp_game_road_dragon_dragon_tab);
            roadView = panel.findViewById(R.id.cp_game_road_dragon_road_view);
            dragonView = panel.findViewById(R.id.cp_game_road_dragon_dragon_sv);
            positionLay = panel.findViewById(R.id.cp_game_road_dragon_position_lay);
            kindLay = panel.findViewById(R.id.cp_game_road_dragon_kind_lay);
            roadLay = panel.findViewById(R.id.cp_game_road_dragon_road_lay);
            dragonLay = panel.findViewById(R.id.cp_game_road_dragon_dragon_lay);
            roadTab.setOnClickListener(v -> setType(0));
            dragonTab.setOnClickListener(v -> setType(1));
            panel.findViewById(R.id.cp_game_road_dragon_close_btn).setOnClickListener(v -> hide());
            container.addView(panel);
        }
        // Before the container is laid out its height is 0, so the screen height is used instead.
        // For example, ratio 0.5 of 1600px gives an 800px panel.
        int height = container.getHeight() > 0 ? container.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * ratio), Gravity.BOTTOM));
        panel.setVisibility(View.VISIBLE);
        panel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_enter));
        // Renders the cached data first, so the panel is not blank while the load runs.
        render();
        if (stale) {
            load();
        }
    }

    public void hide() {
        if (isShowing()) {
            // Only acts on a visible panel. The panel stays in the container for the next show().
            panel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_out));
            panel.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public void onDestroy() {
        destroyed = true;
        // Drops failure callbacks that were already posted but have not yet run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void load() {
        // The game is looked up again on each load, so its type, code and name match the current
        // gameId.
        game = findGame(gameId);
        if (game == null) {
            // Without a game there is nothing to request, and render shows 暂无数据. stale stays true,
            // so a later show() retries.
            history = null;
            render();
            return;
        }
        int seq = ++requestSeq;
        emptyTv.setText("加载中...");
        loadHistory(activity, game, list -> {
            // Success arrives on the main thread, so fields and views are touched directly.
            if (destroyed || seq != requestSeq) {
                return;
            }
            history = list;
            stale = false;
            render();
        }, e -> mainHandler.post(() -> {
            if (!destroyed && seq == requestSeq) {
                history = null;
                emptyTv.setText("数据加载失败");
                emptyTv.setVisibility(View.VISIBLE);
            }
        }));
    }

    private void render() {
        if (panel == null) {
            return;
        }
        // The title is the game name plus the tab name, or just the tab name when no game is
        // known.
        titleTv.setText(game != null ? game.name + (type == 0 ? " 路珠" : " 长龙") : (type == 0 ? "路珠" : "长龙"));
        roadTab.setSelected(type == 0);
        dragonTab.setSelected(type == 1);
        roadView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        dragonView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        Rule rule = game != null ? Rule.of(game.type) : null;
        // An unknown game type, no draws yet, or an empty list shows the empty text and clears
        // both lists.
        if (rule == null || history == null || history.isEmpty()) {
            emptyTv.setVisibility(View.VISIBLE);
            // For a known game with stale data, the text set by load (loading or failure) is kept.
            // Otherwise the text says whether the type is unsupported or there is simply no data.
            if (!stale || game == null) {
                emptyTv.setText(game != null && rule == null ? "该彩种暂无路珠、长龙" : "暂无数据");
            }
            roadLay.removeAllViews();
            dragonLay.removeAllViews();
            return;
        }
        emptyTv.setVisibility(View.GONE);
        // Position names follow the count of numbers in the newest draw. For example, five numbers
        // give 总和 plus five ball names, so six tabs.
        String[] positions = rule.positionNames(history.get(0).getOpenNum().size());
        // Stops a position chosen for a game with more numbers from indexing past the end.
        if (titlePosition >= positions.length) {
            titlePosition = 0;
        }
        if (type == 0) {
            // Tabs are rebuilt on each render. Clicking one calls setTitlePosition, which renders
            // again.
            renderTabs(positionLay, positions, titlePosition, this::setTitlePosition);
            renderTabs(kindLay, KIND_NAMES, roadKind, kind -> {
                roadKind = kind;
                render();
            });
            renderRoad(rule.results(history, titlePosition, roadKind));
        } else {
            // A dragon needs the latest result to have come up at least twice in a row.
            renderDragons(findDragons(rule, history, 2));
        }
    }

    private void renderTabs(LinearLayout lay, String[] names, int selected, Stream.Consumer<Integer> onClick) {
        lay.removeAllViews();
        Context context = lay.getContext();
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = dp(8);
            // Horizontal padding is one and a half times pad and vertical padding is half of it.
            // For example, pad 16px gives 24px on the sides and 8px at top and bottom.
            tab.setPadding(pad + pad / 2, pad / 2, pad + pad / 2, pad / 2);
            tab.setSelected(i == selected);
            tab.setTextColor(ContextCompat.getColor(context, i == selected ? R.color.cp_credit_tab_selected_text : R.color.cp_credit_text));
            tab.setBackgroundColor(ContextCompat.getColor(context, i == selected ? R.color.cp_credit_tab_selected : R.color.cp_credit_title_bg));
            // Copies the loop index into an effectively final local, so each listener reports its
            // own tab.
            int index = i;
            tab.setOnClickListener(v -> onClick.accept(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            lay.addView(tab, params);
        }
    }

    /**
     * One column per run of the same result (a long run wraps into the next column), oldest on the
     * left.
     */
    private void renderRoad(List<String> results) {
        roadLay.removeAllViews();
        Context context = roadLay.getContext();
        LinearLayout column = null;
        String last = null;
        for (String result : results) {
            // A new column starts when the result changes or the column already holds ROAD_ROWS
            // cells. For example, seven 大 then one 小 gives a column of six 大, a second column with
            // the seventh 大, and a third with 小.
            if (column == null || !result.equals(last) || column.getChildCount() >= ROAD_ROWS) {
                column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                roadLay.addView(column, new LinearLayout.LayoutParams(dp(26), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView cell = new TextView(context);
            cell.setText(result);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(12);
            cell.setTextColor(ContextCompat.getColor(context, R.color.cp_credit_ball_text));
            cell.setBackgroundResource(resultBackground(result));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(22), dp(22));
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            column.addView(cell, params);
            last = result;
        }
    }

    private void renderDragons(List<Dragon> dragons) {
        dragonLay.removeAllViews();
        if (dragons.isEmpty()) {
            // render has already hidden the empty text, so it is set and shown again here.
            emptyTv.setText("当前没有长龙");
            emptyTv.setVisibility(View.VISIBLE);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(dragonLay.getContext());
        for (Dragon dragon : dragons) {
            View row = inflater.inflate(R.layout.cp_game_dragon_item, dragonLay, false);
            ((TextView) row.findViewById(R.id.cp_game_dragon_item_name_tv)).setText(dragon.position + " " + dragon.result);
            ((TextView) row.findViewById(R.id.cp_game_dragon_item_count_tv)).setText(String.format(Locale.CHINA, "%d 期", dragon.count));
            row.findViewById(R.id.cp_game_dragon_item_game_tv).setVisibility(View.GONE);
            dragonLay.addView(row);
        }
    }

    /**
     * 大 and 单 are red, 小 and 双 are blue, and anything else, such as 和, is green.
     */
    private static int resultBackground(String result) {
        switch (result) {
            case "大":
            case "单":
                return R.drawable.cp_game_circle_red_shape;
            case "小":
            case "双":
                return R.drawable.cp_game_circle_blue_shape;
            default:
                return R.drawable.cp_game_circle_green_shape;
        }
    }

    private int dp(int dp) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Scans LotteryManager's open info and skips entries without a game or an id. A missing list
     * or no match gives null.
     */
    static Game findGame(int gameId) {
        List<OpenInfo> openInfos = LotteryManager.getInstance().getOpenInfo();
        if (openInfos != null) {
            for (OpenInfo openInfo : openInfos) {
                if (openInfo.game != null && openInfo.game.id != null && openInfo.game.id == gameId) {
                    return openInfo.game;
                }
            }
        }
        return null;
    }

    /**
     * 最近 100 期开奖，最新的在前；结果在主线程回调，失败在网络线程回调。
     */
    public static void loadHistory(Context context, Game game, Stream.Consumer<List<TrendEntity>> consumer, Stream.Consumer<Exception> error) {
        String path = "/anls-api/data/" + game.code;
        // Games with jsType 1 or collectType 1 are served under a /js prefix.
        if (game.jsType == 1 || (game.collectType != null && game.collectType == 1)) {
            path = "/js" + path;
        }
        String url = App.getBaseUrl() + path + "/lotteryList/100.do";
        RequestObserver.buildRequest(context, url, body -> {
            List<TrendEntity> list;
            try {
                list = RetrofitFactory.buildGson().fromJson(body, new TypeToken<List<TrendEntity>>() {
                }.getType());
            } catch (Exception e) {
                // A body that fails to parse is treated like an empty list: the consumer gets no
                // draws and error is not called.
                list = null;
            }
            List<TrendEntity> draws = new ArrayList<>();
            if (list != null) {
                for (TrendEntity entity : list) {
                    // Draws with no numbers are dropped, so every entry that render and
                    // findDragons read has at least one number.
                    if (entity != null && entity.getOpenNum() != null && !entity.getOpenNum().isEmpty()) {
                        draws.add(entity);
                    }
                }
            }
            consumer.accept(draws);
        }, error);
    }

    /**
     * 各位置、各玩法（大小、单双）当前连续开出同一结果的期数，至少 minCount 期，多的在前。
     */
    public static List<Dragon> findDragons(Rule rule, List<TrendEntity> history, int minCount) {
        List<Dragon> dragons = new ArrayList<>();
        // Requires a non-empty history, since the first draw gives the number count.
        String[] positions = rule.positionNames(history.get(0).getOpenNum().size());
        for (int position = 0; position < positions.length; position++) {
            for (int kind = 0; kind < KIND_NAMES.length; kind++) {
                List<String> results = rule.results(history, position, kind);
                if (results.isEmpty()) {
                    continue;
                }
                // results is oldest first, so the last entry is the newest draw.
                String latest = results.get(results.size() - 1);
                // A current 和 never counts as a run.
                if ("和".equals(latest)) {
                    continue;
                }
                int count = 0;
                // Counts back from the newest draw while results match; for example, 小, 大, 大, 大
                // gives 大 with a count of 3.
                for (int i = results.size() - 1; i >= 0 && results.get(i).equals(latest); i--) {
                    count++;
                }
                if (count >= minCount) {
                    dragons.add(new Dragon(positions[position], latest, count));
                }
            }
        }
        // Longest runs come first. Collections.sort is stable, so equal counts keep their
        // position-then-kind order.
        Collections.sort(dragons, (a, b) -> b.count - a.count);
        return dragons;
    }

    /**
     * 当前连续开出同一结果：位置（如 第一球、总和）、结果（大、小、单、双）和期数
     */
    public static class Dragon {
        public final String position;
        public final String result;
        public final int count;

        Dragon(String position, String result, int count) {
            this.position = position;
            this.result = result;
            this.count = count;
        }
    }

    /**
     * 一种彩票的号码范围：球号 min..max，tieMax 时最大号为"和"；sumCount 为总和计入的个数（0 为全部，
     * PK10 只算冠亚）。
     */
    public static class Rule {
        /**
         * Game type code; it selects the position names and the tie rule for the sum.
         */
        final String type;
        final int min;
        final int max;
        /**
         * When true, the top number is neither big nor small and maps to 和.
         */
        final boolean tieMax;
        /**
         * 0 sums all numbers; 2, as PK10 uses, sums only the first two.
         */
        final int sumCount;

        private Rule(String type, int min, int max, boolean tieMax, int sumCount) {
            this.type = type;
            this.min = min;
            this.max = max;
            this.tieMax = tieMax;
            this.sumCount = sumCount;
        }

        public static Rule of(String type) {
            // A null or unknown type gives null, which render shows as 该彩种暂无路珠、长龙.
            if (type == null) {
                return null;
            }
            switch (type) {
                case "ssc":
                case "fc3d":
                case "qxc":
                case "pcdd":
                    return new Rule(type, 0, 9, false, 0);
                case "pk10":
                    return new Rule(type, 1, 10, false, 2);
                case "11x5":
                    return new Rule(type, 1, 11, true, 0);
                case "gdklsf":
                    return new Rule(type, 1, 20, false, 0);
                case "gxklsf":
                    return new Rule(type, 1, 21, true, 0);
                case "k3":
                case "dwc":
                    return new Rule(type, 1, 6, false, 0);
                case "lhc":
                    return new Rule(type, 1, 49, true, 0);
                case "bjkl8":
                    return new Rule(type, 1, 80, false, 0);
                default:
                    return null;
            }
        }

        /**
         * 总和 first, then one name per drawn number.
         */
        String[] positionNames(int count) {
            // One extra slot holds the sum at index 0, so ball i sits at index i + 1.
            String[] names = new String[count + 1];
            names[0] = "pk10".equals(type) ? "冠亚和" : "总和";
            String[] cn = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
            for (int i = 0; i < count; i++) {
                // Numbers past the tenth use digits; for example, the eleventh is 第11球.
                String n = i < cn.length ? cn[i] : String.valueOf(i + 1);
                if ("pk10".equals(type)) {
                    names[i + 1] = i == 0 ? "冠军" : i == 1 ? "亚军" : "第" + n + "名";
                } else if ("lhc".equals(type)) {
                    // The seventh 六合彩 number is 特码, and the others are 正码一 to 正码六.
                    names[i + 1] = i == 6 ? "特码" : "正码" + n;
                } else {
                    names[i + 1] = "第" + n + "球";
                }
            }
            return names;
        }

        /**
         * 大小 (kind 0) or 单双 (kind 1) of a position (0 为总和) for every draw, oldest first.
         */
        List<String> results(List<TrendEntity> history, int position, int kind) {
            List<String> results = new ArrayList<>();
            // Walks from the end, because history is newest first, so results come out oldest
            // first.
            for (int i = history.size() - 1; i >= 0; i--) {
                List<Integer> nums = history.get(i).getOpenNum();
                if (position == 0) {
                    results.add(sumResult(nums, kind));
                } else if (position - 1 < nums.size()) {
                    results.add(ballResult(nums.get(position - 1), kind));
                }
            }
            return results;
        }

        private String ballResult(int num, int kind) {
            // For example, in 11选5 (1..11, tieMax) the number 11 is 和 for both kinds.
            if (tieMax && num == max) {
                return "和";
            }
            if (kind == 1) {
                return num % 2 == 1 ? "单" : "双";
            }
            // The split is the middle of min..top. 时时彩 0..9 gives 大 for 5 and up, 11选5 with top 10
            // gives 大 for 6 and up, and 六合彩 with top 48 gives 大 for 25 and up.
            int top = tieMax ? max - 1 : max;
            return num * 2 > min + top ? "大" : "小";
        }

        /**
         * The middle of the possible sums splits 大 from 小; a sum right on an even middle is 和
         * (11选5 30, 快乐十分 84, 快乐8 810), except PK10 冠亚 11 (小) and 六合彩 175 (大).
         */
        private String sumResult(List<Integer> nums, int kind) {
            // PK10 sums only its first two numbers; other types sum every number.
            int count = sumCount > 0 ? Math.min(sumCount, nums.size()) : nums.size();
            int sum = 0;
            for (int i = 0; i < count; i++) {
                sum += nums.get(i);
            }
            if (kind == 1) {
                return sum % 2 == 1 ? "单" : "双";
            }
            // Twice the middle of the possible sums, kept doubled so the math stays in integers.
            // For example, five 时时彩 balls give 45, so a sum of 23 (46) is 大 and 22 (44) is 小.
            int doubleMid = count * (min + max);
            if (sum * 2 == doubleMid) {
                return "pk10".equals(type) ? "小" : "lhc".equals(type) ? "大" : "和";
            }
            return sum * 2 > doubleMid ? "大" : "小";
        }
    }
}
