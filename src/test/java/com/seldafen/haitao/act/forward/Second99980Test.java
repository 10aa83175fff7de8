/*
 * Robolectric test for the filter bar of Second99980Activity, a goods list opened for category c1.
 * It launches the activity against the stub server, then drives the sort and brand dialogs through
 * choose() and watches the order and presence of two known goods.
 */
package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.tab.category.CategoryTest.click;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.seldafen.haitao.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Second99980Test {
    /**
     * Two goods of the stub's c1 data: by default Nike comes before Levi's, and sorting by price
     * from low to high reverses them.
     */
    private static final String NIKE = "Nike Air Zoom Pegasus 跑鞋", LEVIS = "Levi's 501 原色牛仔裤";
    private View screen;

    /** The filter bar: a sort reorders the goods, a brand narrows them, "全部" lifts the brand again. */
    @Test
    public void filtersSortAndNarrowTheGoods() {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99980Activity.class)
                .putExtra("web", "99980").putExtra("title", "服饰鞋靴").putExtra("param", "{\"categoryId\":\"c1\",\"title\":\"服饰鞋靴\"}");
        screen = Robolectric.buildActivity(Second99980Activity.class, intent).setup().get().getWindow().getDecorView();
        waitFor(() -> texts(screen).containsAll(List.of(NIKE, LEVIS)));
        assertTrue(texts(screen).indexOf(NIKE) < texts(screen).indexOf(LEVIS));

        choose("排序", "价格从低到高");
        // The indexOf check guards against -1, since a missing Levi's would otherwise look as if
        // it came before Nike.
        waitFor(() -> texts(screen).indexOf(LEVIS) > -1 && texts(screen).indexOf(LEVIS) < texts(screen).indexOf(NIKE));
        choose("品牌", "Nike");
        waitFor(() -> texts(screen).contains(NIKE) && !texts(screen).contains(LEVIS));
        // After a brand is picked, the brand button is found by the text Nike, and choosing 全部
        // there brings Levi's back.
        choose("Nike", "全部");
        waitFor(() -> texts(screen).containsAll(List.of(NIKE, LEVIS)));
    }

    /**
     * Clicks the button with the given text, takes the dialog it opened, and clicks each list row
     * whose item equals option; if no row matches, nothing is chosen and the caller's waitFor
     * times out.
     */
    private void choose(String button, String option) {
        click(screen, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (option.equals(dialog.getListView().getItemAtPosition(i))) dialog.getListView().performItemClick(null, i, i);
        }
    }
}
