// Server stand-in (not the game's server): sports (皇冠体育, football and basketball) and esports (王者荣耀).
package com.tencent.game.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

/**
 * Football and basketball matches laid out around the clock when the state starts (finished ones
 * the two days before, some in play, more later today and on the next days), their leagues, lines
 * and odds that move every 30 s ({@link #moveOdds()} moves them at once), the switch and the
 * maintenance window, the stake limits, bets taken from the balance and settled when their
 * matches end, the results by date, and esports matches with their options and round stats.
 * Public fields are what tests set; the whole state starts over with StandInServer.reset().
 */
public class SportApi {
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
    static final int PAGE = 5;
    private static SportApi current;
    private final StandInServer s;
    private State seen;

    public boolean sportOnOff, foreverMaintenance;
    /** "newVersion": enableStatus alone decides ("0" maintenance); otherwise the window does. */
    public String enlargeMemo, enableStatus;
    public long maintainFrom, maintainTo;
    public String sportsMsg;
    /** SportsBetConfigs, by field name. */
    public final Map<String, Object> limits = new LinkedHashMap<>();
    public String wzryStatus;
    public final List<Match> matches = new ArrayList<>();
    public final List<Bet> bets = new ArrayList<>();
    private int moves;

    public static class Match {
        public long gid;
        public boolean ft;
        public String league, teamH, teamC;
        public long start;
        public int hHalf, cHalf, hFull, cFull;

        long length() {
            return ft ? 110 * MIN : 150 * MIN;
        }
    }

    public static class Bet {
        public State.User user;
        public String sportType;
        public double money, canWin, result = -1;
        public final List<Map<String, Object>> picks = new ArrayList<>();
        /** 0 open, 18 settled. */
        public int status;
        public String orderId;
        public long time;
    }

    SportApi(StandInServer s) {
        this.s = s;
        current = this;
    }

    /** The stand-in's sports, as they are now. */
    public static SportApi get() {
        synchronized (StandInServer.shared()) {
            current.sync();
            return current;
        }
    }

    void register() {
        s.route("api/getSportOnOff", r -> map("sportOnOff", sync().sportOnOff, "sportForeverMaintenance", foreverMaintenance));
        s.route("api/getMaintenanceTime", r -> map("configValue", Lottery.fmt(sync().maintainFrom) + "~" + Lottery.fmt(maintainTo),
                "enlargeMemo", enlargeMemo, "enableStatus", enableStatus));
        s.route("api/getSportsMsg", r -> sync().sportsMsg);
        s.route("api/getSportBetConfig", r -> sync().limits);
        s.route("api/getMatch", r -> "POST".equals(r.method) ? fresh(r) : page(r));
        s.route("api/sportBet", this::bet);
        s.route("api/querySportOrders", this::orders);
        s.route("api/loadResult", this::results);
        s.route("api/getWzryOpenStatus", r -> map("status", sync().wzryStatus));
        s.route("api/getEsportMatch", r -> esports());
        s.route("api/queryMatchCompetition", r -> competitions(r.num("matchId", 0)));
    }

    /** Odds move now (as they do every 30 s). */
    public void moveOdds() {
        moves++;
    }

    /** The match is over (its bets settle on the next request). */
    public void finish(long gid) {
        Match m = match(gid);
        m.start = State.clock() - m.length() - MIN;
    }

    /** Maintenance from now + fromMs to now + toMs. */
    public void maintenance(long fromMs, long toMs) {
        maintainFrom = State.clock() + fromMs;
        maintainTo = State.clock() + toMs;
    }

    public Match match(long gid) {
        for (Match m : matches) if (m.gid == gid) return m;
        return null;
    }

    // ------------------------------------------------------------------ state

    private SportApi sync() {
        if (seen != s.st) init();
        settle();
        return this;
    }

