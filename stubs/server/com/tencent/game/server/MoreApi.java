// Server stand-in (not the game's server): agent spread links, growth value, promotions, lucky money, third-party game lists, chat REST.
package com.tencent.game.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

/** The account pages around the money and the bets, mostly computed from the user's bets and recharges. */
class MoreApi {
    private final StandInServer s;
    /** Spread links by id (agents' own). */
    final Map<Integer, Map<String, Object>> spreads = new LinkedHashMap<>();
    /** Lucky-money grabs: account, name (节日红包, or 周末红包 with the block id), money, time. */
    final List<Map<String, Object>> grabbed = new ArrayList<>();

    MoreApi(StandInServer s) {
        this.s = s;
    }

    void reset() {
        spreads.clear();
        grabbed.clear();
    }

    void register() {
        s.route("api/getSpreadTypes", r -> list(map("id", 1, "name", "会员"), map("id", 2, "name", "代理")));
        s.route("api/getDlSubRebateRange", r -> list("0", String.valueOf(r.need().rebate)));
        s.route("api/querySpread", this::querySpread);
        s.route("api/createByAgentId", this::createSpread);
        s.route("api/updateByAgentId", this::updateSpread);
        s.route("api/removeByAgentId", this::removeSpread);
        s.route("api/getGrowthList", this::growthList);
        s.route("api/queryPrmtRecord", this::prmtRecords);
        s.route("api/queryMyActivityQualification", this::qualifications);
        s.route("api/queryMyActivityMoney", r -> map("data", activityMoney(r.need())));
        s.route("api/getRedEnvelopeInfoNew", r -> map("stat", "1", "msg", "红包活动进行中", "c_time", State.now(),
                "start_time", State.now().substring(0, 10) + " 00:00:00", "end_time", State.now().substring(0, 10) + " 23:59:59"));
        s.route("api/getRedEnvelope", r -> map("code", 200, "message", "ok", "count", chances(r.need())));
        s.route("api/drawRedEnvelope", r -> drawSingle(r.need()));
        s.route("api/getWeekendRedEnvelope", this::drawBlock);
        s.route("api/app_RedPackageNotice", r -> map("app_redPackage_notice", "每日可领取一次红包，金额随机。"));
        s.route("api/queryUnrealWelfareDetailList", r -> welfare());
        s.route("api/queryWeekActivityQualification", r -> map("code", "200", "message", "ok", "data", blocks(r.need())));
        s.route("api/getQst", this::videoGames);
        s.route("api/getQstWithKind", this::videoGames);
        s.route("api/getFreePlay", r -> s.baseUrl() + "/views/game/play.html?liveCode=" + r.str("liveCode", "") + "&gameType=" + r.str("gameType", "") + "&free=1");
        s.route("api/initChat", this::initChat);
        s.route("api/getChatMenuList", r -> list(map("name", "充值", "icon", "/images/chat/recharge.png", "type", "recharge", "url", "/recharge"),
                map("name", "提现", "icon", "/images/chat/draw.png", "type", "withdraw", "url", "/draw"),
                map("name", "长龙排行榜", "icon", "/images/chat/dragon.png", "type", "tulongbang", "url", ""),
                map("name", "购彩大厅", "icon", "/images/chat/gcdt.png", "type", "gcdt", "url", ""),
                map("name", "极速赛车", "icon", "/images/chat/game79.png", "type", "game/79", "url", ""),
                map("name", "体育", "icon", "/images/chat/sport.png", "type", "sport", "url", ""),
                map("name", "电子", "icon", "/images/chat/ele.png", "type", "ele", "url", ""),
                map("name", "棋牌", "icon", "/images/chat/qp.png", "type", "qp", "url", ""),
                map("name", "真人", "icon", "/images/chat/live.png", "type", "live", "url", ""),
                map("name", "AG真人", "icon", "/images/chat/ag.png", "type", "ag", "url", ""),
                map("name", "开元棋牌", "icon", "/images/chat/ky.png", "type", "开元棋牌", "url", ""),
                map("name", "幸运棋牌", "icon", "/images/chat/lucky.png", "type", "lucky", "url", ""),
                map("name", "王者荣耀", "icon", "/images/chat/wzry.png", "type", "wzry", "url", ""),
                map("name", "优惠活动", "icon", "/images/chat/yhhd.png", "type", "yhhd", "url", ""),
                map("name", "抢红包", "icon", "/images/chat/red.png", "type", "抢红包", "url", s.baseUrl() + "/views/redPacket/index.html"),
                map("name", "快速充值", "icon", "/images/chat/quick.png", "type", "快速充值", "url", s.baseUrl() + "/views/recharge/quick.html"),
                map("name", "在线客服", "icon", "/images/chat/service.png", "type", "online-customer", "url", ""),
                map("name", "彩票注单", "icon", "/images/chat/cp.png", "type", "cp-bet-list", "url", ""),
                map("name", "真人报表", "icon", "/images/chat/live_report.png", "type", "live-report-live", "url", ""),
                map("name", "电子报表", "icon", "/images/chat/ele_report.png", "type", "live-report-electronic", "url", ""),
                map("name", "棋牌报表", "icon", "/images/chat/chess_report.png", "type", "live-report-chess", "url", ""),
                map("name", "体育报表", "icon", "/images/chat/sport_report.png", "type", "live-report-sport", "url", ""),
                map("name", "视讯报表", "icon", "/images/chat/vr_report.png", "type", "live-report-vr", "url", ""),
                map("name", "会员中心", "icon", "/images/chat/mine.png", "type", "mine", "url", "")));
        s.route("api/getUserAvatar", r -> Http.GSON.toJson(map("默认", list(map("icon", "/images/avatar/1.png"), map("icon", "/images/avatar/2.png")))));
        s.route("api/queryLeadBoard", r -> leaderBoard());
        s.route("api/userUpdate", this::userUpdate);
        s.route("api/userGet", this::userGet);
        s.route("api/searchChatGif", this::searchGif);
        s.route("api/heelBet", this::heelBet);
        // Chat room administration and red packets act on the chat server's rooms: ChatServer.register().
    }

