// Server stand-in (not the game's server): recharge, withdraw, bank cards, game wallets and YuEBao.
package com.tencent.game.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.tencent.game.server.Http.list;
import static com.tencent.game.server.Http.map;

/**
 * Money moves between the main balance, game wallets and YuEBao; recharge orders are credited
 * and withdrawals paid out once {@link State#approveAfterMs} old (checked on every request).
 */
class MoneyApi {
    private final StandInServer s;

    MoneyApi(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.route("api/getPayTypes", r -> payTypes());
        s.route("api/getPayAccounts", r -> ofType(s.st.payAccounts, r.str("code")));
        s.route("api/getTpPayChannels", r -> ofType(s.st.payChannels, r.str("code")));
        s.route("api/getRechargeConfig", this::rechargeConfig);
        s.route("api/getWebMoreRechange", r -> list(map("id", 31, "name", "充值卡", "payType", "more", "remarks", "使用充值卡充值", "sort", 9,
                "rechangeLink", "/page/cmsPublicFile/rechargeableCard.html", "rechangeImage", "/images/card.png", "rechangeIsAndroid", true)));
        s.route("api/transfer", this::transferOrder);
        s.route("api/onlinePay", this::onlinePay);
        s.route("api/rechargeCard", this::rechargeCard);
        s.route("api/queryRechargeOrders", r -> page(r, r.need().recharges));
        s.route("api/getWithdrawDml", r -> withdrawInfo(r.need()));
        s.route("api/getVirtualRate", r -> rate(r.str("subType", "USDT")));
        s.route("api/withdraw", this::withdraw);
        s.route("api/queryWithdrawOrders", r -> page(r, r.need().withdraws));
        s.route("api/getUserBankList", r -> r.need().banks);
        s.route("api/getVirtualBankTypes", r -> list(map("configKey", "USDT-TRC20", "configValue", "USDT"), map("configKey", "USDT-ERC20", "configValue", "USDT_ERC20")));
        s.route("api/addUserBank", r -> saveBank(r, null));
        s.route("api/updateUserBank", r -> saveBank(r, bank(r.need(), r.num("id", -1))));
        s.route("api/deleteUserBank", this::deleteBank);
        s.route("api/setDefaultUserBank", this::defaultBank);
        s.route("api/getBalance", this::balance);
        s.route("api/transferCredit", this::transferCredit);
        s.route("api/reclaimLiveAmount", r -> reclaim(r.need()));
        s.route("api/setUserTransfer", this::setTransferMode);
        s.route("api/freeTransfer", this::freeTransfer);
        s.route("api/getYuEBaoInfo", r -> yuebaoInfo(r.need()));
        s.route("api/getYuEBaoInterestList", this::interestList);
        s.route("api/yuEBaoTransferIn", r -> yuebaoMove(r, true));
        s.route("api/yuEBaoTransferOut", r -> yuebaoMove(r, false));
        s.routePattern("pay/{orderNo}", this::payPage);
    }

    /** Credits the recharges and pays the withdrawals that are old enough; accrues YuEBao interest by the day. */
    void tick() {
        State st = s.st;
        long now = State.clock();
        for (State.User u : st.users.values()) {
            for (Map<String, Object> o : u.recharges) {
                if (Integer.valueOf(1).equals(o.get("status")) && now - (Long) o.get("createdAt") >= st.approveAfterMs) approve(u, o);
            }
            for (Map<String, Object> w : u.withdraws) {
                if (Integer.valueOf(1).equals(w.get("cashStatus")) && now - (Long) w.get("createdAt") >= st.approveAfterMs) {
                    w.put("cashStatus", 3);
                    w.put("operatorTime", State.now());
                }
            }
            long day = 86_400_000L;
            while (now - u.lastAccrual >= day) {
                u.lastAccrual += day;
                double interest = UserApi.round(u.yuebao * st.yuebaoRate);
                if (interest <= 0) continue;
                u.yuebao = UserApi.round(u.yuebao + interest);
                u.totalInterest = UserApi.round(u.totalInterest + interest);
                u.interest.add(0, map("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(u.lastAccrual)), "interest", interest));
            }
        }
    }

    private static void approve(State.User u, Map<String, Object> o) {
        o.put("status", 3);
        o.put("auditTime", State.now());
        u.money = UserApi.round(u.money + ((Number) o.get("totalAmount")).doubleValue());
    }

    // ------------------------------------------------------------------ recharge

    private Object payTypes() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : s.st.payTypes) {
            Map<String, Object> c = new java.util.LinkedHashMap<>(t);
            c.put("availableAccount", ofType(s.st.payAccounts, (String) t.get("code")).size());
            c.put("availableChannel", ofType(s.st.payChannels, (String) t.get("code")).size());
            out.add(c);
        }
        return out;
    }

