// Server stand-in (not the game's server): open info, play data, bets and chases, settling and the bet records.
package com.tencent.game.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

/** The lottery side: CPApi, the trend data and the bet record pages of Api. */
class CpApi {
    private final StandInServer s;
    private final Map<Integer, Plays> catalogs = new LinkedHashMap<>();
    /** Every bet order (credit model 1, official model 0), newest last. */
    final List<Bet> bets = new ArrayList<>();
    final List<Trace> traces = new ArrayList<>();

    /** One order as the records show it (UserBetRep) plus what settling needs. */
    static final class Bet {
        String orderNo, trackOrderNo, account, turnNum, cateName, playName, playCode, betInfo, poschoose, poschooseName, openNum;
        int gameId, model, status, result, totalNums, multiple = 1, betModel;
        double money, odds, totalMoney, reward, rebate;
        long addTime, betEndTime;
        State.User user;

        Map<String, Object> json(long now) {
            return map("orderNo", orderNo, "trackOrderNo", trackOrderNo, "gameId", gameId, "model", model, "account", account,
                    "turnNum", turnNum, "cateName", cateName, "playName", playName, "betInfo", betInfo, "poschooseName", poschooseName,
                    "totalMoney", totalMoney, "reward", reward, "status", status, "result", result, "openNum", openNum,
                    "odds", odds, "totalNums", totalNums, "multiple", multiple, "addTime", Lottery.fmt(addTime),
                    "betEndTime", Lottery.fmt(betEndTime), "canCacel", status == 0 && now < betEndTime);
        }
    }

    /** A chase: the same content over several turns, stopping after a win when asked. */
    static final class Trace {
        String traceNo, account;
        int gameId;
        boolean stopAfterWin, stopped;
        double totalMoney;
        long addTime;
        final List<Bet> bets = new ArrayList<>();
    }

    CpApi(StandInServer s) {
        this.s = s;
    }

    void reset() {
        bets.clear();
        traces.clear();
        catalogs.clear();
    }

    void register() {
        s.route("api/getOpenInfo", this::openInfo);
        s.route("api/getAllLottery", this::upcoming);
        s.route("api/getCreditGameInfo", r -> playInfo(game(r), true));
        s.route("api/getOfficialGameInfo", r -> playInfo(game(r), false));
        s.route("api/getOfficialGameConfig", r -> officialConfig(game(r)));
        s.route("api/postCreditBet", this::creditBet);
        s.route("api/postOfficialBet", this::officialBet);
        s.route("api/postOfficialTrace", this::officialTrace);
        s.route("api/getTopResults", this::topResults);
        s.route("api/queryUserBetList", this::userBetList);
        s.route("api/queryByAgent", this::byAgent);
        s.route("api/cpTodayList", this::todayList);
        s.route("api/queryTrace", this::traceList);
        s.route("api/cancelBetOrder", this::cancel);
        s.route("api/getGameReport", this::gameReport);
        s.routePattern("(?:js/)?anls-api/data/{code}/numTrend/{n}\\.do", this::numTrend);
        s.routePattern("(?:js/)?anls-api/data/{code}/lotteryList/{n}\\.do", this::lotteryList);
    }

    Plays plays(Lottery.GameDef g) {
        return catalogs.computeIfAbsent(g.id, id -> new Plays(g, s.lottery));
    }

    String defaultCreditCate(Lottery.GameDef g) {
        return plays(g).defaultCredit();
    }

    String defaultOfficialCate(Lottery.GameDef g) {
        return plays(g).defaultOfficial();
    }

    private Lottery.GameDef game(Http.Req r) {
        Lottery.GameDef g = s.lottery.game(r.num("gameId", -1));
        if (g == null) throw new Http.ApiError("GAME/NOT_EXIST", "彩种不存在");
        return g;
    }

    // ------------------------------------------------------------------ open info and draws

    private Object openInfo(Http.Req r) {
        Map<String, Object> m = s.lottery.curPre(game(r));
        m.put("serverTime", s.lottery.now());
        return m;
    }

