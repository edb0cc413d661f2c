// Server stand-in (not the game's server): login, registration, sessions, captchas, SMS codes and the account pages.
package com.tencent.game.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static com.tencent.game.server.Http.map;

/** Accounts and sessions: a session is the "token" cookie (or header) a login hands out. */
class UserApi {
    private final StandInServer s;

    UserApi(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.route("v/vCode", this::captchaImage);
        s.route("v/vUserCode", this::captchaImage);
        s.route("api/getLoginVerify", r -> verifyMode());
        s.route("api/getChangeLoginPhoneVerify", r -> verifyMode());
        s.route("api/getDeviceId", this::deviceId);
        s.route("api/singin", this::signIn);
        s.route("api/phoneLogin", this::phoneLogin);
        s.route("api/fvLogin", this::fvLogin);
        s.route("api/initPwd", this::initPwd);
        s.route("api/getForceUpdatePassword", this::forceUpdatePassword);
        s.route("api/getIPLocationVerifyConfig", r -> map("value", Http.GSON.toJson(s.st.ipVerify)));
        s.route("api/verifyIpLocationFields", this::verifyIpLocation);
        s.route("api/verifyDevice", this::verifyDevice);
        s.route("api/getLoginPhoneCode", r -> sendSms(r, r.str("phone"), r.str("label")));
        s.route("api/getUpdateSMSCode", r -> sendSms(r, r.str("phone"), r.str("validCode")));
        s.route("api/getUserInfoSmsCode", r -> sendSms(r, r.str("phone"), null));
        s.route("api/getTrailUserSmsCode", this::trialSms);
        s.route("api/registerTest", this::registerTest);
        s.route("api/registerTrailUser", this::registerTrial);
        s.route("api/register", this::registerUser);
        s.route("api/logout", this::logout);
        s.route("api/getUserInfo", r -> userInfo(r.need()));
        s.route("api/getUserMoney", r -> map("money", round(r.need().money), "message", (double) unread(r.user)));
        s.route("api/queryImmediateMessage", this::immediateMessages);
        s.route("api/updateMessageStatus", this::readImmediate);
        s.route("api/queryNoticeAll", this::noticesAll);
        s.route("api/removePushMessage", this::removeMessage);
        s.route("api/queryPushMessage", r -> r.need().messages);
        s.route("api/userFindPwdSave", this::findPassword);
        s.route("api/updateUserInfo", this::updateUserInfo);
        s.route("api/updateLoginPwd", this::updateLoginPwd);
        s.route("api/setFundPwd", this::setFundPwd);
        s.route("api/updateFundPwd", this::updateFundPwd);
        s.route("api/updateLoginPhone", r -> loginPhone(r, true));
        s.route("api/releaseLoginPhone", r -> loginPhone(r, false));
    }

    // ------------------------------------------------------------------ verification

