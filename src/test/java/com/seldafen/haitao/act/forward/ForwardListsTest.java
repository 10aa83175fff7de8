/*
 * Opens the forward-id screens from MainActivity through SecondForwardHelper.forward and checks
 * what they list against the Store's data; it also hosts two adapters on their own and plays the
 * picture and video preview. The helpers share one flow: open() builds the main screen, pauses
 * past ActManager's 900 ms guard, forwards, follows the started screen and waits for a text;
 * click() finds a text and taps the nearest clickable view at or above it after a pause; drag()
 * fakes a finger on a refresh layout. seed() adds rows owned by a test user under the store's
 * lock, and every test begins and ends signed out. The message tests page through a list, pulling
 * up for more and down to refresh, and read the server's read flag.
 */
package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.MessageListAdapter;
import com.seldafen.haitao.act.forward.adapter.Second99958Adapter;
import com.seldafen.haitao.act.forward.entity.Second99958Entity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.dkvideo.VideoViewActivity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MMessageListEntity;
import com.seldafen.stubs.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class ForwardListsTest {
    /**
     * Static, because seed() and the other static helpers use it; signedOut() sets it before each
     * test.
     */
    static Store store;

    /**
     * Runs both before and after each test, so a login made by one test never carries into the
     * next.
     */
    @Before
    @After
    public void signedOut() {
        store = AppRun.server();
        new LoginHelper(null).loginOut();
    }

    /** Seeds this test's own user (13800000077 / t7pass) and adds the entity of the named list to it. */
    static void seed(String list, JSONObject entity) {
        // Holds the store's lock while changing its data; the tests read store data under the same
        // lock.
        synchronized (store) {
            // The user is added only once, so several seeds in one test leave a single t7u
            // account.
            if (store.data.getJSONArray("users").stream().noneMatch(u -> "t7u".equals(((JSONObject) u).getString("id"))))
                store.data.getJSONArray("users").add(new JSONObject().fluentPut("id", "t7u").fluentPut("mobile", "13800000077")
                        .fluentPut("password", "t7pass").fluentPut("nickName", "t7"));
            // fluentPut changes the passed object and returns it, so the object the caller holds
            // is the one stored; later checks, such as reading its read flag, see the server's
            // changes.
            store.data.getJSONArray(list).add(entity.fluentPut("userId", "t7u"));
        }
    }

    /** A user's pause: ActManager lets one jump through each 900 ms (of real time). */
    static void later() {
        // 1000 ms clears the 900 ms window with 100 ms to spare.
        sleep(1000);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown as an unchecked exception, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Opens a forward id from the main screen as a home module does, and waits for the text. */
    static Activity open(String id, String param, String text) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MHomeForwardEntity target = new MHomeForwardEntity();
        // A null param leaves the entity's param null instead of parsing it.
        target.setParam(param == null ? null : JSON.parseObject(param));
        // The main screen was just created; pausing first keeps the forward out of the guard
        // window.
        later();
        SecondForwardHelper.forward(main, id, target, null);
        // follow(main) returns the screen that the forward started, and shows() then waits for the
        // text on it.
        return shows(follow(main), text);
    }

    static Activity shows(Activity activity, String text) {
        // Needs one of the screen's texts to equal the text exactly; a substring is not enough.
        waitFor(() -> texts(root(activity)).contains(text));
        return activity;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void click(Activity activity, String text) {
        // find() returns the TextView whose whole text equals the given one; the loop then climbs
        // to the first view at or above it with a click listener, such as the row that holds it.
        View v = find(root(activity), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Pauses past the guard before tapping, so the screen this tap opens is not blocked.
        later();
        v.performClick();
    }

    static View find(View v, String text) {
        // contentEquals compares characters, so text held in a spanned or builder CharSequence
        // still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Depth-first in child order, so the first match in layout order wins.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** A finger drawn dy pixels over a refresh layout: down (dy > 0) pulls to refresh, up pulls to load more. */
    static void drag(View layout, int dy) {
        // All four events share one timestamp from the uptime clock that MotionEvent uses.
        long t = SystemClock.uptimeMillis();
        // Down at y 300, then moves to half and to the full distance, then up; dy -200 goes 300,
        // 200, 100, an upward pull that asks for more.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 300 + e[1], 0));
    }

    /** A plain screen that shows just the list of the adapter. */
    static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        // A bare AppCompatActivity hosts the list, so the adapter binds rows outside its own
        // screen.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // Putting the list on screen lets it lay out and bind rows.
        host.setContentView(list);
        return list;
    }

    @Test
    public void couponGuideShowsShopSectionsAndItsMoreLinkOpensTheCouponList() {
        Activity guide = open("99957", null, "淘宝好物");
        // The guide shows both shop sections and goods from each of them.
        assertTrue(texts(root(guide)).containsAll(List.of("淘宝", "京东", "纯棉短袖T恤 夏季款", "跑步运动腰包")));
        click(guide, "更多淘宝好券");
        Activity coupons = shows(follow(guide), "纯棉短袖T恤 夏季款");
        assertTrue(coupons instanceof Second99968Activity);
        assertTrue(texts(root(coupons)).contains("券后 ¥59.00")); // the selling price
        assertFalse(texts(root(coupons)).contains("跑步运动腰包")); // no coupon
        assertFalse(texts(root(coupons)).contains("蓝牙运动耳机")); // another shop
    }

    @Test
    public void todayHotGoodsByCategoryTabs() {
        Activity list = open("99962", null, "Nike Air Zoom Pegasus 跑鞋");
        // At first only the first category tab's goods are shown; the bag from the second tab
        // appears after its tab is tapped.
        assertTrue(texts(root(list)).containsAll(List.of("今日爆品", "服饰鞋靴", "箱包", "Levi's 501 原色牛仔裤")));
        assertFalse(texts(root(list)).contains("Coach 经典托特包"));
        click(list, "箱包");
        waitFor(() -> texts(root(list)).contains("Coach 经典托特包"));
    }

    @Test
    public void topicPostsOpenTheirPictures() {
        Activity posts = open("99958", null, "2024-05-05 12:00:00");
        assertTrue(texts(root(posts)).containsAll(List.of("晒单", "跑步装备", "小红")));
        // The time text's grandparent is taken as the post's row, and that row's own recycler
        // holds its pictures.
        View post = (View) find(root(posts), "2024-05-05 12:00:00").getParent().getParent();
        RecyclerView pictures = post.findViewById(R.id.recycler);
        later();
        pictures.getChildAt(0).performClick();
        // The preview's counter reads 1/1 for a post with a single picture.
        Activity preview = shows(follow(posts), "1/1");
        assertTrue(preview instanceof ImagePreviewActivity);
    }

    @Test
    public void videoPostWithTwoPicturesIsListed() {
        // A type 1 post with a video url and two picture urls; the test passes once the adapter
        // binds it and shows its content.
        Second99958Entity posts = JSON.parseObject("{\"data\":[{\"type\":1,\"content\":\"t7 的跑步视频\",\"videoUrl\":\"http://static-web.stage.example/v.mp4\","
                + "\"url\":[\"http://static-web.stage.example/img/a\",\"http://static-web.stage.example/img/b\"]}]}", Second99958Entity.class);
        // Copied into an ArrayList<Object> to match the type the adapter's constructor takes.
        RecyclerView list = list(new Second99958Adapter(new ArrayList<Object>(posts.getData())));
        waitFor(() -> texts(list).contains("t7 的跑步视频"));
    }

    /** A message row used again for another message shows that message's time and opens only its own link. */
    @Test
    public void recycledMessageRowShowsItsOwnTimeAndLink() {
        // linked has a forward url and no time; plain has a time and no link.
        MMessageListEntity.DataBean linked = new MMessageListEntity.DataBean(), plain = new MMessageListEntity.DataBean();
        MHomeForwardEntity page = new MHomeForwardEntity();
        page.setUrl("http://www.stage.example/msg.html");
        linked.setTitle("t7 旧消息");
        linked.setForwardUrl(page);
        plain.setTitle("t7 新消息");
        plain.setDateTime("2024-06-01 10:00:00");
        MessageListAdapter adapter = new MessageListAdapter();
        // The first data binds the row for linked; replacing the data then reuses that row for
        // plain.
        adapter.setData(List.of(linked));
        RecyclerView list = list(adapter);
        waitFor(() -> texts(list).contains("t7 旧消息"));
        adapter.setData(List.of(plain));
        waitFor(() -> texts(list).contains("t7 新消息"));
        assertTrue(texts(list).contains("2024-06-01 10:00:00"));
        list.getChildAt(0).performClick();
        // Nothing is started: the reused row kept none of linked's link.
        assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
    }

    @Test
    public void messagesOfAGroupAreListedAndMarkedRead() {
        JSONObject message = new JSONObject().fluentPut("id", "t7m").fluentPut("category", "order")
                .fluentPut("title", "t7 的包裹已签收").fluentPut("dateTime", "2024-06-01 10:00:00").fluentPut("read", false);
        seed("messages", message);
        new LoginHelper(null).login("13800000077", "t7pass");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        // Waits for a text of the message screen, then separately for the seeded message.
        Activity list = open("99961", "{\"category\":\"order\",\"title\":\"订单消息\"}", "系统通知");
        // The texts are joined with "|" so a single substring search covers all of them, even when
        // the title sits inside a longer text.
        waitFor(() -> String.join("|", texts(root(list))).contains("t7 的包裹已签收"));
        synchronized (store) {
            // The seeded object is the one held in the store, so it shows that the listing marked
            // it read on the server.
            assertTrue(message.getBooleanValue("read"));
        }
    }

    @Test
    public void messageListEndsWithNoMoreAndTakesAPullAgain() {
        // Each notice has its own id and a seconds value of i; i = 10 gives id t7s10 at 10:00:10.
        IntFunction<JSONObject> notice = i -> new JSONObject().fluentPut("id", "t7s" + i).fluentPut("category", "system")
                .fluentPut("title", "t7 通知 " + i).fluentPut("dateTime", "2024-06-01 10:00:" + i).fluentPut("read", false);
        // Eleven notices: the first page holds 10, which the wait for 10 below expects, and the
        // second page holds 1.
        for (int i = 10; i <= 20; i++) seed("messages", notice.apply(i)); // two pages
        new LoginHelper(null).login("13800000077", "t7pass");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        Activity list = open("99961", "{\"category\":\"system\",\"title\":\"系统通知\"}", "系统通知");
        ViewPager pager = list.findViewById(R.id.view_pager);
        // The view of the current page's fragment holds that page's list and refresh layout.
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView recycler = page.findViewById(R.id.recycler);
        View refresh = page.findViewById(R.id.refresh_layout);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        Runnable more = () -> { // at the list's end the user pulls up
            // Scrolls to the bottom, so the upward pull reaches the load-more end.
            recycler.scrollBy(0, 100_000);
            drag(refresh, -200);
        };
        waitFor(() -> adapter.getData().size() == 10);
        more.run();
        waitFor(() -> adapter.getData().size() == 11);
        more.run(); // page 3: the end
        // Lets the answer to page 3 arrive before notice 21 is seeded, so that notice is not in
        // it.
        NetworkRulesTest.idle();
        JSONObject latest = notice.apply(21);
        seed("messages", latest);
        more.run(); // no more: nothing is asked (a listing marks it read)
        NetworkRulesTest.idle();
        synchronized (store) {
            // Still unread, which shows that no page was requested after the list ended.
            assertFalse(latest.getBooleanValue("read"));
        }
        // Back at the top, a downward pull refreshes from the first page and shows notice 21.
        recycler.scrollBy(0, -100_000);
        drag(refresh, 200);
        waitFor(() -> String.join("|", texts(root(list))).contains("t7 通知 21"));
    }

    /** A page that fails (the user signed out on another screen) ends its load, so the list takes a pull again. */
    @Test
    public void messageListTakesAPullAgainAfterAFailedPage() {
        // A single message in the activity category, so the first page is short.
        seed("messages", new JSONObject().fluentPut("id", "t7a1").fluentPut("category", "activity")
                .fluentPut("title", "t7 活动 1").fluentPut("dateTime", "2024-06-02 10:00:00").fluentPut("read", false));
        new LoginHelper(null).login("13800000077", "t7pass");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        Activity list = open("99961", "{\"category\":\"activity\",\"title\":\"优惠活动\"}", "优惠活动");
        waitFor(() -> String.join("|", texts(root(list))).contains("t7 活动 1"));
        ViewPager pager = list.findViewById(R.id.view_pager);
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        View refresh = page.findViewById(R.id.refresh_layout);
        // Signs out behind the list, so the next page request fails.
        new LoginHelper(null).loginOut();
        drag(refresh, -200); // page 2: not signed in
        waitFor(() -> { // the user pulls down until the list answers: signed out, nothing to show
            drag(refresh, 200);
            return texts(page).contains("暂无数据哦");
        });
    }

    @Test
    public void couponGoodsUnderTheCouponHeader() {
        // Coupon cp1's list shows its header and only its own goods.
        Activity list = open("99960", "{\"couponId\":\"cp1\"}", "Kiehl's 高保湿面霜 50ml");
        assertTrue(texts(root(list)).containsAll(List.of("满300减50", "美妆节专享券", "SK-II 护肤精华露 230ml", "Coach 经典托特包", "¥260.00")));
        assertFalse(texts(root(list)).contains("Nike Air Zoom Pegasus 跑鞋"));
    }

    @Test
    public void categoryGoodsUnderTheirHeaderWithFiltersToTheEnd() {
        Activity list = open("99965", "{\"categoryId\":\"c3\"}", "Kiehl's 高保湿面霜 50ml");
        assertTrue(texts(root(list)).containsAll(List.of("美妆个护", "2件好物", "排序", "品牌", "SK-II 护肤精华露 230ml")));
        assertFalse(texts(root(list)).contains("Nike Air Zoom Pegasus 跑鞋"));
        // Pulling up past the last page has to end quietly.
        drag(list.findViewById(R.id.refresh_layout), -200); // page 2: past the end, no more
        NetworkRulesTest.idle();
        // No toast at all, not even one saying there is no more.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void activityPageShowsItsModules() {
        Activity page = open("99985", "{\"id\":\"act1\",\"title\":\"美妆节\"}", "SK-II 护肤精华露 230ml");
        assertTrue(texts(root(page)).containsAll(List.of("美妆节", "Kiehl's 高保湿面霜 50ml")));
    }

    @Test
    public void inventoryAsksForLoginThenShowsFavouriteGoods() {
        // A favourite for t7u, so the inventory has something to show after login.
        seed("favorites", new JSONObject().fluentPut("itemId", "p2").fluentPut("itemTypeId", "60").fluentPut("time", "2024-06-01 10:00:00"));
        // Signed out, forward 99986 opens the login screen first.
        Activity login = open("99986", null, "手机验证码登录");
        ((TextView) login.findViewById(R.id.tv_user_name)).setText("13800000077");
        ((TextView) login.findViewById(R.id.tv_user_pwd)).setText("t7pass");
        ((CheckBox) login.findViewById(R.id.cb_agree_p)).setChecked(true);
        LoginActivity activity = (LoginActivity) login;
        later();
        login.findViewById(R.id.btn_login).performClick();
        // The login screen closes itself, and then the inventory is started from it.
        waitFor(activity::isFinishing);
        Activity inventory = shows(follow(activity), "Coach 经典托特包");
        assertTrue(inventory instanceof Second99986Activity);
    }

    @Test
    public void previewPlaysTheVideoFirstThenPagesThroughPictures() {
        String video = "http://static-web.stage.example/v.mp4";
        // Registers the url as 10 000 ms long with no preparation delay, so ShadowMediaPlayer can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        Intent intent = new Intent().putStringArrayListExtra("urlList", new ArrayList<>(List.of("http://static-web.stage.example/img/a", "http://static-web.stage.example/img/b")))
                .putExtra("videoUrl", video);
        // The counter starts at 1/2: two pictures, with the video shown first.
        Activity preview = shows(Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get(), "1/2");
        waitFor(() -> ((VideoView) preview.findViewById(R.id.video_player)).getCurrentPlayState() == VideoView.STATE_PLAYING);
        ((ViewPager) preview.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertTrue(texts(root(preview)).contains("2 / 2"));
        // The same intent opens VideoViewActivity, which plays the video on its own.
        Activity alone = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        waitFor(() -> ((VideoView) alone.findViewById(R.id.video_player)).getCurrentPlayState() == VideoView.STATE_PLAYING);
    }
}