    private void init() {
        seen = s.st;
        sportOnOff = true;
        foreverMaintenance = false;
        enlargeMemo = "";
        enableStatus = "1";
        maintenance(DAY, DAY + 2 * HOUR);
        sportsMsg = "皇冠体育：滚球、今日赛事与早盘均可投注，赛果以官方为准。";
        wzryStatus = "0";
        limits.clear();
        for (String k : new String[]{"bkS", "bkMS", "bkR", "bkC", "bkMC", "ftS", "ftMS", "ftR", "ftC", "ftMC", "ftP", "ftMP", "ftHP", "ftMHP", "ftT", "ftMT", "ftHT", "ftMHT"}) {
            limits.put(k + "MinLimit", 10);
            limits.put(k + "MaxLimit", k.endsWith("C") ? 2000 : 5000);
        }
        matches.clear();
        bets.clear();
        moves = 0;
        String[][] ft = {{"英超", "曼联", "切尔西"}, {"西甲", "皇家马德里", "巴塞罗那"}, {"意甲", "尤文图斯", "国际米兰"}, {"英超", "阿森纳", "利物浦"},
                {"德甲", "拜仁慕尼黑", "多特蒙德"}, {"西甲", "马德里竞技", "塞维利亚"}, {"意甲", "AC米兰", "那不勒斯"}, {"英超", "曼城", "热刺"}};
        String[][] bk = {{"NBA", "湖人", "勇士"}, {"CBA", "广东宏远", "辽宁本钢"}, {"NBA", "凯尔特人", "热火"}, {"CBA", "北京首钢", "上海久事"}};
        long now = State.clock(), day0 = dayStart(now), step = Math.max(MIN, Math.min(45 * MIN, (day0 + DAY - now) / 5));
        List<Long> starts = new ArrayList<>();
        for (int d = -2; d <= -1; d++) for (long h : new long[]{12, 15, 19}) starts.add(day0 + d * DAY + h * HOUR);
        starts.add(now - 30 * MIN);
        starts.add(now - 75 * MIN);
        for (int i = 1; i <= 4; i++) starts.add(now + i * step);
        for (int d = 1; d <= 3; d++) for (long h : new long[]{13, 16, 20}) starts.add(day0 + d * DAY + h * HOUR + 30 * MIN);
        for (int i = 0; i < starts.size(); i++) {
            add(true, 10001 + i, ft[i % ft.length], starts.get(i));
            add(false, 20001 + i, bk[i % bk.length], starts.get(i) + (i < 6 ? -HOUR : 0));
        }
    }