    /** A captcha image; its code belongs to the JSESSIONID cookie it sets. */
    private Object captchaImage(Http.Req r) {
        String sid = r.cookies.containsKey("JSESSIONID") ? r.cookies.get("JSESSIONID") : State.hex(12);
        String code = s.st.newCaptcha(sid);
        return Http.bytes("image/png", Images.captcha(code)).setHeader("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
    }

    /** "" (none), "IMAGE", "GEETEST,{api1 json}" or "T_CAPTCHA,<appid>". */
    private String verifyMode() {
        State st = s.st;
        switch (st.loginVerify) {
            case "GEETEST": {
                String challenge = State.hex(16);
                st.challenges.add(challenge);
                return "GEETEST," + Http.GSON.toJson(map("success", 1, "gt", State.md5("gt"), "challenge", challenge, "new_captcha", true));
            }
            case "T_CAPTCHA":
                return "T_CAPTCHA," + st.captchaAppId;
            default:
                return st.loginVerify;
        }
    }

    /** Checks the verification the current mode asks for (image code, GEETEST result or T_CAPTCHA ticket). */
    private void verify(Http.Req r, String imageCode) {
        State st = s.st;
        boolean ok;
        switch (st.loginVerify) {
            case "IMAGE":
                ok = st.checkCaptcha(r.cookies.get("JSESSIONID"), imageCode);
                break;
            case "GEETEST": {
                String c = r.str("geetestChallenge"), v = r.str("geetestValidate"), sec = r.str("geetestSeccode");
                ok = c != null && st.challenges.remove(c) && State.md5(c).equals(v) && (v + "|jordan").equals(sec);
                break;
            }
            case "T_CAPTCHA": {
                String rand = r.str("randStr");
                ok = rand != null && ("t03" + State.md5(st.captchaAppId + rand)).equals(r.str("ticket"));
                break;
            }
            default:
                ok = true;
        }
        if (!ok) throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
    }

    private Object deviceId(Http.Req r) {
        String did = State.md5(r.obj().toString() + State.hex(4));
        s.st.devices.add(did);
        return map("did", did);
    }

    private Object sendSms(Http.Req r, String phone, String imageCode) {
        if (phone == null || !phone.matches("\\d{11}")) throw new Http.ApiError("UC/PHONE_ERROR", "请输入正确的手机号");
        verify(r, imageCode);
        s.st.newSms(phone);
        return "短信验证码已发送";
    }

    private Object trialSms(Http.Req r) {
        String phone = r.str("phone");
        if (phone == null || !phone.matches("\\d{11}")) throw new Http.ApiError("UC/PHONE_ERROR", "请输入正确的手机号");
        if (Integer.valueOf(1).equals(s.st.registerLimit.get("trailUserValidCode")) && !s.st.checkCaptcha(r.cookies.get("JSESSIONID"), r.str("validCode"))) {
            throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
        }
        s.st.newSms(phone);
        return "短信验证码已发送";
    }

    // ------------------------------------------------------------------ login

    private Object signIn(Http.Req r) {
        State st = s.st;
        verify(r, r.str("validCode"));
        State.User u = st.user(r.str("account", ""));
        if (u == null || !st.passwordMatches(u, r.str("password"))) throw new Http.ApiError("UC/ACCOUNT_OR_PASSWORD_ERROR", "账号或密码错误");
        String did = r.str("did", "");
        if (st.checkDevice && !st.devices.contains(did)) throw new Http.ApiError("UC/DEVICE_ID_NO_FOUND", "设备信息已失效，请重新获取");
        if (!u.trustedDevices.isEmpty() && !u.trustedDevices.contains(did)) throw new Http.ApiError("UC/INVALID_DEVICE", "当前设备未经验证");
        if (u.phoneOnly) throw new Http.ApiError("UC/LIMITED_ONLY_PHONE_LOGIN_ERROR", "该账号仅限手机号登录");
        checkIp(u);
        if (u.initPwd) throw new Http.ApiError("UC/INIT_PWD_VERIFY", "首次登录请修改初始密码");
        if (u.forceChangePwd) {
            String key = State.hex(12);
            st.pendingPwd.put(key, u);
            return new Http.ApiError("UC/NEED_CHANGE_PASSWORD", "您的密码已过期，请立即修改").reply().addHeader("Set-Cookie", "token=" + key + "; Path=/");
        }
        return login(u);
    }

    private void checkIp(State.User u) {
        if (!u.ipLimited) return;
        s.st.lastIpLimited = u;
        if (Integer.valueOf(1).equals(s.st.ipVerify.get("ipLocationVerifyTurnOn"))) {
            throw new Http.ApiError("UC/LOGIN_LIMIT_IPLOCATION_VERIFY", "登录地区发生变化，请验证身份");
        }
        throw new Http.ApiError("UC/LOGIN_LIMIT_IPLOCATION", Http.GSON.toJson(map("link", "/zxkfNew", "message", "登录地区发生变化，请联系在线客服")));
    }

    /** A new session: UserToken in the body and the token cookie. */
    private MockResponse login(State.User u) {
        String token = s.st.newSession(u);
        return Http.json(200, map("token", token, "fv", u.fv)).addHeader("Set-Cookie", "token=" + token + "; Path=/");
    }

    private Object phoneLogin(Http.Req r) {
        String phone = r.str("phone");
        if (!s.st.checkSms(phone, r.str("code"))) throw new Http.ApiError("UC/VALICODE_ERROR", "短信验证码错误");
        State.User u = s.st.byPhone(phone);
        if (u == null) throw new Http.ApiError("UC/PHONE_NOT_BIND", "该手机号未绑定账号");
        checkIp(u);
        return login(u);
    }

    private Object fvLogin(Http.Req r) {
        String fv = r.str("fv");
        for (State.User u : s.st.users.values()) {
            if (fv != null && fv.equals(u.fv)) return login(u);
        }
        throw new Http.ApiError("UC/FV_INVALID", "自动登录已失效，请重新登录");
    }

    /** First login: image code, old password and the identity fields LoginLimit names, then the new password. */
    private Object initPwd(Http.Req r) {
        State st = s.st;
        JsonObject b = r.obj();
        State.User u = st.user(str(b, "account"));
        if (u == null) throw new Http.ApiError("UC/ACCOUNT_OR_PASSWORD_ERROR", "账号或密码错误");
        if (!st.checkCaptcha(r.cookies.get("JSESSIONID"), str(b, "verifyCode"))) throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
        if (!st.passwordMatches(u, str(b, "oldPassword"))) throw new Http.ApiError("UC/OLD_PASSWORD_ERROR", "原密码错误");
        JsonObject values = b.has("verifyValues") && b.get("verifyValues").isJsonObject() ? b.getAsJsonObject("verifyValues") : new JsonObject();
        checkIdentity(u, String.valueOf(st.loginLimit.get("initPwdVerifyFields")).split("[,|]"), values, 0);
        String pwd = str(b, "password");
        if (pwd == null || pwd.isEmpty()) throw new Http.ApiError("UC/PASSWORD_EMPTY", "请输入新密码");
        u.password = pwd;
        u.initPwd = false;
        return login(u);
    }

    /** The named fields must match the account's data; need 0 = all of them, else at least that many filled and none wrong. */
    private static void checkIdentity(State.User u, String[] fields, JsonObject values, int need) {
        int matched = 0;
        for (String f : fields) {
            f = f.trim();
            if (f.isEmpty()) continue;
            String want = identity(u, f), got = str(values, f);
            if (got == null || got.isEmpty()) {
                if (need == 0) throw new Http.ApiError("UC/VERIFY_FIELD_ERROR", "验证信息不正确");
                continue;
            }
            if (!got.equals(want)) throw new Http.ApiError("UC/VERIFY_FIELD_ERROR", "验证信息不正确");
            matched++;
        }
        if (need > 0 && matched < need) throw new Http.ApiError("UC/VERIFY_FIELD_ERROR", "验证信息不足");
    }

    private static String identity(State.User u, String field) {
        switch (field) {
            case "fullName":
                return u.fullName;
            case "phone":
                return u.phone;
            case "email":
                return u.email;
            case "qq":
                return u.qq;
            case "weixin":
                return u.weixin;
            case "cardNo":
                return u.banks.isEmpty() ? "" : String.valueOf(u.banks.get(0).get("cardNo"));
            default:
                return null;
        }
    }

    private Object forceUpdatePassword(Http.Req r) {
        State.User u = r.user != null ? r.user : s.st.pendingPwd.remove(String.valueOf(r.token));
        if (u == null) throw new Http.ApiError(401, "UC/TOKEN_INVALID", "会话已失效，请重新登录");
        String pwd = r.str("password");
        if (pwd == null || pwd.isEmpty()) throw new Http.ApiError("UC/PASSWORD_EMPTY", "请输入新密码");
        if (s.st.passwordMatches(u, pwd)) throw new Http.ApiError("UC/PASSWORD_SAME", "新密码不能与原密码相同");
        u.password = pwd;
        u.forceChangePwd = false;
        return "密码修改成功";
    }

    private Object verifyIpLocation(Http.Req r) {
        State st = s.st;
        State.User u;
        String account = r.str("account");
        if (account != null) {
            u = st.user(account);
            String pwd = r.str("password");
            if (u == null || !(pwd != null && (pwd.equals(u.password) || st.passwordMatches(u, pwd)))) {
                throw new Http.ApiError("UC/ACCOUNT_OR_PASSWORD_ERROR", "账号或密码错误");
            }
        } else {
            u = st.lastIpLimited;
        }
        if (u == null) throw new Http.ApiError("UC/VERIFY_FIELD_ERROR", "验证信息不正确");
        JsonObject values = r.obj().has("verifyValues") && r.obj().get("verifyValues").isJsonObject() ? r.obj().getAsJsonObject("verifyValues") : new JsonObject();
        int need = ((Number) st.ipVerify.get("ipLocationVerifyCount")).intValue();
        checkIdentity(u, String.valueOf(st.ipVerify.get("ipLocationVerifyFields")).split("[,|]"), values, Math.max(1, need));
        u.ipLimited = false;
        return "验证通过";
    }

    /** The device check page's form: account and password make the device trusted and log in. */
    private Object verifyDevice(Http.Req r) {
        State.User u = s.st.user(r.str("account", ""));
        if (u == null || !(s.st.passwordMatches(u, r.str("password")) || String.valueOf(u.password).equals(r.str("password")))) {
            throw new Http.ApiError("UC/ACCOUNT_OR_PASSWORD_ERROR", "账号或密码错误");
        }
        String did = r.str("did", "");
        if (!s.st.devices.contains(did)) throw new Http.ApiError("UC/DEVICE_ID_NO_FOUND", "会话已失效");
        u.trustedDevices.add(did);
        return login(u);
    }

    // ------------------------------------------------------------------ registration

    private Object registerTest(Http.Req r) {
        State.User u = trialUser();
        return login(u);
    }

    private State.User trialUser() {
        State st = s.st;
        State.User u = st.addUser("guest" + (st.ids.get() % 100000), State.hex(6));
        u.type = "TEST";
        Object free = st.registerLimit.get("freeAccountBalance");
        u.money = free instanceof Number ? ((Number) free).doubleValue() : 2000;
        return u;
    }

    private Object registerTrial(Http.Req r) {
        String phone = r.str("phone");
        if (!s.st.checkSms(phone, r.str("phoneCode"))) throw new Http.ApiError("UC/VALICODE_ERROR", "短信验证码错误");
        State.User u = trialUser();
        u.phone = phone;
        String token = s.st.newSession(u);
        return Http.json(200, map("userId", u.id, "account", u.account, "type", u.type)).addHeader("Set-Cookie", "token=" + token + "; Path=/");
    }

    private Object registerUser(Http.Req r) {
        State st = s.st;
        if (!Integer.valueOf(1).equals(st.registerLimit.get("register"))) throw new Http.ApiError("UC/REGISTER_CLOSED", "暂未开放注册");
        String account = r.str("account", "");
        String pwd = r.str("password", "");
        if (!account.matches("[A-Za-z0-9]{6,16}")) throw new Http.ApiError("UC/ACCOUNT_FORMAT_ERROR", "账号为6-16位字母或数字");
        if (pwd.length() < 6) throw new Http.ApiError("UC/PASSWORD_FORMAT_ERROR", "密码至少6位");
        if (st.user(account) != null) throw new Http.ApiError("UC/ACCOUNT_EXIST", "该账号已被注册");
        if (r.str("validCode") != null && r.cookies.containsKey("JSESSIONID") && !st.checkCaptcha(r.cookies.get("JSESSIONID"), r.str("validCode"))) {
            throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
        }
        State.User u = st.addUser(account, pwd);
        u.fullName = r.str("fullName", "");
        u.phone = r.str("phone", "");
        u.email = r.str("email", "");
        u.qq = r.str("qq", "");
        u.weixin = r.str("weixin", "");
        s.more.registered(r.str("intrCode"));
        return login(u);
    }

    private Object logout(Http.Req r) {
        s.st.endSession(r.token);
        return Http.text(200, "text/plain", "退出成功").addHeader("Set-Cookie", "token=; Max-Age=0; Path=/");
    }

    // ------------------------------------------------------------------ the account

    Map<String, Object> userInfo(State.User u) {
        Map<String, Object> bank = null, virtual = null, direct = null;
        for (Map<String, Object> b : u.banks) {
            Object type = b.get("type");
            boolean first = !"Y".equals(b.get("isDefault"));
            if ("V".equals(type)) {
                if (virtual == null || !first) virtual = b;
            } else if ("D".equals(type)) {
                if (direct == null || !first) direct = b;
            } else if (bank == null || !first) {
                bank = b;
            }
        }
        return map("userInfo", map("userId", u.id, "account", u.account, "type", u.type, "dl", u.dl, "fullName", u.fullName,
                "phone", u.phone, "email", u.email, "qq", u.qq, "weixin", u.weixin, "hyLevel", u.hyLevel, "rebate", u.rebate,
                "transferStatus", u.transferStatus, "loginPhone", u.loginPhone),
                "extInfo", map("money", round(u.money), "fundPwd", u.fundPwd == null ? null : "******"),
                "userBank", bank, "userVirtual", virtual, "userDirect", direct, "unReadCount", String.valueOf(unread(u)));
    }

    private int unread(State.User u) {
        int n = 0;
        for (Map<String, Object> m : u.messages) if (Integer.valueOf(0).equals(m.get("status"))) n++;
        return n;
    }

    private Object immediateMessages(Http.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : r.need().messages) {
            if (Boolean.TRUE.equals(m.get("immediate")) && Integer.valueOf(0).equals(m.get("status"))) out.add(m);
        }
        return out;
    }

