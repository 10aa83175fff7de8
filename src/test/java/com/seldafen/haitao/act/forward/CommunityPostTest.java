/*
 * Drives the post-writing screen (Second80001Activity) and a topic's review page
 * (Second99809Activity) under Robolectric against the Store from AppRun.server(), with each test
 * starting signed in. The helpers carry the flow: answer() plays a screen that was opened for a
 * result and hands that result back to the opener, row() waits for a list row that shows a text,
 * and post() finds a saved post in the store's "posts" array by its content. The tests check the
 * fields of the saved post, the toasts and the dialog that publishing or pressing back gives, and
 * which screen a tap starts.
 */
package com.seldafen.haitao.act.forward;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

/** Writing a post (80001) and the reviews of a topic (99809). */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostTest {

    /**
     * Taken fresh in loggedIn() before each test; post() reads its "posts" array.
     */
    private Store store;

    /**
     * Runs before each test, so every test starts signed in; the empty-topic test signs out on its
     * own.
     */
    @Before
    public void loggedIn() {
        store = AppRun.server();
        login(true);
    }

    /**
     * Signs in with a fixed test account or signs out, then blocks until AppGlobal reports the
     * wanted state, so the next step never races the login answer.
     */
    static void login(boolean in) {
        if (!in) new LoginHelper(null).loginOut();
        else new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin() == in);
    }

    /** A screen opened for a result: the user acts there, and its answer goes back to the opener. */
    static void answer(Activity from, Consumer<Activity> user) {
        // The request is peeked, not taken, so it stays queued for follow() while a copy is kept
        // to send the result back.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity opened = follow(from);
        user.accept(opened);
        // The opened screen must have finished itself after the user's action; if it stayed open,
        // no answer was given.
        assertTrue(opened.isFinishing());
        // Passes the opened screen's result code and intent to the opener's onActivityResult, as
        // the system does when that screen finishes.
        shadowOf(from).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The first row of the screen's list that shows the text (any row for null), once it is there. */
    static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // A one-slot array, because the lambda can only write through an effectively final holder.
        View[] found = new View[1];
        waitFor(() -> {
            // Walks the children from last to first, so the last assignment is the lowest matching
            // index, the first row on screen; with a null text every child matches and child 0
            // wins.
            for (int i = list.getChildCount() - 1; i >= 0; i--) if (text == null || shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    static boolean shows(View view, String text) {
        // A substring match: the view matches when any one of its texts contains the given text.
        return texts(view).stream().anyMatch(t -> t.contains(text));
    }

    JSONObject post(String content) {
        // Returns null when no post has that content; the content argument itself must not be
        // null.
        return (JSONObject) store.data.getJSONArray("posts").stream().filter(p -> content.equals(((JSONObject) p).getString("content"))).findFirst().orElse(null);
    }

    /** Opened as SecondForwardHelper opens a topic's forward. */
    static Second99809Activity topic(String id, String title) {
        // The param extra is JSON built by hand, so the id and title must not contain quotes; id
        // t3 with title X gives {"topicId":"t3","title":"X"}.
        Intent intent = new Intent().putExtra("title", title).putExtra("param", "{\"topicId\":\"" + id + "\",\"title\":\"" + title + "\"}");
        return Robolectric.buildActivity(Second99809Activity.class, intent).setup().get();
    }

    @Test
    public void writeAPostWithTopicAndTaggedPicture() throws Exception {
        // Inserts an image row into the media store and writes three bytes at the path that row
        // reports, so the picker has one picture with a real file behind it.
        ContentResolver gallery = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Media.DISPLAY_NAME, "run.jpg");
        try (Cursor c = gallery.query(gallery.insert(Media.EXTERNAL_CONTENT_URI, values), new String[]{Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // Creates the parent folders first, because Files.write throws if the folder is
            // missing.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        // Storage permissions are granted before the publish screen and its picker open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);

        Second80001Activity publish = Robolectric.buildActivity(Second80001Activity.class).setup().get();
        publish.findViewById(R.id.tv_topic).performClick();
        // The topic list is opened for a result; tapping a topic's row sends that topic back to
        // the publish screen.
        answer(publish, topics -> row(topics, "跑步装备").performClick());
        assertTrue(shows(publish.findViewById(R.id.tv_topic), "跑步装备"));
        // The "+" row opens the picture picker; the picker's first row is chosen and then
        // confirmed.
        row(publish, "+").performClick();
        answer(publish, picker -> {
            row(picker, null).performClick();
            picker.findViewById(R.id.tv_sure).performClick();
        });
        // Tapping the row that shows "×" opens the sign screen; the sign typed there travels back
        // as its result.
        row(publish, "×").performClick();
        answer(publish, sign -> {
            ((EditText) sign.findViewById(R.id.et_sign)).setText("新跑鞋");
            sign.findViewById(R.id.tv_sure).performClick();
        });
        ((EditText) publish.findViewById(R.id.et)).setText("周末跑了十公里");
        publish.findViewById(R.id.tv_publish).performClick();

        // Publishing is asynchronous, so the test waits for the screen to close before it reads
        // the store.
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = post("周末跑了十公里");
        // One comparison checks the user id, the topic id, the image count and the sign list
        // together.
        assertEquals("u2 t2 1 [\"新跑鞋\"]", post.getString("userId") + " " + post.getString("topicId") + " "
                + post.getJSONArray("images").size() + " " + post.getString("signs"));
    }

    @Test
    public void postNeedsATopicAndTextAndTheDraftIsNotDroppedSilently() throws Exception {
        Second80001Activity publish = Robolectric.buildActivity(Second80001Activity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et)).setText("没有话题的草稿");
        // With no topic chosen, publish refuses and shows a toast.
        publish.findViewById(R.id.tv_publish).performClick();
        assertEquals("请选择话题", ShadowToast.getTextOfLatestToast());
        // Pressing back with a draft shows a confirm dialog instead of closing the screen.
        publish.onBackPressed();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("返回后内容将被清空\n确定要返回吗?"));
        assertFalse(publish.isFinishing());

        // The param supplies topic t1, so the only thing left to reject is the empty text.
        Intent fromTopic = new Intent().putExtra("param", "{\"topicId\":\"t1\"}");
        Second80001Activity empty = Robolectric.buildActivity(Second80001Activity.class, fromTopic).setup().get();
        Thread.sleep(600); // past the double-tap guard of the first tap
        empty.findViewById(R.id.tv_publish).performClick();
        waitFor(() -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
        // The draft that was refused earlier was never saved.
        assertEquals(null, post("没有话题的草稿"));
    }

    @Test
    public void topicPageListsItsReviewsAndACardOpensThePost() throws Exception {
        Second99809Activity page = topic("t3", "护肤心得");
        // row() waits until the topic's review card has loaded.
        View card = row(page, "用了一个月的高保湿面霜");
        assertTrue(shows(card, "小红") && shows(page.getWindow().getDecorView(), "护肤心得"));
        // A review from another topic is not part of this topic's list.
        assertFalse(shows(page.findViewById(R.id.recycler), "新跑鞋上脚"));
        Thread.sleep(1000); // ActManager opens one screen per 900 ms
        card.performClick();
        // Tapping a card starts Second99999Activity with a url ending in the post's id.
        Intent post = shadowOf(page).getNextStartedActivity();
        assertTrue(post.getComponent().getClassName().endsWith("Second99999Activity") && post.getStringExtra("url").endsWith("post.html?id=post1"));
    }

    @Test
    public void anEmptyTopicInvitesTheFirstPostAfterLoginAndTheAccountCheck() throws Exception {
        // Signs out first, so the invite's button has to ask for login.
        login(false);
        Second99809Activity page = topic("t-new", "新话题");
        View root = page.getWindow().getDecorView();
        // The empty-state invite appears once the topic's empty list has loaded.
        waitFor(() -> shows(root, "成为第一个发贴的小可爱吧！"));
        Thread.sleep(1000); // ActManager opens one screen per 900 ms
        root.findViewById(R.id.tv_go).performClick();
        // While signed out, the button opens LoginActivity.
        assertTrue(follow(page) instanceof LoginActivity);

        // After signing in and waiting past the 900 ms guard, the same button leads to the publish
        // screen.
        login(true);
        Thread.sleep(1000);
        root.findViewById(R.id.tv_go).performClick();
        // That start only comes after an asynchronous check, so the test waits for the intent
        // before following it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertTrue(follow(page) instanceof Second80001Activity);
    }
}
