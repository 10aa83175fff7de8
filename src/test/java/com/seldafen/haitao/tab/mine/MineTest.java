/*
 * Signs in as user 13800000003 (id u3) before each test, then checks the Mine tab and the screens
 * it opens against the server store. mine filters a store list down to u3's entries, so expected
 * counts and after-effects come from the same data the app changes. These after-effects include
 * read flags, deleted footprints, removed favourites and saved profile fields. mineTab builds
 * MainActivity, selects tab 4 and waits for the nickname and 设置. open, item, type, signIn and
 * openAfter are shared helpers from LoginTest.
 */
package com.seldafen.haitao.tab.mine;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.tapDialog;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static com.seldafen.haitao.act.usercenter.login.LoginTest.item;
import static com.seldafen.haitao.act.usercenter.login.LoginTest.open;
import static com.seldafen.haitao.act.usercenter.login.LoginTest.openAfter;
import static com.seldafen.haitao.act.usercenter.login.LoginTest.signIn;
import static com.seldafen.haitao.act.usercenter.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

/** The Mine tab of user 13800000003 and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Store store;
    /**
     * u3's user record, taken once in setup. The profile test reads it back after saving, relying
     * on the server changing this same object.
     */
    private JSONObject me;

    @Before
    public void signedInAsUser3() {
        store = AppRun.server();
        // The predicate accepts every entry, so this is the first users entry matching u3, the
        // signed-in user.
        me = mine("users", u -> true).get(0);
        new LoginHelper(null).login("13800000003", "abc333");
        waitFor(() -> AppGlobal.getInstance().isLogin());
    }

    private List<JSONObject> mine(String list, Predicate<JSONObject> p) {
        return store.data.getJSONArray(list).toJavaList(JSONObject.class).stream()
                .filter(o -> "u3".equals(o.getString("userId")) || "u3".equals(o.getString("id"))).filter(p).toList();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 is the last of the five tabs, 我的.
        main.tabLayout.getTabAt(4).select();
        waitFor(() -> texts(root(main)).containsAll(List.of(me.getString("nickName"), "设置")));
        return main;
    }

    @Test
    public void mineTabShowsTheUsersCounts() {
        int favourites = mine("favorites", f -> true).size(), footprints = mine("footprints", f -> true).size();
        List<String> shown = texts(root(mineTab()));
        // texts puts each count just before its label, so the count sits at the label's index
        // minus one. A missing label gives index -1, and get(-2) throws.
        assertEquals(favourites + "", shown.get(shown.indexOf("收藏") - 1));
        assertEquals(footprints + "", shown.get(shown.indexOf("足迹") - 1));
        // The 30 points and 非VIP are fixed values expected for this user rather than counted from
        // the store.
        assertEquals("30", shown.get(shown.indexOf("积分") - 1));
        assertTrue(shown.contains("非VIP"));
    }

    @Test
    public void messagesListTheGroupsAndOpeningOneReadsIt() {
        MainActivity main = mineTab();
        Activity chat = open(main, main.findViewById(R.id.rl_news_next));
        waitFor(() -> texts(root(chat)).containsAll(List.of("订单消息", "您的订单已签收", "系统通知", "优惠活动")));
        Activity list = open(chat, item(root(chat), R.id.recycler, "订单消息"));
        waitFor(() -> texts(root(list)).stream().anyMatch(t -> t.endsWith(" 您的订单已签收")));
        // Opening the order-message group must set the read flag of u3's first message in the
        // store.
        assertTrue(mine("messages", m -> true).get(0).getBooleanValue("read"));
    }

    @Test
    public void footprintsAreDeletedOneByOneOrAllAtOnce() {
        MainActivity main = mineTab();
        Activity prints = open(main, main.findViewById(R.id.tv_footprint1));
        waitFor(() -> texts(root(prints)).containsAll(List.of("2024-05-07", "Levi's 501 原色牛仔裤", "2024-05-06", "Coach 经典托特包")));
        // A long press asks for confirmation, and tapDialog confirms it.
        item(root(prints), R.id.recycler, "Levi's 501 原色牛仔裤").performLongClick();
        tapDialog("确定");
        waitFor(() -> !texts(root(prints)).contains("Levi's 501 原色牛仔裤"));
        // After deleting Levi's, only the footprint for p2 may remain in the store.
        assertEquals(List.of("p2"), mine("footprints", f -> true).stream().map(f -> f.getString("productId")).toList());
        // tv_clear removes all remaining footprints after the same confirmation.
        prints.findViewById(R.id.tv_clear).performClick();
        tapDialog("确定");
        waitFor(() -> !texts(root(prints)).contains("Coach 经典托特包"));
        assertEquals(0, mine("footprints", f -> true).size());
    }

    @Test
    public void favouritesShowGoodsAndContentsAndDropARemovedOne() {
        MainActivity main = mineTab();
        Activity favs = open(main, main.findViewById(R.id.tv_my_collection1));
        waitFor(() -> texts(root(favs)).contains("SK-II 护肤精华露 230ml"));
        item(root(favs), R.id.recycler, "SK-II 护肤精华露 230ml").findViewById(R.id.tv_delete).performClick();
        waitFor(() -> !texts(root(favs)).contains("SK-II 护肤精华露 230ml"));
        // No favourite with itemTypeId "60" may remain after the delete.
        assertEquals(0, mine("favorites", f -> "60".equals(f.getString("itemTypeId"))).size());
        ((TabLayout) favs.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> texts(root(favs)).contains("托特包到手，做工很好，通勤刚好。"));
    }

    @Test
    public void profileEditSavesNicknameAndGender() {
        MainActivity main = mineTab();
        Activity edit = open(main, main.findViewById(R.id.layout_header));
        waitFor(() -> texts(root(edit)).contains("13800000003"));
        type(edit, R.id.et_nick, "李四");
        ((RadioButton) edit.findViewById(R.id.rb_woman)).setChecked(true);
        edit.findViewById(R.id.tv_save).performClick();
        // Waiting for the screen to finish also waits for the save request to complete.
        waitFor(edit::isFinishing);
        assertEquals("李四", me.getString("nickName"));
        assertEquals(2, me.getIntValue("gender"));
    }

    @Test
    public void settingsCheckForUpdatesAndSendFeedback() {
        MainActivity main = mineTab();
        Activity settings = open(main, item(root(main), R.id.recyclerView, "设置"));
        settings.findViewById(R.id.btn_checknewversion).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您使用的已经是最新版本！"));
        settings.findViewById(R.id.btn_suggestion).performClick();
        Activity feedback = follow(settings);
        feedback.findViewById(R.id.tv_sure).performClick();
        // An empty feedback is refused with a toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "希望增加夜间模式");
        feedback.findViewById(R.id.tv_sure).performClick();
        waitFor(feedback::isFinishing);
        assertTrue(store.data.getJSONArray("feedback").toString().contains("希望增加夜间模式"));
    }

    @Test
    public void updateCheckShowsItsProgressOnSettingsAfterTheMineTabsProgressWasPutAway() {
        MainActivity main = mineTab();
        DialogTools.instance().showProgressDialog(); // a request of the Mine tab is under way
        ShadowDialog.getLatestDialog().cancel(); // the user puts its progress away with back
        Activity settings = open(main, item(root(main), R.id.recyclerView, "设置"));
        settings.findViewById(R.id.btn_checknewversion).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The new progress dialog belongs to the settings activity, not to the Mine tab's activity
        // whose dialog was cancelled.
        assertSame(settings, ((ContextWrapper) progress.getContext()).getBaseContext());
        waitFor(() -> !progress.isShowing()); // the answer puts it away
    }

    @Test
    public void notificationsAskASignedOutUserToSignInFirst() throws InterruptedException {
        new LoginHelper(null).loginOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openAfter runs the forward to page 99974 and returns the screen it starts. Because the
        // user is signed out, that screen is the login screen.
        Activity login = openAfter(main, () -> SecondForwardHelper.forward(main, "99974", null, null));
        Thread.sleep(1000); // typing takes a user longer than the 900 ms between two forwards
        signIn(login, "13800000003", "abc333");
        waitFor(login::isFinishing);
        // After sign-in the login screen finishes, and the notices page that was asked for
        // follows.
        Activity notices = follow(login);
        waitFor(() -> texts(root(notices)).containsAll(List.of("618 大促开启", "全场满减，叠加优惠券", "服务升级公告")));
    }
}
