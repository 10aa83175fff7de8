/*
 * Hosts CommunityFragment in a bare AppCompatActivity and checks the text its pages show once the
 * store from AppRun.server has answered. The pages are read through the ViewPager's
 * FragmentStatePagerAdapter, and getItem(i) is expected to give the fragment on screen, since its
 * view is read. search clicks the search box, takes the activity the host started, types, fires
 * the search action and returns the result list. The first test searches from the first tab for
 * posts and from the third for topics.
 */
package com.seldafen.haitao.tab.topic.community;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.topic.search.CommunitySearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The community screens are hosted by no tab today; here a plain activity on a tall screen hosts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityTest {

    @Before
    public void server() {
        AppRun.server();
    }

    /**
     * Unlike texts(view).contains, which needs an exact match, this is true when any shown text
     * contains the given part.
     */
    static boolean shows(View view, String text) {
        return texts(view).stream().anyMatch(t -> t.contains(text));
    }

    /** Types into the search screen opened from the community's current tab and searches. */
    static View search(AppCompatActivity host, String text) throws InterruptedException {
        Thread.sleep(1000); // ActManager opens one screen per 900 ms
        host.findViewById(R.id.et_search_text).performClick();
        // follow is expected to give the activity the host just started; the cast fails if that is
        // not the search screen.
        CommunitySearchActivity search = (CommunitySearchActivity) follow(host);
        EditText box = search.findViewById(R.id.et_search_text);
        box.setText(text);
        // Sends the keyboard's search action to the box's editor-action listener, as pressing
        // search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search.findViewById(R.id.recycler);
    }

    @Test
    public void tabsShowFeaturedLatestAndTopicsAndSearchFindsPostsOrTopics() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CommunityFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        waitFor(() -> shows(tabs.getItem(0).getView(), "晒单") && shows(tabs.getItem(0).getView(), "托特包到手")
                && shows(tabs.getItem(1).getView(), "新跑鞋上脚") && shows(tabs.getItem(2).getView(), "护肤心得"));
        // The third tab lists topics, so a post title must not appear there.
        assertFalse(shows(tabs.getItem(2).getView(), "新跑鞋上脚"));

        View posts = search(host, "跑鞋");
        waitFor(() -> shows(posts, "新跑鞋上脚"));
        assertFalse(shows(posts, "高保湿面霜"));

        // Moves to the third tab before searching, so the search opened from it is expected to
        // list topics rather than posts.
        pager.setCurrentItem(2);
        View topics = search(host, "护肤");
        waitFor(() -> shows(topics, "护肤心得"));
        assertFalse(shows(topics, "跑步装备"));
    }

    /** The community's view built again (detached and attached, as from the back stack) shows its tabs and pages again. */
    @Test
    public void tabsComeBackWhenTheViewIsRebuilt() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentManager fragments = host.getSupportFragmentManager();
        CommunityFragment community = new CommunityFragment();
        fragments.beginTransaction().add(android.R.id.content, community).commitNow();
        fragments.beginTransaction().detach(community).commitNow();
        fragments.beginTransaction().attach(community).commitNow();
        // The tab titles are read right after the attach, without any wait, so the rebuilt view
        // must set up its tabs at once.
        assertTrue(texts(host.findViewById(R.id.tab_layout)).containsAll(List.of("精选", "最新", "话题")));
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ((ViewPager) host.findViewById(R.id.view_pager)).getAdapter();
        waitFor(() -> shows(tabs.getItem(1).getView(), "新跑鞋上脚"));
    }
}
