/*
 * Robolectric tests that walk a signed-in user through the order list screens against a stub
 * server whose Store keeps orders as JSON in store.data. Before each test the user signs in
 * through LoginHelper. A test then opens a list by tapping an entry on the fifth tab of
 * MainActivity and checks both the texts the list shows and the order records the server now
 * holds. Some tests add their own orders to the shared store and remove them at the end. Their ids
 * carry the current time so they stay apart from the seeded orders. Lookups and edits of the
 * orders array run under the store's monitor.
 */
package com.seldafen.haitao.act.order;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.tap;
import static com.seldafen.haitao.AppRun.tapDialog;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.webview.OrderTraceWebViewActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.mine.MineFragment;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Set in login() from AppRun.server(); its data field holds the orders array that the tests
     * read and change.
     */
    private Store store;

    @Before
    public void login() {
        store = AppRun.server();
        new LoginHelper(null).login("13800000001", "abc123");
        waitFor(() -> AppGlobal.getInstance().isLogin());
    }

    /**
     * Polls AppRun.follow until it yields the activity started from `from`; the one-element array
     * carries that result out of the lambda, which may only capture effectively final locals.
     */
    private static Activity next(Activity from) {
        Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = follow(from)) != null);
        return next[0];
    }

    /** The Mine tab, then a click on one of its order entries. */
    private static Activity fromMineTab(int entry) throws InterruptedException {
        // The same steps as a user: open MainActivity, pick the Mine tab (index 4), wait for it,
        // tap the entry, and follow the screen that opens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(4).select();
        String tag = "fragment:" + MineFragment.class.getName();
        // The fragment and its views appear only after the tab change is processed, so both the
        // fragment and the entry view must exist before the click; otherwise getView or
        // findViewById would return null.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(entry) != null);
        Thread.sleep(1000); // ActManager lets one jump through every 900 ms
        main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(entry).performClick();
        return next(main);
    }

    /** Scrolls the order list until the order is at its top. */
    private static void scrollTo(Activity list, String orderNo) {
        // Works on the real adapter, so the order must already be loaded; the whole search is
        // retried by waitFor until it succeeds.
        ExpandableListView orders = list.findViewById(R.id.expandableListView);
        waitFor(() -> {
            for (int i = 0; i < orders.getExpandableListAdapter().getGroupCount(); i++) {
                // A group is matched by its string form containing "orderNo":"<number>", which
                // relies on the adapter's group objects printing as JSON.
                if (String.valueOf(orders.getExpandableListAdapter().getGroup(i)).contains("\"orderNo\":\"" + orderNo + "\"")) {
                    orders.setSelectedGroup(i);
                    // Idling the main looper lets the list lay out the rows for the newly selected
                    // group before their texts are read.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Succeeds only once the order-number label is actually drawn; a match that is
                    // not yet rendered makes waitFor try again.
                    return texts(orders).contains("订单号：" + orderNo);
                }
            }
            // No group matches yet, for example while the list is still loading, so waitFor keeps
            // polling.
            return false;
        });
    }

    /** What the list shows of one order, from its head to the next order's, once the order is at the list's top. */
    private static List<String> shownOf(Activity list, String orderNo) {
        // Precondition for the slicing below: scrollTo only returns once the order's label is
        // among the shown texts, so indexOf cannot give -1.
        scrollTo(list, orderNo);
        List<String> all = texts(list.findViewById(R.id.expandableListView));
        // The slice starts at the order's label and stops at the next label with the same prefix,
        // or at the end. For example, with texts [订单号：A, 待发货, 申请退款, 订单号：B] and order A, from is 0,
        // to stops at 3, and the result is the first three entries.
        int from = all.indexOf("订单号：" + orderNo), to = from + 1;
        while (to < all.size() && !all.get(to).startsWith("订单号：")) to++;
        return all.subList(from, to);
    }

    /** Taps the first button showing the text and confirms in the dialog it opens. */
    private static void confirm(View screen, String button) {
        // tap returns false when no button shows the text, and this fails the test at once instead
        // of waiting on a dialog that never opens.
        assertTrue(tap(screen, button));
        tapDialog("确定");
    }

    /**
     * Returns the matching element of the stored array itself, so a put on it, as at the first
     * confirm-receipt check, changes what the server answers; get() throws NoSuchElementException
     * for an unknown id.
     */
    private JSONObject order(String id) {
        synchronized (store) {
            return (JSONObject) store.data.getJSONArray("orders").stream().filter(o -> id.equals(((JSONObject) o).getString("id"))).findFirst().get();
        }
    }

    /**
     * Uses two seeded orders of the first user: a finished one with tracking and a refunding one
     * with refund progress.
     */
    @Test
    public void allOrdersShowTrackingAndRefundProgress() throws InterruptedException {
        MyOrderListActivity list = (MyOrderListActivity) fromMineTab(R.id.layout_my_order);
        View screen = list.getWindow().getDecorView();
        scrollTo(list, "170501100000001");
        assertTrue(texts(screen).containsAll(List.of("全部订单", "交易成功", "Kiehl's 高保湿面霜 50ml")));
        // Waits out the throttle on screen jumps noted in fromMineTab, or the tracking tap would
        // be dropped.
        Thread.sleep(1000);
        tap(screen, "订单跟踪");
        // getNextStartedActivity consumes the recorded intent, so the later next(list) sees only
        // the refund screen.
        Intent trace = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderTraceWebViewActivity.class.getName(), trace.getComponent().getClassName());
        // The tracking page's address ends with a query naming the goods number of the finished
        // order.
        assertTrue(trace.getStringExtra("helpUrl").endsWith("logistics?goodsNum=G170501001"));

        Thread.sleep(1000);
        scrollTo(list, "170502100000002");
        assertTrue(texts(screen).containsAll(List.of("退款中", "Levi's 501 原色牛仔裤")));
        tap(screen, "退款进度");
        View refund = next(list).getWindow().getDecorView();
        waitFor(() -> texts(refund).contains("退款金额：¥399.00"));
        List<String> shown = texts(refund);
        // The refund progress lists its steps newest first: the refund request, then the payment,
        // then the order submission.
        assertTrue(shown.indexOf("申请退款：尺码不合适") < shown.indexOf("已支付") && shown.indexOf("已支付") < shown.indexOf("订单已提交"));
    }

    @Test
    public void statusEntriesFilterOrders() throws InterruptedException {
        // The refund entry lists only orders in refund, so the refunding order appears and the
        // finished one does not.
        Activity refunds = fromMineTab(R.id.tv_refund_sale);
        View screen = refunds.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("订单号：170502100000002"));
        assertTrue(texts(screen).contains("退款/售后"));
        assertFalse(texts(screen).contains("订单号：170501100000001"));

        Activity shipped = fromMineTab(R.id.tv_shipped);
        // The first user has no shipped order, so that entry shows the empty layout and hides the
        // refreshable list.
        waitFor(() -> shipped.findViewById(R.id.layout_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shipped.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void groupBuyEntryListsOnlyGroupBuyOrders() throws InterruptedException {
        // The time suffix keeps the id unique across runs; the id is used again to find and remove
        // the order at the end.
        String id = "t3" + System.currentTimeMillis();
        synchronized (store) {
            // The clone is a separate map, so setting the new id and the group-buy flag leaves the
            // seeded first order unchanged.
            JSONObject plain = store.data.getJSONArray("orders").getJSONObject(0);
            store.data.getJSONArray("orders").add(((JSONObject) plain.clone()).fluentPut("id", id).fluentPut("groupBuy", true));
        }
        Activity bills = fromMineTab(R.id.tv_bill);
        View screen = bills.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("订单号：" + id));
        assertTrue(texts(screen).contains("拼团订单"));
        // The refunding order has no group-buy flag, so the group-buy entry filters it out.
        assertFalse(texts(screen).contains("订单号：170502100000002"));
        synchronized (store) {
            store.data.getJSONArray("orders").removeIf(o -> id.equals(((JSONObject) o).getString("id")));
        }
    }

    @Test
    public void orderButtonsApplyForRefundAndConfirmReceipt() throws InterruptedException {
        String id = "t12" + System.currentTimeMillis();
        // Index i becomes the id suffix: id+0 waits for shipping, while id+1 and id+2 are shipped,
        // one for a refused receipt and one for an accepted one.
        String[] states = {"waitShip", "shipped", "shipped"};
        synchronized (store) {
            // Each order is a minimal record for user u1 with one goods line and an empty flow; id
            // and status are set after parsing.
            for (int i = 0; i < states.length; i++)
                store.data.getJSONArray("orders").add(JSONObject.parseObject("{'userId':'u1','createdAt':'2030-01-01','amount':'260.00','flow':[],'goods':[{'uuid':'"
                        + id + i + "g','goodsNum':'G1','productId':'p3','skuId':'p3-1','count':1,'price':'260.00'}]}").fluentPut("id", id + i).fluentPut("status", states[i]));
        }
        try {
            MyOrderListActivity list = (MyOrderListActivity) fromMineTab(R.id.layout_my_order);
            View screen = list.getWindow().getDecorView();
            assertTrue(shownOf(list, id + 2).containsAll(List.of("已发货", "确认送达")));
            order(id + 2).put("status", "done"); // received meanwhile: the server refuses, the screen tells why
            confirm(screen, "确认送达");
            waitFor(() -> "该商品当前不能确认收货".equals(ShadowToast.getTextOfLatestToast()));

            // The second shipped order still offers confirmation, since the refused one above did
            // not change it.
            assertTrue(shownOf(list, id + 1).contains("确认送达"));
            confirm(screen, "确认送达");
            // shownOf scrolls again on every poll, because the list reloads after the status
            // change.
            waitFor(() -> shownOf(list, id + 1).contains("交易成功"));
            assertFalse(shownOf(list, id + 1).contains("确认送达"));
            assertEquals("done", order(id + 1).getString("status"));

            assertTrue(shownOf(list, id + 0).containsAll(List.of("待发货", "申请退款")));
            // The first attempt is cancelled in the dialog, and the status check below proves that
            // cancelling sends nothing.
            assertTrue(tap(screen, "申请退款"));
            tapDialog("取消");
            // Lets pending work finish, so a request sent despite the cancel would already show in
            // the store.
            AppRun.settle();
            assertEquals("waitShip", order(id + 0).getString("status"));
            confirm(screen, "申请退款");
            waitFor(() -> shownOf(list, id + 0).containsAll(List.of("退款中", "退款进度")));
            assertEquals("refund", order(id + 0).getString("status"));
            // Waits out the jump throttle before opening the refund progress.
            Thread.sleep(1000);
            tap(screen, "退款进度");
            View refund = next(list).getWindow().getDecorView();
            waitFor(() -> texts(refund).containsAll(List.of("申请退款", "退款金额：¥260.00")));
        } finally {
            synchronized (store) {
                // Removes every order whose id begins with the test prefix, which covers id+0
                // through id+2, even when an assertion failed.
                store.data.getJSONArray("orders").removeIf(o -> ((JSONObject) o).getString("id").startsWith(id));
            }
        }
    }

    /** Opened without a type, the list of a user with no orders shows the empty page, whose button goes home. */
    @Test
    public void listWithoutATypeShowsTheEmptyPage() {
        AppRun.settle(); // u1's requests end first, then u2 signs in on a client without cookies (as in OrderConfirmTest)
        // Dropping the cookies keeps the first user's session from being sent along with the
        // second user's requests.
        HttpUtil.clearCookieStore(AppGlobal.getInstance());
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> "13800000002".equals(new PreferencesService(AppGlobal.getInstance()).getUserId()));
        // Built with no intent extras, so the list is opened without a type, unlike the Mine tab
        // entries.
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.layout_no_order).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btn_go_home).performClick();
        // The home button closes the list, which shows as the activity finishing.
        assertTrue(list.isFinishing());
    }

    @Test
    public void ordersNeedLogin() throws InterruptedException {
        // With no session, the Mine tab's order entry leads to LoginActivity instead of the order
        // list.
        new LoginHelper(null).loginOut();
        assertTrue(fromMineTab(R.id.layout_my_order) instanceof LoginActivity);
    }
}