    // ------------------------------------------------------------------ spread links

    private State.User agent(Http.Req r) {
        State.User u = r.need();
        if (!u.dl) throw new Http.ApiError("UC/NO_PERMISSION", "您不是代理，不能使用推广链接");
        return u;
    }

    private Object querySpread(Http.Req r) {
        State.User u = agent(r);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : spreads.values()) if (u.account.equals(m.get("owner"))) mine.add(view(m));
        Collections.reverse(mine);
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        return map("data", mine.subList(Math.min(mine.size(), (page - 1) * rows), Math.min(mine.size(), page * rows)), "totalCount", mine.size(), "otherData", map());
    }

    private static Map<String, Object> view(Map<String, Object> m) {
        Map<String, Object> c = new LinkedHashMap<>(m);
        c.remove("owner");
        return c;
    }

    private Object createSpread(Http.Req r) {
        State st = s.st;
        State.User u = agent(r);
        int userType = r.num("userType", 0);
        if (userType == 1 && !"1".equals(String.valueOf(st.systemConfig.get("dlCanCreateDl")))) throw new Http.ApiError("SPREAD/NO_DL", "不能创建代理推广链接");
        String code = r.str("code", "");
        if ("1".equals(String.valueOf(st.systemConfig.get("dlModifySwtich")))) {
            int min = Integer.parseInt(String.valueOf(st.systemConfig.get("dlMinCodeNum")));
            if (code.length() < min) throw new Http.ApiError("SPREAD/CODE_SHORT", "推广码最少要设置" + min + "位字符");
        }
        if (code.isEmpty()) code = State.hex(3);
        for (Map<String, Object> m : spreads.values()) if (code.equals(m.get("code"))) throw new Http.ApiError("SPREAD/CODE_EXIST", "推广码已存在");
        double rebate = r.dbl("rebate", 0);
        if (rebate < 0 || rebate > u.rebate + 1e-6) throw new Http.ApiError("SPREAD/REBATE_ERROR", "返点需在 0 到 " + u.rebate + " 之间");
        int id = (int) (st.ids.incrementAndGet() % 1_000_000);
        spreads.put(id, map("id", id, "code", code, "externalUrl", r.str("externalUrl", ""), "spreadType", r.num("spreadType", 1), "userType", userType,
                "rebate", rebate, "visitCount", 0, "registCount", 0, "addTime", State.now(), "owner", u.account,
                "url", s.baseUrl() + "/views/register.html?intr=" + code));
        return "创建成功";
    }

    private Map<String, Object> spread(State.User u, int id) {
        Map<String, Object> m = spreads.get(id);
        if (m == null || !u.account.equals(m.get("owner"))) throw new Http.ApiError("SPREAD/NOT_EXIST", "推广链接不存在");
        return m;
    }

    private Object updateSpread(Http.Req r) {
        State.User u = agent(r);
        Map<String, Object> m = spread(u, r.num("id", -1));
        if (r.str("externalUrl") != null) m.put("externalUrl", r.str("externalUrl"));
        if (r.str("rebate") != null) {
            double rebate = r.dbl("rebate", 0);
            if (rebate < 0 || rebate > u.rebate + 1e-6) throw new Http.ApiError("SPREAD/REBATE_ERROR", "返点需在 0 到 " + u.rebate + " 之间");
            m.put("rebate", rebate);
        }
        if (r.str("spreadType") != null) m.put("spreadType", r.num("spreadType", 1));
        return "修改成功";
    }

    private Object removeSpread(Http.Req r) {
        State.User u = agent(r);
        spreads.remove(((Number) spread(u, r.num("id", -1)).get("id")).intValue());
        return "删除成功";
    }

    /** A registration with a spread code counts for its link. */
    void registered(String intrCode) {
        for (Map<String, Object> m : spreads.values()) {
            if (intrCode != null && intrCode.equals(m.get("code"))) m.put("registCount", ((Number) m.get("registCount")).intValue() + 1);
        }
    }

    // ------------------------------------------------------------------ growth and promotions

    /** Growth: one point per yuan of settled bets, one per 10 yuan recharged, newest first with the running total. */
    private Object growthList(Http.Req r) {
        State.User u = r.need();
        List<Object[]> events = new ArrayList<>();
        for (CpApi.Bet b : s.cp.bets) {
            if (b.user == u && b.status == 1 && (int) b.totalMoney > 0) events.add(new Object[]{Lottery.fmt(b.addTime), "彩票投注", (int) b.totalMoney});
        }
        for (Map<String, Object> o : u.recharges) {
            int g = (int) (MoneyApi.num(o.get("amount")) / 10);
            if (Integer.valueOf(3).equals(o.get("status")) && g > 0) events.add(new Object[]{String.valueOf(o.get("addTime")), "充值", g});
        }
        events.sort((a, b) -> ((String) a[0]).compareTo((String) b[0]));
        List<Map<String, Object>> all = new ArrayList<>();
        int total = 0;
        String start = r.str("startTime"), end = r.str("endTime");
        for (Object[] e : events) {
            total += (Integer) e[2];
            String t = (String) e[0];
            if (start != null && t.compareTo(start) < 0 || end != null && t.compareTo(end.length() == 10 ? end + " 23:59:59" : end) > 0) continue;
            all.add(0, map("typeName", e[1], "createTime", t, "growthValue", e[2], "totalGrowth", total));
        }
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        return map("data", all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows)), "totalCount", all.size());
    }

    /** Recharge promotion: 1% of each credited recharge in the period. */
    private Object prmtRecords(Http.Req r) {
        State.User u = r.need();
        String start = r.str("startTime"), end = r.str("endTime");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : u.recharges) {
            String t = String.valueOf(o.get("addTime"));
            if (!Integer.valueOf(3).equals(o.get("status")) || start != null && t.compareTo(start) < 0 || end != null && t.compareTo(end) > 0) continue;
            out.add(0, map("orderNo", "P" + String.valueOf(o.get("orderNo")).substring(1), "activityTitle", "充值优惠", "achievementValue", MoneyApi.fmt(MoneyApi.num(o.get("amount"))),
                    "statisticsTime", t, "bonus", UserApi.round(MoneyApi.num(o.get("amount")) * 0.01), "status", 1, "createdAt", t, "rejectReason", ""));
        }
        return map("data", out);
    }

    /** Daily valid bets of the user in a period, by day. */
    private TreeMap<String, Double> dailyBets(State.User u, String start, String end) {
        TreeMap<String, Double> days = new TreeMap<>();
        for (CpApi.Bet b : s.cp.bets) {
            String t = Lottery.fmt(b.addTime);
            if (b.user != u || b.status != 1 || start != null && t.compareTo(start) < 0 || end != null && t.compareTo(end) > 0) continue;
            days.merge(t.substring(0, 10), b.totalMoney, Double::sum);
        }
        return days;
    }

    /** Lucky-wheel chances: one per 100 yuan of valid bets a day. */
    private Object qualifications(Http.Req r) {
        State.User u = r.need();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Double> d : dailyBets(u, r.str("startTime"), r.str("endTime")).descendingMap().entrySet()) {
            int count = (int) (d.getValue() / 100);
            if (count == 0) continue;
            out.add(map("status", "1", "activityRecordName", "幸运转盘", "activityRecordTitle", "日投注满100元抽奖一次", "count", String.valueOf(count),
                    "createDatetime", d.getKey() + " 23:59:59", "auditInfo", "系统自动审核", "auditDate", d.getKey(), "activityKind", "2"));
        }
        return map("data", out);
    }

    private List<Map<String, Object>> activityMoney(State.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : grabbed) {
            if (u.account.equals(g.get("account"))) {
                out.add(0, map("status", "1", "activityRecordName", g.get("name"), "money", MoneyApi.fmt((Double) g.get("money")),
                        "createDatetime", g.get("time"), "settlementCreatetime", g.get("time")));
            }
        }
        return out;
    }

    /** Lucky-money blocks: deposits needed this week, lowest and highest amount. */
    static final int[][] TIERS = {{100, 1, 5}, {1000, 5, 20}, {10000, 20, 100}};

    private static String monday() {
        return java.time.LocalDate.parse(State.now().substring(0, 10)).with(java.time.DayOfWeek.MONDAY).toString();
    }

    private int grabbedSince(State.User u, String name, String since) {
        return (int) grabbed.stream().filter(g -> u.account.equals(g.get("account")) && name.equals(g.get("name"))
                && String.valueOf(g.get("time")).compareTo(since) >= 0).count();
    }

    private int grabbedToday(State.User u, String name) {
        return grabbedSince(u, name, State.now().substring(0, 10));
    }

    /** Credited recharges since Monday. */
    private double depositsThisWeek(State.User u) {
        String monday = monday();
        return u.recharges.stream().filter(o -> Integer.valueOf(3).equals(o.get("status")) && String.valueOf(o.get("addTime")).compareTo(monday) >= 0)
                .mapToDouble(o -> ((Number) o.get("amount")).doubleValue()).sum();
    }

    private double betsToday(State.User u) {
        return dailyBets(u, State.now().substring(0, 10), null).values().stream().mapToDouble(Double::doubleValue).sum();
    }

    /** Single lucky money: one chance a day, one more per 1000 yuan bet today (at most 3). */
    private int chances(State.User u) {
        return 1 + (int) Math.min(2, betsToday(u) / 1000) - grabbedToday(u, "节日红包");
    }

    private double pay(State.User u, String name, double lo, double hi) {
        double money = UserApi.round(lo + State.RANDOM.nextDouble() * (hi - lo));
        u.money = UserApi.round(u.money + money);
        grabbed.add(map("account", u.account, "name", name, "money", money, "time", State.now()));
        return money;
    }

    private Object drawSingle(State.User u) {
        if (chances(u) <= 0) throw new Http.ApiError(400, "400", "您今天的抽红包机会已用完");
        double money = pay(u, "节日红包", 1, 8.88);
        return map("code", 200, "message", MoneyApi.fmt(money), "count", chances(u));
    }

    private Object drawBlock(Http.Req r) {
        State.User u = r.need();
        int id = r.num("id", 0);
        if (id < 1 || id > TIERS.length) throw new Http.ApiError(400, "400", "没有这个红包");
        int[] t = TIERS[id - 1];
        if (depositsThisWeek(u) < t[0]) throw new Http.ApiError(400, "400", "本周存款满" + t[0] + "元才能领取");
        if (grabbedSince(u, "周末红包" + id, monday()) > 0) throw new Http.ApiError(400, "400", "这个红包已经领过了");
        return map("code", 200, "message", MoneyApi.fmt(pay(u, "周末红包" + id, t[1], t[2])), "count", 0);
    }

    /** The configured blocks of the list page (getRedEnvelopeType's ruleList). */
    static List<Map<String, Object>> blockConfig() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < TIERS.length; i++) {
            out.add(map("id", i + 1, "isUsed", 0, "minMoney", String.valueOf(TIERS[i][1]), "maxMoney", String.valueOf(TIERS[i][2]),
                    "money", String.valueOf(TIERS[i][0]), "count", "1"));
        }
        return out;
    }

    private Object welfare() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = grabbed.size() - 1; i >= 0 && out.size() < 20; i--) {
            Map<String, Object> g = grabbed.get(i);
            String acc = String.valueOf(g.get("account"));
            out.add(map("account", acc.substring(0, Math.min(2, acc.length())) + "***", "money", MoneyApi.fmt((Double) g.get("money"))));
        }
        return out;
    }

    /** The user's qualification per block: used this week, and whether this week's deposits reach it. */
    private List<Map<String, Object>> blocks(State.User u) {
        double deposits = depositsThisWeek(u);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < TIERS.length; i++) {
            out.add(map("id", i + 1, "isUsed", grabbedSince(u, "周末红包" + (i + 1), monday()) > 0 ? 1 : 0, "minMoney", String.valueOf(TIERS[i][1]),
                    "maxMoney", String.valueOf(TIERS[i][2]), "money", String.valueOf(TIERS[i][0]), "count", deposits >= TIERS[i][0] ? "1" : "0"));
        }
        return out;
    }

    // ------------------------------------------------------------------ games and chat

    private Object videoGames(Http.Req r) {
        String code = r.str("code", r.str("key", "mg"));
        List<Map<String, Object>> items = new ArrayList<>();
        String[] names = {"水果机", "幸运转盘", "海底捕鱼", "麻将胡了", "连环夺宝", "财神到"};
        String[] displayNames = {"Fruit Machine", "Lucky Wheel", "Ocean Fishing", "Mahjong Ways", "Treasure Chain", "God of Wealth"};
        for (int i = 0; i < names.length; i++) {
            items.add(map("liveCode", code, "gameType", code + "_" + (i + 1), "chineseName", names[i], "displayName", displayNames[i],
                    "imageName", "/images/game/" + code + "_" + (i + 1) + ".png", "h5ImageName", "/images/game/" + code + "_" + (i + 1) + ".png"));
        }
        return map("data", items);
    }

    /** Where the chat lives: the stand-in itself ({@link ChatServer}), and its rooms. */
    private Object initChat(Http.Req r) {
        State.User u = r.user;
        Map<String, Object> user = u == null ? map("userId", "-1", "account", "游客", "nickName", "游客", "avatar", "/images/avatar/1.png", "level", 0, "isSpeak", 0, "userType", "VISITOR")
                : chatUser(u);
        List<Object> rooms = new ArrayList<>();
        for (ChatServer.Room room : s.chat.rooms.values()) {
            rooms.add(map("id", room.id, "name", room.name, "isOpen", 1, "isOpenLeaderboard", room.id == 1 ? 1 : 0, "planGame", room.planGame,
                    "welcomeMsg", "欢迎来到" + room.name, "check", false));
        }
        return map("chatUrl", s.baseUrl(), "imageHost", s.baseUrl(), "uploadHost", s.baseUrl(), "defaultRoomId", 1, "userInfo", user, "roomInfoList", rooms);
    }

    private Map<String, Object> chatUser(State.User u) {
        return map("userId", String.valueOf(u.id), "account", u.account, "nickName", u.nickName == null ? u.account : u.nickName,
                "avatar", u.avatar, "level", 1, "isSpeak", 1, "userType", u.type);
    }

    private Object userUpdate(Http.Req r) {
        State.User u = r.need();
        String nick = r.str("nickName");
        if (nick != null) {
            if (nick.trim().isEmpty() || nick.length() > 12) throw new Http.ApiError("CHAT/NICKNAME_ERROR", "昵称为1-12个字符");
            for (State.User o : s.st.users.values()) {
                if (o != u && nick.equals(o.nickName)) throw new Http.ApiError("CHAT/NICKNAME_EXIST", "昵称已被使用");
            }
            u.nickName = nick;
        }
        if (r.str("avatar") != null) u.avatar = r.str("avatar");
        return "修改成功";
    }

    private Object userGet(Http.Req r) {
        r.need();
        for (State.User u : s.st.users.values()) if (String.valueOf(u.id).equals(r.str("userId"))) return chatUser(u);
        throw new Http.ApiError("CHAT/USER_NOT_EXIST", "用户不存在");
    }

    /** GIFs whose name holds the keyword, a page at a time. */
    private Object searchGif(Http.Req r) {
        String[] names = {"开心", "大笑", "鼓掌", "加油", "中奖", "发财", "红包", "再来", "哭泣", "生气", "惊讶", "点赞"};
        String key = r.str("keyword", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (key.isEmpty() || names[i].contains(key)) hits.add(map("id", String.valueOf(i + 1), "filePath", "/images/gif/" + (i + 1) + ".gif", "width", 120, "height", 120));
        }
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        return hits.subList(Math.min(hits.size(), (page - 1) * rows), Math.min(hits.size(), page * rows));
    }

    /** Follows a bet shared in the chat: the same credit play on the game's current turn, at the money given. */
    private Object heelBet(Http.Req r) {
        State.User u = r.need();
        CpApi.Bet src = null;
        for (CpApi.Bet b : s.cp.bets) if (b.orderNo.equals(r.str("orderNo"))) src = b;
        if (src == null || src.model != 1) throw new Http.ApiError("BET/ORDER_NOT_EXIST", "跟投的注单不存在");
        return s.cp.follow(u, src, r.dbl("money", src.money));
    }

    /** Today's biggest winners from the bets. */
    private Object leaderBoard() {
        Map<State.User, Double> wins = new LinkedHashMap<>();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(s.lottery.now()));
        for (CpApi.Bet b : s.cp.bets) {
            if (b.status == 1 && b.reward > 0 && Lottery.fmt(b.addTime).startsWith(today)) wins.merge(b.user, b.reward, Double::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        wins.entrySet().stream().sorted((a, b) -> Double.compare(b.getValue(), a.getValue())).limit(10).forEach(e ->
                out.add(map("userId", String.valueOf(e.getKey().id), "nickName", e.getKey().account, "avatar", "/images/avatar/1.png", "winMoney", UserApi.round(e.getValue()))));
        return out;
    }
}
