package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.fragment.WorthBuyFragment;
import com.seldafen.haitao.act.forward.helper.ActFilterSchema;
import com.seldafen.haitao.customview.TitleBarLayout;
import com.seldafen.haitao.tab.worthbuy.WorthFragment;
import com.seldafen.haitao.tab.worthbuy.model.PageData;
import com.seldafen.stubs.Store;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Second99997Test {

    /** The stand-alone 值得买 page (home module "更多") lists the picks and has a way back. */
    @Test
    public void pageListsPicksAndGoesBack() {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99997Activity.class)
                .putExtra("web", "99997").putExtra("title", "更多").putExtra("param", "{\"cid\":\"\"}");
        Second99997Activity page = Robolectric.buildActivity(Second99997Activity.class, intent).setup().get();
        View screen = page.getWindow().getDecorView();
        // The empty cid shows every pick together with the 值得买 heading and its tab labels.
        waitFor(() -> texts(screen).containsAll(java.util.List.of("值得买", "服饰", "海淘", "美妆节 满300减50 叠加优惠券")));

        View back = ((TitleBarLayout) screen.findViewById(R.id.title_bar)).getLeftButton();
        assertEquals(View.VISIBLE, back.getVisibility());
        // The title bar's left button finishes the page, which isFinishing() reports at once.
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /** A link to the page with a cid and did opens it on those tabs (服饰, 国内) and only their picks. */
    @Test
    public void linkOpensTheTabsItNames() {
        AppRun.server();
        // The forward parameters travel as URL-encoded JSON in forwardUrl, and forwardWeb 99997
        // picks the page.
        Uri link = Uri.parse("haowuquanshu://forward?forwardWeb=99997&forwardUrl=" + Uri.encode("{\"param\":{\"cid\":\"1\",\"did\":\"8\"}}"));
        ActFilterSchema schema = Robolectric.buildActivity(ActFilterSchema.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // follow() returns the activity that the schema activity started.
        Second99997Activity page = (Second99997Activity) follow(schema);
        View screen = page.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Levi's 501 原色牛仔裤"));
        assertFalse(texts(screen).contains("Nike Air Zoom Pegasus 跑鞋")); // 服饰 of 海淘
        // Going by these asserts, cid 1 selects the second cid tab and did 8 selects the third did
        // tab.
        assertEquals(1, ((XTabLayout) screen.findViewById(R.id.tab_cid)).getSelectedTabPosition());
        assertEquals(2, ((TabLayout) screen.findViewById(R.id.tab_did)).getSelectedTabPosition());
    }

    /** Turning the device re-creates the page with the one 值得买 list the framework restores. */
    @Test
    public void recreatedPageKeepsOneList() {
        AppRun.server();
        // Only param is given, so the page has to come up without a title extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99997Activity.class).putExtra("param", "{\"cid\":\"\"}");
        ActivityController<Second99997Activity> page = Robolectric.buildActivity(Second99997Activity.class, intent).setup();
        // recreate() destroys the activity and builds it again from saved state, the same way a
        // rotation does.
        page.recreate();
        // Exactly one WorthFragment must remain; a second would show up if the page added a fresh
        // fragment next to the one the framework restores.
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WorthFragment).count());
    }

    /** The worth-buy list ends where its pages end, and a pull down still loads it again. */
    @Test
    public void worthBuyListEndsAndTakesAPullAgain() {
        Store store = AppRun.server();
        // A bare AppCompatActivity hosts the fragment, so the list runs without
        // Second99997Activity around it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorthBuyFragment()).commitNow();
        View screen = host.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Nike Air Zoom Pegasus 跑鞋"));
        RecyclerView list = screen.findViewById(R.id.recycler);
        View refresh = screen.findViewById(R.id.refresh_layout);
        // Scrolling far past the end puts the list at its bottom, where an upward drag asks for
        // the next page.
        list.scrollBy(0, 100_000);
        ForwardListsTest.drag(refresh, -200); // page 2: past the end
        // The pick's productId p2 is shown as Coach 经典托特包, the text the loop below waits for.
        JSONObject pick = new JSONObject().fluentPut("id", "t31w").fluentPut("cid", "1").fluentPut("did", "7").fluentPut("type", 1).fluentPut("productId", "p2");
        // The stub server reads store.data on its own thread, so every edit holds the store's
        // lock.
        synchronized (store) {
            store.data.getJSONArray("worth").add(0, pick);
        }
        try {
            // Each pass scrolls back to the top and drags down once more, until a reload returns
            // the pick inserted at the head.
            waitFor(() -> { // the user pulls down until the list shows the new pick
                list.scrollBy(0, -100_000);
                ForwardListsTest.drag(refresh, 200);
                return texts(screen).contains("Coach 经典托特包");
            });
        } finally {
            // The pick is removed in finally, so later tests see the original worth list even if
            // the wait fails.
            synchronized (store) {
                store.data.getJSONArray("worth").remove(pick);
            }
        }
    }

    @After
    public void forgetTabs() {
        // PageData is posted as a sticky event and would otherwise carry this test's tabs into the
        // next one.
        EventBus.getDefault().removeStickyEvent(PageData.class);
    }
}
