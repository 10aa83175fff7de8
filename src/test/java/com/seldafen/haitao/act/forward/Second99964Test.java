/*
 * Robolectric tests for Second99964Activity, the page for one platform id and title, with its tabs
 * 全部, 活动 and 种草 held in a ViewPager. open() starts the stub server, launches the activity, checks
 * the title and tabs, and stores site, screen and pager, which the page helpers then read. So
 * every test must call open() before page() or pageFragment(), and a second open() replaces all
 * three fields. page() collects the texts of the fragment at the pager's current item, and has()
 * matches them by prefix.
 */
package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.tab.category.CategoryTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.category.list.GrassFragment;
import com.seldafen.stubs.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Second99964Test {
    /**
     * Set by open(), so they always describe the most recently opened site.
     */
    private Second99964Activity site;
    private View screen;
    private ViewPager pager;

    /** A site's page (as ActManager opens it): activities and grass posts about its goods, both or one kind a tab. */
    @Test
    public void siteListsItsActivitiesAndPostsByKind() {
        open("s1", "美国亚马逊");
        waitFor(() -> has(page(), "美妆节") && has(page(), "用了一个月的高保湿面霜"));
        click(screen, "种草");
        // The tabs sit in the order 全部, 活动, 种草, so clicking 种草 moves the pager to position 2.
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> has(page(), "用了一个月的高保湿面霜"));
        // The 种草 tab lists posts only, so the activity that the 全部 tab showed must be absent.
        assertEquals(false, has(page(), "美妆节"));
    }

    /** A site no activity or post is about shows the no-data view. */
    @Test
    public void siteWithoutContentShowsNoData() {
        open("s3", "好物自营");
        waitFor(() -> page().contains("暂无数据"));
    }

    /** A pull reloads the site's page, and the host's reload keeps to the site. */
    @Test
    public void pullAndReloadKeepToTheSite() {
        JSONObject worth = open("s1", "美国亚马逊").data.getJSONArray("worth").getJSONObject(1); // w2, the 美妆节 activity
        String title = worth.getString("title");
        waitFor(() -> has(page(), title));
        // The stub serves this same JSON object, so editing it changes what the next request
        // returns; the finally block restores the title so later tests see the original data.
        worth.put("title", "美妆节 返场");
        try {
            ((CustomRefreshView) pageFragment().getView().findViewById(R.id.refresh_layout)).autoRefresh();
            waitFor(() -> has(page(), "美妆节 返场"));
        } finally {
            worth.put("title", title);
        }

        // This reopens on s3, the site with no content, replacing site, screen and pager before
        // the host's own request() runs.
        open("s3", "好物自营");
        waitFor(() -> page().contains("暂无数据"));
        ((GrassFragment) site.getSupportFragmentManager().findFragmentById(R.id.fl_layout)).request();
        // The page already shows 暂无数据, so a waitFor would pass at once; settle() lets the reload
        // finish before the asserts, and 美妆节 would appear if the reload left s3.
        AppRun.settle();
        assertTrue(page().contains("暂无数据"));
        assertFalse(has(page(), "美妆节"));
    }

    /** The page's view built again (detached and attached, as from the back stack) shows its tabs and lists again. */
    @Test
    public void siteListsAgainWhenItsViewIsRebuilt() {
        open("s1", "美国亚马逊");
        waitFor(() -> has(page(), "美妆节"));
        FragmentManager fragments = site.getSupportFragmentManager();
        Fragment grass = fragments.findFragmentById(R.id.fl_layout);
        // Detaching and then attaching with commitNow() destroys and rebuilds the fragment's view
        // synchronously, just as a return from the back stack does.
        fragments.beginTransaction().detach(grass).commitNow();
        fragments.beginTransaction().attach(grass).commitNow();
        // The rebuilt view holds a new ViewPager, so the old reference would point at the detached
        // one.
        pager = screen.findViewById(R.id.view_pager);
        assertTrue(texts(screen).containsAll(List.of("全部", "活动", "种草")));
        waitFor(() -> has(page(), "美妆节") && has(page(), "用了一个月的高保湿面霜"));
    }

    private Store open(String platform, String title) {
        Store store = AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99964Activity.class).putExtra("platformIds", platform).putExtra("title", title);
        site = Robolectric.buildActivity(Second99964Activity.class, intent).setup().get();
        screen = site.getWindow().getDecorView();
        assertEquals(true, texts(screen).containsAll(List.of(title, "全部", "活动", "种草")));
        pager = screen.findViewById(R.id.view_pager);
        return store;
    }

    private Fragment pageFragment() {
        // instantiateItem is called here only to obtain the fragment the adapter shows at the
        // current position, whose view page() reads.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private List<String> page() {
        return texts(pageFragment().getView());
    }

    /**
     * Matches by prefix, because a list item can carry more text after a title; for example, a
     * post starting with 用了一个月的高保湿面霜 matches that start.
     */
    private static boolean has(List<String> texts, String start) {
        return texts.stream().anyMatch(t -> t.startsWith(start));
    }
}
