package com.seldafen.stubs;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import static com.seldafen.stubs.Store.*;
import static com.seldafen.stubs.StubServer.route;
import static com.seldafen.stubs.StubServer.user;

/** Accounts: password, SMS and third-party login, auto-login, codes, passwords, phone binding, profile, VIP gifts and the Mine page head. */
final class UserApi {
    private static final Random RANDOM = new Random();

    static void register() {
        route("ucenter", "passport/login.htm", (r, s) -> {
            JSONObject u = byMobile(s, r.param("mobile"));
            String pwd = String.valueOf(r.param("password"));
            if (u == null) return new Store.Failure("40050002", "用户不存在");
            if (!md5(pwd).equals(u.getString("password")) && !pwd.equals(u.getString("password"))) return invalid("密码错误");
            s.login(r, u);
            return loginResp(u);
        });
        user("ucenter", "passport/auto/login.htm", (r, s, u) -> loginResp(u));
        for (String path : new String[]{"getCode4Login.htm", "getCode4RegistryByImageCode.htm", "getCode4FPByImageCode.htm"})
            route("ucenter", "vc/mobile/" + path, (r, s) -> sendCode(r, s, path.contains("FP")));
        route("ucenter", "vc/third/login/mobile/bind/code.htm", (r, s) -> sendCode(r, s, false));
        route("ucenter", "passport/sms/login.htm", (r, s) -> {
            Store.Failure bad = checkCode(r, s);
            if (bad != null) return bad;
            JSONObject u = byMobile(s, r.param("mobile")), out = new JSONObject(true);
            if (u == null) {
                u = newUser(s, r.param("mobile"));
                String key = md5("init" + s.nextId("k"));
                s.initPwdKeys.put(key, u.getString("id"));
                out.fluentPut("initPwdKey", key).fluentPut("registerSuccessUrl", WWW + "activity/newcomer.html").fluentPut("text", "注册成功，请设置登录密码");
            }
            s.login(r, u);
            return out.fluentPut("userInfo", userInfo(u));
        });
        route("ucenter", "passport/pwd/init.htm", (r, s) -> {
            JSONObject u = s.find("users", s.initPwdKeys.remove(String.valueOf(r.param("initPwdKey"))));
            if (u == null || r.param("password") == null) return invalid("设置密码已失效");
            u.put("password", r.param("password"));
            return "ok";
        });
        route("ucenter", "passport/findPassword.htm", (r, s) -> {
            Store.Failure bad = checkCode(r, s);
            JSONObject u = byMobile(s, r.param("mobile"));
            if (bad != null || u == null) return bad != null ? bad : new Store.Failure("40050002", "用户不存在");
            u.put("password", r.param("password"));
            return "ok";
        });
        // A platform account bound to a user (field "qq" or "weixin") signs in; another gets a key to bind a phone.
        for (String platform : new String[]{"qq", "weixin"})
            route("ucenter", "user/third/login/" + platform + ".htm", (r, s) -> {
                String id = r.param("userId");
                if (id == null || r.param("token") == null) return empty("授权信息不全");
                JSONObject u = s.first("users", o -> id.equals(o.getString(platform)));
                if (u == null) {
                    String key = md5("bind" + s.nextId("k"));
                    s.bindKeys.put(key, new String[]{platform, id});
                    return obj("mobileBindKey", key);
                }
                s.login(r, u);
                return loginResp(u);
            });
        route("ucenter", "user/mobile/bind.htm", (r, s) -> {
            String[] account = s.bindKeys.get(String.valueOf(r.param("mobileBindKey")));
            if (account == null) return invalid("绑定已失效，请重新登录");
            Store.Failure bad = checkCode(r, s);
            if (bad != null) return bad;
            s.bindKeys.remove(r.param("mobileBindKey"));
            JSONObject u = byMobile(s, r.param("mobile"));
            boolean created = u == null;
            if (created) u = newUser(s, r.param("mobile"));
            u.put(account[0], account[1]);
            s.login(r, u);
            if (created) r.top.put("registerSuccessUrl", WWW + "activity/newcomer.html");
            return loginResp(u);
        });
        user("ucenter", "user/info.htm", (r, s, u) -> userInfo(u).fluentPutAll(pick(u, "nickName", "gender", "image")));
        user("ucenter", "user/edit.htm", (r, s, u) -> {
            String nick = r.param("nickName");
            if (nick == null || nick.trim().isEmpty()) return empty("昵称不能为空");
            u.put("nickName", nick.trim());
            if (r.param("gender") != null) u.put("gender", num(r.param("gender"), 0));
            return "ok";
        });
        user("ubehavior", "user/global/block/info", (r, s, u) -> {
            boolean blocked = u.getBooleanValue("blocked");
            return obj("block", blocked, "descr", blocked ? "账号已被冻结，请联系客服" : "");
        });
        // A VIP gift by its receive key (vipGifts: key -> gift uuid), once per user and key.
        user("ucenter", "vip/gift.htm", (r, s, u) -> {
            String key = String.valueOf(r.param("receiveKey")), uuid = s.data.getJSONObject("vipGifts").getString(key);
            if (uuid == null) return missing("礼包不存在");
            if (s.first("giftClaims", c -> mine(c, u) && key.equals(c.getString("receiveKey"))) != null) return invalid("您已领取过该礼包");
            s.list("giftClaims").add(obj("userId", u.getString("id"), "receiveKey", key, "time", now()));
            return s.first("gifts", g -> g.getString("uuid").equals(uuid));
        });
        route("m", "app/user/center", (r, s) -> {
            JSONObject u = s.user(r);
            boolean in = u != null;
            return obj("title", in ? u.get("nickName") : "登录/注册", "image", in ? u.get("image") : null, "isVip", in ? u.getIntValue("vip") : 0,
                    "collectCount", in ? s.mine("favorites", u).size() : 0, "traceCount", in ? s.mine("footprints", u).size() : 0,
                    "point", in ? u.getIntValue("points") : 0, "cartCount", in ? OrderApi.count(s, u) : 0,
                    "forward", forward("99999", WWW + "activity/vip-intro.html", null, "会员中心"), "popAd", HomeApi.link(s.list("ads").getJSONObject(0)));
        });
    }

    static JSONObject byMobile(Store s, String mobile) {
        return s.first("users", u -> u.getString("mobile").equals(mobile));
    }

    static JSONObject newUser(Store s, String mobile) {
        JSONObject u = obj("id", s.nextId("u"), "mobile", mobile, "password", null, "nickName", "用户" + mobile.substring(mobile.length() - 4), "gender", 0, "vip", 0, "points", 0);
        s.list("users").add(u);
        return u;
    }

    static JSONObject userInfo(JSONObject u) {
        return obj("mobile", u.get("mobile"), "vipDto", obj("status", u.getIntValue("vip")));
    }

    static JSONObject loginResp(JSONObject u) {
        return obj("userInfo", userInfo(u));
    }

    /** A 6-digit code for the mobile, kept in codes (nothing is sent anywhere). */
    static Object sendCode(StubServer.Request r, Store s, boolean mustExist) {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return new Store.Failure("40050004", "手机号格式不正确");
        if (mustExist && byMobile(s, mobile) == null) return new Store.Failure("40050002", "用户不存在");
        s.codes.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return "ok";
    }

    static Store.Failure checkCode(StubServer.Request r, Store s) {
        String code = s.codes.get(r.param("mobile"));
        if (code == null || !code.equals(r.param("mobileCode"))) return invalid("验证码错误");
        s.codes.remove(r.param("mobile"));
        return null;
    }

    private UserApi() {
    }
}
