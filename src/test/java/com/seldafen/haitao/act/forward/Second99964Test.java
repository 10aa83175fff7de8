package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.tab.category.CategoryTest.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Second99964Test {
    private View screen;
    private ViewPager pager;

    /** A site's page (as ActManager opens it): activities and grass posts about its goods, both or one kind a tab. */
    @Test
    public void siteListsItsActivitiesAndPostsByKind() {
        open("s1", "美国亚马逊");
        waitFor(() -> has(page(), "美妆节") && has(page(), "用了一个月的高保湿面霜"));
        click(screen, "种草");
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> has(page(), "用了一个月的高保湿面霜"));
        assertEquals(false, has(page(), "美妆节"));
    }

    /** A site no activity or post is about shows the no-data view. */
    @Test
    public void siteWithoutContentShowsNoData() {
        open("s3", "好物自营");
        waitFor(() -> page().contains("暂无数据"));
    }

    private void open(String site, String title) {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99964Activity.class).putExtra("platformIds", site).putExtra("title", title);
        screen = Robolectric.buildActivity(Second99964Activity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals(true, texts(screen).containsAll(List.of(title, "全部", "活动", "种草")));
        pager = screen.findViewById(R.id.view_pager);
    }

    private List<String> page() {
        return texts(((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView());
    }

    private static boolean has(List<String> texts, String start) {
        return texts.stream().anyMatch(t -> t.startsWith(start));
    }
}
