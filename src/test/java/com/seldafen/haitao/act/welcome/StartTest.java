/*
 * Drives the app's launch screens under Robolectric against the server that AppRun.server() starts
 * before each test. SplashActivity shows a SplashDialog agreement, and accepting it stores isAgree
 * as true and leads, on a first launch, to WelcomeActivity. That screen's three-page ViewPager
 * ends in an arrow that opens MainActivity with its five tabs. Declining finishes the splash and
 * leaves isAgree false. A stored agreement together with setFirstJoin(false) sends the splash
 * straight to MainActivity.
 */
package com.seldafen.haitao.act.welcome;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.customview.dialog.SplashDialog;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        AppRun.server();
    }

    /** The agreement by its type, as a progress dialog of a request that an earlier test left may come later. */
    private static Dialog agreement() {
        // Searches every dialog shown so far rather than taking the latest one. If none is a
        // SplashDialog it returns null, so a caller's next call on it throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SplashDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchGoesThroughAgreementAndWelcomeToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = agreement();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tv_sure).performClick();
        assertTrue(SharedPrefsUtil.getValue("isAgree", false));

        Activity[] next = new Activity[1];
        // The next screen starts after the click rather than at once, so the lambda polls follow
        // until it yields an activity. The one-slot array carries that activity out of the lambda,
        // which cannot reassign a local variable.
        waitFor(() -> (next[0] = follow(splash)) != null);
        WelcomeActivity welcome = (WelcomeActivity) next[0];
        ViewPager pager = welcome.findViewById(R.id.vPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the last of the three pages, the one on which the arrow is expected to be
        // visible.
        pager.setCurrentItem(2);
        View arrow = welcome.findViewById(R.id.iv_go_next);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();

        MainActivity main = (MainActivity) follow(welcome);
        assertEquals(5, main.tabLayout.getTabCount());
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(java.util.List.of("首页", "分类", "值得买", "购物车", "我的")));
    }

    @Test
    public void declineClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        agreement().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Reading with a default of true proves that false was actually stored, not merely that
        // the key is absent.
        assertEquals(false, SharedPrefsUtil.getValue("isAgree", true));
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Both flags are set before the activity is built, so its setup already sees an agreed,
        // returning user.
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity[] next = new Activity[1];
        waitFor(() -> (next[0] = follow(splash)) != null);
        assertTrue(next[0] instanceof MainActivity);
    }
}
