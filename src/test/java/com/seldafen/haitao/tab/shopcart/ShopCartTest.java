/*
 * Runs the main screen's cart tab against the store from AppRun.server, whose data the app's
 * requests read and change, as the checks on store.data after taps show. Before each test, login
 * signs in through LoginHelper and waits until AppGlobal reports the login. One test seeds a cart
 * line at its product's full stock, then checks that plus is refused and minus lowers the count.
 * The other signs out and follows the cart's button to the login screen. After each test, the
 * seeded lines are removed again.
 */
package com.seldafen.haitao.tab.shopcart;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.stubs.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    private Store store;
    private MainActivity main;

    @Before
    public void login() {
        store = AppRun.server();
        new LoginHelper(null).login("13800000001", "abc123");
        waitFor(() -> AppGlobal.getInstance().isLogin());
    }

    @After
    public void emptyMyCartLines() {
        // Store data is read and changed under its lock, as every access in these tests does. Only
        // lines whose id starts with "t3-", the prefix the test gives its own line, are removed,
        // so the store's other cart lines stay.
        synchronized (store) {
            store.data.getJSONArray("cart").removeIf(c -> ((JSONObject) c).getString("id").startsWith("t3-"));
        }
    }

    private View cartTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is expected to be the cart. The fragment is then found by the tag "fragment:" plus
        // its class name, and waited for because it may not be added yet.
        main.tabLayout.getTabAt(3).select();
        String tag = "fragment:" + ShopCartFragment.class.getName();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The cart row showing the product. */
    private static View row(View cart, String title) {
        RecyclerView list = cart.findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        return null;
    }

    @Test
    public void countChangesUpToTheStock() {
        JSONObject line;
        synchronized (store) {
            JSONObject sku = store.data.getJSONArray("products").getJSONObject(1).getJSONArray("skus").getJSONObject(0);
            line = JSONObject.parseObject("{'userId':'u1','productId':'p2','skuId':'p2-1','selected':false}")
                    .fluentPut("id", "t3-" + System.nanoTime()).fluentPut("count", sku.getIntValue("stock"));
            store.data.getJSONArray("cart").add(line);
        }
        int stock = line.getIntValue("count");
        View cart = cartTab();
        waitFor(() -> row(cart, "Coach 经典托特包") != null);
        row(cart, "Coach 经典托特包").findViewById(R.id.tv_plus).performClick();
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // The line object is the one held in the store, so a count still equal to the stock proves
        // the refused plus changed nothing on the server side.
        assertEquals(stock, line.getIntValue("count"));

        row(cart, "Coach 经典托特包").findViewById(R.id.tv_minus).performClick();
        waitFor(() -> texts(row(cart, "Coach 经典托特包")).contains(String.valueOf(stock - 1)));
        assertEquals(stock - 1, line.getIntValue("count"));
    }

    @Test
    public void loggedOutCartLeadsToLogin() throws InterruptedException {
        new LoginHelper(null).loginOut();
        View cart = cartTab();
        waitFor(() -> texts(cart).contains("登录后查看购物车"));
        Thread.sleep(1000); // ActManager lets one jump through every 900 ms
        cart.findViewById(R.id.tv_go).performClick();
        // A one-slot array lets the lambda keep the activity it found, so it can be checked after
        // the wait.
        Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = follow(main)) != null);
        assertTrue(next[0] instanceof LoginActivity);
    }
}
