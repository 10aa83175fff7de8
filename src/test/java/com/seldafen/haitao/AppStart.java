package com.seldafen.haitao;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.act.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): launches SplashActivity as the launcher does, against
 * the stub server, goes the way a first-time user goes (accept the agreement, the welcome pages' arrow), prints
 * each screen's visible texts and writes a PNG of the screen it reaches to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the stub server and resets the app's state before the splash makes its first
        // request.
        AppRun.server();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The dialog may be missing or already closed; in that case the splash carries on by
        // itself.
        if (agreement != null && agreement.isShowing()) {
            System.out.println("[agreement] " + texts(agreement.getWindow().getDecorView()));
            agreement.findViewById(R.id.tv_sure).performClick();
        }
        // An array so that the lambda can hand back the activity it found, since locals used in
        // lambdas must be effectively final.
        Activity[] next = {null};
        Activity from = screen;
        // The splash moves on after its own delay or its answers, so this polls until it has
        // started the next screen.
        waitFor(() -> (next[0] = follow(from)) != null);
        screen = next[0];
        if (screen instanceof WelcomeActivity) {
            System.out.println("[" + screen.getClass().getSimpleName() + "] 3 intro pages");
            ((ViewPager) screen.findViewById(R.id.vPager)).setCurrentItem(2);
            View arrow = screen.findViewById(R.id.iv_go_next);
            arrow.performClick();
            screen = follow(screen);
        }
        Activity main = screen; // the main screen: until its home list shows its modules, with their pictures
        waitFor(() -> {
            RecyclerView home = main.findViewById(R.id.recycler);
            // Children alone are not enough: this waits until every shown ImageView has its
            // picture, so the screenshot contains them.
            return home != null && home.getChildCount() > 0 && drawn(home);
        });
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + texts(screen.getWindow().getDecorView()));
        System.out.println("screenshot: " + AppRun.screenshot(screen, "start-" + screen.getClass().getSimpleName()).getAbsolutePath());
    }

    /** Whether every picture shown under the view has come. */
    private static boolean drawn(View view) {
        // Only shown ImageViews count, because hidden ones may never get a picture.
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() == null) return false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!drawn(((ViewGroup) view).getChildAt(i))) return false;
        }
        return true;
    }
}