    private void add(boolean ft, long gid, String[] teams, long start) {
        Match m = new Match();
        m.gid = gid;
        m.ft = ft;
        m.league = teams[0];
        m.teamH = teams[1];
        m.teamC = teams[2];
        m.start = start;
        m.hFull = ft ? (int) (gid * 7 % 4) : 88 + (int) (gid * 13 % 31);
        m.cFull = ft ? (int) (gid * 3 % 3) : 86 + (int) (gid * 17 % 29);
        m.hHalf = ft ? m.hFull / 2 : m.hFull / 2 - (int) (gid % 5);
        m.cHalf = ft ? (m.cFull + 1) / 2 : m.cFull / 2 + (int) (gid % 3);
        matches.add(m);
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** -1 not started, 0 in play, 1 over. */
    static int phase(Match m) {
        long now = State.clock();
        return now < m.start ? -1 : now < m.start + m.length() ? 0 : 1;
    }

    /** Whether the match is on offer in the market of the type (ft_rb_re, ft_ft_r, ft_fu_pd, bk_fu_p3, ...). */
    static boolean inMarket(Match m, String type) {
        if (m.ft != type.startsWith("ft") || phase(m) == 1) return false;
        if (type.contains("_rb_")) return phase(m) == 0;
        boolean today = dayStart(m.start) == dayStart(State.clock());
        return phase(m) < 0 && (type.contains("_ft_") ? today : !today);
    }

    // ------------------------------------------------------------------ lines and odds

    static final String[] RATIO = {"0.5", "0/0.5", "1", "0.5/1", "1.5", "1/1.5", "0"}, OU = {"2.5", "2/2.5", "3", "2.5/3"},
            HRATIO = {"0/0.5", "0.5", "0"}, HOU = {"1", "1/1.5", "0.5/1"};
    static final String F = "HNC";
    static final double[] F_ODDS = {2.9, 15, 26, 4.6, 5.2, 7.8, 27, 15, 6.2};

    /** The odds of key (RH, PRH, HPRH, MN, H1C0, HH0C0, T23, FHN...) now, two decimals; line is 0/1 for basketball parlay lines. */
    double odds(Match m, String key, int line) {
        return odds(m, key, line, State.clock() / 30_000 + moves);
    }

    static double odds(Match m, String key, int line, long tick) {
        long g = m.gid + line * 3L;
        boolean parlay = key.startsWith("P") || key.startsWith("HP");
        String k = key.startsWith("HP") ? "H" + key.substring(2) : parlay ? key.substring(1) : key;
        double base;
        switch (k) {
            case "RH": base = 0.80 + g % 7 * 0.03; break;
            case "RC": base = 1.84 - 0.80 - g % 7 * 0.03; break;
            case "HRH": base = 0.78 + g % 5 * 0.04; break;
            case "HRC": base = 1.84 - 0.78 - g % 5 * 0.04; break;
            case "OUH": base = 0.82 + g % 6 * 0.025; break;
            case "OUC": base = 1.84 - 0.82 - g % 6 * 0.025; break;
            case "HOUH": base = 0.80 + g % 4 * 0.05; break;
            case "HOUC": base = 1.84 - 0.80 - g % 4 * 0.05; break;
            case "MH": base = 1.7 + g % 5 * 0.35; break;
            case "MC": base = 4.6 - g % 5 * 0.45; break;
            case "MN": base = 3.1 + g % 3 * 0.2; break;
            case "OVH": base = 60; break;
            case "HOVH": base = 35; break;
            case "T01": base = 3.4; break;
            case "T23": base = 1.95; break;
            case "T46": base = 3.3; break;
            case "OVER": base = 17; break;
            default:
                if (k.matches("H\\dC\\d")) {
                    int x = k.charAt(1) - '0', y = k.charAt(3) - '0';
                    base = 5.5 + 2.5 * (x + y) + 1.5 * Math.abs(x - y);
                } else if (k.matches("HH\\dC\\d")) {
                    int x = k.charAt(2) - '0', y = k.charAt(4) - '0';
                    base = 3 + 2 * (x + y) + 1.5 * Math.abs(x - y);
                } else {
                    base = F_ODDS[F.indexOf(k.charAt(1)) * 3 + F.indexOf(k.charAt(2))];
                }
        }
        if (parlay && (k.endsWith("RH") || k.endsWith("RC") || k.endsWith("OUH") || k.endsWith("OUC"))) base += 1;
        // each tick moves every price one step round -2..+2
        int w = (int) Math.floorMod(g + k.hashCode() + tick, 5L) - 2;
        return UserApi.round(base + w * 0.01 * Math.max(1, base));
    }

    /** Hong Kong odds (the win is stake × odds in a single bet): handicap and over/under. */
    static boolean hk(String key) {
        return key.matches("H?(RH|RC|OUH|OUC)");
    }

    /** The match as the type shows it (one basketball parlay line when line >= 0). */
    Map<String, Object> row(Match m, String type, int line) {
        long g = m.gid;
        int ln = Math.max(line, 0);
        Map<String, Object> o = map("gid", line >= 0 ? g * 10 + line : g, "league", m.league, "team_h", m.teamH, "team_c", m.teamC,
                "strong", g % 2 == 0, "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.start)));
        String kind = type.substring(type.lastIndexOf('_') + 1);
        boolean p3 = kind.equals("p3");
        if (!m.ft) {
            if (line >= 0) o.put("gidm", g);
            o.put("ratio", ratio(m, "RH", false, ln));
            o.put("ratio_o", ratio(m, "OUH", false, ln));
            o.put("ratio_u", o.get("ratio_o"));
            for (String k : new String[]{"RH", "RC", "OUH", "OUC"}) o.put("ior_" + (p3 ? "P" : "") + k, odds(m, (p3 ? "P" : "") + k, ln));
        } else if (kind.equals("r") || kind.equals("re") || p3) {
            o.put("ratio", ratio(m, "RH", false, 0));
            o.put("ratio_o", ratio(m, "OUH", false, 0));
            o.put("ratio_u", o.get("ratio_o"));
            o.put("hratio", ratio(m, "RH", true, 0));
            o.put("hratio_o", ratio(m, "OUH", true, 0));
            o.put("hratio_u", o.get("hratio_o"));
            o.put("hstrong", g % 2 == 0);
            for (String k : new String[]{"RH", "RC", "OUH", "OUC", "HRH", "HRC", "HOUH", "HOUC", "MH", "MC", "MN"}) {
                String key = !p3 ? k : k.startsWith("H") ? "HP" + k.substring(1) : "P" + k;
                o.put("ior_" + key, odds(m, key, 0));
            }
        } else if (kind.equals("pd") || kind.equals("hpd")) {
            String pre = kind.equals("pd") ? "H" : "HH";
            int max = kind.equals("pd") ? 4 : 3;
            for (int x = 0; x <= max; x++) for (int y = 0; y <= max; y++) o.put("ior_" + pre + x + "C" + y, odds(m, pre + x + "C" + y, 0));
            o.put("ior_" + pre.substring(1) + "OVH", odds(m, pre.substring(1) + "OVH", 0));
        } else if (kind.equals("t")) {
            for (String k : new String[]{"T01", "T23", "T46", "OVER"}) o.put("ior_" + k, odds(m, k, 0));
        } else {
            for (char a : F.toCharArray()) for (char b : F.toCharArray()) o.put("ior_F" + a + b, odds(m, "F" + a + b, 0));
        }
        if (type.contains("_rb_")) {
            double part = (State.clock() - m.start) / (double) m.length();
            o.put("score_h", (int) (m.hFull * part));
            o.put("score_c", (int) (m.cFull * part));
            int minute = (int) (part * 90);
            o.put("retimeset", minute < 45 ? "1H " + minute + "'" : minute < 50 ? "HT" : "2H " + (minute - 5) + "'");
            o.put("se_now", "Q" + Math.min(4, 1 + (int) (part * 4)));
            o.put("t_count", String.valueOf((int) (720 - part * 4 % 1 * 720)));
        }
        return o;
    }

    private List<Map<String, Object>> rows(Match m, String type) {
        if (!m.ft && type.endsWith("p3")) return list(row(m, type, 0), row(m, type, 1));
        return list(row(m, type, -1));
    }

    // ------------------------------------------------------------------ match lists

    private Object page(Http.Req r) {
        sync();
        String type = r.str("type", "ft_ft_r"), legName = r.str("legName", ""), date = r.str("date", ""), keyword = r.str("keyword", "");
        Set<String> leagues = new java.util.TreeSet<>();
        List<Match> found = new ArrayList<>();
        for (Match m : matches) {
            if (!inMarket(m, type) || !date.isEmpty() && !Lottery.fmt(m.start).startsWith(date)) continue;
            if (!keyword.isEmpty() && !(m.teamH + m.teamC + m.league).contains(keyword)) continue;
            leagues.add(m.league);
            if (legName.isEmpty() || java.util.Arrays.asList(legName.split(",")).contains(m.league)) found.add(m);
        }
        found.sort((a, b) -> a.league.equals(b.league) ? Long.compare(a.start, b.start) : a.league.compareTo(b.league));
        int total = Math.max(1, (found.size() + PAGE - 1) / PAGE), page = Math.min(Math.max(1, r.num("page", 1)), total);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Match m : found.subList((page - 1) * PAGE, Math.min(found.size(), page * PAGE))) out.addAll(rows(m, type));
        return map("curPage", page, "totalPage", total, "leagueList", new ArrayList<>(leagues), "matchList", out);
    }

    /** The pick's match (a basketball parlay line's gid is the match's gid × 10 + line). */
    private Match pickMatch(long gid) {
        Match m = match(gid);
        return m != null ? m : match(gid / 10);
    }

    /** POST getMatch: the picks' matches as they are now, in the order of the picks, and the stake limits of their type. */
    private Object fresh(Http.Req r) {
        sync();
        List<Map<String, Object>> out = new ArrayList<>();
        String type = "";
        for (JsonElement e : r.obj().getAsJsonArray("list")) {
            JsonObject p = e.getAsJsonObject();
            type = p.get("type").getAsString();
            long gid = p.get("gid").getAsLong();
            Match m = pickMatch(gid);
            if (m != null && inMarket(m, type)) out.add(row(m, type, m.gid == gid ? -1 : (int) (gid % 10)));
        }
        double[] lim = limits(type);
        return map("min", lim[0], "max", lim[1], "list", out);
    }

    /** The limits field of the type, as SportMatchManager.getBetMinMaxConfig reads them. */
    double[] limits(String type) {
        String[] t = type.split("_");
        if (t.length < 3) return new double[]{10, 5000};
        String k = t[1].equals("rb") ? "R" : t[2].equals("p3") ? "C" : t[2].equals("hpd") ? "HP" : t[2].equals("pd") ? "P"
                : t[2].equals("t") ? "T" : t[2].equals("f") ? "HT" : "S";
        String f = t[0] + (t[1].equals("fu") ? "M" : "") + k;
        return new double[]{((Number) limits.get(f + "MinLimit")).doubleValue(), ((Number) limits.get(f + "MaxLimit")).doubleValue()};
    }

    // ------------------------------------------------------------------ bets

    private Object bet(Http.Req r) {
        sync();
        State.User u = r.need();
        JsonObject body = r.obj();
        double money = body.get("money").getAsDouble();
        Bet b = new Bet();
        b.user = u;
        double ior = 1;
        Set<Long> seenMatches = new HashSet<>();
        for (JsonElement e : body.getAsJsonArray("betItems")) {
            JsonObject p = e.getAsJsonObject();
            long gid = p.get("gid").getAsLong();
            String type = p.get("sportType").getAsString(), betType = p.get("betType").getAsString();
            b.sportType = type;
            Match m = pickMatch(gid);
            if (m == null) throw new Http.ApiError("SPORT/NO_MATCH", "赛事不存在");
            if (phase(m) == 1) throw new Http.ApiError("SPORT/RESULT", "全场赛果已产生，请重新选择");
            if (!seenMatches.add(m.gid)) throw new Http.ApiError("SPORT/SAME_MATCH", "同一场赛事只能选择一个玩法");
            if (!inMarket(m, type)) return map("success", false);
            // parlay picks come as ior_RH for ior_PRH (SportPresenterImpl drops the P)
            String key = betType.substring(4);
            if (type.endsWith("p3") && !key.startsWith("HP")) key = "P" + key;
            int line = m.gid == gid ? 0 : (int) (gid % 10);
            double sent = p.get("odds").getAsDouble(), now = odds(m, key, line);
            long tick = State.clock() / 30_000 + moves;
            if (Math.abs(sent - now) > 0.005 && Math.abs(sent - odds(m, key, line, tick - 1)) > 0.005) {
                throw new Http.ApiError("SPORT/ODDS_CHANGED", "赔率已变化，请重新下注");
            }
            // the odds accepted: now, or the ones just before the last move
            ior *= sent;
            b.picks.add(map("gid", m.gid, "key", key, "line", line, "odds", sent, "betInfo", UserApi.str(p, "betInfo")));
        }
        double[] lim = limits(b.sportType);
        if (money < lim[0] || money > lim[1]) throw new Http.ApiError("SPORT/LIMIT", "投注金额须在" + lim[0] + "~" + lim[1] + "之间");
        if (money > u.money) throw new Http.ApiError("SPORT/MONEY", "余额不足");
        String single = (String) b.picks.get(0).get("key");
        b.money = money;
        b.canWin = UserApi.round(b.picks.size() == 1 && hk(single) ? money * ior : money * (ior - 1));
        u.money = UserApi.round(u.money - money);
        b.time = State.clock();
        b.orderId = "HG" + Lottery.fmt(b.time).replaceAll("\\D", "") + (bets.size() + 1);
        bets.add(b);
        return map("success", true);
    }

    /** The user's bets, newest first, by bet day (startTime..endTime), model (1 basketball, 2 football) and status (18 settled, -18 not). */
    private Object orders(Http.Req r) {
        sync();
        State.User u = r.need();
        String from = day(r.str("startTime", ""), "0"), to = day(r.str("endTime", ""), "9");
        int model = r.num("model", 0), status = r.num("status", -1), rows = Math.max(1, r.num("rows", 20));
        List<Map<String, Object>> found = new ArrayList<>();
        for (int i = bets.size() - 1; i >= 0; i--) {
            Bet b = bets.get(i);
            String d = Lottery.fmt(b.time).substring(0, 10);
            if (b.user != u || d.compareTo(from) < 0 || d.compareTo(to) > 0 || model != 0 && b.sportType.startsWith("ft") != (model == 2)
                    || status == 18 && b.status != 18 || status == -18 && b.status == 18) continue;
            // a parlay is its first leg with the other legs in listChuan
            Map<String, Object> o = leg(b, b.picks.get(0));
            List<Map<String, Object>> chuan = new ArrayList<>();
            for (Map<String, Object> p : b.picks.subList(1, b.picks.size())) chuan.add(leg(b, p));
            if (!chuan.isEmpty()) o.put("listChuan", chuan);
            found.add(o);
        }
        int total = Math.max(1, (found.size() + rows - 1) / rows), page = Math.min(Math.max(1, r.num("page", 1)), total);
        return map("ordersBases", found.subList((page - 1) * rows, Math.min(found.size(), page * rows)), "curPage", page, "totalPage", total);
    }

    private static String day(String s, String none) {
        return s.length() >= 10 ? s.substring(0, 10) : none;
    }

    static final Map<String, Object> KINDS = map("r", "单式", "all", "单式", "pd", "全场波胆", "hpd", "上半场波胆", "t", "总入球", "f", "半场/全场", "p3", "综合过关");

    /** One pick of the bet as an order row: the match, the market, the option taken, the final score once the match is over. */
    private Map<String, Object> leg(Bet b, Map<String, Object> p) {
        Match m = match((Long) p.get("gid"));
        String key = (String) p.get("key"), t[] = b.sportType.split("_");
        String k = key.startsWith("HP") ? "H" + key.substring(2) : key.startsWith("P") ? key.substring(1) : key;
        boolean half = k.startsWith("H") && !k.matches("H\\dC\\d");
        String kk = half ? k.substring(1) : k;
        // a parlay leg comes without its line (SportPresenterImpl sends it for single bets): the market's own
        String info = p.get("betInfo") != null ? (String) p.get("betInfo") : ratio(m, kk, half, (Integer) p.get("line"));
        Map<String, Object> o = map("orderID", b.orderId, "orderDate", Lottery.fmt(b.time), "league", m.league, "team_h", m.teamH, "team_c", m.teamC,
                "typeSport", m.ft ? "皇冠足球" : "皇冠篮球", "typeOdds", t[1].equals("rb") ? "滚球" : (t[1].equals("ft") ? "今日赛事 - " : "早盘 - ") + KINDS.get(t[2]),
                "ratio", info, "strong", m.gid % 2 == 0, "optionInfo", option(m, kk, info), "odds", p.get("odds"), "money", b.money, "canWin", b.canWin,
                "result", b.status == 18 ? b.result : 0, "status", b.status, "isHalf", half ? 1 : 0);
        if (kk.equals("RH") || kk.equals("RC")) o.put("betType", (half ? 15 : 9) + (kk.equals("RC") ? 1 : 0));
        if (phase(m) == 1) {
            o.put("rscore_h", half ? m.hHalf : m.hFull);
            o.put("rscore_c", half ? m.cHalf : m.cFull);
        }
        return o;
    }

    /** The option as the bettor sees it (kk without the half-time H). */
    static String option(Match m, String kk, String info) {
        switch (kk) {
            case "RH": case "MH": return m.teamH;
            case "RC": case "MC": return m.teamC;
            case "MN": return "和局";
            case "OUH": return "大 " + info;
            case "OUC": return "小 " + info;
            case "OVH": return "其它比分";
            case "OVER": return "7或以上";
            default:
                if (kk.startsWith("T")) return kk.charAt(1) + "~" + kk.charAt(2);
                if (kk.startsWith("F")) return "主和客".charAt(F.indexOf(kk.charAt(1))) + "/" + "主和客".charAt(F.indexOf(kk.charAt(2)));
                return kk.charAt(1) + "-" + kk.charAt(3);
        }
    }

    /** Settles the bets whose matches are all over: a lost pick loses it, a push counts as odds 1. */
    private void settle() {
        for (Bet b : bets) {
            if (b.status != 0) continue;
            boolean over = true;
            for (Map<String, Object> p : b.picks) over &= phase(match((Long) p.get("gid"))) == 1;
            if (!over) continue;
            double ior = 1;
            boolean lost = false;
            for (Map<String, Object> p : b.picks) {
                int res = outcome(match((Long) p.get("gid")), (String) p.get("key"), (Integer) p.get("line"));
                lost |= res < 0;
                if (res > 0) ior *= (Double) p.get("odds");
            }
            b.status = 18;
            boolean single = b.picks.size() == 1;
            boolean allPush = ior == 1;
            b.result = lost ? 0 : allPush ? b.money : single && hk((String) b.picks.get(0).get("key")) ? b.money + b.money * ior : b.money * ior;
            b.user.money = UserApi.round(b.user.money + b.result);
        }
    }

    static double line(String ratio) {
        double sum = 0;
        String[] parts = ratio.split("/");
        for (String x : parts) sum += Double.parseDouble(x);
        return sum / parts.length;
    }

    /** The handicap (R..) or total (OU..) line of the match's market as its rows show it, else null. */
    static String ratio(Match m, String kk, boolean half, int line) {
        long g = m.gid;
        if (kk.startsWith("R")) return m.ft ? half ? HRATIO[(int) (g % 3)] : RATIO[(int) (g % 7)] : String.valueOf(3.5 + g % 8 + line * 2);
        if (kk.startsWith("OU")) return m.ft ? half ? HOU[(int) (g % 3)] : OU[(int) (g % 4)] : String.valueOf(200.5 + g % 10 * 2 + line * 4);
        return null;
    }

    /** 1 the pick won, 0 push, -1 lost. */
    static int outcome(Match m, String key, int line) {
        String k = key.startsWith("HP") ? "H" + key.substring(2) : key.startsWith("P") ? key.substring(1) : key;
        boolean half = k.startsWith("H") && !k.matches("H\\dC\\d"), strong = m.gid % 2 == 0;
        int h = half ? m.hHalf : m.hFull, c = half ? m.cHalf : m.cFull;
        String kk = half && !k.startsWith("HH") && !k.equals("HOVH") ? k.substring(1) : k;
        switch (kk) {
            case "RH":
            case "RC": {
                double l = line(ratio(m, kk, half, line));
                double d = h - c + (strong ? -l : l);
                return (int) Math.signum(kk.equals("RH") ? d : -d);
            }
            case "OUH":
            case "OUC": {
                double l = line(ratio(m, kk, half, line));
                double d = h + c - l;
                return (int) Math.signum(kk.equals("OUH") ? d : -d);
            }
            case "MH": return h > c ? 1 : -1;
            case "MC": return c > h ? 1 : -1;
            case "MN": return h == c ? 1 : -1;
            case "OVH": return h > 4 || c > 4 ? 1 : -1;
            case "HOVH": return h > 3 || c > 3 ? 1 : -1;
            case "T01": return h + c <= 1 ? 1 : -1;
            case "T23": return h + c >= 2 && h + c <= 3 ? 1 : -1;
            case "T46": return h + c >= 4 && h + c <= 6 ? 1 : -1;
            case "OVER": return h + c >= 7 ? 1 : -1;
            default:
                if (kk.startsWith("F")) {
                    return kk.charAt(1) == F.charAt(1 - Integer.signum(m.hHalf - m.cHalf)) && kk.charAt(2) == F.charAt(1 - Integer.signum(m.hFull - m.cFull)) ? 1 : -1;
                }
                String score = kk.substring(kk.length() - 4);
                return score.equals("H" + h + "C" + c) ? 1 : -1;
        }
    }

    // ------------------------------------------------------------------ results

    private Object results(Http.Req r) {
        sync();
        boolean ft = !"basketball".equals(r.str("type"));
        String date = r.str("date", Lottery.fmt(State.clock()).substring(0, 10));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Match m : matches) {
            if (m.ft != ft || phase(m) != 1 || !Lottery.fmt(m.start).startsWith(date)) continue;
            out.add(map("league", m.league, "team_h", m.teamH, "team_c", m.teamC, "game_date", Lottery.fmt(m.start),
                    "h_half", m.hHalf, "c_half", m.cHalf, "h_full", m.hFull, "c_full", m.cFull));
        }
        out.sort((a, b) -> ((String) a.get("game_date")).compareTo((String) b.get("game_date")));
        return out;
    }

