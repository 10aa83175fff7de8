/*
 * Covers the 分类 tab and the Second99980Activity goods list it opens. The tests reach views by
 * their visible text: find walks visible views depth-first for a TextView whose text starts with
 * the given text, and click climbs from it to the nearest clickable ancestor. typePrice opens the
 * price filter's AlertDialog, fills its two et_content rows and confirms it. A third test binds
 * FilterAdapter directly to check a recycled price row. AppRun.server() is called inside the two
 * tests that load screens rather than in a @Before, so the adapter test runs without it.
 */
package com.seldafen.haitao.tab.category;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.Second99980Activity;
import com.seldafen.haitao.tab.category.list.adapter.FilterAdapter;
import com.seldafen.haitao.tab.category.model.FilterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /** 分类 tab: the category tree; a sub-category chip opens the goods of that sub-category (99980). */
    @Test
    public void chipOpensTheGoodsOfItsCategory() {
        AppRun.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(1).select();
        View tab = main.getWindow().getDecorView();
        waitFor(() -> texts(tab).containsAll(java.util.List.of("服饰鞋靴", "运动鞋", "牛仔裤", "美妆个护")));

        click(tab, "运动鞋");
        Activity list = follow(main);
        assertTrue(list instanceof Second99980Activity);
        View screen = list.getWindow().getDecorView();
        waitFor(() -> texts(screen).contains("Nike Air Zoom Pegasus 跑鞋"));
        // The Levi's title belongs to the sibling 牛仔裤 chip, so its absence shows the list is
        // limited to 运动鞋 rather than the whole 服饰鞋靴 group.
        assertFalse(texts(screen).contains("Levi's 501 原色牛仔裤"));
    }

    /** 价格 on the goods list (99980): a typed highest price, then a lowest price alone, narrow the goods. */
    @Test
    public void typedPriceRangeFiltersTheGoods() {
        AppRun.server();
        // Starts the goods list directly with extras for category c1 (服饰鞋靴), skipping the tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99980Activity.class)
                .putExtra("web", "99980").putExtra("title", "服饰鞋靴").putExtra("param", "{\"categoryId\":\"c1\",\"title\":\"服饰鞋靴\"}");
        View screen = Robolectric.buildActivity(Second99980Activity.class, intent).setup().get().getWindow().getDecorView();
        String nike = "Nike Air Zoom Pegasus 跑鞋", levis = "Levi's 501 原色牛仔裤";
        waitFor(() -> texts(screen).containsAll(List.of(nike, levis)));

        // First only a highest price of 500 is typed, which is expected to keep Levi's and drop
        // Nike. Then the lowest price is set to 500 and the highest cleared, which flips the
        // result. The second time, the price chip is found by the label "-500" that follows the
        // first range.
        typePrice(screen, "价格", "", "500");
        waitFor(() -> texts(screen).contains(levis) && !texts(screen).contains(nike));
        typePrice(screen, "-500", "500", "");
        waitFor(() -> texts(screen).contains(nike) && !texts(screen).contains(levis));
    }

    /** A 价格 row recycled for the other price writes what is typed only to the price it now shows. */
    @Test
    public void recycledPriceRowKeepsEachPriceApart() {
        FilterEntity lowest = price("最低价", "100"), highest = price("最高价", "");
        FilterAdapter adapter = new FilterAdapter(List.of(lowest, highest));
        // View type 3 is the type price() gives each entry, so one holder can be bound to both
        // entries.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 3);
        adapter.bindViewHolder(row, 0);
        // Binding the same holder to position 0 and then position 1 imitates a RecyclerView
        // reusing a row. Text typed afterwards must reach only the entry bound last, leaving the
        // lowest price at "100".
        adapter.bindViewHolder(row, 1);
        ((EditText) row.itemView.findViewById(R.id.et_content)).setText("500");
        assertEquals("100", lowest.getValue());
        assertEquals("500", highest.getValue());
    }

    private static FilterEntity price(String name, String value) {
        FilterEntity entry = new FilterEntity();
        entry.setItemType(3);
        entry.setDescr(name);
        entry.setValue(value);
        return entry;
    }

    private static void typePrice(View screen, String button, String lowest, String highest) {
        click(screen, button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Polls until the dialog holds an et_content field before reaching its rows.
        waitFor(() -> dialog.findViewById(R.id.et_content) != null);
        // Two levels above the first et_content is the container whose first two children are the
        // lowest-price and highest-price rows, in that order.
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.et_content).getParent().getParent();
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_content)).setText(lowest);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_content)).setText(highest);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the nearest clickable view holding the visible text. */
    public static void click(View root, String text) {
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    public static View find(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the children of a GONE or
        // INVISIBLE parent are never searched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Prefix match, so the first view in depth-first order whose text starts with the given
        // text wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        // The loop condition doubles as the ViewGroup check, so a plain View that does not match
        // ends with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
