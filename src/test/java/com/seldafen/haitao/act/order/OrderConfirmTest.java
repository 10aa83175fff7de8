/*
 * Robolectric tests for order confirmation: every test signs in against the stub server and
 * reaches OrderConfirmActivity through checkout(), which puts a product in the user's cart and
 * submits from the cart tab of MainActivity. The tests then drive the agreement box, the payment
 * popup, the address and gift pages, and the membership offer. Each result from a child page is
 * handed back to the confirm page by hand through receiveResult. Cart rows that checkout() adds
 * carry ids starting with t3-, and the @After method removes them; one test also removes the
 * address it created. Edits to store.data hold the store's lock, because the server reads it on
 * another thread.
 */
package com.seldafen.haitao.act.order;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.tap;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.act.address.AddressTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.order.view.OrderShopAddressView;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.tab.golbalmarket.model.VipOrderListBean;
import com.seldafen.haitao.tab.shopcart.ShopCartFragment;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.stubs.Store;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
public class OrderConfirmTest {
    private Store store;
    /** The signed-in user, whose cart checkout() fills. */
    private String user = "u1";

    @Before
    public void login() {
        // The server must run before login() can reach it; the wait ends once AppGlobal reports
        // the user as signed in.
        store = AppRun.server();
        new LoginHelper(null).login("13800000001", "abc123");
        waitFor(() -> AppGlobal.getInstance().isLogin());
    }

    @After
    public void emptyMyCartLines() {
        synchronized (store) {
            // Only the rows that checkout() added have the t3- prefix, so seeded cart rows stay in
            // place.
            store.data.getJSONArray("cart").removeIf(c -> ((JSONObject) c).getString("id").startsWith("t3-"));
        }
    }

