package com.seldafen.stubs;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.seldafen.stubs.Store.*;
import static com.seldafen.stubs.StubServer.route;

/** Search, filtered goods lists, categories, Taobao/JD goods and the tabbed forward-id lists. */
final class SearchApi {

    static void register() {
        route("m", "app/search/hotkeys", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object k : s.list("hotkeys")) out.add(obj("name", k, "forward", forward("99977", null, obj("keyword", k), (String) k)));
            return out;
        });
        route("m", "app/search/keywords", SearchApi::suggestions);
        route("m", "app/search/recommend", (r, s) -> {
            JSONObject u = s.user(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : sorted(s.all("products", p -> u == null || GoodsApi.favorite(s, u, p.getString("id"), "60") == null), "3"))
                out.add(obj("title", p.get("title"), "image", p.get("image"), "rmbPrice", p.get("price"), "forward", productForward(p)));
            return page(out, r);
        });
        route("m", "app/category/discovery", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object o : s.list("categories")) {
                JSONObject g = (JSONObject) o;
                List<JSONObject> children = new ArrayList<>();
                for (Object c : g.getJSONArray("children")) {
                    String id = ((JSONObject) c).getString("id"), title = ((JSONObject) c).getString("title");
                    children.add(head(id, title, obj("categoryId", id, "title", title), false));
                }
                out.add(head(g.getString("id"), g.getString("title"), obj("categoryId", g.getString("id")), false).fluentPut("childList", children));
            }
            return out;
        });
        route("m", "app/search/result", (r, s) -> {
            JSONObject out = listEntity(r, s, r.param("params")), p = json(r.param("params"));
            String title = p.getString("title") == null ? "好物推荐" : p.getString("title");
            return out == null ? null : out.fluentPut("share", share(title, null, WWW + "list.html", null));
        });
        route("m", "app/search/index", (r, s) -> listEntity(r, s, r.param("param")));
        route("m", "app/forward/99965/v1", (r, s) -> { // past its end an empty list; its header (info) from the category asked for
            JSONObject param = json(r.param("param")), c = s.category(param.getString("categoryId"));
            JSONObject out = listEntity(r, s, r.param("param"));
            return (out == null ? obj("data", List.of()) : out)
                    .fluentPut("info", c == null ? null : obj("title", c.getString("title"), "subtitle", search(r, s, param, false).size() + "件好物"));
        });
        route("m", "app/forward/99502/v1", (r, s) -> outsideSearch(r, s, "taobao"));
        route("m", "app/forward/99503", (r, s) -> outsideSearch(r, s, "jd"));
        route("m", "app/forward/99969", (r, s) -> {
            JSONObject c = s.find("cps", json(r.param("param")).getString("id"));
            if (c == null) return missing("商品不存在");
            return obj("forward", forward("taobao".equals(c.getString("platform")) ? "99500" : "99501", c.getString("url"), obj("id", c.get("id")), c.getString("title")));
        });
        route("m", "app/forward/99968", (r, s) -> {
            String shop = json(r.param("param")).getString("platform");
            List<JSONObject> page = page(cpsItems(s, c -> !c.getString("coupon").isEmpty() && (shop == null || shop.equals(c.getString("platform")))), r);
            return page == null ? null : obj("title", "领券中心", "data", page);
        });
        route("m", "app/forward/99957", (r, s) -> {
            JSONObject ad = s.list("ads").getJSONObject(0);
            List<JSONObject> sections = new ArrayList<>(); // one section per head: its shop's goods (G301 cells) and a "more" link
            for (String[] p : new String[][]{{"taobao", "淘宝"}, {"jd", "京东"}}) {
                List<JSONObject> goods = cpsItems(s, c -> p[0].equals(c.getString("platform")));
                goods.forEach(g -> g.put("type", 71301));
                sections.add(obj("title", p[1] + "好物", "background", "#a23eff", "data", goods, "forward", forward("99968", null, obj("platform", p[0]), "更多" + p[1] + "好券")));
            }
            return obj("head", List.of(head("taobao", "淘宝", obj("platform", "taobao"), true), head("jd", "京东", obj("platform", "jd"), false)),
                    "headBackground", "#7d1bd8", "banner", obj("image", ad.get("image"), "adId", ad.get("cacheKey"), "forward", HomeApi.link(ad)), "data", sections);
        });
        route("m", "app/forward/99960", (r, s) -> {
            JSONObject cp = s.find("coupons", json(r.param("param")).getString("couponId"));
            if (cp == null) return missing("优惠券不存在");
            List<JSONObject> page = page(s.itemsOf(cp.getJSONArray("productIds")), r);
            if (page != null) page.forEach(i -> i.put("type", 71104));
            return page == null ? null : obj("type", 71104, "info", pick(cp, "title", "subtitle", "mark", "icon"), "data", page);
        });
        for (String web : new String[]{"99961", "99962", "99973/v1", "99958"}) route("m", "app/forward/" + web, (r, s) -> tabbed(r, s, web.substring(0, 5)));
    }

    /** Product, brand and category names that hold the text. */
    static Object suggestions(StubServer.Request r, Store s) {
        Set<String> words = new LinkedHashSet<>();
        for (String list : new String[]{"brands", "products"}) for (Object o : s.list(list)) words.add(((JSONObject) o).getString("title"));
        for (Object o : s.list("categories")) for (Object c : ((JSONObject) o).getJSONArray("children")) words.add(((JSONObject) c).getString("title"));
        List<JSONObject> out = new ArrayList<>();
        String text = r.param("text");
        for (String w : words)
            if (text != null && !text.trim().isEmpty() && has(w, text) && out.size() < num(r.param("pageSize"), 20))
                out.add(obj("id", String.valueOf(out.size() + 1), "keywordsDescr", w, "fullKeywords", w));
        return out;
    }

    static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    /** rmbPrices "min,max" (either may be empty); an absent bound is "x". */
    static String[] range(StubServer.Request r) {
        return ((r.param("rmbPrices") == null ? "" : r.param("rmbPrices")) + ",x,x").split(",");
    }

    static boolean within(BigDecimal price, String bound, int sign) {
        return !bound.matches("[0-9.]+") || price.compareTo(new BigDecimal(bound)) * sign >= 0;
    }

    /** Goods matching the filters (when asked) and the forward param (categoryId, brandId, platformId, keyword, couponId). */
    static List<JSONObject> search(StubServer.Request r, Store s, JSONObject param, boolean filters) {
        String kw = first(r.param("keyword"), r.param("text"), param.getString("keyword"));
        String cat = first(filters ? r.param("classificationIds") : null, param.getString("categoryId"));
        String brand = first(filters ? r.param("brandIds") : null, param.getString("brandId"));
        String shop = first(filters ? r.param("platformIds") : null, param.getString("platformId"));
        String gender = filters ? r.param("genders") : null, discount = filters ? r.param("discountTypes") : null;
        String[] price = filters ? range(r) : new String[]{"", ""};
        JSONObject coupon = s.find("coupons", param.getString("couponId"));
        List<JSONObject> out = s.all("products", p -> {
            JSONObject c = s.category(p.getString("categoryId"));
            String parent = s.first("categories", g -> g.getJSONArray("children").contains(c)).getString("id");
            BigDecimal pr = dec(p.getString("price"));
            return has(p.getString("title") + s.title("brands", p.getString("brandId")) + c.getString("title"), kw)
                    && (in(cat, p.getString("categoryId")) || in(cat, parent)) && in(brand, p.getString("brandId")) && in(shop, p.getString("platformId"))
                    && (in(gender, p.getString("gender")) || "0".equals(p.getString("gender")))
                    && (discount == null || discount.isEmpty() || in(discount, "1") && pr.compareTo(dec(p.getString("originalPrice"))) < 0
                        || in(discount, "2") && p.getJSONArray("giftIds") != null)
                    && within(pr, price[0], 1) && within(pr, price[1], -1) && (coupon == null || coupon.getJSONArray("productIds").contains(p.getString("id")));
        });
        return sorted(out, filters ? r.param("orderBy") : null);
    }

    /** orderBy: 1 price up, 2 price down, 3 sales, 4 newest; otherwise as stored. */
    static List<JSONObject> sorted(List<JSONObject> list, String orderBy) {
        Comparator<JSONObject> price = Comparator.comparing(p -> dec(p.getString("price")));
        Comparator<JSONObject> c = "1".equals(orderBy) ? price : "2".equals(orderBy) ? price.reversed()
                : "3".equals(orderBy) ? Comparator.comparing((JSONObject p) -> p.getIntValue("sales")).reversed()
                : "4".equals(orderBy) ? Comparator.comparing((JSONObject p) -> p.getString("createdAt")).reversed() : null;
        if (c != null) list.sort(c);
        return list;
    }

    /** {type, head (filter headers), data} of a filtered goods list, its goods in G201 cells (two a row); null past its end. */
    static JSONObject listEntity(StubServer.Request r, Store s, String paramText) {
        JSONObject param = json(paramText);
        List<JSONObject> page = page(s.items(search(r, s, param, true)), r);
        if (page != null) page.forEach(i -> i.put("type", 71201));
        return page == null ? null : obj("type", 71201, "head", headers(r, s, search(r, s, param, false)), "data", page);
    }

    /** Filter headers (HeaderBean): sort, categories, brands and shops of the goods found, gender, offers, price. */
    static List<JSONObject> headers(StubServer.Request r, Store s, List<JSONObject> base) {
        List<JSONObject> out = new ArrayList<>();
        out.add(header(r, "排序", "orderBy", "", "综合", "1", "价格从低到高", "2", "价格从高到低", "3", "销量", "4", "最新"));
        String[][] keys = {{"分类", "classificationIds", "categoryId"}, {"品牌", "brandIds", "brandId"}, {"商城", "platformIds", "platformId"}};
        for (String[] k : keys) {
            Map<String, String> options = new LinkedHashMap<>();
            for (JSONObject p : base) {
                String id = p.getString(k[2]);
                options.put(id, k[2].equals("categoryId") ? s.category(id).getString("title") : s.title(k[2].equals("brandId") ? "brands" : "platforms", id));
            }
            List<String> kv = new ArrayList<>();
            options.forEach((id, title) -> kv.addAll(List.of(id, title)));
            out.add(header(r, k[0], k[1], kv.toArray(new String[0])));
        }
        out.add(header(r, "性别", "genders", "1", "男", "2", "女"));
        out.add(header(r, "优惠", "discountTypes", "1", "直降", "2", "满赠"));
        String[] range = range(r);
        out.add(obj("title", "价格", "key", "rmbPrices", "data", List.of(filter(3, "最低价", range[0], false), filter(3, "最高价", range[1].replace("x", ""), false))));
        return out;
    }

    static JSONObject header(StubServer.Request r, String title, String key, String... options) {
        List<JSONObject> data = new ArrayList<>();
        String chosen = r.param(key);
        for (int i = 0; i + 1 < options.length; i += 2) {
            String v = options[i];
            data.add(filter(2, options[i + 1], v, chosen == null || chosen.isEmpty() ? v.isEmpty() : !v.isEmpty() && in(chosen, v)));
        }
        return obj("title", title, "key", key, "data", data);
    }

    static JSONObject filter(int type, String descr, String value, boolean selected) {
        return obj("itemType", type, "descr", descr, "value", value, "selected", selected);
    }

    // ---- goods of outside shops, opened through CPS (99969)

    static List<JSONObject> cpsItems(Store s, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.all("cps", p)) {
            JSONObject f = forward("99969", null, obj("id", c.get("id")), c.getString("title"));
            out.add(pick(c, "id", "title", "image", "coupon").fluentPut("imageUrl", c.get("image")).fluentPut("price", c.get("price")).fluentPut("rmbPrice", c.get("price"))
                    .fluentPut("monthSales", c.getString("sales")).fluentPut("introduction", "").fluentPutAll(obj(
                    "platformName", "taobao".equals(c.getString("platform")) ? "淘宝" : "京东", "forwardWeb", "99969", "forwardUrl", f.get("forwardUrl"), "forward", f)));
        }
        return out;
    }

    /** TaoBaoSearchEntity: the shop's goods holding the keyword, by sort (price_asc/_des, total_sales_des) and coupon. */
    static Object outsideSearch(StubServer.Request r, Store s, String platform) {
        boolean coupon = "true".equals(r.param("coupon")) || "1".equals(r.param("coupon"));
        List<JSONObject> found = cpsItems(s, c -> platform.equals(c.getString("platform")) && has(c.getString("title"), r.param("keyword"))
                && (!coupon || !c.getString("coupon").isEmpty()));
        String sort = String.valueOf(r.param("sort"));
        if (sort.contains("price")) found.sort(Comparator.comparing(c -> dec(c.getString("rmbPrice"))));
        if (sort.contains("sales")) found.sort(Comparator.comparing(c -> Integer.parseInt(c.getString("monthSales"))));
        if (sort.endsWith("_des")) Collections.reverse(found);
        List<JSONObject> page = page(found, r), popular = new ArrayList<>();
        for (Object k : s.list("hotkeys")) popular.add(obj("name", k));
        return obj("data", page == null ? List.of() : page, "popularVos", popular); // past the end an empty list, the end these lists read
    }

    /**
     * The tabbed lists: asked with pageNo they answer their tabs (head), with page the page of one tab (param).
     * 99961: the user's messages by group (read once listed); 99962: goods by category; 99973: by shop; 99958: posts by topic.
     */
    static Object tabbed(StubServer.Request r, Store s, String web) {
        JSONObject param = json(r.param("param")), u = s.user(r);
        if ("99961".equals(web) && u == null) return NOT_LOGGED_IN;
        List<String> spec = Arrays.asList("99961", "messageCategories", "category", "99962", "categories", "categoryId",
                "99973", "platforms", "platformId", "99958", "topics", "topicId");
        String list = spec.get(spec.indexOf(web) + 1), key = spec.get(spec.indexOf(web) + 2);
        if (r.param("page") == null) {
            List<JSONObject> head = new ArrayList<>();
            for (Object o : s.list(list)) {
                String id = ((JSONObject) o).getString("id"), title = ((JSONObject) o).getString("title");
                head.add(head(id, title, obj(key, id, "title", title), id.equals(param.getString(key))));
            }
            return obj("head", head);
        }
        String tab = param.getString(key) != null ? param.getString(key) : s.list(list).getJSONObject(0).getString("id");
        List<JSONObject> rows = new ArrayList<>();
        if (web.equals("99961")) {
            for (JSONObject m : s.all("messages", m -> mine(m, u) && tab.equals(m.getString("category")))) {
                rows.add(obj("id", m.get("id"), "title", m.get("title"), "subtitle", m.get("subtitle"), "imageUrl", m.get("image"), "label", m.get("dateTime"),
                        "forwardWeb", "99999", "forwardUrl", obj("url", m.get("url"), "param", null)));
                m.put("read", true);
            }
            rows.sort((a, b) -> b.getString("label").compareTo(a.getString("label")));
        } else if (web.equals("99958")) {
            for (JSONObject p : CommunityApi.posts(s, null, obj("topicId", tab))) rows.add(CommunityApi.feedItem(s, p));
        } else {
            rows = s.items(search(r, s, obj(key, tab), false));
        }
        return obj("data", page(rows, r)); // past the end {data: null}, the end these fragments read
    }

    private SearchApi() {
    }
}
