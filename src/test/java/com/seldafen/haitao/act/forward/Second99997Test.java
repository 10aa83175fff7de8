package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.TitleBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        waitFor(() -> texts(screen).containsAll(java.util.List.of("值得买", "服饰", "海淘", "美妆节 满300减50 叠加优惠券")));

        View back = ((TitleBarLayout) screen.findViewById(R.id.title_bar)).getLeftButton();
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
