// Server stand-in (not the game's server): everything it remembers, in memory.
package com.tencent.game.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import static com.tencent.game.server.Http.map;

/**
 * Users and sessions, site settings, captchas and SMS codes, notices and messages, money orders.
 * Public fields are what tests set; StandInServer.reset() starts over from the defaults.
 */
public class State {
    static final SecureRandom RANDOM = new SecureRandom();
    final AtomicLong ids = new AtomicLong(1000);

    // ------------------------------------------------------------------ cloud config (AppAdminBean)
    /** AppAdminBean.show: 1 opens the show mode when the build's CHANNEL contains {@link #channel}. */
    public Integer show = 0;
    public String channel = "";
    /** AppAdminBean.captcha: the access code asked at the splash ("" = none). */
    public String accessCode = "";
    /** Extra domains listed before the stand-in itself (e.g. an unreachable one, to test the pick). */
    public final List<String> extraDomains = new ArrayList<>();
    public Integer version = 1;
    public String versionName = "1.0";

    // ------------------------------------------------------------------ site settings
    /** getWebSystemConfig, field by field (SystemConfig). */
    public final Map<String, Object> systemConfig = new LinkedHashMap<>();
    /** The flags and paths of getMobileHeadInfo. */
    public final Map<String, Object> headInfo = new LinkedHashMap<>();
    /** getRedEnvelopeType.type: "0" the list of lucky-money blocks, "1" the single lucky money. */
    public String redEnvelopeType = "0";
    /** getRegisterLimt (RegisterLimit). */
    public final Map<String, Object> registerLimit = new LinkedHashMap<>();
    /** getLoginLimt (LoginLimit). */
    public final Map<String, Object> loginLimit = new LinkedHashMap<>();
    /** getLoginVerify: "" (none), "IMAGE", "GEETEST" or "T_CAPTCHA" (the payload is added per request). */
    public String loginVerify = "";
    /** The IP-location check offered on UC/LOGIN_LIMIT_IPLOCATION_VERIFY (IPLocationVerifyConfigBean). */
    public final Map<String, Object> ipVerify = new LinkedHashMap<>();
    /** When true an unknown device id at login answers UC/DEVICE_ID_NO_FOUND. */
    public boolean checkDevice = true;
    /** Root page in maintenance (the page title the app looks for). */
    public boolean maintenance = false;

    // ------------------------------------------------------------------ users
    public final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    public String lastCaptcha;
    final Map<String, String> smsCodes = new HashMap<>();
    public String lastSms;
    final Set<String> devices = new HashSet<>();
    /** GEETEST challenges and T_CAPTCHA app id the stand-in handed out. */
    final Set<String> challenges = new HashSet<>();
    final String captchaAppId = "2000000001";
    /** Accounts waiting for a forced password change, by the token cookie they were given. */
    final Map<String, User> pendingPwd = new HashMap<>();
    /** The last account stopped by the IP-location check (a phone login's verification names no account). */
    User lastIpLimited;

    // ------------------------------------------------------------------ notices
    public final List<Map<String, Object>> notices = new ArrayList<>();

    // ------------------------------------------------------------------ money settings
    /** Pay types (code, name); accounts and channels name their type in "payType". */
    public final List<Map<String, Object>> payTypes = new ArrayList<>();
    /** Cashier accounts (PayAccountVO): bankFlag 1 bank card, 2 USDT; min/maxAmountPerOrder. */
    public final List<Map<String, Object>> payAccounts = new ArrayList<>();
    /** Online channels (TpPayChannelVO): viewType 1 QR code, else a pay page. */
    public final List<Map<String, Object>> payChannels = new ArrayList<>();
    /** Recharge cards by number: pwd, amount, used. */
    public final Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
    /** Withdraw limits (the "limit" of getWithdrawDml). */
    public final Map<String, Object> withdrawLimit = new LinkedHashMap<>();
    /** Rates of the digital coins (1 coin in yuan). */
    public final Map<String, Double> virtualRates = new LinkedHashMap<>();
    /** Recharge orders are approved (and credited) once this old; withdrawals paid out once this old. */
    public long approveAfterMs = 5000;
    /** 1 when a recharge asks for the image code. */
    public int rechargeValidCode = 0;
    /** YuEBao daily interest rate. */
    public double yuebaoRate = 0.0003;
    /** Game wallets a user has besides the main one (credit conversion). */
    public final List<String> walletCodes = new ArrayList<>(java.util.Arrays.asList("ag", "mg", "ky"));

