// Server stand-in (not the game's server): cloud config, site settings, home page data and web pages.
package com.tencent.game.server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

/** The start's data (config, probe, init sync) and the home page's. */
class SiteApi {
    private final StandInServer s;

    SiteApi(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.route("", this::root);
        s.route("index.html", this::root);
        s.routePattern("config/{code}\\.json", this::cloudConfig);
        s.route("views/app_menu.json", this::appMenu);
        s.route("api/getWebSystemConfig", r -> s.st.systemConfig);
        s.route("api/getNotice", r -> allNotice());
        s.route("api/getAllOpenInfo", r -> allOpenInfo());
        s.route("api/getLHC_SX", r -> s.lottery.lhcSx());
        s.route("api/getMobileHeadInfo", r -> headInfo());
        s.route("api/getGameList", r -> gameList());
        s.route("api/getRegisterLimt", r -> s.st.registerLimit);
        s.route("api/getLoginLimt", r -> s.st.loginLimit);
        s.route("api/getIndexFlex", r -> map("index_flex", list(map("main_theme", "1", "main_flex", components(
                "AppIndexBanner", "AppIndexNotice", "AppIndexQuick", "AppIndexLottery", "AppIndexDpgame", "AppIndexWinner", "AppIndexGamesLobby",
                "AppIndexSlider2", "AppIndexChat", "AppIndexGamesLobby3", "AppOnLineCount")))));
        s.route("api/getAppDp", r -> appDp());
        s.route("api/getConfig", r -> map(
                "system_config", list(item("sports_live_streaming_link", s.baseUrl() + "/views/live/worldcup.html"), item("site_name", "演示站")),
                "rech_bank", list(item("中国工商银行", "ICBC"), item("中国建设银行", "CCB"), item("中国农业银行", "ABC"),
                        item("招商银行", "CMB"), item("支付宝", "ALIPAY"), item("微信支付", "WECHAT"))));
        s.route("api/getGrowthConfigs", r -> map("levels", levels()));
        s.route("api/getUserCenter", r -> userCenter());
        s.route("api/getUserWithdrawLimit", r -> map("bankAddressLimit", 0));
        s.route("api/getIP", r -> map("ip", r.headers.getOrDefault("x-forwarded-for", "127.0.0.1")));
        s.route("api/getHomeSlideHtml", r -> homeSlideHtml());
        s.route("api/getAppSlideHtml", r -> slides());
        s.route("api/getAppHengFu", r -> map("image", "/images/hengfu.png", "href", "/kj"));
        s.route("api/queryNoticeList", r -> visibleNotices(null));
        s.route("api/getLiveGameList", r -> liveGames());
        s.route("api/getNoticeWinMessage", r -> s.cp.winners());
        s.route("api/getOnlineCount", r -> map("count", String.valueOf(1200 + s.st.users.size() * 3 + s.st.sessions.size())));
        s.route("api/getAdv", r -> map("type", false, "image", "/images/adv.png", "showTime", 3, "href", "/kj"));
        s.route("api/getAppGamesLobby", r -> list(map("name", "真人", "type", "live"), map("name", "彩票", "type", "lottery"), map("name", "电子", "type", "ele"),
                map("name", "棋牌", "type", "chess"), map("name", "捕鱼", "type", "fish"), map("name", "体育", "type", "sports"),
                map("name", "电竞", "type", "wzGlory")));
        s.route("api/getAppGamesLobby3", r -> lobby3());
        s.route("api/getLiveGameFirstKind", r -> list(map("firstKind", "LIVE", "name", "真人视讯", "list", liveGames())));
        s.route("api/getLhcAlertTitle", r -> list(map("id", "1", "image", "/images/lhc_alert.png", "recommendId", "1", "isShow", false)));
        s.route("api/getLiveGames", r -> liveGames());
        s.route("api/queryAllFirstKind", r -> FIRST_KINDS);
        s.route("api/getCateList", r -> map("cp", cates()));
        s.route("api/getGamePlaySetting", r -> playSettings());
        s.route("api/getChatFloat", r -> map("app_float_link", "/chat/index.html#/room/1", "app_float_image", "/images/chat_float.png",
                "app_float_name", "聊天室", "showAttention", true, "app_gag_title", ""));
        s.route("api/getAgentDeclare", r -> "<div><h3>代理说明</h3><p>推广新会员注册并投注，即可按返点获得佣金。</p></div>");
        s.route("api/getRedEnvelopeType", r -> map("type", s.st.redEnvelopeType, "name", "节日红包",
                "ruleList", list(map("block", Http.GSON.toJson(MoreApi.blockConfig())))));
        s.route("api/baseMsg", r -> map("redEnvelope", map("content", "<p>活动期间每日可领取一次红包。</p>", "h5RedHolidayBackground", "/images/red_bg.png", "isShowHolidayMoney", "0")));
        s.routePattern("images/.+", this::picture);
        s.routePattern("views/image/.+", this::picture);
        s.routePattern("(?:[\\w-]+/)*[\\w.-]+\\.(?:png|jpg|jpeg|gif)", this::picture);
        s.routePattern("(?:views|page|wap|chat)/.+", this::page);
        s.routePattern("\\w+\\.html", this::page);
    }

