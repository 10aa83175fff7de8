/*
 * Checks the rules that BaseResponse applies, through forward-id screens: a page with no data ends
 * a list for good, a need-login answer signs the user out and leaves the list empty, and an error
 * answer shows the server's message as a toast. It reuses ForwardListsTest's open(), click() and
 * root(), and its own idle() is used back by ForwardListsTest to let pending answers land.
 */
package com.seldafen.haitao.act.forward;

import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.act.forward.ForwardListsTest.click;
import static com.seldafen.haitao.act.forward.ForwardListsTest.open;
import static com.seldafen.haitao.act.forward.ForwardListsTest.root;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.stubs.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The rules BaseResponse gives every screen, seen through the forward-id screens. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {
    private final Store store = AppRun.server();

    @Test
    public void noMoreDataEndsTheList() {
        // Twelve product ids, with each of six repeated; the first page holds 10, which the test
        // waits for, and the second holds the remaining 2.
        JSONArray goods = new JSONArray(new ArrayList<>(List.of("p1", "p2", "p3", "p4", "p5", "p6", "p1", "p2", "p3", "p4", "p5", "p6")));
        synchronized (store) {
            store.data.getJSONArray("coupons").add(new JSONObject().fluentPut("id", "t7cp").fluentPut("title", "t7 券").fluentPut("productIds", goods));
        }
        Activity list = open("99960", "{\"couponId\":\"t7cp\"}", "t7 券");
        RecyclerView recycler = list.findViewById(R.id.recycler);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        toEnd(recycler);
        waitFor(() -> adapter.getData().size() == 12);
        toEnd(recycler); // page 3: data null, "no more data"
        idle();
        synchronized (store) {
            // Adds ten more ids after the list has ended; a count that stays at 12 shows that no
            // further page was requested.
            goods.addAll(new ArrayList<>(goods.subList(0, 10)));
        }
        toEnd(recycler);
        idle();
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void needLoginAnswerSignsTheUserOut() {
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        // Removes the session cookie while the app still counts itself signed in, so the server
        // answers that login is needed.
        HttpUtil.clearCookieStore(AppGlobal.getInstance()); // the session is gone
        Activity list = open("99961", "{\"category\":\"system\",\"title\":\"系统通知\"}", "系统通知");
        waitFor(() -> !AppGlobal.getInstance().isLogin());
        idle();
        // Only the screen's title is left on screen; the list shows nothing.
        assertEquals(List.of("系统通知"), texts(root(list)));
    }

    @Test
    public void errorAnswerShowsTheServersMessage() {
        JSONObject item = new JSONObject().fluentPut("id", "t7tb").fluentPut("platform", "taobao").fluentPut("title", "t7 帆布鞋")
                .fluentPut("price", "50.00").fluentPut("originalPrice", "60.00").fluentPut("coupon", "10").fluentPut("sales", 1);
        synchronized (store) {
            store.data.getJSONArray("cps").add(item);
        }
        Activity guide = open("99957", null, "t7 帆布鞋");
        synchronized (store) {
            // Removed after the guide has shown it, so the request made by the tap gets an error
            // answer.
            store.data.getJSONArray("cps").remove(item); // sold out meanwhile
        }
        click(guide, "t7 帆布鞋");
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The user scrolls back a little, then down to the end of the list. */
    private static void toEnd(RecyclerView recycler) {
        // Moving up first and then to the end makes a fresh scroll to the bottom, so the load-more
        // check can run again when the list is already at its end.
        recycler.scrollBy(0, -300);
        recycler.scrollBy(0, 100_000);
    }

    /** Lets pending answers arrive. */
    static void idle() {
        // Fifteen rounds of idling the main looper and sleeping 100 ms, about 1.5 s, so answers
        // posted from other threads get to run.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ForwardListsTest.sleep(100);
        }
    }
}
