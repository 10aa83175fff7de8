package com.seldafen.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.seldafen.stubs.Store.*;
import static com.seldafen.stubs.StubServer.route;
import static com.seldafen.stubs.StubServer.user;

/** Cart, order confirmation (lines, gifts, points), payment (the order stays unpaid), orders and addresses. */
final class OrderApi {

    static void register() {
        route("cart", "product/getCount.htm", (r, s) -> String.valueOf(s.user(r) == null ? 0 : count(s, s.user(r))));
        user("m", "app/cart/add/product", (r, s, u) -> {
            Object sku = sku(s, r.param("goodsId"), r.param("skuId"));
            if (sku instanceof Store.Failure) return sku;
            JSONObject k = (JSONObject) sku, line = s.first("cart", c -> mine(c, u) && c.getString("skuId").equals(k.getString("id")));
            int count = line == null ? 0 : line.getIntValue("count");
            count += Math.max(1, num(r.param("count"), 1));
            if (count > k.getIntValue("stock")) return invalid("库存不足");
            if (line == null) s.list("cart").add(line = obj("id", s.nextId("ci"), "userId", u.get("id"), "productId", r.param("goodsId"), "skuId", k.get("id"), "selected", true));
            line.put("count", count);
            return count(s, u);
        });
        user("m", "app/cart/product/list", (r, s, u) -> cart(s, u));
        user("m", "app/cart/operation/product", (r, s, u) -> {
            for (JSONObject c : s.mine("cart", u)) if (in(r.param("ids"), c.getString("id"))) c.put("selected", Boolean.parseBoolean(r.param("selected")));
            return cart(s, u);
        });
        user("cart", "product/updateCounts.htm", (r, s, u) -> {
            JSONObject c = s.own("cart", r.param("id"), u);
            int count = num(r.param("count"), 1);
            if (c == null) return missing("商品不在购物车中");
            if (count < 1 || count > skuOf(s, c).getIntValue("stock")) return invalid(count < 1 ? "数量不能小于1" : "库存不足");
            c.put("count", count);
            return cart(s, u);
        });
        user("cart", "product/delete.htm", (r, s, u) -> {
            s.remove("cart", c -> mine(c, u) && among(r.param("ids"), c.getString("id")));
            return cart(s, u);
        });
        user("m", "app/cart/submit/order", (r, s, u) -> {
            JSONArray items = new JSONArray();
            for (JSONObject c : s.mine("cart", u))
                if (among(r.param("ids"), c.getString("id")))
                    items.add(pick(c, "productId", "skuId", "count").fluentPut("cartId", c.get("id")));
            return items.isEmpty() ? empty("请选择要结算的商品") : draft(s, u, items, false);
        });
        user("m", "app/cart/submit/product", (r, s, u) -> buyNow(r, s, u, false));
        user("m", "app/cart/submit/pd/product", (r, s, u) -> buyNow(r, s, u, true));
        user("m", "app/cart/submit/order/line", (r, s, u) -> {
            JSONObject d = draftOf(r, s, u);
            if (d == null || s.find("lines", r.param("lineId")) == null) return missing("订单已失效，请重新提交");
            d.getJSONObject("lines").put(r.param("lineKey"), r.param("lineId"));
            return view(s, d);
        });
        user("m", "app/cart/submit/order/gift/data", (r, s, u) -> {
            JSONObject d = draftOf(r, s, u);
            return d == null ? missing("订单已失效，请重新提交") : giftsOf(s, d, groupOfGift(s, d, r.param("uuid")));
        });
        user("m", "app/cart/submit/order/select/gift", (r, s, u) -> {
            JSONObject d = draftOf(r, s, u);
            String group = d == null ? null : groupOfGift(s, d, r.param("uuid"));
            if (group == null || giftsOf(s, d, group).stream().noneMatch(g -> g.getString("uuid").equals(r.param("giftUuid")))) return invalid("赠品不可选");
            d.getJSONObject("gifts").put(group, r.param("giftUuid"));
            return view(s, d);
        });
        user("m", "app/cart/pay/order", OrderApi::pay);
        user("m", "app/cart/pay/pd/order", OrderApi::pay);
        // The cashier page of a web pay platform: a stand-in for a payment service, it names the order and never pays.
        route("pay", "cashier", (r, s) -> {
            JSONObject o = s.find("orders", r.param("orderId"));
            return o == null ? missing("订单不存在") : new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body><h3>收银台</h3><p>订单号："
                    + o.getString("id") + "</p><p>应付金额：¥" + o.getString("amount") + "</p><p>未支付：此收银台只是支付服务的替身，不会付款。</p></body></html>");
        });
        user("m", "app/forward/99603", (r, s, u) -> orders(r, s, u, false));
        user("m", "app/forward/99604/v1", (r, s, u) -> orders(r, s, u, true));
        user("order", "order/goods/detail/logined", (r, s, u) -> {
            JSONObject o = s.first("orders", x -> mine(x, u) && x.getJSONArray("goods").stream().anyMatch(g -> ((JSONObject) g).getString("uuid").equals(r.param("uuid"))));
            if (o == null) return missing("订单商品不存在");
            return obj("flowOptStatus", "1".equals(r.param("flowOptStatus")) ? o.get("flow") : null, "refund", "1".equals(r.param("refund")) ? o.get("refund") : null,
                    "returned", "1".equals(r.param("returned")) ? o.get("returned") : null);
        });
        user("order", "order/refund/goods/save", (r, s, u) -> act(r, s, u, "waitShip", "refund", "申请退款", "refund"));
        user("order", "order/goods/received/logined", (r, s, u) -> act(r, s, u, "shipped", "done", "确认收货", null));
        user("order", "order/return/goods/application/save", (r, s, u) -> act(r, s, u, "refund", "refund", "申请退货退款", "returned"));
        user("m", "app/user/order", (r, s, u) -> {
            JSONObject out = new JSONObject(true);
            String[] counts = {"waitPayCount", "waitPay", "waitShippingCount", "waitShip", "shippingCount", "shipped", "afterSaleCount", "refund"};
            for (int i = 0; i < counts.length; i += 2) {
                String status = counts[i + 1];
                out.put(counts[i], s.mine("orders", u).stream().filter(o -> status.equals(o.getString("status"))).count());
            }
            out.put("groupBuyCount", s.mine("orders", u).stream().filter(o -> o.getBooleanValue("groupBuy")).count());
            int unread = 0;
            String latest = "";
            for (JSONObject g : HomeApi.messageGroups(s, u)) {
                unread += Integer.parseInt(g.getString("mark"));
                if (latest.isEmpty()) latest = g.getString("introduction");
            }
            return out.fluentPut("newsModule", obj("title", "消息中心", "introduction", latest, "mark", String.valueOf(unread)));
        });
        user("ucenter", "address/user/find.htm", (r, s, u) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : s.mine("addresses", u)) out.add(a.getBooleanValue("isDefault") ? 0 : out.size(), address(a));
            return out;
        });
        user("ucenter", "address/user/save.htm", (r, s, u) -> saveAddress(r, s, u, null));
        user("ucenter", "address/user/update.htm", (r, s, u) -> {
            JSONObject a = s.own("addresses", r.param("id"), u);
            return a == null ? missing("地址不存在") : saveAddress(r, s, u, a);
        });
        user("ucenter", "address/user/delete.htm", (r, s, u) -> {
            JSONObject a = s.own("addresses", r.param("id"), u);
            if (a == null) return missing("地址不存在");
            s.list("addresses").remove(a);
            List<JSONObject> rest = s.mine("addresses", u);
            if (a.getBooleanValue("isDefault") && !rest.isEmpty()) rest.get(0).put("isDefault", true);
            return a.getString("id");
        });
        user("ucenter", "address/user/default.htm", (r, s, u) -> {
            JSONObject a = s.own("addresses", r.param("id"), u);
            if (a == null) return missing("地址不存在");
            for (JSONObject x : s.mine("addresses", u)) x.put("isDefault", x == a);
            return a.getString("id");
        });
        user("ucenter", "address/verify.htm", (r, s, u) -> {
            JSONObject a = s.own("addresses", r.param("addressId"), u);
            return a == null ? missing("地址不存在") : obj("forcedPrompt", a.getString("forcedPrompt"));
        });
        route("ucenter", "address/area.htm", (r, s) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : s.all("areas", a -> a.getString("parentId").equals(r.param("parentId")))) out.add(pick(a, "id", "name"));
            return out;
        });
    }

    // ---- cart

    static int count(Store s, JSONObject u) {
        return s.mine("cart", u).stream().mapToInt(c -> c.getIntValue("count")).sum();
    }

    /** The SKU a request names; a product with one SKU needs none named. */
    static Object sku(Store s, String goodsId, String skuId) {
        JSONObject p = s.product(goodsId);
        if (p == null) return missing("商品不存在");
        JSONArray skus = p.getJSONArray("skus");
        if ((skuId == null || skuId.isEmpty()) && skus.size() == 1) return skus.getJSONObject(0);
        for (Object k : skus) if (((JSONObject) k).getString("id").equals(skuId)) return k;
        return empty("请选择商品规格");
    }

    static JSONObject skuOf(Store s, JSONObject line) {
        return (JSONObject) sku(s, line.getString("productId"), line.getString("skuId"));
    }

    static BigDecimal price(JSONObject p, JSONObject sku) {
        return dec(sku.getString("price") != null ? sku.getString("price") : p.getString("price"));
    }

    /** A draft's price of a goods: in a group-buy draft a goods with a group buy costs its group price, postage included. */
    static BigDecimal price(JSONObject d, JSONObject p, JSONObject sku) {
        return groupPriced(d, p) ? dec(p.getJSONObject("groupBuy").getString("price")) : price(p, sku);
    }

    static boolean groupPriced(JSONObject d, JSONObject p) {
        return d.getBooleanValue("groupBuy") && p.getJSONObject("groupBuy") != null;
    }

    /** "黑色 40": the names of a SKU's values. */
    static String skuText(JSONObject p, JSONObject sku) {
        List<String> names = new ArrayList<>();
        JSONArray props = p.getJSONArray("props"), values = sku.getJSONArray("values");
        for (int i = 0; i < props.size() && i < values.size(); i++)
            for (Object v : props.getJSONObject(i).getJSONArray("values"))
                if (((JSONObject) v).getString("id").equals(values.getString(i))) names.add(((JSONObject) v).getString("name"));
        return String.join(" ", names);
    }

    /** ShopCartEntity: the lines and the total of the selected ones. */
    static JSONObject cart(Store s, JSONObject u) {
        List<JSONObject> products = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        boolean all = true;
        for (JSONObject c : s.mine("cart", u)) {
            JSONObject p = s.product(c.getString("productId")), sku = skuOf(s, c);
            boolean selected = c.getBooleanValue("selected");
            products.add(obj("id", c.get("id"), "title", p.get("title"), "image", p.get("image"), "skuText", skuText(p, sku), "price", money(price(p, sku)),
                    "count", c.get("count"), "selected", selected, "forward", productForward(p)));
            if (selected) total = total.add(price(p, sku).multiply(BigDecimal.valueOf(c.getIntValue("count"))));
            if (selected) count += c.getIntValue("count");
            all &= selected;
        }
        return obj("products", products, "totalPrice", money(total), "totalCount", count, "allSelected", all && !products.isEmpty());
    }

    // ---- confirmation

    static Object buyNow(StubServer.Request r, Store s, JSONObject u, boolean groupBuy) {
        Object sku = sku(s, r.param("goodsId"), r.param("skuId"));
        int count = Math.max(1, num(r.param("count"), 1));
        if (sku instanceof Store.Failure) return sku;
        if (count > ((JSONObject) sku).getIntValue("stock")) return invalid("库存不足");
        return draft(s, u, new JSONArray().fluentAdd(obj("productId", r.param("goodsId"), "skuId", ((JSONObject) sku).get("id"), "count", count)), groupBuy);
    }

    static JSONObject draft(Store s, JSONObject u, JSONArray items, boolean groupBuy) {
        JSONObject d = obj("orderKey", md5(s.nextId("key")), "userId", u.getString("id"), "items", items, "groupBuy", groupBuy, "lines", new JSONObject(), "gifts", new JSONObject());
        s.drafts.put(d.getString("orderKey"), d);
        return view(s, d);
    }

    static JSONObject draftOf(StubServer.Request r, Store s, JSONObject u) {
        JSONObject d = s.drafts.get(r.param("orderKey"));
        return d != null && mine(d, u) ? d : null;
    }

    /** Draft items grouped by shop: each group ships on one line and may carry one gift. */
    static Map<String, List<JSONObject>> groups(Store s, JSONObject d) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (Object o : d.getJSONArray("items")) {
            JSONObject i = (JSONObject) o;
            groups.computeIfAbsent(s.product(i.getString("productId")).getString("platformId"), k -> new ArrayList<>()).add(i);
        }
        return groups;
    }

    static List<JSONObject> giftsOf(Store s, JSONObject d, String group) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject i : group == null ? List.<JSONObject>of() : groups(s, d).get(group)) {
            JSONArray ids = s.product(i.getString("productId")).getJSONArray("giftIds");
            if (ids != null) for (Object g : ids) out.add(s.first("gifts", x -> x.getString("uuid").equals(g)));
        }
        return out;
    }

    /** The chosen gift of a group, else its first. */
    static String giftOf(Store s, JSONObject d, String group) {
        List<JSONObject> gifts = giftsOf(s, d, group);
        String chosen = d.getJSONObject("gifts").getString(group);
        return chosen != null ? chosen : gifts.isEmpty() ? null : gifts.get(0).getString("uuid");
    }

    static String groupOfGift(Store s, JSONObject d, String giftUuid) {
        for (String g : groups(s, d).keySet()) if (giftUuid != null && giftUuid.equals(giftOf(s, d, g))) return g;
        return null;
    }

    /** ConfirmOrderEntity of a draft (100 points pay 1 yuan); the summary stays on the draft. */
    static JSONObject view(Store s, JSONObject d) {
        JSONObject u = s.find("users", d.getString("userId"));
        List<JSONObject> list = new ArrayList<>();
        BigDecimal pay = BigDecimal.ZERO;
        int count = 0;
        boolean overseas = false;
        for (Map.Entry<String, List<JSONObject>> g : groups(s, d).entrySet()) {
            boolean abroad = s.find("platforms", g.getKey()).getBooleanValue("overseas");
            List<JSONObject> lines = s.all("lines", l -> l.getBooleanValue("overseas") == abroad), choices = new ArrayList<>(), goods = new ArrayList<>();
            String lineId = d.getJSONObject("lines").getString(g.getKey()), gift = giftOf(s, d, g.getKey());
            JSONObject line = lines.stream().filter(l -> l.getString("id").equals(lineId)).findFirst().orElse(lines.get(0));
            overseas |= abroad;
            BigDecimal sub = BigDecimal.ZERO;
            boolean postage = false;
            for (JSONObject i : g.getValue()) {
                JSONObject p = s.product(i.getString("productId")), sku = skuOf(s, i);
                BigDecimal each = price(d, p, sku);
                sub = sub.add(each.multiply(BigDecimal.valueOf(i.getIntValue("count"))));
                postage |= !groupPriced(d, p);
                count += i.getIntValue("count");
                goods.add(obj("title", p.get("title"), "sku", skuText(p, sku), "price", money(each), "image", p.get("image"), "count", i.get("count")));
            }
            if (postage) sub = sub.add(dec(line.getString("fee")));
            for (JSONObject l : lines) choices.add(obj("id", l.get("id"), "name", l.getString("name") + " ¥" + l.getString("fee")));
            list.add(obj("key", g.getKey(), "lineName", line.get("name"), "subtotal", money(sub), "helpUrl", line.get("help"), "lines", choices, "goods", goods,
                    "gift", gift == null ? null : s.first("gifts", x -> x.getString("uuid").equals(gift))));
            pay = pay.add(sub);
        }
        int points = Math.min(u.getIntValue("points"), pay.multiply(BigDecimal.valueOf(100)).intValue());
        JSONObject sum = obj("totalCount", count, "payPrice", money(pay), "moneyPayPrice", money(pay.subtract(BigDecimal.valueOf(points, 2))),
                "defaultPointsChecked", false, "payPoints", points, "returnPointsDescr", String.valueOf(pay.intValue()));
        d.put("summarise", sum);
        return obj("orderKey", d.get("orderKey"), "otherMap", obj("notice", overseas ? "海外商品由境外发货，需提供收件人身份证信息" : null), "orderList", list,
                "summarise", sum, "payPlatformList", s.list("payPlatforms"), "vipOrderList", new JSONArray());
    }

    /** The order of a confirmed draft: unpaid (the pay stand-ins never pay) unless nothing is due. */
    static Object pay(StubServer.Request r, Store s, JSONObject u) {
        JSONObject d = draftOf(r, s, u), address = s.own("addresses", r.param("addressId"), u);
        if (d == null) return missing("订单已失效，请重新提交");
        if (address == null) return empty("请填写收货地址");
        JSONObject sum = view(s, d).getJSONObject("summarise");
        boolean usePoints = Boolean.parseBoolean(r.param("isPointsChecked"));
        String amount = sum.getString(usePoints ? "moneyPayPrice" : "payPrice"), id = now().replaceAll("\\D", "").substring(2) + s.nextId("");
        if (usePoints) u.put("points", u.getIntValue("points") - sum.getIntValue("payPoints"));
        JSONArray goods = new JSONArray();
        for (Object o : d.getJSONArray("items")) {
            JSONObject i = (JSONObject) o, p = s.product(i.getString("productId")), sku = skuOf(s, i);
            sku.put("stock", sku.getIntValue("stock") - i.getIntValue("count"));
            goods.add(obj("uuid", s.nextId("og"), "goodsNum", s.nextId("G"), "productId", p.get("id"), "skuId", sku.get("id"), "price", money(price(d, p, sku)), "count", i.get("count")));
            if (i.getString("cartId") != null) s.list("cart").remove(s.find("cart", i.getString("cartId")));
        }
        s.list("orders").add(obj("id", id, "userId", u.getString("id"), "status", dec(amount).signum() == 0 ? "waitShip" : "waitPay", "createdAt", now(),
                "amount", amount, "addressId", address.get("id"), "payType", r.param("payType"), "groupBuy", d.get("groupBuy"), "goods", goods,
                "flow", new JSONArray().fluentAdd(obj("reason", "订单已提交", "time", now()))));
        s.drafts.remove(d.getString("orderKey"));
        JSONObject platform = s.first("payPlatforms", p -> p.getString("payType").equals(r.param("payType")));
        if (platform != null && platform.getBooleanValue("web")) return "http://pay.stage.example/cashier?orderId=" + id;
        return obj("orderInfo", "orderId=" + id + "&amount=" + amount + "&bank=" + r.param("defaultBank"), "success_return", "orderId=" + id + "&points=" + dec(amount).intValue(),
                "amount", amount);
    }

    // ---- orders

    /** status → orderState, orderStatus (as OrderStatusHelper reads them) and name. */
    static final Map<String, Object[]> STATES = Map.of("waitPay", new Object[]{100, 100, "待付款"}, "waitShip", new Object[]{200, 200, "待发货"},
            "shipped", new Object[]{300, 300, "已发货"}, "refund", new Object[]{400, 435, "退款中"},
            "done", new Object[]{500, 400, "交易成功"}, "closed", new Object[]{600, 249, "已取消"});

    /** The user's orders, newest first, of a MOrders.OrderType; bills are the group-buy orders. */
    static Object orders(StubServer.Request r, Store s, JSONObject u, boolean bills) {
        String status = Map.of("WaitPay", "waitPay", "WaitShip", "waitShip", "AlreadyShip", "shipped", "RefundSale", "refund").get(String.valueOf(r.param("type")));
        List<JSONObject> mine = s.all("orders", o -> mine(o, u) && (!bills || o.getBooleanValue("groupBuy")) && (status == null || status.equals(o.getString("status"))));
        mine.sort((a, b) -> b.getString("createdAt").compareTo(a.getString("createdAt")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : mine) {
            Object[] st = STATES.get(o.getString("status"));
            JSONArray goods = new JSONArray();
            for (Object g : o.getJSONArray("goods")) {
                JSONObject x = (JSONObject) g, p = s.product(x.getString("productId"));
                goods.add(pick(x, "uuid", "goodsNum", "price", "count").fluentPut("title", p.get("title")).fluentPut("sku", skuText(p, skuOf(s, x)))
                        .fluentPut("image", p.get("image")).fluentPut("orderState", st[0]).fluentPut("orderStatus", st[1]).fluentPut("statusName", st[2]));
            }
            out.add(pick(o, "createdAt", "amount").fluentPut("orderNo", o.get("id")).fluentPut("statusName", st[2]).fluentPut("goods", goods));
        }
        return page(out, r);
    }

    /**
     * An action on one of the user's goods, allowed in one state (and once, where it leaves a record): the goods' order
     * moves to the next state, its flow gets the step and the record (refund, returned) names amount, reason and time.
     */
    static Object act(StubServer.Request r, Store s, JSONObject u, String from, String to, String step, String record) {
        JSONObject o = null, g = null;
        for (JSONObject x : s.mine("orders", u))
            for (Object y : x.getJSONArray("goods"))
                if (((JSONObject) y).getString("uuid").equals(r.param("uuid"))) {
                    o = x;
                    g = (JSONObject) y;
                }
        if (o == null) return missing("订单商品不存在");
        if (!from.equals(o.getString("status")) || record != null && o.get(record) != null) return invalid("该商品当前不能" + step);
        o.put("status", to);
        o.getJSONArray("flow").add(obj("reason", step, "time", now()));
        if (record != null) o.put(record, obj("amount", money(dec(g.getString("price")).multiply(BigDecimal.valueOf(g.getIntValue("count")))), "reason", step, "time", now()));
        return to;
    }

    // ---- addresses

    static JSONObject address(JSONObject a) {
        return pick(a, "id", "name", "mobile", "area", "address").fluentPut("hasUploadIdcard", a.getBooleanValue("hasUploadIdcard"));
    }

    static Object saveAddress(StubServer.Request r, Store s, JSONObject u, JSONObject a) {
        for (String k : new String[]{"name", "mobile", "area", "address"}) if (r.param(k) == null || r.param(k).trim().isEmpty()) return empty("请完善收货信息");
        if (!r.param("mobile").matches("1\\d{10}")) return new Store.Failure("40050004", "手机号格式不正确");
        if (a == null) s.list("addresses").add(a = obj("id", s.nextId("a"), "userId", u.getString("id"), "isDefault", s.mine("addresses", u).isEmpty(), "hasUploadIdcard", false));
        for (String k : new String[]{"name", "mobile", "area", "areaId", "address"}) if (r.param(k) != null) a.put(k, r.param(k).trim());
        return address(a);
    }

    private OrderApi() {
    }
}
