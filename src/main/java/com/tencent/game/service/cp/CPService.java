/*
 * Turns server play categories and plays into display items, and turns the picks made on those
 * items back into bets. A caller filters top categories with getShowPlayCateInfo, builds each
 * category's items with getShowPlayMap, and refreshes their odds with updateOdds whenever the
 * rebate changes. It then reads the picked cells as bets with getShowBetList, drops a bet's picks
 * with clearBet, and builds the request body with getPostBetItem. Subclasses supply only the ball
 * range and the display type of number items. gameId must be set before codes are matched, because
 * it is stripped as a prefix from both play and category codes.
 */
package com.tencent.game.service.cp;

import com.tencent.game.entity.cp.BetItemForPost;
import com.tencent.game.entity.cp.BetItemForShow;
import com.tencent.game.entity.cp.Play;
import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.entity.cp.ShowPlayItem;
import com.tencent.game.entity.cp.ShowPlayItemType;
import com.tencent.game.exception.BetException;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 信用玩法：把服务端的玩法分类和玩法转成界面显示的分组，统计所选的注单，生成提交的下注内容。
 * <p>
 * Data: playCateMap[gameId] lists the top cates, playCateMap[cate.code] a cate's sub-cates, and
 * playMap[cate.code] the plays of a (sub-)cate. Each (sub-)cate becomes one or more
 * {@link ShowPlayItem}s:
 * <ul>
 * <li>a combination cate (连码, 任选, 组选, 合肖, 不中, 连肖, 连尾, 包三...) becomes one item whose
 * cells are the numbers to pick and whose betPlays are its plays; the picks make one bet of
 * C(picks, n) combinations, n read from the play name (三中二 → 3);</li>
 * <li>a cate whose play names are "group cell" (e.g. "正一特 01") becomes one TAB item with one
 * sub-item per group;</li>
 * <li>otherwise the numeric plays (balls, sums) and the other plays (大, 小, 龙...) each become one
 * item; every picked cell is one bet.</li>
 * </ul>
 * A play code begins with the code of its top cate, which is how a play code is traced back to
 * its cate. Picks live on the cells ({@link ShowPlay#isSelected}), so the views and this service
 * share them.
 */
public abstract class CPService {

    /**
     * Cate names of the plays whose picks are combined into one bet.
     */
    private static final String[] COMBINATION_CATE_NAMES = {"连码", "任选", "组选", "直选", "合肖", "不中", "连肖", "连尾", "包三"};

    /**
     * Its decimal text is the prefix that withoutGameId strips. If the setter is never called, the
     * prefix is "0".
     */
    protected int gameId;
    /**
     * Not read here. LhcService uses it to decide whether the category coded tmb is shown.
     */
    protected boolean lhcTmb;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setLhcTmb(boolean lhcTmb) {
        this.lhcTmb = lhcTmb;
    }

    /**
     * 可以显示的顶级玩法分类
     */
    public List<PlayCate> getShowPlayCateInfo(PlayCate[] playCates) {
        // Keeps the input order. A null array gives an empty list, and null entries are skipped.
        List<PlayCate> list = new ArrayList<>();
        if (playCates != null) {
            for (PlayCate playCate : playCates) {
                if (playCate != null && isShowPlayCate(playCate)) {
                    list.add(playCate);
                }
            }
        }
        return list;
    }

    /**
     * Default hook shows every category. Subclasses override it to hide some.
     */
    protected boolean isShowPlayCate(PlayCate playCate) {
        return true;
    }

    /**
     * 根据玩法编号找到它所在的顶级分类：编号以分类编号开头，取最长的那个。编号带不带游戏 id 前缀都可以。
     */
    public PlayCate findPlayCateByCode(String code, List<PlayCate> playCates) {
        // The longest matching category wins. For example, with gameId 12 and code "12abc", the
        // category "ab" matches first but "abc" replaces it because its code is longer.
        PlayCate found = null;
        if (code == null || playCates == null) {
            return null;
        }
        String playCode = withoutGameId(code);
        for (PlayCate playCate : playCates) {
            // The length test compares the codes as given, not the stripped ones. Categories with
            // a null code are never matched.
            if (playCate.code != null && playCode.startsWith(withoutGameId(playCate.code))
                    && (found == null || playCate.code.length() > found.code.length())) {
                found = playCate;
            }
        }
        return found;
    }

    private String withoutGameId(String code) {
        String prefix = String.valueOf(gameId);
        // Only a leading prefix is removed; a code that does not start with the game id is
        // returned unchanged.
        return code.startsWith(prefix) ? code.substring(prefix.length()) : code;
    }

    /**
     * 一个分类显示的分组；分类没有玩法时返回 null。
     */
    public ShowPlayItem[] getShowPlayMap(PlayCate playCate, Map<String, Play[]> playMap) {
        // Returns null both for a missing map and for a category with no plays, so callers must
        // check for null before use.
        Play[] plays = playMap != null ? playMap.get(playCate.code) : null;
        if (plays == null || plays.length == 0) {
            return null;
        }
        // The combination test runs first, so a combination category is never split into groups or
        // into number and text items.
        if (isCombinationCate(playCate)) {
            return new ShowPlayItem[]{makeCombinationItem(playCate, plays)};
        }
        Map<String, List<Play>> groups = groupByName(plays);
        if (groups != null) {
            ShowPlayItem tabItem = newItem(playCate.code, playCate.name, ShowPlayItemType.TAB);
            List<ShowPlayItem> tabItems = new ArrayList<>();
            for (Map.Entry<String, List<Play>> group : groups.entrySet()) {
                // Cell names drop the group and its space. For example, "正一特 01" has group "正一特",
                // nameStart 4, and cell name "01".
                ShowPlay[] cells = toShowPlays(group.getValue().toArray(new Play[0]), group.getKey().length() + 1);
                ShowPlayItem sub = newItem(playCate.code, group.getKey(),
                        isAllNumber(cells) ? getBallType(playCate) : ShowPlayItemType.NORMAL);
                sub.showPlays = cells;
                tabItems.add(sub);
            }
            tabItem.tabItems = tabItems.toArray(new ShowPlayItem[0]);
            // The tab item itself has no cells; its picks live in the sub-items, and
            // getShowBetList reaches them through tabItems.
            tabItem.showPlays = new ShowPlay[0];
            return new ShowPlayItem[]{tabItem};
        }
        List<Play> numberPlays = new ArrayList<>();
        List<Play> textPlays = new ArrayList<>();
        for (Play play : plays) {
            (isNumber(getPlayName(play)) ? numberPlays : textPlays).add(play);
        }
        List<ShowPlayItem> items = new ArrayList<>();
        // The item that holds the category's first play is listed first, so the server's play
        // order decides the layout.
        boolean numberFirst = isNumber(getPlayName(plays[0]));
        ShowPlayItem numberItem = null, textItem = null;
        if (!numberPlays.isEmpty()) {
            numberItem = newItem(playCate.code, playCate.name, getBallType(playCate));
            numberItem.showPlays = toShowPlays(numberPlays.toArray(new Play[0]), 0);
        }
        if (!textPlays.isEmpty()) {
            textItem = newItem(playCate.code, playCate.name, ShowPlayItemType.NORMAL);
            textItem.showPlays = toShowPlays(textPlays.toArray(new Play[0]), 0);
        }
        if (numberFirst) {
            addIfNotNull(items, numberItem);
            addIfNotNull(items, textItem);
        } else {
            addIfNotNull(items, textItem);
            addIfNotNull(items, numberItem);
        }
        return items.toArray(new ShowPlayItem[0]);
    }

    /**
     * 根据返点重新计算显示的赔率。inputRebate 是用户保留的返点，userRebate 是用户可用的最高返点，
     * 返点让出得越多赔率越高。
     */
    public void updateOdds(ShowPlayItem showPlayItem, double inputRebate, double userRebate) {
        if (showPlayItem == null) {
            return;
        }
        updateOdds(showPlayItem.showPlays, inputRebate, userRebate);
        // For combination items, the odds shown live on betPlays. Combination cells carry no play,
        // so the null check below skips them.
        updateOdds(showPlayItem.betPlays, inputRebate, userRebate);
        if (showPlayItem.tabItems != null) {
            for (ShowPlayItem tabItem : showPlayItem.tabItems) {
                updateOdds(tabItem, inputRebate, userRebate);
            }
        }
    }

    private void updateOdds(ShowPlay[] showPlays, double inputRebate, double userRebate) {
        if (showPlays == null) {
            return;
        }
        for (ShowPlay showPlay : showPlays) {
            if (showPlay.play != null) {
                // Overwrites the odds set by toShowPlays, so the cell's odds always reflect the
                // last rebate passed in.
                showPlay.odds = MathUtil.oddFix(getOdds(showPlay.play, inputRebate, userRebate));
            }
        }
    }

    /**
     * Same rule as the official plays: minOdds at full rebate, rising by (maxOdds - minOdds) /
     * rebate for every point of rebate given up.
     */
    protected double getOdds(Play play, double inputRebate, double userRebate) {
        // A zero or negative rebate would divide by zero below, so the maximum odds are used
        // instead.
        if (play.rebate <= 0) {
            return play.maxOdds;
        }
        // Example: minOdds 1.9, maxOdds 2.0, rebate 0.05, userRebate 5, inputRebate 0 gives 1.9 +
        // (0.1 / 0.05) × 5 / 100 = 2.0.
        double odds = play.minOdds + ((play.maxOdds - play.minOdds) / play.rebate) * (userRebate - inputRebate) / 100;
        // Clamps the result to [minOdds, maxOdds]. An inputRebate above userRebate would fall
        // below minOdds, so it yields minOdds.
        return Math.max(play.minOdds, Math.min(play.maxOdds, odds));
    }

    /**
     * 一个分组当前选中的注单。组合玩法所选号码不合规则时抛出 BetException。
     */
    public List<BetItemForShow> getShowBetList(ShowPlayItem showPlayItem) throws BetException {
        List<BetItemForShow> list = new ArrayList<>();
        if (showPlayItem == null) {
            return list;
        }
        // A combination item gives at most one bet and returns here, so its cells never become
        // single bets.
        if (showPlayItem.betPlays != null && showPlayItem.betPlays.length > 0) {
            BetItemForShow bet = getCombinationBet(showPlayItem);
            if (bet != null) {
                list.add(bet);
            }
            return list;
        }
        if (showPlayItem.tabItems != null) {
            for (ShowPlayItem tabItem : showPlayItem.tabItems) {
                // Tab items are walked first, then the item's own cells. For a tab item, the cells
                // array is empty.
                list.addAll(getShowBetList(tabItem));
            }
        }
        if (showPlayItem.showPlays != null) {
            for (ShowPlay showPlay : showPlayItem.showPlays) {
                if (showPlay.isSelected) {
                    BetItemForShow bet = new BetItemForShow();
                    // Prefixes the item name when it has one. For example, "正一特" and cell "01"
                    // give "正一特 01".
                    bet.betName = StringUtil.isEmpty(showPlayItem.name) ? showPlay.name : showPlayItem.name + " " + showPlay.name;
                    bet.odds = showPlay.odds;
                    // Each picked cell is one bet with no betInfo. clearBet relies on that to undo
                    // only this cell.
                    bet.betCount = 1;
                    bet.showPlay = showPlay;
                    bet.showPlayItem = showPlayItem;
                    list.add(bet);
                }
            }
        }
        return list;
    }

    private BetItemForShow getCombinationBet(ShowPlayItem showPlayItem) throws BetException {
        // curTab is clamped to the play list: with 3 plays, curTab 5 picks index 2 and a negative
        // curTab picks index 0.
        ShowPlay betPlay = showPlayItem.betPlays[Math.max(0, Math.min(showPlayItem.curTab, showPlayItem.betPlays.length - 1))];
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ShowPlay cell : showPlayItem.showPlays) {
            if (cell.isSelected) {
                codes.add(cell.code);
                names.add(cell.name);
            }
        }
        if (codes.isEmpty()) {
            // No picks means no bet rather than an error.
            return null;
        }
        int chooseNum = getChooseNum(betPlay.name);
        int betCount;
        // 合肖 and 包三 need exactly n picks for one bet. Other combinations need at least n picks and
        // count every n-pick subset as a bet.
        if (isExactChoose(showPlayItem.name) || isExactChoose(betPlay.name)) {
            if (codes.size() != chooseNum) {
                throw new BetException(String.format(Locale.CHINA, "%s 需要选择 %d 个号码", betPlay.name, chooseNum));
            }
            betCount = 1;
        } else {
            if (codes.size() < chooseNum) {
                throw new BetException(String.format(Locale.CHINA, "%s 至少选择 %d 个号码", betPlay.name, chooseNum));
            }
            // Per the class rule, this is C(picks, n). For example, five picks on 三中二 give C(5, 3)
            // = 10 bets.
            betCount = MathUtil.cNxN(codes.size(), chooseNum);
        }
        BetItemForShow bet = new BetItemForShow();
        bet.betName = String.format("%s %s", betPlay.name, StringUtil.join(names, ","));
        bet.odds = betPlay.odds;
        bet.betCount = betCount;
        // Codes and names are joined with commas in cell order, not in the order they were picked.
        bet.betInfo = StringUtil.join(codes, ",");
        bet.showPlay = betPlay;
        bet.showPlayItem = showPlayItem;
        return bet;
    }

    /**
     * 从注单列表删除一注时取消对应的选择
     */
    public void clearBet(BetItemForShow betItemForShow) {
        if (betItemForShow == null) {
            return;
        }
        if (betItemForShow.betInfo != null && betItemForShow.showPlayItem != null) {
            // A combination bet, the only kind with betInfo, holds every pick of its item, so all
            // of that item's cells are cleared.
            for (ShowPlay cell : betItemForShow.showPlayItem.showPlays) {
                cell.isSelected = false;
            }
        } else if (betItemForShow.showPlay != null) {
            betItemForShow.showPlay.isSelected = false;
        }
    }

    /**
     * 提交的下注内容；金额不是数字时返回 null。
     */
    public BetItemForPost[] getPostBetItem(BetItemForShow betItemForShow, double rebate) {
        double money;
        try {
            // A null or non-numeric amount throws, and the exception is turned into a null result.
            money = Double.parseDouble(betItemForShow.betMoney);
        } catch (Exception e) {
            return null;
        }
        BetItemForPost post = new BetItemForPost();
        post.code = betItemForShow.showPlay.code;
        post.betInfo = betItemForShow.betInfo;
        String odds = betItemForShow.odds;
        // Sends only the text before the first comma of the odds, or the whole value when there is
        // no comma.
        post.odds = odds != null && odds.contains(",") ? odds.substring(0, odds.indexOf(",")) : odds;
        post.money = money;
        post.totalNums = betItemForShow.betCount;
        post.rebate = rebate;
        // Always exactly one entry. The rebate passed in is sent unchanged.
        return new BetItemForPost[]{post};
    }

    /**
     * 号码类玩法（球号、和值）的显示方式
     */
    protected abstract ShowPlayItemType getBallType(PlayCate playCate);

    protected boolean isCombinationCate(PlayCate playCate) {
        if (playCate.name == null) {
            return false;
        }
        for (String name : COMBINATION_CATE_NAMES) {
            // Substring match, so any category name containing one of the listed words is treated
            // as a combination.
            if (playCate.name.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 组合玩法可选的号码，默认是本彩种的全部球号
     */
    protected ShowPlay[] getCombinationCells(PlayCate playCate) {
        int[] range = getBallRange();
        // One cell per ball in the inclusive range, so 1 to 80 gives 80 cells. Each cell's code
        // equals its name.
        ShowPlay[] cells = new ShowPlay[range[1] - range[0] + 1];
        for (int i = 0; i < cells.length; i++) {
            String num = formatBall(range[0] + i);
            cells[i] = newShowPlay(num, num);
        }
        return cells;
    }

    /**
     * 球号范围 {最小, 最大}
     */
    protected abstract int[] getBallRange();

    /**
     * 球号的写法，两位数的彩种补零
     */
    protected String formatBall(int num) {
        // Pads to two digits when the highest ball is 10 or more: 1–11 gives "01", 0–27 gives
        // "00", and 0–9 gives "7".
        return getBallRange()[1] >= 10 ? String.format(Locale.CHINA, "%02d", num) : String.valueOf(num);
    }

    /**
     * Ball cells show as balls without odds (BALL_NO_ODDS); names (zodiacs, tails) show as text
     * (MULTIPLE_BALL). Several plays to choose from make TAB_MULTIPLE.
     */
    private ShowPlayItem makeCombinationItem(PlayCate playCate, Play[] plays) {
        ShowPlay[] cells = getCombinationCells(playCate);
        ShowPlayItemType type;
        if (plays.length > 1) {
            type = ShowPlayItemType.TAB_MULTIPLE;
        } else {
            // The first cell decides the type. "01" is digits and gives BALL_NO_ODDS, while a name
            // such as "鼠" gives MULTIPLE_BALL. The cells array must not be empty.
            type = isNumber(cells[0].name) ? ShowPlayItemType.BALL_NO_ODDS : ShowPlayItemType.MULTIPLE_BALL;
        }
        ShowPlayItem item = newItem(playCate.code, playCate.name, type);
        item.showPlays = cells;
        // One bet play per server play. curTab chooses among them in getCombinationBet.
        item.betPlays = toShowPlays(plays, 0);
        return item;
    }

    /**
     * 玩法名中的第一个中文数字：三中二 → 3，十二不中 → 12，五不中 → 5；没有时为 2（特串）。
     */
    static int getChooseNum(String name) {
        String digits = "一二三四五六七八九十";
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                // The index in digits plus one: 一 gives 1 and 十 gives 10, while any other
                // character gives 0 and is skipped.
                int n = digits.indexOf(name.charAt(i)) + 1;
                if (n > 0) {
                    // 十 followed by 一–九 means 11–19. For example, "十二不中" gives 10 + 2 = 12, while
                    // 十 followed by anything else returns 10.
                    if (n == 10 && i + 1 < name.length()) {
                        int unit = digits.indexOf(name.charAt(i + 1)) + 1;
                        if (unit > 0 && unit < 10) {
                            return 10 + unit;
                        }
                    }
                    return n;
                }
            }
        }
        return 2;
    }

    /**
     * 合肖、包三：正好选 n 个号码算一注
     */
    private static boolean isExactChoose(String name) {
        // Checked against both the item name and the play name, so either one containing 合肖 or 包三
        // makes the pick count exact.
        return name != null && (name.contains("合肖") || name.contains("包三"));
    }

    /**
     * Plays named "group cell" (e.g. "正一特 01") grouped by their group, in order; null when the
     * names are not all of that form or name only one group.
     */
    private Map<String, List<Play>> groupByName(Play[] plays) {
        // Insertion order is kept, so groups appear in the order of their first play.
        Map<String, List<Play>> groups = new LinkedHashMap<>();
        for (Play play : plays) {
            String name = getPlayName(play);
            int space = name.indexOf(' ');
            // A name with no space, or one starting with a space, cancels grouping for the whole
            // category.
            if (space <= 0) {
                return null;
            }
            String group = name.substring(0, space);
            List<Play> list = groups.get(group);
            if (list == null) {
                list = new ArrayList<>();
                groups.put(group, list);
            }
            list.add(play);
        }
        // A single group falls back to the flat number and text layout.
        return groups.size() > 1 ? groups : null;
    }

    private ShowPlay[] toShowPlays(Play[] plays, int nameStart) {
        ShowPlay[] showPlays = new ShowPlay[plays.length];
        for (int i = 0; i < plays.length; i++) {
            // nameStart 0 keeps the whole name; a group length plus one drops the group prefix.
            ShowPlay showPlay = newShowPlay(plays[i].code, getPlayName(plays[i]).substring(nameStart));
            showPlay.play = plays[i];
            // Starts at the maximum odds until updateOdds recalculates them.
            showPlay.odds = MathUtil.oddFix(plays[i].maxOdds);
            showPlays[i] = showPlay;
        }
        return showPlays;
    }

    protected static ShowPlay newShowPlay(String code, String name) {
        ShowPlay showPlay = new ShowPlay();
        showPlay.code = code;
        showPlay.name = name;
        return showPlay;
    }

    private static ShowPlayItem newItem(String code, String name, ShowPlayItemType type) {
        ShowPlayItem item = new ShowPlayItem();
        item.code = code;
        item.name = name;
        item.type = type;
        return item;
    }

    private static String getPlayName(Play play) {
        // Uses the name, then the value, then "". An empty name never counts as a number and never
        // groups.
        return play.name != null ? play.name : (play.value != null ? play.value : "");
    }

    private static boolean isNumber(String name) {
        // At least one ASCII digit and nothing else, so "01" matches but "大" and "" do not.
        return name != null && name.matches("\\d+");
    }

    private static boolean isAllNumber(ShowPlay[] cells) {
        // An empty array counts as all numbers.
        for (ShowPlay cell : cells) {
            if (!isNumber(cell.name)) {
                return false;
            }
        }
        return true;
    }

    private static void addIfNotNull(List<ShowPlayItem> items, ShowPlayItem item) {
        if (item != null) {
            items.add(item);
        }
    }
}
