/*
 * Exercises NewSearchActivity and the Second99977Activity result screen it opens. A chosen
 * suggestion or a typed keyword starts the result screen, and the searched text then appears in
 * the itemsRecyclerView history. The static helpers find list rows by contained text through
 * AppRun.texts and reach a result tab's page through the pager's FragmentStatePagerAdapter. The
 * third test checks the empty-box toast, and that an empty result page offers hot searches which
 * search again on the same screen.
 */
package com.seldafen.haitao.huodong.search;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99977Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() {
        AppRun.server();
    }

    /** Clicks the row of the list that shows the text, once it is there (rows open screens: ActManager opens one per 900 ms). */
    static void click(RecyclerView list, String text) throws InterruptedException {
        // Polls until the row appears, then sleeps a second so the click falls outside the 900 ms
        // gap named above. Without the sleep, the screen the row opens may not start.
        waitFor(() -> row(list, text) != null);
        Thread.sleep(1000);
        row(list, text).performClick();
    }

    static View row(RecyclerView list, String text) {
        // Only the list's attached child views are checked, so a row that is not laid out is not
        // found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // Matches by substring, so "跑鞋" also finds a row reading "Nike Air Zoom Pegasus 跑鞋".
        return texts(view).stream().anyMatch(t -> t.contains(text));
    }

    /** The page of a result tab. */
    static View tab(Second99977Activity result, int position) {
        ViewPager pager = result.findViewById(R.id.viewPager);
        // The tests use position 0 for the first result page and position 2 for the page holding
        // empty_view and hot_recycler.
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void suggestionSearchesInSiteAndIsKeptInHistory() throws Exception {
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        // The suggestion list is reached by position, as the second child of the view_stub's
        // parent.
        ViewGroup frame = (ViewGroup) search.findViewById(R.id.view_stub).getParent();
        ((EditText) search.findViewById(R.id.et_search_text)).setText("面");
        // Typing "面" brings up suggestions. The one containing "面霜" is expected to search for the
        // full product title, as the next assertion checks.
        click((RecyclerView) frame.getChildAt(1), "面霜");

        Second99977Activity result = (Second99977Activity) follow(search);
        assertEquals("Kiehl's 高保湿面霜 50ml", result.getSearchTxt());
        waitFor(() -> shows(tab(result, 0), "Kiehl's 高保湿面霜 50ml"));

        // A fresh search screen lists the history, so the earlier title is expected as a row
        // there, and clicking it runs the same search again.
        NewSearchActivity again = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        click(again.findViewById(R.id.itemsRecyclerView), "Kiehl's 高保湿面霜 50ml");
        assertEquals("Kiehl's 高保湿面霜 50ml", ((Second99977Activity) follow(again)).getSearchTxt());
    }

    /** A keyword typed and searched with 搜索 joins the search page's history. */
    @Test
    public void typedSearchIsKeptInHistory() {
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_text)).setText("跑鞋");
        search.findViewById(R.id.tv_search).performClick();
        Second99977Activity result = (Second99977Activity) follow(search);
        waitFor(() -> shows(tab(result, 0), "Nike Air Zoom Pegasus 跑鞋"));
        // The history row is looked for on the same search screen that started the result, so its
        // list must update without being rebuilt.
        waitFor(() -> row(search.findViewById(R.id.itemsRecyclerView), "跑鞋") != null);
    }

    @Test
    public void emptyBoxAsksForAKeywordAndAnEmptyShopResultOffersHotSearches() throws Exception {
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // An empty box only shows a toast; follow returning null shows that no result screen was
        // started.
        assertNull(follow(search));

        ((EditText) search.findViewById(R.id.et_search_text)).setText("面霜");
        Thread.sleep(1000);
        search.findViewById(R.id.cl_external).performClick();
        Second99977Activity result = (Second99977Activity) follow(search);
        View taobao = tab(result, 2);
        waitFor(() -> taobao.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        click(taobao.findViewById(R.id.hot_recycler), "托特包");
        // A hot search reruns on the same result screen, so its search text becomes "托特包" while
        // the empty view stays visible for that keyword too.
        waitFor(() -> "托特包".equals(result.getSearchTxt()) && taobao.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }
}