    // ------------------------------------------------------------------ start

    /** The root page: the app checks its title for maintenance when the init sync fails. */
    private Object root(Http.Req r) {
        if (s.st.maintenance) return maintenancePage();
        return "<html><head><title>首页</title></head><body><h1>演示站</h1><p>服务替身运行中</p></body></html>";
    }

    /** AppAdminBean: the stand-in itself as the domain (after any extra domains), the access code, show switch and version. */
    private Object cloudConfig(Http.Req r) {
        State st = s.st;
        List<String> domains = new ArrayList<>(st.extraDomains);
        domains.add(s.baseUrl());
        return map("domain", String.join(";", domains), "captcha", st.accessCode, "channel", st.channel, "show", st.show,
                "version", st.version, "versionName", st.versionName, "description", "1. 修复已知问题\\n2. 优化体验",
                "download", s.baseUrl() + "/views/download.html", "apkUrl", s.baseUrl() + "/download/app.apk", "forcedUpdate", 0,
                "code", r.str("code"));
    }

    /** The title-bar menu (also the domain probe). */
    private Object appMenu(Http.Req r) {
        return list(menu("开奖结果", "/kj", "1"), menu("走势图", "/zs", "1"), menu("优惠活动", "/yhhd", "1"),
                menu("游戏大厅", "/gamesLobby", "1"), menu("游戏中心", "/gameCenter", "1"), menu("捕鱼游戏", "/fishGame", "1"),
                menu("AG真人", "/liveRedirect.html?liveCode=ag&gameType=&firstKind=LIVE", "0"), menu("会员中心", "/center", "1"),
                menu("玩法说明", "/playMethords", "1"));
    }

    private static Map<String, Object> menu(String name, String link, String type) {
        return map("menuName", name, "menuLink", link, "menuType", type);
    }

    /** Every AllNotice group, with the notices in force now. */
    private Object allNotice() {
        String[] groups = {"index_notice", "index_notice_before", "index_notice_after", "roll_notice", "rech_notice", "rech_domain",
                "rech_live", "rech_popup_notice", "lottery_notice", "sport_notice", "register_notice", "login_notice", "chat_notice"};
        Map<String, Object> out = new LinkedHashMap<>();
        // the popup groups come with their dates: the app keeps the ones in force (IndexFragment)
        for (String g : groups) out.put(g, g.startsWith("index_notice_") ? notices(g) : visibleNotices(g));
        return out;
    }

