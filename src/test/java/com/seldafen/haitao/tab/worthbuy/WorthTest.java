/*
 * Opens the main screen's WorthFragment tab against the store from AppRun.server, and before each
 * test waits until the first page lists the Nike pick. The helpers all read the pager's current
 * page fragment: page gives its texts, list gives its WorthAdapter, and row gives the list item
 * holding a text. Tests tap filters, tap the × of a pick, feed the adapter rows directly, or ask
 * it for an empty category. forgetDislikes then removes the dislike the × test adds, so later
 * tests see that pick again.
 */
package com.seldafen.haitao.tab.worthbuy;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.tab.category.CategoryTest.click;
import static com.seldafen.haitao.tab.category.CategoryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.stubs.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorthTest {
    private static final String NIKE = "Nike Air Zoom Pegasus 跑鞋", SK2 = "SK-II 护肤精华露 230ml", AIRPODS = "Apple AirPods Pro 第二代";
    private Store store;
    private View tab;
    private ViewPager pager;

    @Before
    public void openWorthTab() {
        store = AppRun.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is expected to host WorthFragment. Waiting for NIKE makes sure the first load is
        // on screen before a test taps anything.
        main.tabLayout.getTabAt(2).select();
        String tag = "fragment:" + WorthFragment.class.getName();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        tab = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        pager = tab.findViewById(R.id.view_pager);
        waitFor(() -> page().contains(NIKE));
    }

    /** The category row and the kind chips both filter the list. */
    @Test
    public void categoryAndKindFilterTheList() {
        click(tab, "美妆");
        waitFor(() -> page().contains(SK2) && !page().contains(NIKE));
        click(tab, "国内");
        waitFor(() -> !page().contains(SK2));
    }

    /** The × of a pick tells the server the user dislikes it, and the card leaves the list. */
    @Test
    public void dislikeRemovesThePick() {
        click(tab, "数码");
        waitFor(() -> page().contains(AIRPODS));
        View card = row(AIRPODS);
        View close = card.findViewById(R.id.tv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        waitFor(() -> !page().contains(AIRPODS));
        // w4 is expected to be the item id of the AirPods pick in the store, so this proves the
        // tap reached the server and not only the list.
        assertTrue(dislikes().stream().anyMatch(d -> "w4".equals(((JSONObject) d).getString("itemId"))));
    }

    /** Each brand row shows its own brands, and a row of goods or articles at most its three slots. */
    @Test
    public void rowsShowTheirOwnChildren() {
        // The two type-7 rows have different children, which checks that each row binds its own.
        // The type-4 and type-2 rows have four children each, of which at most three are expected
        // to show.
        list().setNewData(JSON.parseArray("[{type:7,title:'甲',childList:[{title:'a1'}]},{type:7,title:'乙',childList:[{title:'b1'}]},"
                + "{type:4,title:'四篇好文',introduction:'',childList:[{},{},{},{}]},"
                + "{type:2,title:'四件好物',introduction:'',childList:[{title:'g1'},{title:'g2'},{title:'g3'},{title:'g4'}]}]", MHomeItemEntity.class));
        waitFor(() -> page().contains("乙 品牌精选"));
        assertEquals(List.of("甲 品牌精选", "a1"), texts(row("甲 品牌精选")));
        assertEquals(List.of("乙 品牌精选", "b1"), texts(row("乙 品牌精选")));
        RecyclerView recycler = pageView().findViewById(R.id.recycler);
        // The list lays out only the rows that fit, so it is scrolled to each later row before
        // looking for that row's text.
        recycler.scrollToPosition(2);
        waitFor(() -> find(pageView(), "四篇好文") != null);
        recycler.scrollToPosition(3);
        waitFor(() -> page().contains("g3"));
        assertFalse(page().contains("g4"));
    }

    /** A refresh that comes back empty (as the home's 值得买 list may, for a category with no picks) clears the picks shown before. */
    @Test
    public void emptyRefreshClearsTheList() {
        // The second argument is expected to mark a refresh, and cid 9 is expected to have no
        // picks in the store, so the reply comes back empty.
        list().requestData("{\"cid\":\"9\"}", true);
        waitFor(() -> !page().contains(NIKE));
    }

    @After
    public void forgetDislikes() {
        synchronized (store) {
            dislikes().removeIf(d -> "w4".equals(((JSONObject) d).getString("itemId")));
        }
    }

    private JSONArray dislikes() {
        // Without a "dislikes" key, a fresh empty array comes back, so removeIf in forgetDislikes
        // then changes nothing.
        return store.data.containsKey("dislikes") ? store.data.getJSONArray("dislikes") : new JSONArray();
    }

    private WorthAdapter list() {
        return (WorthAdapter) ((RecyclerView) pageView().findViewById(R.id.recycler)).getAdapter();
    }

    private View row(String text) {
        View row = find(pageView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private View pageView() {
        // instantiateItem is used here to reach the fragment of the pager's current page, whose
        // view holds the list.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private List<String> page() {
        // Before the pager has an adapter this gives an empty list, so waits on page keep polling
        // instead of failing.
        return pager.getAdapter() == null ? List.of() : texts(pageView());
    }
}