    private Object readImmediate(Http.Req r) {
        for (Map<String, Object> m : r.need().messages) if (Boolean.TRUE.equals(m.get("immediate"))) m.put("status", 1);
        return "ok";
    }

    /** Every notice in force, status 1 when this user has read it (opening the list reads them). */
    private Object noticesAll(Http.Req r) {
        State.User u = r.user;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : s.st.notices) {
            Map<String, Object> c = new java.util.LinkedHashMap<>(n);
            c.put("status", u != null && u.readNotices.contains((Long) n.get("id")) ? 1 : 0);
            out.add(c);
        }
        return out;
    }

    private Object removeMessage(Http.Req r) {
        State.User u = r.need();
        String id = r.str("id", "");
        boolean removed = u.messages.removeIf(m -> id.equals(String.valueOf(m.get("id"))));
        if (!removed) throw new Http.ApiError("MSG/NOT_FOUND", "消息不存在");
        return "删除成功";
    }

    private Object findPassword(Http.Req r) {
        if (!s.st.checkCaptcha(r.cookies.get("JSESSIONID"), r.str("validCode"))) throw new Http.ApiError("UC/VALICODE_ERROR", "验证码错误");
        State.User u = s.st.user(r.str("account", ""));
        if (u == null) throw new Http.ApiError("UC/ACCOUNT_NOT_EXIST", "账号不存在");
        String pwd = r.str("password");
        if (pwd == null || pwd.length() < 6) throw new Http.ApiError("UC/PASSWORD_FORMAT_ERROR", "密码至少6位");
        u.password = pwd;
        return "密码已重置";
    }

    private Object updateUserInfo(Http.Req r) {
        State.User u = r.need();
        if (r.str("fullName") != null) {
            if (!u.fullName.isEmpty() && !u.fullName.equals(r.str("fullName"))) throw new Http.ApiError("UC/FULLNAME_LOCKED", "真实姓名设置后不能修改");
            u.fullName = r.str("fullName");
        }
        if (r.str("phone") != null) u.phone = r.str("phone");
        if (r.str("email") != null) u.email = r.str("email");
        if (r.str("qq") != null) u.qq = r.str("qq");
        if (r.str("weixin") != null) u.weixin = r.str("weixin");
        return "修改成功";
    }

    private Object updateLoginPwd(Http.Req r) {
        State.User u = r.need();
        if (!s.st.passwordMatches(u, r.str("oldPassword"))) throw new Http.ApiError("UC/OLD_PASSWORD_ERROR", "原密码错误");
        String pwd = r.str("password");
        if (pwd == null || pwd.length() < 6) throw new Http.ApiError("UC/PASSWORD_FORMAT_ERROR", "密码至少6位");
        u.password = pwd;
        return "修改成功";
    }

    private Object setFundPwd(Http.Req r) {
        State.User u = r.need();
        if (u.fundPwd != null) throw new Http.ApiError("UC/FUND_PWD_EXIST", "已设置资金密码");
        String p = r.str("fundPwd");
        if (p == null || !p.matches("\\d{4,6}|[0-9a-fA-F]{32}")) throw new Http.ApiError("UC/FUND_PWD_FORMAT_ERROR", "资金密码为4-6位数字");
        u.fundPwd = p;
        return "设置成功";
    }

    private Object updateFundPwd(Http.Req r) {
        State.User u = r.need();
        if (u.fundPwd == null || !u.fundPwd.equals(r.str("oldFundPwd"))) throw new Http.ApiError("UC/FUND_PWD_ERROR", "原资金密码错误");
        String p = r.str("fundPwd");
        if (p == null || !p.matches("\\d{4,6}|[0-9a-fA-F]{32}")) throw new Http.ApiError("UC/FUND_PWD_FORMAT_ERROR", "资金密码为4-6位数字");
        u.fundPwd = p;
        return "修改成功";
    }

    private Object loginPhone(Http.Req r, boolean bind) {
        State.User u = r.need();
        String phone = r.str("phone");
        if (!s.st.checkSms(phone, r.str("code"))) throw new Http.ApiError("UC/VALICODE_ERROR", "短信验证码错误");
        if (bind) {
            State.User other = s.st.byPhone(phone);
            if (other != null && other != u) throw new Http.ApiError("UC/PHONE_EXIST", "该手机号已绑定其他账号");
            u.loginPhone = "86@" + phone;
            return "绑定成功";
        }
        if (u.loginPhone == null || !u.loginPhone.endsWith("@" + phone)) throw new Http.ApiError("UC/PHONE_NOT_BIND", "该手机号未绑定");
        u.loginPhone = null;
        return "解绑成功";
    }

    // ------------------------------------------------------------------ helpers

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
