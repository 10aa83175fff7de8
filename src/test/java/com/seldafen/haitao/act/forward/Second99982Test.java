/*
 * Robolectric test for Second99982Activity, the discovery list of cid 2. It launches the activity
 * against the stub server, waits for an activity card and a post, then clicks the card and checks
 * the intent it starts.
 */
package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.tab.category.CategoryTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.seldafen.haitao.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Second99982Test {

    /** The discovery list of a category shows its activities and posts; a card opens its target. */
    @Test
    public void discoveryListsCardsAndOpensOne() {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99982Activity.class)
                .putExtra("web", "99982").putExtra("title", "美妆种草").putExtra("param", "{\"cid\":\"2\"}");
        Second99982Activity discovery = Robolectric.buildActivity(Second99982Activity.class, intent).setup().get();
        View screen = discovery.getWindow().getDecorView();
        // The post title is matched by prefix because its shown text can run past that start.
        waitFor(() -> texts(screen).contains("美妆节 满300减50") && texts(screen).stream().anyMatch(t -> t.startsWith("用了一个月的高保湿面霜")));
        // The title extra is the first text in the window, so the title bar shows it.
        assertEquals("美妆种草", texts(screen).get(0));

        click(screen, "美妆节 满300减50");
        // Robolectric only records started intents, so the next activity is read from the shadow
        // and never launched.
        Intent next = shadowOf(discovery).getNextStartedActivity();
        assertEquals(Second99985Activity.class.getName(), next.getComponent().getClassName());
        // The card passes its activity's id and title to the detail page as the param JSON.
        assertEquals("{\"id\":\"act1\",\"title\":\"美妆节\"}", next.getStringExtra("param"));
    }
}
