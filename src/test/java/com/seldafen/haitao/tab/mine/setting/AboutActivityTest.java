/*
 * Opens the about screen through Robolectric and checks that it shows the version text. It then
 * taps the version row eight times and expects three things: a toast naming the current mode, a
 * latest toast saying debug mode is on, and the boolean "mode" in the "App_Info" preferences set
 * to true.
 */
package com.seldafen.haitao.tab.mine.setting;

import static com.seldafen.haitao.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.seldafen.haitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndQuickTapsOnItTurnOnDebugMode() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本号 2.18.26"));
        View version = about.findViewById(R.id.layout_version);
        for (int i = 0; i < 8; i++) version.performClick();
        assertTrue(ShadowToast.showedToast("当前是Release模式!"));
        assertEquals("开启Debug模式!请退出后重新进入.", ShadowToast.getTextOfLatestToast());
        assertTrue(about.getSharedPreferences("App_Info", 0).getBoolean("mode", false));
    }
}
