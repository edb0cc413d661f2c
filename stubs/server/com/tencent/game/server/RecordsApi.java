// Server stand-in (not the game's server): the user-centre menu entries of the record pages, the live, e-game and esports bet lists, and bets already made for tests.
package com.tencent.game.server;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The record pages: the bets, reports, withdrawals, spread links, growth, messages and promotion
 * records themselves are answered by CpApi, MoneyApi, MoreApi and UserApi; this adds the menu
 * groups that open them ("投注记录" is the group LBDialog's record chooser reads) and the pages of
 * the user's live, e-game and esports bets (State.User.liveBets, wzryBets).
 */
public class RecordsApi {
    private final StandInServer s;

    RecordsApi(StandInServer s) {
        this.s = s;
    }

    @SuppressWarnings("unchecked")
    void register() {
        StandInServer.Handler center = s.routes.get("api/getUserCenter");
        s.route("api/getUserCenter", r -> {
            Map<String, Object> c = (Map<String, Object>) center.handle(r);
            List<Object> menu = (List<Object>) c.get("centerMenu");
            menu.add(map("title", "投注记录", "menu", list(map("name", "彩票注单", "url", "/record/cp-bet-list"),
                    map("name", "真人报表", "url", "/record/live-report/live"), map("name", "电子报表", "url", "/record/live-report/electronic"),
                    map("name", "体育报表", "url", "/record/live-report/sport"), map("name", "电竞报表", "url", "/record/live-report/dj"))));
            menu.add(map("title", "会员中心", "menu", list(map("name", "成长值", "url", "/growth"), map("name", "公告", "url", "/notice"),
                    map("name", "活动大厅", "url", "/hddt"), map("name", "我的活动", "url", "/wdhd"), map("name", "我的抽奖", "url", "/wdcj"),
                    map("name", "抽奖结果", "url", "/cjjg"))));
            if (r.user != null && r.user.dl) {
                menu.add(map("title", "代理中心", "menu", list(map("name", "推广链接", "url", "/agent/spread"), map("name", "代理说明", "url", "/agent/declare"))));
            }
            return c;
        });
        s.route("api/queryLiveBetList", this::liveBetList);
        s.route("api/queryWzryBetList", this::wzryBetList);
    }

    /** The user's platform bets of the period, newest first: of the platform (code) and kind (gameType live, dz...) asked for. */
    private Object liveBetList(Http.Req r) {
        String code = r.str("code"), kind = r.str("gameType");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : in(r.need().liveBets, r.str("startTime"), r.str("endTime"))) {
            Map<String, Object> k = SiteApi.kind((String) b.get("code"));
            if (code != null && !code.equals(b.get("code")) || kind != null && (k == null || !kind.equalsIgnoreCase((String) k.get("firstKind")))) continue;
            out.add(b);
        }
        return page(r, out, map());
    }

    /** The user's esports bets of the period, open (status 0) or settled (1), with the totals of all of them. */
    private Object wzryBetList(Http.Req r) {
        String status = r.str("status");
        List<Map<String, Object>> out = new ArrayList<>();
        double bet = 0, win = 0;
        for (Map<String, Object> b : in(r.need().wzryBets, r.str("startTime"), r.str("endTime"))) {
            if (status != null && !status.equals(String.valueOf(b.get("status")))) continue;
            out.add(b);
            bet += MoneyApi.num(b.get("betMoney"));
            win += MoneyApi.num(b.get("winMoney"));
        }
        return page(r, out, map("totalBetMoney", UserApi.round(bet), "totalWinMoney", UserApi.round(win)));
    }

    /** The game report of a platform: {bets, payouts} of the period (esports: the settled bets; sports: every bet, the payouts of the settled ones). */
    static double[] report(State.User u, String code, String start, String end) {
        double[] sum = new double[2];
        for (Map<String, Object> b : in(u.liveBets, start, end)) {
            if (!code.equals(b.get("code"))) continue;
            sum[0] += MoneyApi.num(b.get("betAmount"));
            sum[1] += MoneyApi.num(b.get("betAmount")) + MoneyApi.num(b.get("netAmount"));
        }
        if (code.equals("wzry")) for (Map<String, Object> b : in(u.wzryBets, start, end)) {
            if (!Integer.valueOf(1).equals(b.get("status"))) continue;
            sum[0] += MoneyApi.num(b.get("betMoney"));
            sum[1] += MoneyApi.num(b.get("winMoney"));
        }
        if (code.equals("hgSport")) for (SportApi.Bet b : SportApi.get().bets) {
            if (b.user != u || !within(Lottery.fmt(b.time), start, end)) continue;
            sum[0] += b.money;
            if (b.status == 18) sum[1] += b.result;
        }
        return sum;
    }

    /** The bets placed in the period (an end date alone takes the whole day), newest first. */
    private static List<Map<String, Object>> in(List<Map<String, Object>> bets, String start, String end) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : bets) if (within((String) b.get("betTime"), start, end)) out.add(0, b);
        return out;
    }

    private static boolean within(String t, String start, String end) {
        return !(start != null && t.compareTo(start) < 0 || end != null && t.compareTo(end.length() == 10 ? end + " 23:59:59" : end) > 0);
    }

    private static Map<String, Object> page(Http.Req r, List<Map<String, Object>> all, Map<String, Object> other) {
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        return map("data", all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows)), "totalCount", all.size(), "otherData", other);
    }

    /** For tests: a settled bet on a live or e-game platform (code ag, mg; gameType one of its games, e.g. ag_1) daysAgo; net is the win, negative for a loss. */
    public static String liveBet(String account, String code, String gameType, double amount, double net, int daysAgo) {
        StandInServer s = StandInServer.shared();
        synchronized (s) {
            return s.st.liveBet(s.st.user(account), code, gameType, amount, net, daysAgo);
        }
    }

    /** For tests: an esports bet (the match winner) daysAgo, open while win is null, else settled paying win. */
    public static String wzryBet(String account, String match, String team, String odds, double money, Double win, int daysAgo) {
        StandInServer s = StandInServer.shared();
        synchronized (s) {
            return s.st.wzryBet(s.st.user(account), match, team, odds, money, win, daysAgo);
        }
    }

    /**
     * For tests: a lottery order the user made daysAgo on the game's current turn (status 0 open,
     * 1 drawn, 2 cancelled; result 1 won); closed: its turn no longer takes bets or cancels.
     */
    public static String bet(String account, int gameId, double money, int status, int result, double reward, int daysAgo, boolean closed) {
        StandInServer s = StandInServer.shared();
        synchronized (s) {
            Lottery.GameDef g = s.lottery.game(gameId);
            Lottery.Turn t = s.lottery.current(g);
            CpApi.Bet b = new CpApi.Bet();
            b.user = s.st.user(account);
            b.account = account;
            b.orderNo = "T" + s.st.ids.incrementAndGet();
            b.gameId = gameId;
            b.model = 1;
            b.turnNum = t.turnNum;
            b.cateName = "两面";
            b.betInfo = "大";
            b.money = b.totalMoney = money;
            b.status = status;
            b.result = result;
            b.reward = reward;
            b.addTime = s.lottery.now() - daysAgo * 86_400_000L;
            b.betEndTime = closed ? s.lottery.now() - 1000 : t.closeTime();
            s.cp.bets.add(b);
            return b.orderNo;
        }
    }
}
