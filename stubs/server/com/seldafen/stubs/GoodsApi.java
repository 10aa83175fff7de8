package com.seldafen.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.seldafen.stubs.Store.*;
import static com.seldafen.stubs.StubServer.route;
import static com.seldafen.stubs.StubServer.user;

/** Product detail (99998), SKUs and sizes, recommendations, favourites and footprints. */
final class GoodsApi {

    static void register() {
        route("m", "app/forward/99998/v1", GoodsApi::detail);
        route("m", "help/size-info", (r, s) -> {
            JSONObject p = s.product(r.param("goodsId")), table = p == null ? null : p.getJSONObject("sizeTable");
            JSONObject rows = table == null ? new JSONObject() : table.getJSONObject("rows");
            return rows.get(r.param("size")) == null ? null
                    : obj("title", table.get("title"), "size", rows.get(r.param("size")), "key", new ArrayList<>(rows.keySet()).indexOf(r.param("size")));
        });
        route("m", "app/goods/category/recommend/v1", (r, s) -> {
            String cat = r.param("categoryId");
            JSONObject c = s.category(cat);
            List<JSONObject> same = s.items(s.all("products", p -> p.getString("categoryId").equals(cat) || p.getString("brandId").equals(r.param("brandId"))));
            same.forEach(i -> i.put("type", 71301)); // the G301 cell SameRecommendView's grid draws
            return obj("title", "同类推荐", "dataNew", same,
                    "forward", forward("99980", null, obj("categoryId", cat), c == null ? "同类推荐" : c.getString("title")));
        });
        route("m", "app/brand/discovery", (r, s) -> s.items(s.all("products",
                p -> p.getString("brandId").equals(r.param("brandId")) && !p.getString("id").equals(r.param("goodsId")))));
        route("ubehavior", "user/col/exists", (r, s) -> {
            JSONObject u = s.user(r);
            return u != null && favorite(s, u, r.param("itemId"), r.param("itemTypeId")) != null;
        });
        user("ubehavior", "user/col/item", (r, s, u) -> {
            String id = r.param("itemId"), type = r.param("itemTypeId");
            if (id == null || id.isEmpty() || "60".equals(type) && s.product(id) == null) return missing("收藏的内容不存在");
            JSONObject f = favorite(s, u, id, type);
            if ("-1".equals(r.param("optType"))) s.list("favorites").remove(f);
            else if (f == null) s.list("favorites").add(obj("userId", u.getString("id"), "itemId", id, "itemTypeId", type, "time", now()));
            return s.all("favorites", x -> id.equals(x.getString("itemId")) && type.equals(x.getString("itemTypeId"))).size();
        });
        user("ubehavior", "user/col/items/goods", (r, s, u) -> favorites(r, s, u, true));
        user("ubehavior", "user/col/items/content", (r, s, u) -> favorites(r, s, u, false));
        user("ubehavior", "user/col", (r, s, u) -> {
            List<JSONObject> gone = s.all("favorites", f -> mine(f, u) && among(r.param("itemIds"), f.getString("itemId")));
            s.list("favorites").removeAll(gone);
            return gone.size();
        });
        user("ubehavior", "user/footprint/groupByDate", GoodsApi::footprints);
        user("ubehavior", "user/footprint/batch", (r, s, u) -> {
            s.remove("footprints", f -> mine(f, u) && among(r.param("ids"), f.getString("id")));
            return "ok";
        });
        user("ubehavior", "user/footprint/clear", (r, s, u) -> {
            s.remove("footprints", f -> mine(f, u));
            return "ok";
        });
    }

    static JSONObject favorite(Store s, JSONObject u, String id, String type) {
        return s.first("favorites", f -> mine(f, u) && String.valueOf(id).equals(f.getString("itemId"))
                && (type == null || type.equals(f.getString("itemTypeId"))));
    }

