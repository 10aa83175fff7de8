package com.seldafen.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.seldafen.stubs.Store.*;
import static com.seldafen.stubs.StubServer.route;
import static com.seldafen.stubs.StubServer.user;

/** Home, worth-buy, grass lists, red points, ads, app config and the reporting endpoints. */
final class HomeApi {

    static void register() {
        route("m", "web/app-examine", (r, s) -> s.data.getJSONObject("appExamine"));
        route("m", "api/edition", (r, s) -> s.data.getJSONObject("edition"));
        route("m", "app/web/webConditionJs", (r, s) -> s.data.getString("webConditionJs"));
        route("m", "app/platform/global/v1", (r, s) -> s.data.getJSONObject("globalRetailers"));
        route("m", "app/web", HomeApi::web);
        route("m", "web", HomeApi::grass);
        route("m", "app/notify/news", HomeApi::redPoints);
        user("m", "app/notify/myNews", (r, s, u) -> messageGroups(s, u));
        route("m", "app/ad/get", (r, s) -> obj("four", link(s.list("ads").getJSONObject(0))));
        route("m", "app/web/home", (r, s) -> s.list("mineGrid"));
        route("m", "app/forward/99974", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object o : s.list("notices")) {
                JSONObject n = (JSONObject) o;
                out.add(pick(n, "title", "subTitle", "introduction", "image", "content").fluentPut("forward", forward("99999", n.getString("url"), null, n.getString("title"))));
            }
            return page(out, r);
        });
        route("m", "activity/dislike", (r, s) -> {
            JSONObject u = s.user(r);
            s.list("dislikes").add(obj("userId", u == null ? null : u.getString("id"), "itemId", r.param("id")));
            return r.param("id");
        });
        route("m", "app/upload/crash", (r, s) -> {
            String name = s.nextId("crash") + ".txt";
            s.uploads.put(name, r.files.getOrDefault("file", new byte[0]));
            return name;
        });
        route("m", "api/feedback", (r, s) -> record(r, s, "feedback", "content"));
        route("m", "app/msg/subscribe", (r, s) -> record(r, s, "pushAliases", "alias"));
        route("ucenter", "api/weixin/subscribe.htm", (r, s) -> record(r, s, "wxSubscriptions", "openId", "templateId", "scene"));
        route("ubehavior", "share/item", (r, s) -> record(r, s, "shares", "type", "itemId", "channel"));
        route("ubehavior", "api/act", (r, s) -> record(r, s, "behaviors", "act", "web", "url", "param", "type", "keyword", "id", "time"));
    }

    /** Keeps what a reporting endpoint was told, with the user and the time. */
    static Object record(StubServer.Request r, Store s, String list, String... keys) {
        JSONObject u = s.user(r);
        JSONObject o = obj("userId", u == null ? null : u.getString("id"), "time", now());
        for (String k : keys) if (r.param(k) != null) o.put(k, r.param(k));
        s.list(list).add(o);
        return "ok";
    }

    /** app/web: the home page (no id), a home channel (its webId), worth-buy (99978) or a topic page (99985). */
    static Object web(StubServer.Request r, Store s) {
        String id = r.param("id");
        boolean first = num(r.param("page"), 1) == 1;
        if ("99978".equals(id)) return worth(r, s);
        if ("99985".equals(id)) {
            JSONObject act = s.find("activities", json(r.param("param")).getString("id"));
            return act == null || !first ? null : obj("modules", modules(s, r, act.getJSONArray("modules")));
        }
        JSONArray channels = s.list("channels");
        if (id != null && !id.isEmpty()) {
            JSONObject channel = s.first("channels", c -> id.equals(c.getString("webId")));
            return channel == null || !first ? null : obj("modules", modules(s, r, channel.getJSONArray("modules")));
        }
        if (!first) return null;
        List<JSONObject> tabs = new ArrayList<>(), ads = new ArrayList<>();
        for (Object c : channels) tabs.add(pick((JSONObject) c, "webId", "title", "icon"));
        for (Object a : s.list("ads")) ads.add(link((JSONObject) a).fluentPutAll(pick((JSONObject) a, "cacheKey", "expireHour")));
        return obj("subWebList", tabs, "others", obj("filterJs", s.data.get("filterJs")), "edition", s.data.get("edition"), "ads", ads,
                "modules", modules(s, r, channels.getJSONObject(0).getJSONArray("modules")));
    }

    /** A configured link (banner, ad) as an item with its target. */
    static JSONObject link(JSONObject l) {
        JSONObject param = l.getJSONObject("param");
        String url = "99998".equals(l.getString("forwardWeb")) ? WWW + "goods/" + param.getString("id") + ".html" : l.getString("url");
        return pick(l, "title", "image", "forwardWeb").fluentPutAll(obj("imageUrl", l.get("image"), "forwardUrl", obj("url", url, "param", param)));
    }

    /** Home modules from their spec: goods (ids), links, countdown (leftDays), "more" target. */
    static List<JSONObject> modules(Store s, StubServer.Request r, JSONArray spec) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : spec) {
            JSONObject m = (JSONObject) o, more = m.getJSONObject("more");
            List<JSONObject> data = s.itemsOf(m.getJSONArray("goods"));
            if (m.containsKey("links")) for (Object l : m.getJSONArray("links")) data.add(link((JSONObject) l));
            if (m.containsKey("leftDays")) for (JSONObject i : data) i.put("leftTime", String.valueOf(m.getLongValue("leftDays") * 86_400_000L));
            JSONObject mod = obj("type", m.get("type"), "title", m.get("title"), "splitter", "0", "data", data);
            if (more != null) {
                mod.put("more", pick(more, "forwardTitle", "forwardWeb").fluentPut("forwardUrl", obj("url", null, "param", more.get("param"))));
                if (m.getIntValue("type") == 105) data.addAll(page(worthItems(s, r, more.getJSONObject("param").getString("cid"), null, null), 1, 10));
            }
            out.add(mod);
        }
        return out;
    }

    // ---- worth-buy (99978)

    /** With head: the tabs (cid, did); withoutHead: a page of items of the chosen cid and did. */
    static Object worth(StubServer.Request r, Store s) {
        JSONObject p = json(r.param("param"));
        String cid = r.param("cid") != null ? r.param("cid") : p.getString("cid"), did = r.param("did") != null ? r.param("did") : p.getString("did");
        if (r.param("withoutHead") != null) return wrapped(page(worthItems(s, r, cid, did, null), r));
        return obj("data", r.param("param"), "cid", tabs(s, "cid", cid), "did", tabs(s, "did", did));
    }

    static List<JSONObject> tabs(Store s, String key, String chosen) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.data.getJSONObject("worthTabs").getJSONArray(key)) {
            String id = ((JSONObject) o).getString("id");
            out.add(obj("title", ((JSONObject) o).get("title"), "selected", id.equals(chosen == null ? "" : chosen), "param", obj(key, id)));
        }
        return out;
    }

    /** Worth items of a cid, did and item types, without the ones disliked. */
    static List<JSONObject> worthItems(Store s, StubServer.Request r, String cid, String did, String types) {
        JSONObject u = s.user(r);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.all("worth", w -> in(cid, w.getString("cid")) && in(did, w.getString("did")) && in(types, w.getString("type")))) {
            boolean disliked = s.first("dislikes", d -> w.getString("id").equals(d.getString("itemId"))
                    && (d.getString("userId") == null || u != null && mine(d, u))) != null;
            JSONObject i = disliked ? null : worthItem(s, w);
            if (i != null) out.add(i);
        }
        return out;
    }

    static JSONObject worthItem(Store s, JSONObject w) {
        JSONObject i;
        int type = w.getIntValue("type");
        if (type == 1) {
            JSONObject p = s.product(w.getString("productId"));
            if (p == null) return null;
            i = s.item(p).fluentPut("reservedTitle", p.getString("originalPrice"));
            if (w.get("category") != null) i.put("category", w.get("category")); // id "1000": a pick the user may dislike (×)
        } else if (type == 3) {
            JSONObject post = s.find("posts", w.getString("postId"));
            if (post == null) return null;
            i = CommunityApi.postItem(s, post);
        } else {
            List<JSONObject> goods = s.itemsOf(w.getJSONArray("productIds"));
            if (type == 2) goods.forEach(g -> g.put("subtitle", g.getString("rmbPrice"))); // its cells show "¥ subtitle"
            i = pick(w, "title", "subtitle", "introduction", "image", "forwardWeb").fluentPutAll(obj("imageUrl", w.get("image"),
                    "childList", goods.subList(0, Math.min(3, goods.size())), "forwardUrl", obj("url", null, "param", w.get("param"))));
        }
        if (i.getString("introduction") == null) i.put("introduction", "");
        return i.fluentPut("id", w.getString("id")).fluentPut("type", type);
    }

    /**
     * web: 99986 is the user's kept goods (the app reads the whole body; data is the list); otherwise the grass
     * list: activities (type 2) and grass posts (3) holding a text or goods of a brand (or site: 99964 lists by its id), or the
     * discovery list (99982) of a cid.
     */
    static Object grass(StubServer.Request r, Store s) {
        if ("99986".equals(r.param("id"))) {
            JSONObject u = s.user(r);
            if (u == null) return NOT_LOGGED_IN;
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject f : s.mine("favorites", u))
                if ("60".equals(f.getString("itemTypeId")) && s.product(f.getString("itemId")) != null) goods.add(s.item(s.product(f.getString("itemId"))));
            return page(goods, r);
        }
        String brands = r.param("brandIds");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : worthItems(s, r, json(r.param("param")).getString("cid"), null, r.param("type") != null ? r.param("type") : "2,3")) {
            List<Object> goods = new ArrayList<>(i.getJSONArray("childList") == null ? List.of() : i.getJSONArray("childList"));
            if (i.getString("postId") != null) goods.addAll(s.itemsOf(s.find("posts", i.getString("postId")).getJSONArray("productIds")));
            boolean brand = brands == null || brands.isEmpty() || goods.stream().map(g -> s.product(((JSONObject) g).getString("id")))
                    .anyMatch(p -> in(brands, p.getString("brandId")) || in(brands, p.getString("platformId")));
            if (brand && has(i.toJSONString(), r.param("text"))) out.add(i);
        }
        return wrapped(page(out, r));
    }

    /**
     * Tab red points: a version per tab, its key with what its content last changed by, so a version is new whenever
     * the tab's content changes and no other tab sends it. Mine: the user's newest message, while any is unread.
     */
    static Object redPoints(StubServer.Request r, Store s) {
        JSONObject u = s.user(r);
        List<JSONObject> msgs = u == null ? List.of() : s.mine("messages", u);
        boolean unread = msgs.stream().anyMatch(m -> !m.getBooleanValue("read"));
        return obj("homeNews", obj("version", "homeNews:" + s.list("channels").toJSONString().hashCode()),
                "discoverNews", obj("version", "discoverNews:" + newest(s.all("posts", p -> true))),
                "worthBuyNews", obj("version", "worthBuyNews:" + newest(s.all("worth", w -> true))),
                "meNews", obj("version", unread ? "meNews:" + newest(msgs) : null));
    }

    /** The id of the last entry of a list (entries are added at its end), or "" for none. */
    static String newest(List<JSONObject> list) {
        return list.isEmpty() ? "" : list.get(list.size() - 1).getString("id");
    }

    /** The user's message groups: latest title, unread count (mark), opening the group's list (99961). */
    static List<JSONObject> messageGroups(Store s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.list("messageCategories")) {
            JSONObject c = (JSONObject) o;
            List<JSONObject> msgs = s.all("messages", m -> mine(m, u) && c.getString("id").equals(m.getString("category")));
            msgs.sort((a, b) -> b.getString("dateTime").compareTo(a.getString("dateTime")));
            out.add(pick(c, "title", "icon").fluentPutAll(obj("introduction", msgs.isEmpty() ? "" : msgs.get(0).getString("title"),
                    "mark", String.valueOf(msgs.stream().filter(m -> !m.getBooleanValue("read")).count()),
                    "forward", forward("99961", null, obj("category", c.get("id"), "title", c.get("title")), c.getString("title")))));
        }
        return out;
    }

    private HomeApi() {
    }
}
