/*
 * Robolectric tests of signing in and out against the stub server in Store: password and SMS
 * login, registration, password reset, third-party login with phone binding, and session renewal
 * or expiry. Each test starts signed out and drives the screens with static helpers that set field
 * texts, tick the agreement box and press buttons. It then follows the screen that opens and
 * checks AppGlobal's login state, PreferencesService and the server's data. Several helpers are
 * public static so that other tests can reuse them; openAfter retries its action because forwards
 * drop repeated acts within 900 ms.
 */
package com.seldafen.haitao.act.usercenter.login;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.tapDialog;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.loopj.android.http.PersistentCookieStore;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.MainActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.SharedPrefsUtil;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The stub server; its codes map holds the last SMS code sent to each phone, and data holds
     * its users.
     */
    private Store store;

    @Before
    public void signedOut() {
        store = AppRun.server();
        new LoginHelper(null).loginOut();
    }

    /**
     * Sets the text straight on the view, with no key events; the screens read it when their
     * button is pressed.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Ticks the agreement box, because login without it is refused with a toast, as
     * refusedSignInsLeaveTheUserSignedOut shows.
     */
    public static void signIn(Activity login, String phone, String pwd) {
        type(login, R.id.tv_user_name, phone);
        type(login, R.id.tv_user_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.cb_agree_p)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Types the phone, asks for an SMS code and types the code the server keeps for it. */
    private void smsCode(Activity a, String phone, int codeId) {
        type(a, R.id.tv_user_name, phone);
        a.findViewById(R.id.tv_get_code).performClick();
        // The code is sent asynchronously, so this waits until the server has recorded one for the
        // phone and then types that code.
        waitFor(() -> store.codes.containsKey(phone));
        type(a, codeId, store.codes.get(phone));
    }

    public static Activity open(Activity from, View view) {
        return openAfter(from, view::performClick);
    }

    /** Acts until a next screen is asked for (forwards skip acts within 900 ms of the last one). */
    public static Activity openAfter(Activity from, Runnable action) {
        // Repeats the action on every poll until an intent is pending on either the activity or
        // the application, since some screens are started from the application context; peek does
        // not consume it, so follow can still take it.
        waitFor(() -> {
            action.run();
            return shadowOf(from).peekNextStartedActivity() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return follow(from);
    }

    /** The row of a list that shows the text. */
    public static View item(View root, int listId, String text) {
        // Looks only at the direct children of the list, so it finds rows that are currently laid
        // out; when no row shows the text it fails with that text as the message.
        ViewGroup list = root.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    /**
     * Waits until the tab shows both the header text (a nickname, or the sign-in prompt when
     * signed out) and the settings row.
     */
    private MainActivity mineTab(ActivityController<MainActivity> controller, String shown) {
        MainActivity main = controller.get();
        main.tabLayout.getTabAt(4).select();
        waitFor(() -> texts(main.getWindow().getDecorView()).containsAll(java.util.List.of(shown, "设置")));
        return main;
    }

    /**
     * After sign-in, pausing and resuming MainActivity makes the Mine tab show the user's nickname
     * in place of the sign-in prompt.
     */
    @Test
    public void passwordLoginFromMineTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mineTab(controller, "登录/注册");
        Activity login = open(main, main.findViewById(R.id.layout_header));
        signIn(login, "13800000001", "abc123");
        waitFor(login::isFinishing);
        assertTrue(AppGlobal.getInstance().isLogin());
        controller.pause().resume();
        mineTab(controller, "小明");
    }

    @Test
    public void refusedSignInsLeaveTheUserSignedOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Pressed with the agreement unticked, the refusal comes as a toast right away, with no
        // request and no waiting.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请同意服务条款，隐私协议", ShadowToast.getTextOfLatestToast());
        signIn(login, "13800000001", "wrong1");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Fails if either the screen closed or a login was recorded.
        assertFalse(login.isFinishing() || AppGlobal.getInstance().isLogin());
    }

    @Test
    public void mobileLoginRegistersANewNumberThatSetsItsPassword() {
        // Builds an 11-digit number from 139 and the last eight digits of nanoTime, zero-padded;
        // for example, nanoTime 123456789012 gives 56789012 and the phone 13956789012. The server
        // has not seen this number, so the login registers it.
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_mobile_login).performClick();
        // The tap starts the SMS login screen at once, so follow needs no wait.
        Activity register = follow(login);
        smsCode(register, phone, R.id.et_code);
        ((CheckBox) register.findViewById(R.id.cb_agree_p)).setChecked(true);
        register.findViewById(R.id.btn_login).performClick();
        waitFor(register::isFinishing);
        assertTrue(AppGlobal.getInstance().isLogin());
        // A newly registered number is sent on to set a password.
        Activity setPsw = follow(register);
        type(setPsw, R.id.tv_psw, "pass789");
        setPsw.findViewById(R.id.tv_set_psw).performClick();
        waitFor(() -> store.data.getJSONArray("users").toString().contains("ba1b5d9d26dd50164b5fb53a948e5cdf")); // md5 of pass789
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is typed before the forgotten-password screen is opened.
        type(login, R.id.tv_user_name, "13800000004");
        Activity forget = open(login, login.findViewById(R.id.tv_forget_pwd));
        smsCode(forget, "13800000004", R.id.et_code);
        type(forget, R.id.tv_user_pwd, "reset444");
        forget.findViewById(R.id.btn_login).performClick();
        waitFor(forget::isFinishing);
        // Signing in with the new password proves that the reset reached the server.
        new LoginHelper(null).login("13800000004", "reset444");
        waitFor(() -> AppGlobal.getInstance().isLogin());
    }

    /** Ticks the agreement and taps QQ; waits until the login screen closes on the server's answer. */
    private static LoginActivity qqLogin() {
        // Login finishes once the server answers, and follow then shows where it sent the user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_agree_p)).setChecked(true);
        login.findViewById(R.id.btn_qq_login).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void qqSignInBindsAPhoneOnceThenSignsInStraightAway() {
        // A fresh number, built as in the registration test, so that the bind always happens on
        // the first sign-in.
        String phone = String.format("137%08d", System.nanoTime() % 100_000_000);
        Activity bind = follow(qqLogin());
        assertTrue(bind instanceof BindPhoneActivity);
        smsCode(bind, phone, R.id.et_valid_code);
        bind.findViewById(R.id.btn_bind_phone).performClick();
        waitFor(bind::isFinishing);
        PreferencesService ps = new PreferencesService(bind);
        // Binding stores the bound phone as the user id and QQ as the login platform.
        assertEquals(List.of(phone, "QQ"), Arrays.asList(ps.getUserId(), ps.getLoginPlatform()));
        assertTrue(AppGlobal.getInstance().isLogin());

        new LoginHelper(null).loginOut();
        // The second QQ sign-in skips the bind screen and restores the same user id and platform.
        assertFalse(follow(qqLogin()) instanceof BindPhoneActivity);
        assertEquals(List.of(phone, "QQ"), Arrays.asList(ps.getUserId(), ps.getLoginPlatform()));
        assertTrue(AppGlobal.getInstance().isLogin());
    }

    /** The server no longer knows the session: the stored login cookie is one it never issued. */
    private static void expireSession() {
        // Adds a login cookie named ck1 for the stub domain, holding a value the server does not
        // know.
        BasicClientCookie stale = new BasicClientCookie("ck1", "stale");
        stale.setDomain("stage.example");
        new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(stale);
    }

    @Test
    public void anExpiredSessionOnALoginGatedListOpensTheLoginScreen() {
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        MainActivity main = mineTab(Robolectric.buildActivity(MainActivity.class).setup(), "小红");
        expireSession();
        // Reloads the client's cookie store from disk, so the next request carries the stale
        // cookie.
        HttpUtil.setCookieStore(RuntimeEnvironment.getApplication()); // as a new process loads it
        // The footprints list needs a session; the server refuses the stale cookie, the app drops
        // the login, and it opens the login screen.
        Activity prints = open(main, main.findViewById(R.id.tv_footprint1));
        waitFor(() -> !AppGlobal.getInstance().isLogin());
        assertTrue(follow(prints) instanceof LoginActivity);
    }

    /**
     * Agreement and first-run flags are set first, so the splash screen goes straight to checking
     * the stored session.
     */
    @Test
    public void startRenewsAValidSessionAndDropsAStaleOne() {
        SharedPrefsUtil.putValue("isAgree", true);
        new PreferencesService(RuntimeEnvironment.getApplication()).setFirstJoin(false);
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        // Clearing the user info means that its return proves the splash screen fetched it again
        // with the valid session.
        AppGlobal.getInstance().setUserInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> AppGlobal.getInstance().getUserInfo() != null);
        assertTrue(AppGlobal.getInstance().isLogin());

        // With the stale cookie in place, the same start ends signed out.
        expireSession();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !AppGlobal.getInstance().isLogin());
    }

    @Test
    public void logoutFromSettings() {
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mineTab(controller, "小红");
        // The settings row lives in the Mine tab's RecyclerView and is found by its text.
        Activity settings = open(main, item(main.getWindow().getDecorView(), R.id.recyclerView, "设置"));
        settings.findViewById(R.id.btn_loginout).performClick();
        tapDialog("确定");
        assertFalse(AppGlobal.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        // Resuming MainActivity refreshes the Mine tab, which shows the sign-in prompt again.
        controller.pause().resume();
        mineTab(controller, "登录/注册");
    }
}