    /** The product named by param id or page url (URL-encoded; ours or its shop's, 99988); a signed-in view leaves a footprint. */
    static Object detail(StubServer.Request r, Store s) {
        JSONObject p = s.product(json(r.param("param")).getString("id"));
        String url = r.param("url") == null ? "" : r.param("url").contains("%") ? URLDecoder.decode(r.param("url"), StandardCharsets.UTF_8) : r.param("url");
        if (p == null) p = s.first("products", x -> url.equals(productUrl(x)) || url.equals(x.getString("shopUrl")) || url.contains("/goods/" + x.getString("id") + "."));
        if (p == null) return missing("商品不存在或已下架");
        String id = p.getString("id"), image = p.getString("image");
        JSONObject u = s.user(r);
        if (u != null) {
            s.remove("footprints", f -> mine(f, u) && f.getString("productId").equals(id));
            s.list("footprints").add(0, obj("id", s.nextId("f"), "userId", u.getString("id"), "productId", id, "date", LocalDate.now().toString()));
        }
        BigDecimal price = dec(p.getString("price")), orig = dec(p.getString("originalPrice"));
        int stock = p.getJSONArray("skus").stream().mapToInt(k -> ((JSONObject) k).getIntValue("stock")).sum();
        boolean self = !s.find("platforms", p.getString("platformId")).getBooleanValue("overseas");
        List<JSONObject> skus = new ArrayList<>(), promotions = new ArrayList<>(), grass = new ArrayList<>();
        for (Object o : p.getJSONArray("skus")) {
            JSONObject k = (JSONObject) o;
            if (k.getIntValue("stock") > 0) skus.add(obj("id", k.get("id"), "skuInfo", String.join(",", k.getJSONArray("values").toJavaList(String.class))));
        }
        for (JSONObject cp : s.all("coupons", c -> c.getJSONArray("productIds").contains(id)))
            promotions.add(pick(cp, "title", "mark").fluentPutAll(obj("type", cp.get("mark"), "hightlight", true, "forwardWeb", "99960", "forwardUrl", obj("url", null, "param", obj("couponId", cp.get("id"))))));
        for (JSONObject post : s.all("posts", x -> x.getJSONArray("productIds").contains(id))) grass.add(CommunityApi.postItem(s, post));
        JSONObject gb = p.getJSONObject("groupBuy"), group = null;
        if (gb != null) { // a group buy: its price with postage, its rules and the other goods of the group (BillGoodsAdapter shows their subtitle as price)
            List<JSONObject> others = s.itemsOf(gb.getJSONArray("goodsIds"));
            others.forEach(i -> i.put("subtitle", i.get("rmbPrice")));
            group = obj("id", gb.get("id"), "productPostageList", List.of(obj("total", gb.get("price"))), "totalPriceDescr", "含运费",
                    "savingPrice", price.subtract(dec(gb.getString("price"))).stripTrailingZeros().toPlainString(), "contents", gb.get("rules"), "otherGoods", others);
        }
        String discount = price.compareTo(orig) < 0 ? price.multiply(BigDecimal.TEN).divide(orig, 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() : null;
        return pick(p, "id", "title", "cornerMark", "brandId", "categoryId", "platformId", "gender").fluentPutAll(obj("url", productUrl(p),
                "imageList", p.containsKey("images") ? p.get("images") : List.of(image), "RMBPrice", p.get("price"), "RMBOriginalPrice", p.get("originalPrice"),
                "priceSuffix", "", "discount", discount, "content", p.get("introduction"), "countryName", p.get("country"),
                "sizeHelpUrl", p.containsKey("sizeTable") ? "http://m.stage.example/help/size-help" : null, "webDetailsUrl", WWW + "goods/" + id + "/details.html",
                "webFlowUrl", WWW + "help/flow.html", "buyNow", true, "buyNowDescr", "立即购买", "canBuying", stock > 0, "isCanBuyingDesc", stock > 0 ? "" : "已售罄",
                "vip", u != null && u.getIntValue("vip") == 1, "vipGoods", p.getBooleanValue("vipGoods"), "selfSupport", self, "categoryRecommendSwitch", true,
                "share", share(p.getString("title"), p.getString("subtitle"), productUrl(p), image).fluentPut("buttonText", "分享有礼"), "propertyList", properties(p), "skuList", skus,
                "promotion", promotions, "groupBuyPromotion", group == null ? null : promotions, "groupBuy", group, "growGrass", obj("data", grass),
                "selfSupportGoodsInfo", self ? obj("image", image, "line", List.of("国内仓发货"), "logistics", List.of("顺丰速运", "1-3天送达")) : null));
    }

    /**
     * SKU properties. A SKU's skuInfo is its value ids joined by "," in property order; a value is enabled when a SKU with
     * stock has it, and a lone value is chosen.
     */
    static List<JSONObject> properties(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray props = p.getJSONArray("props");
        for (int i = 0; i < props.size(); i++) {
            JSONObject prop = props.getJSONObject(i);
            JSONArray values = prop.getJSONArray("values");
            List<JSONObject> vs = new ArrayList<>();
            final int at = i;
            for (Object o : values) {
                JSONObject v = (JSONObject) o;
                boolean enable = p.getJSONArray("skus").stream().map(k -> (JSONObject) k)
                        .anyMatch(k -> k.getIntValue("stock") > 0 && v.getString("id").equals(k.getJSONArray("values").getString(at)));
                String crowd = "尺码".equals(prop.getString("descr")) ? "2".equals(p.getString("gender")) ? "女" : "男" : null;
                vs.add(pick(v, "id", "name").fluentPutAll(obj("rangePrice", v.get("price"), "crowd", crowd, "imageList", v.get("images"), "choose", values.size() == 1 && enable, "enable", enable)));
            }
            out.add(obj("id", prop.get("id"), "descr", prop.get("descr"), "values", vs, "hasRangePrice", values.stream().anyMatch(v -> ((JSONObject) v).get("price") != null)));
        }
        return out;
    }

    static Object favorites(StubServer.Request r, Store s, JSONObject u, boolean goods) {
        List<JSONObject> mine = s.all("favorites", f -> mine(f, u) && goods == "60".equals(f.getString("itemTypeId")));
        mine.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : mine) {
            JSONObject x = goods ? s.product(f.getString("itemId")) : s.find("posts", f.getString("itemId"));
            if (x != null) out.add(goods ? s.item(x) : CommunityApi.postItem(s, x));
        }
        return page(out, r);
    }

    /** The user's footprints, newest first, a page grouped by day (FootprintEntity). */
    static Object footprints(StubServer.Request r, Store s, JSONObject u) {
        List<JSONObject> mine = s.mine("footprints", u);
        mine.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        List<JSONObject> page = page(mine, r), out = new ArrayList<>();
        if (page == null) return null;
        Map<String, List<JSONObject>> days = new LinkedHashMap<>();
        for (JSONObject f : page) {
            JSONObject p = s.product(f.getString("productId"));
            if (p != null) days.computeIfAbsent(f.getString("date"), k -> new ArrayList<>())
                    .add(obj("id", f.get("id"), "title", p.get("title"), "image", p.get("image"), "rmbPrice", p.get("price"), "forward", productForward(p)));
        }
        days.forEach((day, rows) -> out.add(obj("date", day, "data", rows)));
        return out;
    }

    private GoodsApi() {
    }
}
