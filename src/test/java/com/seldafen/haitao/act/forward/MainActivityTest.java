package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.tab.home.homelist.HomeFragment;
import com.seldafen.haitao.tab.mine.MineFragment;
import com.seldafen.haitao.tab.shopcart.ShopCartFragment;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() {
        // A fresh stub server for each test.
        AppRun.server();
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment shown(MainActivity main, Class<?> type) {
        // Main adds each tab's fragment under "fragment:" plus its class name.
        return main.getSupportFragmentManager().findFragmentByTag("fragment:" + type.getName());
    }

    private static View redPoint(MainActivity main, int tab) {
        // Each tab's red point is tv_circle in its custom view.
        return main.tabLayout.getTabAt(tab).getCustomView().findViewById(R.id.tv_circle);
    }

    @Test
    public void tabsSwitchAndBackGoesHomeThenAsksBeforeExit() throws InterruptedException {
        MainActivity main = start(null);
        // Tab 3 is the cart.
        main.tabLayout.getTabAt(3).view.performClick();
        waitFor(() -> shown(main, ShopCartFragment.class) != null);
        assertTrue(shown(main, ShopCartFragment.class).isVisible());
        assertTrue(shown(main, HomeFragment.class).isHidden());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back on any tab but home goes home first.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitFor(() -> shown(main, HomeFragment.class).isVisible());
        assertEquals(0, main.tabLayout.getSelectedTabPosition());

        // On home, the first back press only warns.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // a second press exits only within 2 s (the exit itself ends the JVM)
        // Cleared, so the count below covers only the next press.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // One toast: past the 2 s window, the press counts as a first press again.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void redPointsFromServerClearWhenTheirTabIsOpened() {
        MainActivity main = start(null);
        // Red points come from the server and show up later.
        waitFor(() -> redPoint(main, 1).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, redPoint(main, 2).getVisibility());
        assertEquals(View.GONE, redPoint(main, 3).getVisibility()); // the cart tab has no red point
        assertEquals(View.GONE, redPoint(main, 4).getVisibility()); // signed out: no unread messages, no version

        main.tabLayout.getTabAt(1).view.performClick();
        assertEquals(View.GONE, redPoint(main, 1).getVisibility());
        JSONArray posts = AppRun.server().data.getJSONArray("posts");
        // The key is "discoverNews:" plus the id of the last post. Opening tab 1 stores it as
        // true.
        String version = "discoverNews:" + posts.getJSONObject(posts.size() - 1).getString("id");
        assertTrue(main.getSharedPreferences("unread", Context.MODE_PRIVATE).getBoolean(version, false));

        // A new main reads that stored key, so tab 1 stays cleared while tab 2 shows again.
        MainActivity again = start(null);
        waitFor(() -> redPoint(again, 2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, redPoint(again, 1).getVisibility());
    }

    /** A message to this test's own user (13800000019 / t19pass), unread, added to the server as it arrives. */
    private static JSONObject message(Store store, String id) {
        JSONObject m = new JSONObject().fluentPut("id", id).fluentPut("userId", "t19u").fluentPut("category", "system")
                .fluentPut("title", id).fluentPut("dateTime", "2024-06-01 10:00:00").fluentPut("read", false);
        synchronized (store) {
            // The user is added once, whatever the number of messages.
            if (store.data.getJSONArray("users").stream().noneMatch(u -> "t19u".equals(((JSONObject) u).getString("id"))))
                store.data.getJSONArray("users").add(new JSONObject().fluentPut("id", "t19u").fluentPut("mobile", "13800000019").fluentPut("password", "t19pass"));
            store.data.getJSONArray("messages").add(m);
        }
        return m;
    }

    @Test
    public void newMessageBringsTheMineRedPointBackAfterItWasCleared() {
        Store store = AppRun.server();
        JSONObject first = message(store, "t19m1");
        new LoginHelper(null).login("13800000019", "t19pass");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        MainActivity main = start(null);
        // Signed in with one unread message, the mine tab shows its point.
        waitFor(() -> redPoint(main, 4).getVisibility() == View.VISIBLE);
        main.tabLayout.getTabAt(4).view.performClick();
        assertEquals(View.GONE, redPoint(main, 4).getVisibility());

        synchronized (store) {
            first.put("read", true); // read; the count of unread messages is 1 again with the next one
        }
        // A second unread message arrives after the point was cleared.
        message(store, "t19m2");
        // A new main asks for the unread count again.
        MainActivity again = start(null);
        waitFor(() -> redPoint(again, 4).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushMessageOpensItsPage() throws InterruptedException {
        Thread.sleep(1000); // past ActManager's 900 ms jump debounce (real time)
        HashMap<String, String> notify = new HashMap<>();
        // The push carries a forward JSON naming the jump and its page URL.
        notify.put("forward", new JSONObject().fluentPut("forwardWeb", "99998")
                .fluentPut("forwardUrl", new JSONObject().fluentPut("url", "http://www.stage.example/goods/p1.html")).toJSONString());
        MainActivity main = start(new Intent().putExtra("notifyData", notify));
        // Main handles the push as it starts and opens the page straight away.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Second99998Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.stage.example/goods/p1.html", next.getStringExtra("url"));
    }

    @Test
    public void goMeFromAnotherScreenSwitchesTabAndClosesIt() {
        MainActivity main = start(null);
        // A second screen stands above main when goMe is called.
        Second99964Activity other = Robolectric.buildActivity(Second99964Activity.class,
                new Intent().putExtra("platformIds", "s1").putExtra("title", "t")).setup().get();
        ActManager.instance().goMe();
        waitFor(() -> shown(main, MineFragment.class) != null);
        assertEquals(4, main.tabLayout.getSelectedTabPosition());
        assertTrue(shown(main, MineFragment.class).isVisible());
        // goMe closes the screen above main as it switches main to mine.
        assertTrue(other.isFinishing());
    }
}