    public State() {
        systemConfig.putAll(map(
                "visitorsCanUserCPView", "1", "visitorsRebate", "0", "userPasswordType", "1",
                "app_log_domain", "", "userTransferStatus", "2", "hy_is_cancel", 1, "playTypeConfig", "0",
                "vhy_login_tip", "1", "is_user_bank_modifiable", "1", "is_user_virtual_modifiable", "1",
                "is_virtual_open", "1", "is_direct_open", "0", "yubao_is_open", "1", "app_spread_domain", "",
                "dlCanCreateDl", "1", "dlMinCodeNum", "4", "dlModifySwtich", "1", "siteRebateModel", "0"));
        headInfo.putAll(map(
                "isShowRedPacket", false, "isShowFloatRedPacket", true, "redPacketPath", "/images/red_packet.png",
                "isRedHref", "/redPag", "forgetPasswordTip", "", "appLogo", "/images/logo.png",
                "titleBackground", "/images/title_bg.png", "chatRoomHref", "/chat/index.html#/room/1", "isDP", false,
                "isShowChat", true, "yhhdPath", "/views/activity/index.html", "zxkfPath", "/views/service/index.html"));
        registerLimit.putAll(map(
                "register", 1, "fullName", 0, "email", 0, "phone", 0, "intrCode", 0, "intrMobileCode", 0, "weixin", 0,
                "qq", 0, "birthday", 0, "onlyfullName", 0, "ipCount", 0, "freeAccountBalance", 2000.0, "fundPwd", 0,
                "onlyBankCard", 0, "onlyfullPhone", 0, "isComplexPassword", 0, "qqPlaceholder", "请输入QQ号",
                "phonePlaceholder", "请输入手机号", "mailPlaceHolder", "请输入邮箱", "userAccountMessage", "账号为6-16位字母或数字",
                "trailUserValidCode", 0, "promotionalReminder", "", "registerPhone", 0, "registerBanner", "",
                "userNameRegisterMessage", "", "sendMenoy", 0.0, "dmlMenoy", 0.0));
        loginLimit.putAll(map("loginPhone", 1, "initPwdVerifyFields", "fullName"));
        ipVerify.putAll(map("ipLocationVerifyTurnOn", 1, "ipLocationVerifyFields", "fullName|phone", "ipLocationVerifyCount", 1));

        notice("roll_notice", 1, "欢迎光临", "欢迎来到本站，祝您游戏愉快！每日开奖不停，投注请注意截止时间。");
        notice("index_notice", 2, "系统公告", "<p>本站为演示环境，所有数据由服务替身生成。</p>");
        notice("lottery_notice", 5, "彩票公告", "各彩种每期封盘前5秒停止投注。");
        notice("rech_notice", 3, "充值说明", "{\"defaultContent\":\"充值后请耐心等待到账。\",\"subList\":[{\"subKey\":\"VIP1\",\"noticeContent\":\"VIP1 会员充值优先到账。\"}]}");
        notice("login_notice", 4, "登录提示", "请妥善保管您的账号密码。");

        payTypes.add(map("code", "bank", "name", "银行转账"));
        payTypes.add(map("code", "alipay", "name", "支付宝"));
        payTypes.add(map("code", "wechat", "name", "微信支付"));
        payTypes.add(map("code", "usdtpay", "name", "USDT"));
        payAccounts.add(map("id", 11, "name", "工商银行入款", "payType", "bank", "remarks", "请使用网银转账", "sort", 1, "account", "6222020200012345678",
                "owner", "演示收款", "bankName", "中国工商银行", "bankAddress", "北京分行", "bankFlag", 1, "qrCode", "", "subPayType", 0,
                "friendPayAccounts", "", "minAmountPerOrder", 100.0, "maxAmountPerOrder", 50000.0, "riskControlType", 0, "orderRemarkStatus", 0, "orderRemark", ""));
        payAccounts.add(map("id", 12, "name", "支付宝转账", "payType", "alipay", "remarks", "扫码转账后提交订单", "sort", 2, "account", "demo@alipay.example",
                "owner", "演示收款", "bankName", "支付宝", "bankAddress", "", "bankFlag", 0, "qrCode", "qr/alipay.png", "subPayType", 1,
                "friendPayAccounts", "", "minAmountPerOrder", 10.0, "maxAmountPerOrder", 5000.0, "riskControlType", 0, "orderRemarkStatus", 0, "orderRemark", ""));
        payAccounts.add(map("id", 13, "name", "USDT-TRC20", "payType", "usdtpay", "remarks", "按汇率折算到账", "sort", 3, "account", "USDT",
                "owner", "演示交易所", "bankName", "USDT", "bankAddress", "TXdemoWalletAddress0000000000000", "bankFlag", 2, "qrCode", "qr/usdt.png", "subPayType", 0,
                "friendPayAccounts", "", "minAmountPerOrder", 100.0, "maxAmountPerOrder", 100000.0, "riskControlType", 0, "orderRemarkStatus", 1, "orderRemark", ""));
        payChannels.add(map("id", 21, "name", "微信扫码", "payType", "wechat", "remarks", "", "sort", 4, "viewType", 1,
                "minAmountPerOrder", 10.0, "maxAmountPerOrder", 3000.0, "riskControlType", 0, "orderRemarkStatus", 1, "orderRemark", ""));
        payChannels.add(map("id", 22, "name", "支付宝在线", "payType", "alipay", "remarks", "", "sort", 5, "viewType", 2,
                "minAmountPerOrder", 10.0, "maxAmountPerOrder", 3000.0, "riskControlType", 0, "orderRemarkStatus", 1, "orderRemark", ""));
        cards.put("88886666", map("pwd", "123456", "amount", 100.0, "used", false));
        withdrawLimit.putAll(map("singleMinLimit", 100.0, "singleMaxLimit", 50000.0, "dayMaxLimit", 200000.0, "dayMaxCount", 5.0,
                "dayMaxCountLimit", 1.0, "counterFee", 2.0, "counterFeeMode", 0.0, "vCode", 0.0, "userMemo", 1.0, "allowDml", 1.0));
        virtualRates.put("USDT", 7.1);

        User demo = addUser("demo01", "abc123");
        demo.money = 1000;
        demo.fullName = "张三";
        demo.yuebao = 500;
        long day = 86_400_000L;
        for (int i = 7; i >= 1; i--) {
            double interest = Math.round(demo.yuebao * yuebaoRate * 100) / 100.0;
            demo.interest.add(0, map("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(State.clock() - i * day)), "interest", interest));
            demo.totalInterest += interest;
        }
        demo.lastAccrual = State.clock();
        // bets on the live, e-game and esports platforms the days before, and two messages in the inbox
        liveBet(demo, "ag", "ag_1", 100, 95, 1);
        liveBet(demo, "ag", "ag_2", 50, -50, 2);
        liveBet(demo, "mg", "mg_3", 30, -30, 1);
        wzryBet(demo, "KPL春季赛", "AG超玩会", "1.85", 100, 185.0, 2);
        wzryBet(demo, "KPL春季赛", "eStarPro", "2.10", 50, 0.0, 1);
        wzryBet(demo, "KPL春季赛", "狼队", "1.60", 20, null, 1);
        message(demo, "欢迎加入", "<p>欢迎您加入本站，祝您游戏愉快！</p>", false);
        message(demo, "充值优惠", "<p>本周充值满1000元即可领取周末红包。</p>", false);
        // an agent with a rebate (spread links)
        User agent = addUser("agent01", "abc123");
        agent.dl = true;
        agent.rebate = 8f;
        agent.money = 1000;
        // an account trusted on another device only: its login opens the device check page
        addUser("newdev01", "abc123").trustedDevices.add("another-device");
        notice("chat_notice", 1, "聊天室公告", "文明聊天，请勿发布广告和联系方式。");
    }

    // ------------------------------------------------------------------ users

    /** A registered member (type "HY"). Public fields are the account's data and the login checks it triggers. */
    public static class User {
        public long id;
        public String account;
        public String password;
        /** HY member, TEST trial, VHY promotion account. */
        public String type = "HY";
        public boolean dl;
        public String fullName = "";
        public String phone = "";
        public String email = "";
        public String qq = "";
        public String weixin = "";
        public String hyLevel = "VIP1";
        public float rebate = 0;
        public int transferStatus = 1;
        /** "86@13800000000" once bound, null before. */
        public String loginPhone;
        public double money;
        public String fundPwd;
        /** First login: UC/INIT_PWD_VERIFY until initPwd changes the password. */
        public boolean initPwd;
        /** UC/NEED_CHANGE_PASSWORD until getForceUpdatePassword. */
        public boolean forceChangePwd;
        /** UC/LIMITED_ONLY_PHONE_LOGIN_ERROR on password login. */
        public boolean phoneOnly;
        /** UC/LOGIN_LIMIT_IPLOCATION(_VERIFY) until verifyIpLocationFields passes. */
        public boolean ipLimited;
        /** When not empty, a login from another device answers UC/INVALID_DEVICE. */
        public final Set<String> trustedDevices = new HashSet<>();
        public String fv;
        public final List<Map<String, Object>> banks = new ArrayList<>();
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final Set<Long> readNotices = new HashSet<>();
        public String addTime = now();
        /** Chat name and picture (userUpdate). */
        public String nickName;
        public String avatar = "/images/avatar/1.png";
        /** Game wallets (credit conversion), by game code. */
        public final Map<String, Double> wallets = new LinkedHashMap<>();
        public double yuebao;
        public double totalInterest;
        /** YuEBao interest per day, newest first: {date, interest}. */
        public final List<Map<String, Object>> interest = new ArrayList<>();
        long lastAccrual = State.clock();
        /** Recharge orders (RechargeOrder) and withdrawals (DrawItem), newest last. */
        public final List<Map<String, Object>> recharges = new ArrayList<>();
        public final List<Map<String, Object>> withdraws = new ArrayList<>();
        /** Bets on the live and e-game platforms, and esports bets (RecordsApi.liveBet, wzryBet), newest last. */
        public final List<Map<String, Object>> liveBets = new ArrayList<>(), wzryBets = new ArrayList<>();

        public String masked() {
            return account;
        }
    }

    public User addUser(String account, String password) {
        User u = new User();
        u.id = ids.incrementAndGet();
        u.account = account;
        u.password = password;
        users.put(account, u);
        return u;
    }

    public User user(String account) {
        return users.get(account);
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.loginPhone != null && u.loginPhone.endsWith("@" + phone)) return u;
        }
        return null;
    }