    private List<Map<String, Object>> notices(String group) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : s.st.notices) if (group.equals(n.get("group"))) out.add(n);
        return out;
    }

    /** Notices in force now (of one group, or all), with status 1 once the logged-in user read them. */
    List<Map<String, Object>> visibleNotices(String group) {
        String now = Lottery.fmt(s.lottery.now());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : s.st.notices) {
            if (group != null && !group.equals(n.get("group"))) continue;
            Object b = n.get("beginDate"), e = n.get("endDate");
            if (b != null && now.compareTo((String) b) < 0 || e != null && now.compareTo((String) e) > 0) continue;
            out.add(n);
        }
        return out;
    }

    private String allOpenInfo() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("serverTime", s.lottery.now());
        for (Lottery.GameDef g : s.lottery.games) m.put(String.valueOf(g.id), s.lottery.curPre(g));
        return Http.GSON.toJson(m);
    }

    /** The mobile head script the app reads its switches and paths from (with regexes, not JSON). */
    private String headInfo() {
        Map<String, Object> h = new LinkedHashMap<>(s.st.headInfo);
        Object bg = h.remove("titleBackground");
        // the online service page is opened as it comes (OnLineServiceActivity): a full URL
        h.computeIfPresent("zxkfPath", (k, v) -> String.valueOf(v).startsWith("/") ? s.baseUrl() + v : v);
        try {
            h.put("appLogo", URLEncoder.encode(String.valueOf(h.get("appLogo")), "UTF-8"));
        } catch (Exception ignored) {
            // UTF-8 is always there
        }
        return "<script type=\"text/javascript\">\nwindow.mobileConfig = " + Http.GSON.toJson(h) + ";\n</script>\n"
                + "<style>.header{background:url('" + bg + "') no-repeat;}</style>\n";
    }

    List<Map<String, Object>> gameList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lottery.GameDef g : s.lottery.games) out.add(s.lottery.gameJson(g));
        return out;
    }

    private static List<Map<String, Object>> components(String... names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : names) out.add(map("modelComponents", n));
        return out;
    }

    private Object appDp() {
        List<Map<String, Object>> cp = new ArrayList<>();
        for (Lottery.GameDef g : s.lottery.games) cp.add(map("name", g.name, "url", "/game/" + g.id));
        return map("liveMenu", list(map("name", "真人视讯", "url", "/live")), "sportMenu", list(map("name", "体育赛事", "url", "/sports")),
                "gamingMenu", list(map("name", "电子竞技", "url", "/gaming")), "CPMenu", cp);
    }

    private static Map<String, Object> item(String key, String value) {
        return map("configKey", key, "configValue", value);
    }

    private static List<Map<String, Object>> levels() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 1; i <= 5; i++) out.add(map("level", "VIP" + i, "growth", (i - 1) * 1000));
        return out;
    }

    private Object userCenter() {
        return map("centerMenu", list(
                map("title", "资金管理", "menu", list(map("name", "充值", "url", "/recharge"), map("name", "提现", "url", "/draw"),
                        map("name", "银行卡", "url", "/userBank"), map("name", "额度转换", "url", "/transfer"))),
                map("title", "记录查询", "menu", list(map("name", "投注记录", "url", "/betRecord"), map("name", "充值记录", "url", "/rechargeRecord"),
                        map("name", "提现记录", "url", "/drawRecord"), map("name", "站内信", "url", "/message"))),
                map("title", "其他", "menu", list(map("name", "个人资料", "url", "/userInfo"), map("name", "优惠活动", "url", "/yhhd")))));
    }

    /** The carousel as the web page writes it: one anchor and image per line, looped (last first, first last). */
    private String homeSlideHtml() {
        List<Map<String, Object>> slides = slides();
        List<Map<String, Object>> looped = new ArrayList<>();
        looped.add(slides.get(slides.size() - 1));
        looped.addAll(slides);
        looped.add(slides.get(0));
        StringBuilder sb = new StringBuilder("<div class=\"swiper-wrapper\">\n");
        for (Map<String, Object> m : looped) {
            sb.append("<div class=\"swiper-slide\"><a href=\"").append(m.get("href")).append("\"><img src=\"")
                    .append(m.get("image")).append("\" /></a></div>\n");
        }
        return sb.append("</div>\n").toString();
    }

    private List<Map<String, Object>> slides() {
        List<Map<String, Object>> out = new ArrayList<>();
        int i = 1;
        for (Lottery.GameDef g : s.lottery.games) {
            if (i > 3) break;
            out.add(map("image", "/images/banner/banner" + i++ + ".png", "href", "/game/" + g.id));
        }
        return out;
    }

    /** The game kinds and the platform of each (queryAllFirstKind); a game report row takes its kind and name from here. */
    static final List<Map<String, Object>> FIRST_KINDS = list(
            map("firstKind", "CP", "game", "cp", "name", "彩票", "isOpen", 1, "testOpen", 1),
            map("firstKind", "LIVE", "game", "ag", "name", "真人", "isOpen", 1, "testOpen", 0),
            map("firstKind", "DZ", "game", "mg", "name", "电子", "isOpen", 1, "testOpen", 0),
            // free play (trial users and guests) after an image code
            map("firstKind", "DZ", "game", "cq9", "name", "CQ9电子", "isOpen", 1, "testOpen", 2),
            map("firstKind", "SP", "game", "self", "name", "体育", "isOpen", 0, "testOpen", 0),
            // the sports the report asks for as "hgSport" (UserBetTypeActivity)
            map("firstKind", "SP", "game", "hgSport", "name", "皇冠体育", "isOpen", 0, "testOpen", 0),
            map("firstKind", "DJ", "game", "wzry", "name", "电竞", "isOpen", 1, "testOpen", 0));

    static Map<String, Object> kind(String game) {
        for (Map<String, Object> k : FIRST_KINDS) if (k.get("game").equals(game)) return k;
        return null;
    }

    private static List<Map<String, Object>> liveGames() {
        return list(map("code", "ag", "name", "AG真人", "isFix", 1, "image", "/images/live/ag.png", "url", "/liveRedirect.html?liveCode=ag&gameType=&firstKind=LIVE"),
                map("code", "mg", "name", "MG电子", "isFix", 1, "image", "/images/live/mg.png", "url", "/liveRedirect.html?liveCode=mg&gameType=&firstKind=DZ"),
                map("code", "ky", "name", "开元棋牌", "isFix", 1, "image", "/images/live/ky.png", "url", "/liveRedirect.html?liveCode=ky&gameType=&firstKind=QP"),
                map("code", "cq9", "name", "CQ9电子", "isFix", 1, "image", "/images/live/cq9.png", "url", "/liveRedirect.html?liveCode=cq9&gameType=&firstKind=DZ"));
    }

    /** The third lobby row: every lottery game with its logo and link. */
    private List<Map<String, Object>> lobby3() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lottery.GameDef g : s.lottery.games) out.add(map("name", g.name, "image", "/images/gameLogo/" + g.id + ".png", "href", "/game/" + g.id));
        return out;
    }

    private static List<Map<String, Object>> cates() {
        String[] names = {"六合彩", "低频彩", "时时彩", "PK拾", "11选5", "快乐彩", "快三", "PC蛋蛋", "七星彩"};
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) out.add(map("type", String.valueOf(i), "name", names[i]));
        return out;
    }

    private Object playSettings() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lottery.GameDef g : s.lottery.games) {
            out.add(map("code", String.valueOf(g.id), "credit", s.cp.defaultCreditCate(g), "official", s.cp.defaultOfficialCate(g)));
        }
        return out;
    }

    // ------------------------------------------------------------------ pictures and pages

    private Object picture(Http.Req r) {
        boolean banner = r.path.contains("banner") || r.path.contains("hengfu") || r.path.contains("adv");
        return Http.bytes("image/png", Images.tile(r.path, banner ? 720 : 96, banner ? 300 : 96));
    }

    /** A plain page naming what it stands for, so a WebView shows something. */
    private Object page(Http.Req r) {
        if (r.path.startsWith("page/security/")) {
            return "<html><head><title>设备验证</title></head><body><h3>设备验证</h3><p>设备 " + r.str("did", "") +
                    " 需要验证。</p><form action=\"/api/verifyDevice\" method=\"post\" onsubmit=\"verify(this);return false\"><input type=\"hidden\" name=\"did\" value=\"" +
                    r.str("did", "") + "\"/>账号 <input name=\"account\"/> 密码 <input name=\"password\" type=\"password\"/>" +
                    "<button type=\"submit\">验证</button></form>" +
                    // the outcome goes back to the app through its interface: 0 and the session, else 1 and the reason
                    "<script>function verify(f){fetch(f.action,{method:'POST',body:new URLSearchParams(new FormData(f))})" +
                    ".then(r=>r.text().then(t=>context.verifyResult(r.ok?0:1,r.ok?t:JSON.parse(t).msg)))}</script></body></html>";
        }
        return "<html><head><title>" + r.path + "</title></head><body><h3>" + r.path + "</h3><p>服务替身页面</p></body></html>";
    }

    /** What every API path and the root page answer while the site is in maintenance (State.maintenance). */
    static MockResponse maintenancePage() {
        return Http.text(503, "text/html", "<html><head><title>网站维护中</title></head><body>网站维护中，请稍后访问</body></html>");
    }

    static MockResponse notFound(String what) {
        return Http.text(404, "text/html", "<html><head><title>404</title></head><body>" + what + "</body></html>");
    }
}