    private static List<Map<String, Object>> ofType(List<Map<String, Object>> all, String code) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : all) if (code != null && code.equals(m.get("payType"))) out.add(m);
        return out;
    }

    private Map<String, Object> payEntity(int id) {
        for (Map<String, Object> m : s.st.payAccounts) if (((Number) m.get("id")).intValue() == id) return m;
        for (Map<String, Object> m : s.st.payChannels) if (((Number) m.get("id")).intValue() == id) return m;
        return null;
    }

    private Object rechargeConfig(Http.Req r) {
        Map<String, Object> e = payEntity(r.num("id", -1));
        double min = e == null ? 10 : ((Number) e.get("minAmountPerOrder")).doubleValue();
        double max = e == null ? 50000 : ((Number) e.get("maxAmountPerOrder")).doubleValue();
        return map("minAmount", min, "maxAmount", max, "isBindingBank", e == null ? 0 : e.getOrDefault("isBindingBank", 0), "validateCodeEnabled", s.st.rechargeValidCode,
                "rechargeTip", "财务将在3分钟之内为您加入额度", "scanRemark", "转账时请备注您的账号", "rechargeRemarkColor", "#EC3C3C");
    }

    private void checkAmount(Map<String, Object> e, double amount) {
        double min = ((Number) e.get("minAmountPerOrder")).doubleValue(), max = ((Number) e.get("maxAmountPerOrder")).doubleValue();
        if (amount < min || amount > max) {
            throw new Http.ApiError("RECHARGE/AMOUNT_ERROR", "充值金额需在 " + fmt(min) + " 到 " + fmt(max) + " 元之间");
        }
    }

    private Map<String, Object> newOrder(State.User u, double amount, int mode, String payTypeName, String remark) {
        Map<String, Object> o = map("orderNo", "R" + State.now().replaceAll("\\D", "").substring(2) + (s.st.ids.incrementAndGet() % 100000),
                "amount", amount, "discountAmount", 0.0, "totalAmount", amount, "status", 1, "mode", mode, "payTypeName", payTypeName,
                "addTime", State.now(), "auditTime", null, "remarks", remark, "createdAt", State.clock());
        u.recharges.add(o);
        return o;
    }

    /** A transfer order to a cashier account (bank, Alipay, USDT with its coin count and rate). */
    private Object transferOrder(Http.Req r) {
        State.User u = r.need();
        Map<String, Object> e = payEntity(r.num("payAccountId", -1));
        if (e == null || !s.st.payAccounts.contains(e)) throw new Http.ApiError("RECHARGE/ACCOUNT_NOT_EXIST", "收款账户不存在");
        if (s.st.rechargeValidCode == 1 && !s.st.checkCaptcha(r.cookies.get("JSESSIONID"), r.str("yzmNum"))) throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
        double amount = r.dbl("amount", 0);
        if (Integer.valueOf(2).equals(e.get("bankFlag"))) {
            double count = r.dbl("virtualCount", 0), rate = rate(r.str("virtualType", "USDT"));
            if (count <= 0) throw new Http.ApiError("RECHARGE/AMOUNT_ERROR", "请输入充值数量");
            if (amount <= 0) amount = UserApi.round(count * rate);
        }
        checkAmount(e, amount);
        String remark = r.str("remark", "");
        Map<String, Object> o = newOrder(u, amount, 1, String.valueOf(e.get("name")), remark);
        return Http.GSON.toJson(map("orderNo", o.get("orderNo"), "amount", amount));
    }

    /** An online payment: a QR image (viewType 1) or the pay page's HTML. */
    private Object onlinePay(Http.Req r) {
        State.User u = r.need();
        Map<String, Object> e = payEntity(r.num("id", -1));
        if (e == null || !s.st.payChannels.contains(e)) throw new Http.ApiError("RECHARGE/CHANNEL_NOT_EXIST", "支付通道不存在");
        double amount = r.dbl("money", 0);
        checkAmount(e, amount);
        Map<String, Object> o = newOrder(u, amount, 2, String.valueOf(e.get("name")), "");
        String url = s.baseUrl() + "/pay/" + o.get("orderNo");
        // viewType 1: the QR the app shows as an inline image (a picture standing for the pay link)
        if (Integer.valueOf(1).equals(e.get("viewType"))) return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(Images.tile(url, 240, 240));
        return "<html><head><title>在线支付</title></head><body><form id=\"pay\" action=\"" + url + "\" method=\"get\">"
                + "<p>订单 " + o.get("orderNo") + " 金额 " + fmt(amount) + " 元</p><button type=\"submit\">去支付</button></form></body></html>";
    }

    /** The pay page of an online order: opening it pays the order. */
    private Object payPage(Http.Req r) {
        for (State.User u : s.st.users.values()) {
            for (Map<String, Object> o : u.recharges) {
                if (o.get("orderNo").equals(r.str("orderNo"))) {
                    if (Integer.valueOf(1).equals(o.get("status"))) approve(u, o);
                    return "<html><head><title>支付成功</title></head><body>订单 " + o.get("orderNo") + " 已支付 " + fmt((Double) o.get("amount")) + " 元</body></html>";
                }
            }
        }
        return SiteApi.notFound("订单不存在");
    }

    private Object rechargeCard(Http.Req r) {
        State.User u = r.need();
        Map<String, Object> card = s.st.cards.get(r.str("cardNo", ""));
        if (card == null || !card.get("pwd").equals(r.str("cardPwd"))) throw new Http.ApiError("RECHARGE/CARD_ERROR", "卡号或密码错误");
        if (Boolean.TRUE.equals(card.get("used"))) throw new Http.ApiError("RECHARGE/CARD_USED", "该充值卡已使用");
        card.put("used", true);
        Map<String, Object> o = newOrder(u, ((Number) card.get("amount")).doubleValue(), 3, "充值卡", r.str("cardNo"));
        approve(u, o);
        return "充值成功，到账 " + fmt((Double) o.get("amount")) + " 元";
    }

    // ------------------------------------------------------------------ withdraw

    private double rate(String coin) {
        Double rate = s.st.virtualRates.get(coin == null ? "USDT" : coin.toUpperCase().replace("_ERC20", ""));
        if (rate == null) throw new Http.ApiError("WITHDRAW/RATE_NOT_EXIST", "不支持的币种");
        return rate;
    }

    /** Today's withdrawals, the limits, and the wagering audit: each credited recharge asks for its amount in valid bets placed after it. */
    Map<String, Object> withdrawInfo(State.User u) {
        String today = State.now().substring(0, 10);
        int count = 0;
        double sum = 0;
        for (Map<String, Object> w : u.withdraws) {
            if (String.valueOf(w.get("addTime")).startsWith(today) && !Integer.valueOf(4).equals(w.get("cashStatus"))) {
                count++;
                sum += Double.parseDouble(String.valueOf(w.get("cashMoney")));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        double sumDml = 0, deduct = 0, remain = 0;
        boolean pass = true;
        List<Map<String, Object>> credited = new ArrayList<>();
        for (Map<String, Object> o : u.recharges) if (Integer.valueOf(3).equals(o.get("status"))) credited.add(o);
        for (int i = 0; i < credited.size(); i++) {
            Map<String, Object> o = credited.get(i);
            String from = String.valueOf(o.get("addTime")), to = i + 1 < credited.size() ? String.valueOf(credited.get(i + 1).get("addTime")) : "9999";
            double bet = 0;
            for (CpApi.Bet b : s.cp.bets) {
                String at = Lottery.fmt(b.addTime);
                if (b.user == u && b.status == 1 && at.compareTo(from) >= 0 && at.compareTo(to) < 0) bet += b.totalMoney;
            }
            double need = ((Number) o.get("amount")).doubleValue();
            boolean ok = bet >= need;
            double d = ok ? 0 : UserApi.round(need * 0.05);
            rows.add(map("beginTime", from, "endTime", i + 1 < credited.size() ? to : State.now(), "rechMoney", need, "discountMoney", 0.0,
                    "cpDml", UserApi.round(bet), "sportsDml", 0.0, "videoDml", 0.0, "discountDml", 0.0, "discountDeduct", 0.0, "discountAdopt", true,
                    "mormDml", need, "mormDeduct", d, "relaxQuota", 0.0, "mormAdopt", ok, "allDeduct", d));
            sumDml += bet;
            deduct += d;
            remain += Math.max(0, need - bet);
            pass &= ok;
        }
        return map("count", (double) count, "sumMoney", UserApi.round(sum), "limit", s.st.withdrawLimit, "allDmlPass", pass,
                "sumAllDml", UserApi.round(sumDml), "sumAllDeduct", UserApi.round(deduct), "remainRequiredDml", UserApi.round(remain), "rows", rows);
    }

    private Object withdraw(Http.Req r) {
        State st = s.st;
        State.User u = r.need();
        if ("TEST".equals(u.type)) throw new Http.ApiError("UC/TEST_USER_FORBIDDEN", "试玩账号不能提款");
        Map<String, Object> bank = bank(u, r.num("userBankId", -1));
        if (bank == null) throw new Http.ApiError("WITHDRAW/BANK_NOT_EXIST", "请先绑定取款账户");
        if (u.fundPwd == null) throw new Http.ApiError("UC/FUND_PWD_NOT_SET", "请先设置资金密码");
        if (!fundPwdMatches(u, r.str("cashPassword"))) throw new Http.ApiError("UC/FUND_PWD_ERROR", "资金密码错误");
        Map<String, Object> limit = st.withdrawLimit;
        if (num(limit.get("vCode")) == 1 && !st.checkCaptcha(r.cookies.get("JSESSIONID"), r.str("yzmNum"))) throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
        if (num(limit.get("userMemo")) == 2 && r.str("remark", "").isEmpty()) throw new Http.ApiError("WITHDRAW/REMARK_EMPTY", "请填写取款备注");
        double money = r.dbl("money", 0);
        if (money <= 0) throw new Http.ApiError("WITHDRAW/AMOUNT_ERROR", "请输入正确的取款金额");
        if (money < num(limit.get("singleMinLimit"))) throw new Http.ApiError("WITHDRAW/AMOUNT_TOO_SMALL", "单笔取款金额不能低于" + fmt(num(limit.get("singleMinLimit"))) + "元");
        if (num(limit.get("singleMaxLimit")) > 0 && money > num(limit.get("singleMaxLimit"))) {
            throw new Http.ApiError("WITHDRAW/AMOUNT_TOO_LARGE", "单笔取款金额不能高于" + fmt(num(limit.get("singleMaxLimit"))) + "元");
        }
        Map<String, Object> info = withdrawInfo(u);
        double count = num(info.get("count")), sum = num(info.get("sumMoney"));
        if (num(limit.get("dayMaxLimit")) > 0 && sum + money > num(limit.get("dayMaxLimit"))) throw new Http.ApiError("WITHDRAW/DAY_LIMIT", "今日取款总额已超限");
        if (num(limit.get("dayMaxCount")) > 0 && count >= num(limit.get("dayMaxCount")) && num(limit.get("dayMaxCountLimit")) == 1) {
            throw new Http.ApiError("WITHDRAW/DAY_COUNT_LIMIT", "今天提现次数已超限，请明日再申请提款！");
        }
        if (!Boolean.TRUE.equals(info.get("allDmlPass")) && num(limit.get("allowDml")) == 0) throw new Http.ApiError("WITHDRAW/DML_NOT_PASS", "当前打码量不足");
        double fee = count >= num(limit.get("dayMaxCount")) ? (num(limit.get("counterFeeMode")) == 0 ? num(limit.get("counterFee")) : money * num(limit.get("counterFee")) / 100) : 0;
        double approve = UserApi.round(money - fee - num(info.get("sumAllDeduct")));
        if (approve <= 0) throw new Http.ApiError("WITHDRAW/AMOUNT_TOO_SMALL", "扣除费用后实收金额不足");
        if (u.money + 1e-9 < money) throw new Http.ApiError("WITHDRAW/MONEY_NOT_ENOUGH", "余额不足");
        if ("V".equals(bank.get("type"))) {
            double want = UserApi.round(money / rate(String.valueOf(bank.get("subType"))));
            if (Math.abs(r.dbl("virtualCount", want) - want) > 0.05) throw new Http.ApiError("WITHDRAW/RATE_CHANGED", "汇率已变化，请重新输入");
        }
        u.money = UserApi.round(u.money - money);
        String card = String.valueOf(bank.get("cardNo"));
        Map<String, Object> w = map("cashOrderNo", "W" + State.now().replaceAll("\\D", "").substring(2) + (st.ids.incrementAndGet() % 100000),
                "addTime", State.now(), "operatorTime", null, "cashStatus", 1, "cashMode", 1, "cashMoney", fmt(money), "counterFee", fmt(fee),
                "approveMoney", fmt(approve), "approveReason", null, "bankCard", card.length() > 4 ? "****" + card.substring(card.length() - 4) : card,
                "bankName", bank.get("bankName"), "remark", r.str("remark", ""), "createdAt", State.clock());
        u.withdraws.add(w);
        return Http.GSON.toJson(map("cashOrderNo", w.get("cashOrderNo"), "approveMoney", w.get("approveMoney")));
    }

    static boolean fundPwdMatches(State.User u, String sent) {
        return sent != null && u.fundPwd != null && (sent.equals(u.fundPwd) || sent.equalsIgnoreCase(State.md5(u.fundPwd)) || u.fundPwd.equalsIgnoreCase(State.md5(sent)));
    }

    // ------------------------------------------------------------------ bank cards and wallets

    static Map<String, Object> bank(State.User u, int id) {
        for (Map<String, Object> b : u.banks) if (((Number) b.get("id")).intValue() == id) return b;
        return null;
    }

    /** Binds (old == null) or edits a card (B), coin wallet (V) or direct account (D). */
    private Object saveBank(Http.Req r, Map<String, Object> old) {
        State st = s.st;
        State.User u = r.need();
        String type = r.str("type", old == null ? "B" : String.valueOf(old.get("type")));
        if (old == null && r.num("id", -1) > 0) throw new Http.ApiError("BANK/NOT_EXIST", "账户不存在");
        if (old != null && !"1".equals(String.valueOf(st.systemConfig.get("V".equals(type) ? "is_user_virtual_modifiable" : "is_user_bank_modifiable")))) {
            throw new Http.ApiError("BANK/NOT_MODIFIABLE", "账户信息不允许修改");
        }
        if (u.fundPwd != null && r.str("cashPassword") != null && !fundPwdMatches(u, r.str("cashPassword"))) throw new Http.ApiError("UC/FUND_PWD_ERROR", "资金密码错误");
        String cardNo = r.str("cardNo", "").replace(" ", "");
        if ("V".equals(type)) {
            if (cardNo.length() < 20) throw new Http.ApiError("BANK/ADDRESS_ERROR", "请输入正确的钱包地址");
        } else if (!cardNo.matches("\\d{12,19}")) {
            throw new Http.ApiError("BANK/CARD_ERROR", "请输入正确的银行卡号");
        }
        String fullName = r.str("fullName", "");
        if (!"V".equals(type)) {
            if (!u.fullName.isEmpty() && !fullName.isEmpty() && !u.fullName.equals(fullName)) throw new Http.ApiError("BANK/NAME_ERROR", "开户姓名须与真实姓名一致");
            if (u.fullName.isEmpty()) u.fullName = fullName;
        }
        for (Map<String, Object> b : u.banks) {
            if (b != old && cardNo.equals(b.get("cardNo"))) throw new Http.ApiError("BANK/CARD_EXIST", "该账户已绑定");
        }
        Map<String, Object> b = old != null ? old : map("id", (int) (st.ids.incrementAndGet() % 1_000_000), "isDefault", "N");
        if (old == null) {
            boolean firstOfType = true;
            for (Map<String, Object> x : u.banks) if (type.equals(x.get("type"))) firstOfType = false;
            if (firstOfType) b.put("isDefault", "Y");
            u.banks.add(b);
        }
        b.put("type", type);
        b.put("bankName", r.str("bankName", "V".equals(type) ? "USDT" : ""));
        b.put("cardNo", cardNo);
        b.put("subAddress", r.str("subAddress", ""));
        b.put("subType", r.str("subType", "V".equals(type) ? "USDT" : ""));
        b.put("withdrawType", type);
        return old == null ? "绑定成功" : "修改成功";
    }

    private Object deleteBank(Http.Req r) {
        State.User u = r.need();
        Map<String, Object> b = bank(u, r.num("id", -1));
        if (b == null) throw new Http.ApiError("BANK/NOT_EXIST", "账户不存在");
        if (u.fundPwd == null || !fundPwdMatches(u, r.str("fundPwd"))) throw new Http.ApiError("UC/FUND_PWD_ERROR", "资金密码错误");
        u.banks.remove(b);
        if ("Y".equals(b.get("isDefault"))) {
            for (Map<String, Object> x : u.banks) {
                if (x.get("type").equals(b.get("type"))) {
                    x.put("isDefault", "Y");
                    break;
                }
            }
        }
        return "删除成功";
    }

    private Object defaultBank(Http.Req r) {
        State.User u = r.need();
        Map<String, Object> b = bank(u, r.num("id", -1));
        if (b == null) throw new Http.ApiError("BANK/NOT_EXIST", "账户不存在");
        for (Map<String, Object> x : u.banks) if (x.get("type").equals(b.get("type"))) x.put("isDefault", x == b ? "Y" : "N");
        return "设置成功";
    }

    // ------------------------------------------------------------------ credit conversion

    private double wallet(State.User u, String code) {
        if (!s.st.walletCodes.contains(code)) throw new Http.ApiError("TRANSFER/GAME_NOT_EXIST", "游戏不存在");
        return u.wallets.getOrDefault(code, 0.0);
    }

    private Object balance(Http.Req r) {
        State.User u = r.need();
        String code = r.str("code", "self");
        return fmt("self".equals(code) ? u.money : wallet(u, code));
    }

    private Object transferCredit(Http.Req r) {
        State.User u = r.need();
        String from = r.str("from", r.str("fromCode", "self")), to = r.str("to", r.str("toCode", "self"));
        double amount = r.dbl("amount", 0);
        if (amount <= 0) throw new Http.ApiError("TRANSFER/AMOUNT_ERROR", "请输入转换金额");
        if (from.equals(to)) throw new Http.ApiError("TRANSFER/SAME_ACCOUNT", "转出和转入账户不能相同");
        move(u, from, to, amount);
        return "转换成功";
    }

    private void move(State.User u, String from, String to, double amount) {
        double have = "self".equals(from) ? u.money : wallet(u, from);
        if (!"self".equals(to)) wallet(u, to);
        if (have + 1e-9 < amount) throw new Http.ApiError("TRANSFER/MONEY_NOT_ENOUGH", "转出账户余额不足");
        if ("self".equals(from)) u.money = UserApi.round(u.money - amount);
        else u.wallets.put(from, UserApi.round(have - amount));
        if ("self".equals(to)) u.money = UserApi.round(u.money + amount);
        else u.wallets.put(to, UserApi.round(u.wallets.getOrDefault(to, 0.0) + amount));
    }

    private Object reclaim(State.User u) {
        double total = 0;
        for (Map.Entry<String, Double> e : u.wallets.entrySet()) {
            total += e.getValue();
            e.setValue(0.0);
        }
        u.money = UserApi.round(u.money + total);
        return "已回收 " + fmt(total) + " 元";
    }

    private Object setTransferMode(Http.Req r) {
        State.User u = r.need();
        if (!"2".equals(String.valueOf(s.st.systemConfig.get("userTransferStatus")))) throw new Http.ApiError("TRANSFER/MODE_FIXED", "当前不允许切换转换模式");
        int mode = r.num("transferStatus", -1);
        if (mode != 0 && mode != 1) throw new Http.ApiError("TRANSFER/MODE_ERROR", "转换模式不正确");
        u.transferStatus = mode;
        if (mode == 1) reclaim(u);
        return "设置成功";
    }

    /** Automatic mode: the money follows the game ("self" brings it all back to the main balance). */
    private Object freeTransfer(Http.Req r) {
        State.User u = r.need();
        boolean auto = "1".equals(String.valueOf(s.st.systemConfig.get("userTransferStatus")))
                || "2".equals(String.valueOf(s.st.systemConfig.get("userTransferStatus"))) && u.transferStatus == 1;
        if (!auto) return "手动转换模式";
        String game = r.str("game", "self");
        reclaim(u);
        if (!"self".equals(game) && s.st.walletCodes.contains(game) && u.money > 0) move(u, "self", game, u.money);
        return "ok";
    }

    // ------------------------------------------------------------------ YuEBao

    private Object yuebaoInfo(State.User u) {
        if (!"1".equals(String.valueOf(s.st.systemConfig.get("yubao_is_open")))) throw new Http.ApiError("YUEBAO/CLOSED", "余额宝暂未开放");
        return map("money", UserApi.round(u.yuebao), "maxMoney", UserApi.round(u.money), "totalInterest", UserApi.round(u.totalInterest));
    }

    private Object interestList(Http.Req r) {
        State.User u = r.need();
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 7));
        List<Map<String, Object>> all = u.interest;
        return Http.GSON.toJson(all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows)));
    }

    private Object yuebaoMove(Http.Req r, boolean in) {
        State.User u = r.need();
        if (!"1".equals(String.valueOf(s.st.systemConfig.get("yubao_is_open")))) throw new Http.ApiError("YUEBAO/CLOSED", "余额宝暂未开放");
        if ("TEST".equals(u.type)) throw new Http.ApiError("UC/TEST_USER_FORBIDDEN", "试玩账号不能使用余额宝");
        double money = r.dbl("money", 0);
        if (money <= 0) throw new Http.ApiError("YUEBAO/AMOUNT_ERROR", "请输入正确的金额");
        if (in) {
            if (u.money + 1e-9 < money) throw new Http.ApiError("YUEBAO/MONEY_NOT_ENOUGH", "账户余额不足");
            u.money = UserApi.round(u.money - money);
            u.yuebao = UserApi.round(u.yuebao + money);
            return "转入成功";
        }
        if (u.yuebao + 1e-9 < money) throw new Http.ApiError("YUEBAO/MONEY_NOT_ENOUGH", "余额宝余额不足");
        u.yuebao = UserApi.round(u.yuebao - money);
        u.money = UserApi.round(u.money + money);
        return "转出成功";
    }

    // ------------------------------------------------------------------ helpers

    /** Newest first, one page, as PageData. */
    private static Object page(Http.Req r, List<Map<String, Object>> all) {
        List<Map<String, Object>> list = new ArrayList<>(all);
        Collections.reverse(list);
        int page = Math.max(1, r.num("page", 1)), rows = Math.max(1, r.num("rows", 20));
        return map("data", list.subList(Math.min(list.size(), (page - 1) * rows), Math.min(list.size(), page * rows)), "totalCount", list.size(), "otherData", map());
    }

    static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : o == null ? 0 : Double.parseDouble(o.toString());
    }

    static String fmt(double v) {
        return String.format("%.2f", v);
    }
}