    /**
     * The password as the client sends it: MD5 hex when userPasswordType is "0", else as typed. A
     * password set from the client in MD5 mode is kept as the hash it arrived as.
     */
    boolean passwordMatches(User u, String sent) {
        if (sent == null || u.password == null) return false;
        if ("0".equals(systemConfig.get("userPasswordType"))) {
            return sent.equalsIgnoreCase(md5(u.password)) || sent.equalsIgnoreCase(u.password) && sent.matches("[0-9a-fA-F]{32}");
        }
        return sent.equals(u.password);
    }

    String newSession(User u) {
        String token = hex(16);
        sessions.put(token, u);
        if (u.fv == null) u.fv = hex(16);
        return token;
    }

    User session(String token) {
        return token == null ? null : sessions.get(token);
    }

    void endSession(String token) {
        if (token != null) sessions.remove(token);
    }

    String newCaptcha(String sid) {
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        captchas.put(sid, code);
        lastCaptcha = code;
        return code;
    }

    /** True once for the right code (a code is used up by its check). */
    boolean checkCaptcha(String sid, String code) {
        String want = sid == null ? null : captchas.remove(sid);
        return want != null && want.equalsIgnoreCase(code == null ? "" : code.trim());
    }

    String newSms(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone, code);
        lastSms = code;
        // what the phone would get, for a user of the start command
        System.out.println("SMS to " + phone + ": code " + code);
        return code;
    }

    boolean checkSms(String phone, String code) {
        String want = phone == null ? null : smsCodes.get(phone);
        if (want != null && want.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ notices

    /** A notice in one of the AllNotice groups (roll_notice, index_notice, ...). */
    public Map<String, Object> notice(String group, int type, String title, String content) {
        Map<String, Object> n = map("id", ids.incrementAndGet(), "noticeTitle", title, "noticeContent", content,
                "noticeType", type, "status", 0, "addTime", now(), "beginDate", null, "endDate", null,
                "popupInterval", 0, "popupDuration", 0, "group", group);
        notices.add(n);
        return n;
    }

    /** A message in the user's inbox (ImmediateMessage / PushMessage). */
    public Map<String, Object> message(User u, String title, String content, boolean immediate) {
        Map<String, Object> m = map("id", ids.incrementAndGet(), "messageTitle", title, "messageContent", content,
                "addTime", now(), "status", 0, "immediate", immediate);
        u.messages.add(m);
        return m;
    }

    /** A settled bet on a live or e-game platform (code ag, mg; gameType one of its games, e.g. ag_1) daysAgo; net is the win, negative for a loss. */
    String liveBet(User u, String code, String gameType, double amount, double net, int daysAgo) {
        String no = "L" + ids.incrementAndGet();
        u.liveBets.add(map("billNo", no, "code", code, "gameType", gameType, "betTime", Lottery.fmt(clock() - daysAgo * 86_400_000L),
                "betAmount", amount, "validBetAmount", amount, "netAmount", net));
        return no;
    }

    /** An esports bet (the match winner) daysAgo, open while win is null, else settled paying win. */
    String wzryBet(User u, String match, String team, String odds, double money, Double win, int daysAgo) {
        String no = "E" + ids.incrementAndGet();
        u.wzryBets.add(map("orderNo", no, "matchName", match, "playName", "全场独赢", "betContent", team, "odds", odds, "betMoney", money,
                "betTime", Lottery.fmt(clock() - daysAgo * 86_400_000L), "status", win == null ? 0 : 1, "winMoney", win == null ? 0.0 : win));
        return no;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The real clock. Read through java.time so that it stays real when the stand-in runs inside
     * Robolectric, whose instrumentation replaces System.currentTimeMillis() with its own clock.
     */
    static long clock() {
        return java.time.Clock.systemUTC().millis() + offset;
    }

    /** Added to the real clock (StandInServer.shiftClock). */
    static volatile long offset;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(clock()));
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
