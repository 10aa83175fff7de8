/*
 * Checks the product detail screen (Second99998Activity), opened with the extras of a 99998 link,
 * against the Store: cart, favourites, shares and orders are read from the store's arrays for user
 * u1. choose() taps a bottom button, picks SKU values in the popup it opens and confirms; count()
 * sums a store array's rows for u1. Each test starts signed out and signs in when it needs to; the
 * sold-out test restores the product it changes in a finally block.
 */
package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.OrderConfirmActivity;
import com.seldafen.haitao.act.order.view.OrderShopAddressView;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.CustomBuyVipDialog;
import com.seldafen.haitao.network.IDs;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * The name shown for product p1.
     */
    private static final String TITLE = "Nike Air Zoom Pegasus 跑鞋";
    private Store store;

    @Before
    public void signedOut() {
        store = AppRun.server();
        new LoginHelper(null).loginOut();
    }

    /**
     * Signs in with the account whose rows count() reads under userId u1, and waits until the app
     * reports it is logged in.
     */
    private static void signIn() {
        new LoginHelper(null).login("13800000001", "abc123");
        waitFor(() -> AppGlobal.getInstance().isLogin());
    }

    /** Opens a product page with the extras SecondForwardHelper gives a 99998 link, once its data is shown. */
    private static Second99998Activity open(String id, String shown) {
        // The url and the param carry the same product id; the screen is returned only once the
        // given text appears.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99998Activity.class).putExtra("web", "99998")
                .putExtra("url", "http://www.stage.example/goods/" + id + ".html").putExtra("param", "{\"id\":\"" + id + "\"}");
        Second99998Activity page = Robolectric.buildActivity(Second99998Activity.class, intent).setup().get();
        waitFor(() -> texts(page.getWindow().getDecorView()).contains(shown));
        return page;
    }

    private static View byText(View root, String text) {
        // Hidden views and everything under them are skipped, so a view that is gone is never
        // matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // The condition tests for ViewGroup first, so leaf views end the loop without being cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a bottom button, picks the SKU values in the popup it opens and confirms. */
    private static void choose(Activity page, int button, String... values) {
        page.findViewById(button).performClick();
        // The latest popup window is the SKU chooser that this tap opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String value : values) {
            // A value may only appear after an earlier pick updates the popup, so each one is
            // waited for.
            waitFor(() -> byText(popup, value) != null);
            byText(popup, value).performClick();
        }
        popup.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Sums a store array's rows for user u1 whose key equals the value: a row with a count adds
     * its count, any other row adds 1, and a missing array gives 0. Cart rows for p1-2 with counts
     * 2 and 1 give 3.
     */
    private int count(String list, String key, String value) {
        synchronized (store) {
            JSONArray all = store.data.getJSONArray(list);
            return all == null ? 0 : all.stream().map(o -> (JSONObject) o)
                    .filter(o -> "u1".equals(o.getString("userId")) && value.equals(o.getString(key)))
                    .mapToInt(o -> o.containsKey("count") ? o.getIntValue("count") : 1).sum();
        }
    }

    @Test
    public void addToCartPutsTheChosenSkuInTheCart() {
        signIn();
        Second99998Activity page = open("p1", TITLE);
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("同类推荐"));
        // The price line shows the price and the original price, next to the discount.
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(List.of("¥699.00   ¥899.00", "7.8折")));
        int before = count("cart", "skuId", "p1-2");
        // The test expects black in size 41 to be SKU p1-2.
        choose(page, R.id.tv_join2cart, "黑色", "41");
        waitFor(() -> count("cart", "skuId", "p1-2") == before + 1);
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyNowOpensTheOrderConfirmation() {
        signIn();
        Second99998Activity page = open("p1", TITLE);
        choose(page, R.id.tv_buy_now, "白色", "41");
        Activity[] next = new Activity[1];
        // Assigns inside the lambda, so the screen found is kept for the checks that follow.
        waitFor(() -> (next[0] = follow(page)) != null);
        assertTrue(next[0] instanceof OrderConfirmActivity);
        waitFor(() -> texts(next[0].getWindow().getDecorView()).contains(TITLE));
    }

    @Test
    public void favouriteIsKeptOnTheServerAndTakenBack() {
        signIn();
        Second99998Activity page = open("p5", "Levi's 501 原色牛仔裤");
        int before = count("favorites", "itemId", "p5");
        page.findViewById(R.id.tv_collect).performClick();
        // The button's text changes only after the server's answer, so the count is read after
        // that.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("已收藏"));
        assertEquals(before + 1, count("favorites", "itemId", "p5"));
        page.findViewById(R.id.tv_collect).performClick();
        // A second tap takes the favourite back, and the count returns to its start.
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, count("favorites", "itemId", "p5"));
    }

    @Test
    public void shareOpensThePanelAndTheStandInReportsFailure() {
        signIn();
        Second99998Activity page = open("p1", "分享有礼");
        int before = count("shares", "itemId", "p1");
        // The right-hand title button opens the share panel.
        page.findViewById(R.id.tv_right).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.tv_share_moments).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The share is still counted on the server even though the toast reports failure.
        waitFor(() -> count("shares", "itemId", "p1") == before + 1);
    }

    /** A sold-out product with no original price still shows its price, and a favourite keeps it. */
    @Test
    public void soldOutGoodsWithoutAnOriginalPriceShowTheirPriceAndAreKept() {
        JSONObject p4, sku;
        synchronized (store) {
            // Under the lock, takes p4 and its first SKU, drops p4's original price and sets the
            // SKU's stock to zero.
            p4 = store.data.getJSONArray("products").stream().map(o -> (JSONObject) o).filter(p -> "p4".equals(p.getString("id"))).findFirst().get();
            sku = p4.getJSONArray("skus").getJSONObject(0);
            p4.remove("originalPrice");
            sku.put("stock", 0);
        }
        try {
            signIn();
            Second99998Activity page = open("p4", "Apple AirPods Pro 第二代");
            // startsWith, because the price text may hold more after the price itself.
            assertTrue(((TextView) page.findViewById(R.id.tv_product_price)).getText().toString().startsWith("¥1499.00"));
            int before = count("favorites", "itemId", "p4");
            page.findViewById(R.id.tv_collect).performClick();
            waitFor(() -> count("favorites", "itemId", "p4") == before + 1);
        } finally {
            // Puts p4's fields back and drops its favourites even when an assertion failed, so
            // later tests see p4 with its original price and stock.
            synchronized (store) {
                p4.put("originalPrice", "1899.00");
                sku.put("stock", 10);
                store.data.getJSONArray("favorites").removeIf(f -> "p4".equals(((JSONObject) f).getString("itemId")));
            }
        }
    }

    @Test
    public void sameCategoryGoodsAreRecommended() {
        Second99998Activity page = open("p1", TITLE);
        View grid = page.findViewById(R.id.same_recommend_view);
        waitFor(() -> texts(grid).containsAll(List.of("同类推荐", TITLE, "¥699.00")));
    }

    @Test
    public void vipOnlyGoodsAskANonVipToJoinFirst() {
        // Signs in as an account without VIP, unlike signIn().
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        Second99998Activity page = open("p6", "SK-II 护肤精华露 230ml");
        page.findViewById(R.id.tv_buy_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomBuyVipDialog && dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("该商品为VIP会员专享"));
        // The VIP dialog opens instead of the SKU popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        dialog.findViewById(R.id.btn_buy_vip).performClick();
        assertFalse(dialog.isShowing());
        // The join button starts a screen with the VIP intro url.
        assertEquals(IDs.M_VIP_CENTER_INTRO, shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // a VIP buys it as any other product
        new LoginHelper(null).loginOut();
        // signIn()'s account buys p6 through the normal SKU popup.
        signIn();
        Second99998Activity again = open("p6", "SK-II 护肤精华露 230ml");
        again.findViewById(R.id.tv_buy_now).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void groupBuyShowsItsSavingPromotionsGoodsAndButtons() {
        Second99998Activity page = open("p2", "Coach 经典托特包");
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(List.of("拼单省100元", "满减", "满300减50", "SK-II 护肤精华露 230ml", "单独购买", "拼单购买")));
    }

    /** 拼单购买 charges the group price, postage included (单独购买 costs the price and the line's fee: OrderConfirmTest). */
    @Test
    public void groupBuyChargesTheGroupPrice() throws InterruptedException {
        signIn();
        Second99998Activity page = open("p2", "Coach 经典托特包");
        // p2 needs only its colour chosen.
        choose(page, R.id.tv_buy_now, "棕色");
        Activity[] group = new Activity[1];
        waitFor(() -> (group[0] = follow(page)) != null);
        View confirm = group[0].getWindow().getDecorView();
        // The subtotal is the group price.
        waitFor(() -> texts(confirm).containsAll(List.of("Coach 经典托特包", "小计：¥1199.00")));
        OrderShopAddressView address = confirm.findViewById(R.id.address_view);
        waitFor(() -> address.getVerifyAddressEntity() != null); // the address and its check come after the draft
        // The number of orders before confirming; the new order is expected at this index.
        int orders = store.data.getJSONArray("orders").size();
        confirm.findViewById(R.id.cb_agree).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // A pause before tapping into the payment popup.
        Thread.sleep(1000);
        // AppRun.tap returns true only when it found and tapped the payment choice.
        assertTrue(AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "支付宝"));
        waitFor(() -> store.data.getJSONArray("orders").size() == orders + 1);
        JSONObject order = store.data.getJSONArray("orders").getJSONObject(orders);
        assertEquals("1199.00", order.getString("amount"));
        assertTrue(order.getBooleanValue("groupBuy"));
    }

    @Test
    public void buyBarRules() {
        // a product the server does not have cannot be bought
        Second99998Activity gone = open("nope", "该商品暂不支持购买");
        // For a product the server does not have, the add-to-cart button is hidden.
        assertEquals(View.GONE, gone.findViewById(R.id.tv_join2cart).getVisibility());

        // signed out, a buy button asks for sign-in first
        Second99998Activity page = open("p1", TITLE);
        page.findViewById(R.id.tv_join2cart).performClick();
        // Read from the application's started activities, since a signed-out tap starts
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // signed in, confirming before every property is chosen sends nothing
        signIn();
        int before = count("cart", "productId", "p1");
        Second99998Activity again = open("p1", TITLE);
        // Only the colour is chosen and the size is left out; the toast appears and the cart count
        // stays the same.
        choose(again, R.id.tv_join2cart, "黑色");
        waitFor(() -> "该规格已抢光".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, count("cart", "productId", "p1"));
        assertTrue(texts(again.getWindow().getDecorView()).containsAll(List.of("加入购物车", "立即购买")));
    }
}