    // ------------------------------------------------------------------ esports

    static final String[][] WZ = {{"KPL春季赛", "AG超玩会", "eStarPro"}, {"KPL春季赛", "狼队", "成都AG"}, {"王者荣耀世界冠军杯", "WB.TS", "广州TTG"}};

    /** Match i: 0 finished (three rounds), 1 in play (one round done), 2 starting later. */
    private Object esports() {
        sync();
        long now = State.clock();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < WZ.length; i++) {
            String h = WZ[i][1], c = WZ[i][2];
            int rounds = i == 0 ? 3 : i == 1 ? 1 : 0;
            List<Map<String, Object>> data = new ArrayList<>();
            int[] sum = new int[8];
            for (int n = 1; n <= rounds; n++) {
                int hk = 10 + (i * 5 + n * 3) % 9, ck = 8 + (i * 3 + n * 7) % 11, ht = 3 + (n + i) % 7, ct = 2 + (n * 2 + i) % 7;
                boolean hWin = hk > ck;
                int[] v = {hWin ? 1 : 0, hWin ? 0 : 1, hk, hk * 2 - n, ht, ck, ck * 2 + n, ct};
                for (int x = 0; x < 8; x++) sum[x] += v[x];
                data.add(round(n, h, c, v, n % 2 == 0 ? h : c, hWin ? h : c, (15 + n * 2 + i) + ":" + (10 + n * 7 % 50)));
            }
            if (rounds > 0) data.add(0, round(0, h, c, sum, h, sum[0] >= sum[1] ? h : c, ""));
            out.add(map("id", i + 1, "matchName", WZ[i][0], "teamH", h, "teamC", c,
                    "startTime", Lottery.fmt(i == 0 ? now - 3 * HOUR : i == 1 ? now - 30 * MIN : now + 2 * HOUR), "status", i == 0 ? 2 : i == 1 ? 1 : 0,
                    "matchData", data));
        }
        return map("data", out, "totalCount", out.size());
    }

    private static Map<String, Object> round(int n, String h, String c, int[] v, String blood, String dragon, String duration) {
        return map("round", n, "teamH", h, "teamC", c, "scoreH", v[0], "scoreC", v[1], "hKillers", v[2], "hAssists", v[3], "hTowers", v[4],
                "cKillers", v[5], "cAssists", v[6], "cTowers", String.valueOf(v[7]), "firstBloodTeam", blood, "firstTowerTeam", dragon,
                "firstSmallDragonTeam", blood, "firstBigDragonTeam", dragon, "duration", duration);
    }

    /** The options of a match: who wins the match, who wins round 1, who draws first blood in round 1. */
    private Object competitions(int matchId) {
        sync();
        List<Map<String, Object>> out = new ArrayList<>();
        if (matchId < 1 || matchId > WZ.length) return out;
        String[] w = WZ[matchId - 1];
        Object[][] groups = {{1, 0, 1, "全场获胜"}, {2, 1, 1, "第1局获胜"}, {3, 1, 2, "第1局一血"}};
        for (Object[] g : groups) {
            for (int t = 1; t <= 2; t++) {
                out.add(map("matchId", matchId, "matchResultId", g[0], "round", g[1], "competitionType", g[2], "playName", g[3],
                        "betContent", w[t], "odds", String.valueOf(UserApi.round(1.55 + ((matchId + t + (Integer) g[0]) % 4) * 0.2))));
            }
        }
        return out;
    }
}
