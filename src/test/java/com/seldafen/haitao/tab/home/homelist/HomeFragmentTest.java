/*
 * Checks HomeFragment inside MainActivity against the store that AppRun.server() returns; the
 * tests read and edit its data to know what the screen should show. start builds a new
 * MainActivity, finds the fragment by its "fragment:" tag and waits until the channel tabs have
 * loaded. tap clicks a view by its exact visible text, and dialog returns the latest dialog only
 * while it is showing. The tests cover channel pages, the corner mark of module 115, the search
 * and message buttons, the unread-message badge, and when the update dialog and the ad popup
 * appear and come back.
 */
package com.seldafen.haitao.tab.home.homelist;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99985Activity;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.BadgeView;
import com.seldafen.haitao.customview.dialog.AdsDialog;
import com.seldafen.haitao.customview.dialog.UpdateDialog;
import com.seldafen.haitao.huodong.search.NewSearchActivity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model115Adapter;
import com.seldafen.haitao.util.SharedPrefsUtil;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Kept from setup so tests can read expected values from store.data and change its edition
     * entry.
     */
    private Store store;

    @Before
    public void server() throws InterruptedException {
        store = AppRun.server();
        Thread.sleep(1000); // past ActManager's 900 ms jump debounce (real time)
    }

    private static HomeFragment start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Relies on the fragment being added under "fragment:" plus its class name. A null result
        // fails in the wait below.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("fragment:" + HomeFragment.class.getName());
        // A tab count above zero is taken as the sign that the channel list has arrived.
        waitFor(() -> ((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabCount() > 0);
        return home;
    }

    /** Taps the view showing the text, as a finger does: on its nearest clickable parent. */
    private static boolean tap(View root, String text) {
        // Needs an exact text match and isShown, which also checks the visibility of every
        // ancestor, unlike the prefix match used in CategoryTest.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            // Returns performClick's result, which is true when a listener ran. A false result
            // lets the search go on through later children.
            return v.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so the isShowing check is what tells callers
        // that nothing is on screen now.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void channelsShowTheirModulesAndAProductOpensItsPage() {
        HomeFragment home = start();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        TabLayout channels = home.getView().findViewById(R.id.tab_layout);
        assertTrue(texts(channels).containsAll(List.of("推荐", "美妆")));
        View first = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitFor(() -> texts(first).contains("直降")); // the 102 module, on screen
        ((RecyclerView) first.findViewById(R.id.recycler)).scrollToPosition(3);
        waitFor(() -> texts(first).contains("数码好物"));

        // Clicks the tab's own view, as a tap would, to move the pager to the second channel, 美妆.
        channels.getTabAt(1).view.performClick();
        View second = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> second != null && texts(second).contains("美妆热卖"));
        // "数码好物" is shown only on the first channel, so its absence here shows that each page
        // keeps its own modules.
        assertFalse(texts(second).contains("数码好物"));

        // The title of products[2] is the text tapped in the 美妆热卖 module.
        String title = store.data.getJSONArray("products").getJSONObject(2).getString("title"); // p3, first of 美妆热卖
        assertTrue(tap(second, title));
        MainActivity main = (MainActivity) home.getActivity();
        assertEquals(Second99998Activity.class, follow(main).getClass());
    }

    /** A cell of the dynamic module (115) whose corner mark comes without a colour shows the mark. */
    @Test
    public void cornerMarkWithoutColourIsShown() {
        MHomeItemEntity goods = new MHomeItemEntity();
        goods.setTitle("Kiehl's 高保湿面霜 50ml");
        goods.setCornerMark("热卖");
        Model115Adapter cells = new Model115Adapter();
        cells.setNewData(List.of(goods));
        // Creates the holder with the type the adapter reports for item 0, so the cell layout
        // matches what a list would build.
        RecyclerView.ViewHolder cell = cells.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), cells.getItemViewType(0));
        cells.bindViewHolder(cell, 0);
        // The entity is given no corner-mark colour, which is the case under test.
        assertTrue(texts(cell.itemView).containsAll(List.of("Kiehl's 高保湿面霜 50ml", "热卖")));
    }

    @Test
    public void searchBarOpensSearchAndMessagesAskToSignIn() throws InterruptedException {
        HomeFragment home = start();
        home.getView().findViewById(R.id.tv_new_search).performClick();
        assertEquals(NewSearchActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // Sleeps past the 900 ms gap again, because the search click just opened a screen.
        Thread.sleep(1000);
        home.getView().findViewById(R.id.iv_message).performClick();
        // No one is signed in here, so the message button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageBadgeCountsTheUsersUnreadMessages() throws Exception {
        // Signs in before the home screen is built, as the user whose messages, u1's, are counted
        // below.
        new LoginHelper(null).login("13800000001", "abc123");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        // The expected badge text is the count of u1's messages whose read flag is false. For
        // example, three unread out of five gives "3".
        long unread = store.data.getJSONArray("messages").stream()
                .filter(m -> "u1".equals(((JSONObject) m).getString("userId")) && !((JSONObject) m).getBooleanValue("read")).count();
        HomeFragment home = start();
        // messageBadge is private, so it is read by reflection.
        Field f = HomeFragment.class.getDeclaredField("messageBadge");
        f.setAccessible(true);
        BadgeView badge = (BadgeView) f.get(home);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());
        // Signs out at the end so that the next test does not begin signed in.
        new LoginHelper(null).loginOut();
    }

    @Test
    public void newerVersionIsOfferedInsteadOfTheAdUntilPutOff() {
        JSONObject edition = store.data.getJSONObject("edition");
        String current = edition.getString("edition");
        // Raising the served edition to 2.19.0 makes start offer the update dialog instead of the
        // ad.
        edition.put("edition", "2.19.0");
        try {
            start();
            Dialog update = dialog();
            assertTrue(update instanceof UpdateDialog);
            assertEquals("新版本 V2.19.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
            // tv_later puts the update off. The next start must then show the AdsDialog, so
            // putting it off is remembered across new activities.
            update.findViewById(R.id.tv_later).performClick();
            assertFalse(update.isShowing());

            start();
            assertTrue(dialog() instanceof AdsDialog);

            edition.put("force", true); // a forced update comes back although put off, and cannot be closed
            start();
            update = dialog();
            assertTrue(update instanceof UpdateDialog);
            assertEquals(View.GONE, update.findViewById(R.id.tv_later).getVisibility());
            // Back is ignored by a forced update, so it stays showing.
            update.onBackPressed();
            assertTrue(update.isShowing());
        } finally {
            // Restores both values even when an assertion fails.
            edition.put("edition", current);
            edition.put("force", false);
        }
    }

    @Test
    public void adPopupOpensItsPageAndIsNotShownAgain() {
        HomeFragment home = start();
        Dialog ad = dialog();
        assertTrue(ad instanceof AdsDialog);
        ad.findViewById(R.id.iv_bg).performClick();
        assertFalse(ad.isShowing());
        // Clicking the ad's image closes it and opens page 99985.
        assertEquals(Second99985Activity.class, follow(home.getActivity()).getClass());

        // Clears the dialogs Robolectric has recorded, so dialog() returns null unless the next
        // start shows a new one.
        ShadowDialog.reset();
        start();
        assertNull(dialog());

        JSONObject spec = store.data.getJSONArray("ads").getJSONObject(0); // once its hours are over it comes back
        // Backdates the ad's cache entry to one hour past its expiry. With an expireHour of 24,
        // the stored time is now minus 25 × 3,600,000 ms, so the ad counts as expired and shows
        // again.
        SharedPrefsUtil.putValue(spec.getString("cacheKey"), String.valueOf(System.currentTimeMillis() - (spec.getLongValue("expireHour") + 1) * 3_600_000L));
        start();
        assertTrue(dialog() instanceof AdsDialog);
    }
}