    private static Activity next(Activity from) {
        // A one-slot array lets the lambda keep the activity it got, since a local variable the
        // lambda captures cannot be assigned; waitFor repeats follow() until it returns an
        // activity.
        Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = follow(from)) != null);
        return next[0];
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Puts the product in the user's cart and checks out from the cart tab; the address row shows when the user has one. */
    private OrderConfirmActivity checkout(String product, String title) throws InterruptedException {
        // Read before the cart row is added: whether the store already holds an address for user
        // decides which address row the confirm page has to show.
        boolean hasAddress;
        synchronized (store) {
            hasAddress = store.data.getJSONArray("addresses").stream().anyMatch(a -> user.equals(((JSONObject) a).getString("userId")));
            // The row is selected with count 1, its id is made unique by nanoTime, and its sku is
            // the product id plus -1, for example p2-1 for p2.
            store.data.getJSONArray("cart").add(JSONObject.parseObject("{'count':1,'selected':true}").fluentPut("userId", user)
                    .fluentPut("id", "t3-" + System.nanoTime()).fluentPut("productId", product).fluentPut("skuId", product + "-1"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 3 is the cart, whose fragment is found by the tag built from its class name.
        main.tabLayout.getTabAt(3).select();
        String tag = "fragment:" + ShopCartFragment.class.getName();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && texts(main.getSupportFragmentManager().findFragmentByTag(tag).getView()).contains(title));
        Thread.sleep(1000); // ActManager lets one jump through every 900 ms
        main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.tv_submit).performClick();
        OrderConfirmActivity confirm = (OrderConfirmActivity) next(main);
        // The page is ready once the product title shows and either ll_address or ll_no_address is
        // visible, matching hasAddress.
        waitFor(() -> shown(confirm).contains(title) && confirm.findViewById(hasAddress ? R.id.ll_address : R.id.ll_no_address).getVisibility() == View.VISIBLE);
        return confirm;
    }

    @Test
    public void checkoutNeedsAgreementThenPlacesAnUnpaidOrder() throws InterruptedException {
        int orders = store.data.getJSONArray("orders").size();
        OrderConfirmActivity confirm = checkout("p2", "Coach 经典托特包");
        assertTrue(shown(confirm).containsAll(List.of("上海市 上海市 黄浦区 南京东路100号", "小计：¥1329.00"))); // not a group buy: price and line fee
        confirm.findViewById(R.id.btn_confirm).performClick();
        // Without the agreement box checked, confirming only shows the toast and creates no order.
        assertEquals("请同意服务协议", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.cb_agree).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(ways).containsAll(List.of("支付宝", "微信支付")));
        // The pause keeps the payment jump apart from the previous one, which came from the cart
        // less than 900 ms earlier.
        Thread.sleep(1000);
        tap(ways, "支付宝");

        // The stubbed Alipay call does not complete, so the result page reports failure while the
        // order stays on the server.
        assertTrue(shown(next(confirm)).containsAll(List.of("支付失败", "支付未完成")));
        assertEquals(orders + 1, store.data.getJSONArray("orders").size());
        // The new order is appended, so it sits at the old size as its index.
        JSONObject order = store.data.getJSONArray("orders").getJSONObject(orders);
        assertEquals("waitPay", order.getString("status"));
        // payType 1 is what choosing 支付宝 stores, according to this assert.
        assertEquals("1", order.getString("payType"));
        assertTrue(order.getJSONArray("goods").toString().contains("p2-1"));
    }

    @Test
    public void newUsersNewAddressReceivesOrdersAndTheWebPlatformOpensThePayPage() throws Exception {
        // u1 signed in: a login keeps its cookie only on a client without cookies (loginOut would also tell earlier tests' screens);
        // u1's requests end first, or one sent without a cookie signs u3 out
        AppRun.settle();
        // This follows the existing note: clearing the cookie store lets the next login keep u3's
        // cookie.
        HttpUtil.clearCookieStore(AppGlobal.getInstance());
        new LoginHelper(null).login("13800000003", "abc333");
        // The wait ends when the saved user id equals u3's phone number, so every later request is
        // sent as u3.
        waitFor(() -> "13800000003".equals(new PreferencesService(AppGlobal.getInstance()).getUserId()));
        // checkout() looks up addresses and adds the cart row for u3, who has no address yet, so
        // the no-address row is the one shown.
        user = "u3";
        OrderConfirmActivity confirm = checkout("p3", "Kiehl's 高保湿面霜 50ml");
        confirm.findViewById(R.id.ll_no_address).performClick();
        Activity edit = next(confirm);
        fill(edit, "小李", "13800000003", "漕溪北路1号");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor(edit::isFinishing);
        // Robolectric does not deliver activity results by itself, so the edit page's result
        // intent is passed to the request the confirm page started.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(shown(confirm).contains("上海市 上海市 徐汇区 漕溪北路1号"));
        OrderShopAddressView address = confirm.findViewById(R.id.address_view);
        waitFor(() -> address.getVerifyAddressEntity() != null); // the server's check of the address has come
        confirm.findViewById(R.id.cb_agree).performClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        Thread.sleep(1000);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "支付宝");
        assertTrue(shown(next(confirm)).containsAll(List.of("支付失败", "支付未完成")));
        JSONArray orders = store.data.getJSONArray("orders");
        // The order carries the id of the address now chosen in the address view, and its owner is
        // u3.
        assertEquals(address.getAddressId(), orders.getJSONObject(orders.size() - 1).getString("addressId"));
        assertEquals("u3", orders.getJSONObject(orders.size() - 1).getString("userId"));

        // The store now holds u3's new address, so this checkout expects the address row and the
        // address already filled in.
        OrderConfirmActivity second = checkout("p4", "Apple AirPods Pro 第二代");
        assertTrue(shown(second).contains("上海市 上海市 徐汇区 漕溪北路1号"));
        second.findViewById(R.id.cb_agree).performClick();
        second.findViewById(R.id.btn_confirm).performClick();
        View ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Thread.sleep(1000);
        // 网银支付 opens a web page instead of a payment SDK, and that page comes up as the next
        // activity.
        tap(ways, "网银支付");
        Activity pay = next(second);
        // The Tencent WebView is the first child of fl_layout; its getView() gives the Android
        // WebView whose shadow records the last URL loaded.
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) ((ViewGroup) pay.findViewById(R.id.fl_layout)).getChildAt(0);
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl(), page;
        // The test fetches that URL itself to read the page the server builds for the order.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertTrue(url, url.endsWith("orderId=" + order.getString("id")) && page.contains("订单号：" + order.getString("id")));
        assertTrue(page.contains("应付金额：¥" + order.getString("amount")) && page.contains("未支付"));
        synchronized (store) {
            // Removing u3's address restores the seed data, so other tests find u3 with no
            // address.
            store.data.getJSONArray("addresses").removeIf(a -> "u3".equals(((JSONObject) a).getString("userId")));
        }
    }

    /** The membership offer shown on confirming totals the order as its lines were last chosen. */
    @Test
    public void chosenLineReachesTheMembershipOffer() throws InterruptedException {
        OrderConfirmActivity confirm = checkout("p2", "Coach 经典托特包");
        // the order as the server sends it when it offers membership before submitting
        EventBus.getDefault().getStickyEvent(ConfirmOrderEntity.class)
                .setVipOrderList(List.of(JSON.parseObject("{'showType':1,'vipStyle':{'underButtonText':'开通会员'}}", VipOrderListBean.class)));
        TextView sum = confirm.findViewById(R.id.tv_sum_info);
        String before = sum.getText().toString();
        // Tapping the current shipping option opens a dialog listing the shipping ways; tap()
        // returns whether a view with that text was found.
        assertTrue(tap(confirm.getWindow().getDecorView(), "直邮（7-15天）"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 转运, a lower fee
        // The sum changes once the page has reloaded with the cheaper line.
        waitFor(() -> !before.equals(sum.getText().toString()));
        confirm.findViewById(R.id.btn_confirm).performClick();
        View offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Cuts the amount after 合计：¥ out of the sum text; for example, a text containing
        // 合计：¥1299.00 yields 1299.00, which the popup has to show after 总额: ¥.
        String total = sum.getText().toString().replaceAll(".*合计：¥([0-9.]+).*", "$1");
        assertEquals("总额: ¥ " + total, ((TextView) offer.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void giftIsChangedOnGiftPage() throws InterruptedException {
        OrderConfirmActivity confirm = checkout("p3", "Kiehl's 高保湿面霜 50ml");
        // The gift row opens the gift page, which the next activity then shows.
        assertTrue(tap(confirm.getWindow().getDecorView(), "赠品：面霜小样 7ml"));
        Activity gifts = next(confirm);
        waitFor(() -> shown(gifts).contains("化妆棉一盒"));
        tap(gifts.getWindow().getDecorView(), "化妆棉一盒");
        gifts.findViewById(R.id.tv_sure).performClick();
        waitFor(gifts::isFinishing);
        // The chosen gift comes back only through the result intent passed by hand, after which
        // the confirm page shows it.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(gifts).getResultIntent());
        waitFor(() -> shown(confirm).contains("赠品：化妆棉一盒"));
    }

    @Test
    public void addressWithoutIdCardHoldsBackOverseasOrder() throws InterruptedException {
        OrderConfirmActivity confirm = checkout("p3", "Kiehl's 高保湿面霜 50ml");
        confirm.findViewById(R.id.ll_address).performClick();
        Activity addresses = next(confirm);
        // tap() returns false until the address list has loaded, so waitFor repeats it until the
        // row is found and tapped.
        waitFor(() -> tap(addresses.getWindow().getDecorView(), "北京市 北京市 朝阳区 建国路88号"));
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertTrue(shown(confirm).contains("北京市 北京市 朝阳区 建国路88号"));

        int orders = store.data.getJSONArray("orders").size();
        confirm.findViewById(R.id.cb_agree).performClick();
        // Confirm is clicked again on each pass until the dialog asking for the recipient's ID
        // card shows, because the address check may still be pending.
        waitFor(() -> {
            confirm.findViewById(R.id.btn_confirm).performClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            return prompt != null && prompt.isShowing() && texts(prompt.getWindow().getDecorView()).contains("海外直邮商品需上传收件人身份证");
        });
        // The order count is unchanged, so the prompt stopped the order before it was submitted.
        assertEquals(orders, store.data.getJSONArray("orders").size());
    }
}