    private Object upcoming(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lottery.Turn t : s.lottery.upcoming(game(r), 30)) {
            out.add(map("turn", t.turn, "turnNum", t.turnNum, "closeTime", t.closeTime(), "openTime", Lottery.fmt(t.end)));
        }
        return out;
    }

    private Object topResults(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lottery.Turn t : s.lottery.draws(game(r), r.num("limit", 10))) {
            out.add(map("turnNum", t.turnNum, "openTime", Lottery.fmt(t.end), "openNum", t.openNum));
        }
        return out;
    }

    private Object numTrend(Http.Req r) {
        Lottery.GameDef g = s.lottery.gameByCode(r.str("code"));
        if (g == null) return SiteApi.notFound("no game " + r.str("code"));
        return s.lottery.trend(g, Math.min(200, r.num("n", 100)));
    }

    private Object lotteryList(Http.Req r) {
        Lottery.GameDef g = s.lottery.gameByCode(r.str("code"));
        if (g == null) return SiteApi.notFound("no game " + r.str("code"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lottery.Turn t : s.lottery.draws(g, Math.min(200, r.num("n", 100)))) {
            out.add(map("issue", t.turnNum, "openNum", t.numbers(), "openDateTime", Lottery.fmt(t.end)));
        }
        return out;
    }

    /** Recent winning bets for the home page's winners row. */
    List<Map<String, Object>> winners() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = bets.size() - 1; i >= 0 && out.size() < 20; i--) {
            Bet b = bets.get(i);
            if (b.status == 1 && b.result == 1) {
                Lottery.GameDef g = s.lottery.game(b.gameId);
                String acc = b.account.length() > 2 ? b.account.substring(0, 2) + "***" : b.account + "***";
                out.add(map("account", acc, "gameId", b.gameId, "gameName", g.name, "money", UserApi.round(b.reward), "time", Lottery.fmt(b.addTime)));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ play data

    private Object playInfo(Lottery.GameDef g, boolean credit) {
        Plays p = plays(g);
        Map<String, Object> cateMap = new LinkedHashMap<>();
        Map<String, Object> playMap = new LinkedHashMap<>();
        List<Plays.Cate> tops = credit ? p.credit : p.official;
        List<Object> topJson = new ArrayList<>();
        for (Plays.Cate top : tops) {
            topJson.add(top.json());
            addCates(top, cateMap, playMap);
        }
        cateMap.put(String.valueOf(g.id), topJson);
        Map<String, Object> out = map("playCateMap", cateMap, "playMap", playMap);
        if ("lhc".equals(g.type)) {
            String[][] wei = new String[10][];
            for (int t = 0; t < 10; t++) {
                List<String> balls = new ArrayList<>();
                for (int n = 1; n <= 49; n++) if (n % 10 == t) balls.add(String.format("%02d", n));
                wei[t] = balls.toArray(new String[0]);
            }
            out.put("SXS_N", s.lottery.lhcSx());
            out.put("WEI", wei);
            out.put("SXS", new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"});
        }
        return out;
    }

    private static void addCates(Plays.Cate c, Map<String, Object> cateMap, Map<String, Object> playMap) {
        if (!c.subs.isEmpty()) {
            List<Object> subs = new ArrayList<>();
            for (Plays.Cate sub : c.subs) {
                subs.add(sub.json());
                addCates(sub, cateMap, playMap);
            }
            cateMap.put(c.code, subs);
        }
        if (!c.plays.isEmpty()) {
            List<Object> plays = new ArrayList<>();
            for (Plays.Play play : c.plays) {
                Map<String, Object> j = play.json();
                if (play.kind != null) {
                    j.put("minOdds", round3(play.minOdds * 2));
                    j.put("maxOdds", round3(play.maxOdds * 2));
                }
                plays.add(j);
            }
            playMap.put(c.code, plays);
        }
    }

    private Object officialConfig(Lottery.GameDef g) {
        Plays p = plays(g);
        Map<String, Object> configMap = new LinkedHashMap<>();
        for (Plays.Cate top : p.official) {
            for (Plays.Cate group : top.subs) {
                for (Plays.Cate leaf : group.subs) {
                    Map<String, Object> c = new LinkedHashMap<>(leaf.config);
                    c.remove("kind");
                    configMap.put(leaf.code, c);
                }
            }
        }
        return map("configMap", configMap, "numberLen", p.numberLen, "inputTip", "每注号码之间请用空格或逗号隔开", "defaultPlayCode", p.defaultOfficial());
    }

    private Plays.Cate leaf(Plays p, String code) {
        for (Plays.Cate top : p.official) {
            for (Plays.Cate group : top.subs) {
                for (Plays.Cate leaf : group.subs) if (leaf.code.equals(code)) return leaf;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ betting

    /** Odds the user gets for a play at the rebate he keeps (the app's formula), scaled for 角/分 on official plays. */
    private static double expectedOdds(Plays.Play p, double userRebate, double inputRebate, double factor) {
        double odds = p.minOdds + (p.maxOdds - p.minOdds) / Plays.REBATE * (userRebate - inputRebate) / 100;
        return Math.max(p.minOdds, Math.min(p.maxOdds, odds)) * factor;
    }

    private static void checkOdds(String sent, double expected) {
        double got;
        try {
            got = Double.parseDouble(sent.contains(",") ? sent.substring(0, sent.indexOf(',')) : sent);
        } catch (RuntimeException e) {
            throw new Http.ApiError("BET/BET_ODDS_ERROR", "赔率已变更，请刷新重试");
        }
        if (Math.abs(got - expected) > Math.max(0.002, expected * 0.001)) throw new Http.ApiError("BET/BET_ODDS_ERROR", "赔率已变更，请刷新重试");
    }

    private Lottery.Turn openTurn(Lottery.GameDef g, String turnNum) {
        if (turnNum == null || turnNum.isEmpty()) throw new Http.ApiError("BET/TURN_EMPTY", "期号不能为空");
        Lottery.Turn cur = s.lottery.current(g);
        if (!s.lottery.isOpen(g, turnNum)) {
            throw new Http.ApiError("BET/TURN_CLOSED", "第" + turnNum + "期已封盘，当前为第" + s.lottery.upcoming(g, 1).get(0).turnNum + "期");
        }
        return cur;
    }

    private static void debit(State.User u, double amount) {
        if (amount <= 0) throw new Http.ApiError("BET/MONEY_ERROR", "投注金额不正确");
        if (u.money + 1e-9 < amount) throw new Http.ApiError("BET/MONEY_NOT_ENOUGH", "余额不足");
        u.money = Math.round((u.money - amount) * 100) / 100.0;
    }

    private Bet newBet(State.User u, Lottery.GameDef g, Lottery.Turn t, int model) {
        Bet b = new Bet();
        b.orderNo = (model == 1 ? "C" : "G") + Lottery.fmt(s.lottery.now()).replaceAll("\\D", "").substring(2) + (s.st.ids.incrementAndGet() % 100000);
        b.user = u;
        b.account = u.account;
        b.gameId = g.id;
        b.model = model;
        b.turnNum = t.turnNum;
        b.addTime = s.lottery.now();
        b.betEndTime = t.closeTime();
        return b;
    }

    private Object creditBet(Http.Req r) {
        State.User u = r.need();
        Lottery.GameDef g = game(r);
        Lottery.Turn t = openTurn(g, r.str("turnNum"));
        Plays p = plays(g);
        JsonArray content = array(r.obj(), "content");
        if (content.size() == 0) throw new Http.ApiError("BET/CONTENT_EMPTY", "请选择投注内容");
        List<Bet> made = new ArrayList<>();
        double total = 0;
        for (JsonElement e : content) {
            JsonObject c = e.getAsJsonObject();
            Plays.Play play = p.byCode.get(UserApi.str(c, "code"));
            if (play == null || play.kind != null) throw new Http.ApiError("BET/PLAY_NOT_EXIST", "玩法不存在");
            double rebate = num(c, "rebate");
            checkOdds(String.valueOf(UserApi.str(c, "odds")), expectedOdds(play, u.rebate, rebate, 1));
            Bet b = newBet(u, g, t, 1);
            b.playCode = play.code;
            b.playName = play.name;
            b.cateName = play.cateName;
            b.betInfo = play.choose > 0 ? UserApi.str(c, "betInfo") : play.name;
            b.money = num(c, "money");
            b.totalNums = Math.max(1, (int) num(c, "totalNums"));
            if (play.choose > 0) {
                int picks = b.betInfo == null ? 0 : b.betInfo.split(",").length;
                b.totalNums = (int) Plays.comb(picks, play.choose);
                if (b.totalNums == 0) throw new Http.ApiError("BET/CONTENT_ERROR", play.name + " 至少选择 " + play.choose + " 个号码");
            }
            b.odds = expectedOdds(play, u.rebate, rebate, 1);
            b.rebate = rebate;
            b.totalMoney = b.money * b.totalNums;
            total += b.totalMoney;
            made.add(b);
        }
        debit(u, total);
        bets.addAll(made);
        return orders(made);
    }

    /** The same credit play as another bet, on the current turn, at the user's odds. */
    Object follow(State.User u, Bet src, double money) {
        Lottery.GameDef g = s.lottery.game(src.gameId);
        Lottery.Turn t = s.lottery.current(g);
        if (s.lottery.now() >= t.closeTime()) throw new Http.ApiError("BET/TURN_CLOSED", "第" + t.turnNum + "期已封盘");
        Plays.Play play = plays(g).byCode.get(src.playCode);
        Bet b = newBet(u, g, t, 1);
        b.playCode = play.code;
        b.playName = play.name;
        b.cateName = play.cateName;
        b.betInfo = src.betInfo;
        b.money = money;
        b.totalNums = src.totalNums;
        b.odds = expectedOdds(play, u.rebate, u.rebate, 1);
        b.rebate = u.rebate;
        b.totalMoney = money * b.totalNums;
        debit(u, b.totalMoney);
        bets.add(b);
        return orders(java.util.Collections.singletonList(b));
    }

    private Object officialBet(Http.Req r) {
        State.User u = r.need();
        Lottery.GameDef g = game(r);
        Lottery.Turn t = openTurn(g, r.str("turnNum"));
        List<Bet> made = officialOrders(u, g, t, array(r.obj(), "content"), 1, null);
        double total = 0;
        for (Bet b : made) total += b.totalMoney;
        debit(u, total);
        bets.addAll(made);
        return orders(made);
    }

    /** Official orders for one turn at a multiple (null multiple: each order's own). */
    private List<Bet> officialOrders(State.User u, Lottery.GameDef g, Lottery.Turn t, JsonArray content, int multipleOverride, Integer forced) {
        if (content.size() == 0) throw new Http.ApiError("BET/CONTENT_EMPTY", "请选择投注内容");
        Plays p = plays(g);
        List<Bet> made = new ArrayList<>();
        for (JsonElement e : content) {
            JsonObject c = e.getAsJsonObject();
            String code = UserApi.str(c, "code");
            Plays.Cate leaf = leaf(p, code);
            if (leaf == null) throw new Http.ApiError("BET/PLAY_NOT_EXIST", "玩法不存在");
            String betInfo = UserApi.str(c, "betInfo");
            Plays.Play play = leaf.plays.size() == 1 && leaf.plays.get(0).code.equals(code) ? leaf.plays.get(0) : p.byCode.get(code + "_" + (betInfo == null ? "" : betInfo.trim()));
            if (play == null) throw new Http.ApiError("BET/CONTENT_ERROR", "投注内容不正确");
            int betModel = (int) num(c, "betModel");
            double factor = 2 / Math.pow(10, betModel);
            double rebate = num(c, "rebate");
            checkOdds(String.valueOf(UserApi.str(c, "odds")), expectedOdds(play, u.rebate, rebate, factor));
            Bet b = newBet(u, g, t, 0);
            b.playCode = play.code;
            b.playName = leaf.name;
            b.cateName = UserApi.str(c, "cateName") == null ? leaf.name : UserApi.str(c, "cateName");
            b.betInfo = betInfo;
            b.poschoose = UserApi.str(c, "poschoose");
            b.poschooseName = UserApi.str(c, "poschooseName");
            b.totalNums = (int) num(c, "totalNums");
            b.betModel = betModel;
            b.money = 2 / Math.pow(10, betModel);
            b.multiple = forced != null ? forced : Math.max(1, (int) num(c, "multiple")) * multipleOverride;
            b.odds = expectedOdds(play, u.rebate, rebate, factor);
            b.rebate = rebate;
            if (b.totalNums <= 0 || betInfo == null || betInfo.isEmpty()) throw new Http.ApiError("BET/CONTENT_ERROR", "请选择投注号码");
            // the count the order pays for is the server's own, from the content
            if (Plays.officialCount(play, betInfo) != b.totalNums) throw new Http.ApiError("BET/CONTENT_ERROR", "注数不正确");
            b.totalMoney = Math.round(b.money * b.totalNums * b.multiple * 1000) / 1000.0;
            made.add(b);
        }
        return made;
    }

    private Object officialTrace(Http.Req r) {
        State.User u = r.need();
        Lottery.GameDef g = game(r);
        JsonArray turns = array(r.obj(), "traceTurnList");
        if (turns.size() == 0) throw new Http.ApiError("BET/TRACE_EMPTY", "请选择追号期数");
        Trace tr = new Trace();
        tr.traceNo = "T" + Lottery.fmt(s.lottery.now()).replaceAll("\\D", "").substring(2) + (s.st.ids.incrementAndGet() % 100000);
        tr.account = u.account;
        tr.gameId = g.id;
        tr.stopAfterWin = r.num("stopAfterWin", 0) == 1;
        tr.addTime = s.lottery.now();
        List<Lottery.Turn> open = s.lottery.upcoming(g, 200);
        double total = 0;
        for (JsonElement e : turns) {
            JsonObject o = e.getAsJsonObject();
            String turnNum = UserApi.str(o, "turnNum");
            Lottery.Turn t = null;
            for (Lottery.Turn x : open) if (x.turnNum.equals(turnNum)) t = x;
            if (t == null) throw new Http.ApiError("BET/TURN_CLOSED", "第" + turnNum + "期已封盘");
            for (Bet b : officialOrders(u, g, t, array(r.obj(), "content"), 1, Math.max(1, (int) num(o, "multiple")))) {
                b.trackOrderNo = tr.traceNo;
                tr.bets.add(b);
                total += b.totalMoney;
            }
        }
        debit(u, total);
        tr.totalMoney = total;
        traces.add(tr);
        bets.addAll(tr.bets);
        return map("traceNo", tr.traceNo, "orders", orders(tr.bets), "totalMoney", UserApi.round(total));
    }

    private static List<Map<String, Object>> orders(List<Bet> made) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bet b : made) out.add(map("orderNo", b.orderNo, "turnNum", b.turnNum, "totalMoney", b.totalMoney));
        return out;
    }

    /** Called for every draw: settles the orders of that turn, pays the wins, stops chases after a win. */
    void settle(Lottery.Turn t) {
        Plays p = catalogs.get(t.game.id);
        if (p == null) return;
        List<Integer> nums = t.numbers();
        for (Bet b : bets) {
            if (b.gameId != t.game.id || b.status != 0 || !b.turnNum.equals(t.turnNum)) continue;
            Plays.Play play = p.byCode.get(b.playCode);
            int wins;
            if (b.model == 1) {
                wins = Plays.creditWins(play, b.betInfo, nums);
                b.reward = UserApi.round(wins * b.money * b.odds);
            } else {
                wins = Plays.officialWins(play, b.betInfo, b.poschoose, nums);
                b.reward = UserApi.round(wins * b.odds * b.multiple);
            }
            b.status = 1;
            b.result = wins > 0 ? 1 : 0;
            b.openNum = t.openNum;
            if (b.reward > 0) b.user.money = UserApi.round(b.user.money + b.reward);
            if (wins > 0 && b.trackOrderNo != null) stopTrace(b.trackOrderNo);
        }
    }

    private void stopTrace(String traceNo) {
        for (Trace tr : traces) {
            if (!tr.traceNo.equals(traceNo) || !tr.stopAfterWin || tr.stopped) continue;
            tr.stopped = true;
            for (Bet b : tr.bets) {
                if (b.status == 0) {
                    b.status = 4;
                    b.user.money = UserApi.round(b.user.money + b.totalMoney);
                }
            }
        }
    }

    private Object cancel(Http.Req r) {
        State.User u = r.need();
        if (!"1".equals(String.valueOf(s.st.systemConfig.get("hy_is_cancel")))) throw new Http.ApiError("BET/CANCEL_CLOSED", "暂不允许撤单");
        String[] nos = r.str("orderNo", "").split(",");
        long now = s.lottery.now();
        List<Bet> found = new ArrayList<>();
        for (String no : nos) {
            Bet hit = null;
            for (Bet b : bets) if (b.orderNo.equals(no.trim()) && b.user == u) hit = b;
            if (hit == null) throw new Http.ApiError("BET/ORDER_NOT_EXIST", "注单不存在: " + no);
            if (hit.status != 0 || now >= hit.betEndTime) throw new Http.ApiError("BET/CANCEL_FAIL", "注单 " + no + " 已封盘，不能撤单");
            found.add(hit);
        }
        for (Bet b : found) {
            b.status = 2;
            u.money = UserApi.round(u.money + b.totalMoney);
        }
        return "撤单成功";
    }

    // ------------------------------------------------------------------ records

    private List<Bet> mine(State.User u, String start, String end, Integer gameId, Integer status, Integer model, String turnNum, Integer result) {
        List<Bet> out = new ArrayList<>();
        for (Bet b : bets) {
            if (b.user != u) continue;
            String at = Lottery.fmt(b.addTime);
            if (start != null && at.compareTo(start) < 0 || end != null && at.compareTo(end.length() == 10 ? end + " 23:59:59" : end) > 0) continue;
            if (gameId != null && b.gameId != gameId || status != null && b.status != status || model != null && b.model != model) continue;
            if (turnNum != null && !turnNum.isEmpty() && !turnNum.equals(b.turnNum) || result != null && (b.status != 1 || b.result != result)) continue;
            out.add(b);
        }
        Collections.reverse(out);
        return out;
    }

    private static Integer opt(Http.Req r, String name) {
        String v = r.str(name);
        if (v == null || v.isEmpty()) return null;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A page of orders, with the sums of the whole list in otherData (UserBetTotalSum). */
    private Map<String, Object> page(List<Bet> list, Http.Req r) {
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        long now = s.lottery.now();
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(list.size(), page * rows); i++) data.add(list.get(i).json(now));
        double reward = 0, total = 0, draw = 0, vReward = 0, vTotal = 0;
        for (Bet b : list) {
            if (b.status == 2 || b.status == 4) continue;
            reward += b.reward;
            total += b.totalMoney;
            if (b.status == 1 && b.result == 2) draw += b.totalMoney;
            if (b.status == 1) {
                vReward += b.reward;
                vTotal += b.totalMoney;
            }
        }
        return map("data", data, "totalCount", list.size(), "otherData", map(
                "totalSum", map("reward", UserApi.round(reward), "totalMoney", UserApi.round(total), "drawMoney", UserApi.round(draw)),
                "validSum", map("reward", UserApi.round(vReward), "totalMoney", UserApi.round(vTotal), "drawMoney", UserApi.round(draw))));
    }

    private Object userBetList(Http.Req r) {
        State.User u = target(r);
        return page(mine(u, r.str("startTime"), r.str("endTime"), opt(r, "gameId"), opt(r, "status"), opt(r, "model"), null, opt(r, "result")), r);
    }

    private Object byAgent(Http.Req r) {
        State.User u = target(r);
        return page(mine(u, r.str("startTime"), r.str("endTime"), opt(r, "gameId"), opt(r, "status"), null, r.str("turnNum"), null), r);
    }

    private Object todayList(Http.Req r) {
        State.User u = r.need();
        String today = Lottery.fmt(s.lottery.now()).substring(0, 10);
        return page(mine(u, r.str("startTime", today + " 00:00:00"), r.str("endTime", today + " 23:59:59"), opt(r, "gameId"), opt(r, "status"), null, r.str("turnNum"), null), r);
    }

    /** The logged-in user, or (for an agent) the account the query names. */
    private State.User target(Http.Req r) {
        State.User u = r.need();
        String account = r.str("account");
        if (account != null && !account.isEmpty() && !account.equals(u.account)) {
            State.User other = s.st.user(account);
            if (!u.dl || other == null) throw new Http.ApiError("UC/NO_PERMISSION", "无权查询该账号");
            return other;
        }
        return u;
    }

    private Object traceList(Http.Req r) {
        State.User u = r.need();
        String start = r.str("startTime"), end = r.str("endTime");
        Integer gameId = opt(r, "gameId");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = traces.size() - 1; i >= 0; i--) {
            Trace tr = traces.get(i);
            String at = Lottery.fmt(tr.addTime);
            if (!tr.account.equals(u.account) || gameId != null && tr.gameId != gameId) continue;
            if (start != null && at.compareTo(start) < 0 || end != null && at.compareTo(end.length() == 10 ? end + " 23:59:59" : end) > 0) continue;
            double reward = 0;
            int done = 0;
            for (Bet b : tr.bets) {
                reward += b.reward;
                if (b.status != 0) done++;
            }
            if (r.bool("isWin") && reward <= 0) continue;
            all.add(map("traceNo", tr.traceNo, "gameId", tr.gameId, "totalMoney", tr.totalMoney, "reward", UserApi.round(reward),
                    "turnCount", tr.bets.size(), "finishCount", done, "stopAfterWin", tr.stopAfterWin, "status", tr.stopped ? 4 : done == tr.bets.size() ? 1 : 0,
                    "addTime", at));
        }
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        return map("data", all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows)), "totalCount", all.size(), "otherData", map());
    }

    private Object gameReport(Http.Req r) {
        State.User u = r.need();
        String codes = r.str("gameCodes", "cp");
        List<Map<String, Object>> out = new ArrayList<>();
        for (String code : codes.split(",")) {
            code = code.trim();
            if (code.isEmpty()) continue;
            double bet = 0, win = 0;
            if (code.equalsIgnoreCase("cp")) {
                for (Bet b : mine(u, r.str("startTime"), r.str("endTime"), null, null, null, null, null)) {
                    if (b.status == 2 || b.status == 4) continue;
                    bet += b.totalMoney;
                    win += b.reward;
                }
            } else {
                double[] sum = RecordsApi.report(u, code, r.str("startTime"), r.str("endTime"));
                bet = sum[0];
                win = sum[1];
            }
            Map<String, Object> kind = SiteApi.kind(code);
            out.add(map("gameCode", code, "gameName", kind == null ? code.toUpperCase() : kind.get("name"),
                    "firstKind", kind == null ? null : kind.get("firstKind"), "betAmount", UserApi.round(bet), "winAmount", UserApi.round(win - bet)));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static double num(JsonObject o, String name) {
        try {
            return Double.parseDouble(UserApi.str(o, name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double round3(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}
