/*
 * Robolectric tests of the app's web screens and of the JavaScript bridge WebJsInterface that they
 * register under the name YiHaiTaoApp. No page script runs here, so each test calls the bridge
 * methods directly, as page code would. It then observes the results through ShadowWebView's last
 * loaded URL (the javascript: callbacks), intents started on the application, toasts, dialogs,
 * popups, the clipboard and the stub Store. Pages are opened either by intents carrying url, web
 * and entity or param extras, or through SecondForwardHelper.forward from a bare host activity.
 */
package com.seldafen.haitao.act.webview;

import static com.seldafen.haitao.AppRun.follow;
import static com.seldafen.haitao.AppRun.texts;
import static com.seldafen.haitao.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.AppRun;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99998Activity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginActivity;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.welcome.SplashActivity;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.util.SharedPrefsUtil;
import com.seldafen.stubs.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The stub server; the tests read its behaviors and giftClaims arrays to see what the pages
     * reported.
     */
    private Store store;

    @Before
    public void signedOut() {
        store = AppRun.server();
        new LoginHelper(null).loginOut();
    }

    /** The engine under the X5 view: with no X5 core here, X5 runs on the system WebView. */
    private static ShadowWebView engine(com.tencent.smtt.sdk.WebView web) {
        // getView returns the underlying android.webkit.WebView, which Robolectric shadows.
        return shadowOf((android.webkit.WebView) web.getView());
    }

    /**
     * Fetches the object the page registered under the bridge name; the cast fails if the page
     * registered something else there.
     */
    private static WebJsInterface bridge(ShadowWebView engine) {
        return (WebJsInterface) engine.getJavascriptInterface("YiHaiTaoApp");
    }

    /** The web view a page adds to its fl_layout. */
    private static <T extends View> T web(Activity page) {
        // The cast is unchecked, so the caller's target type decides whether it is read as an X5
        // view or a system WebView.
        return (T) ((ViewGroup) page.findViewById(R.id.fl_layout)).getChildAt(0);
    }

    /**
     * Counts recorded clicks with both this web code and this url; it gives 0 before the server
     * has created the behaviors array, and tests compare counts taken before and after to ignore
     * records of earlier runs.
     */
    private long clicks(String web, String url) {
        synchronized (store) {
            JSONArray all = store.data.getJSONArray("behaviors");
            return all == null ? 0 : all.stream().filter(b -> web.equals(((JSONObject) b).getString("web")) && url.equals(((JSONObject) b).getString("url"))).count();
        }
    }

    /**
     * A bare Activity that only serves as the launch source for forwards.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A forward entity with only url and param set, the two fields the forwards in these tests
     * use.
     */
    private static MHomeForwardEntity link(String url, JSONObject param) {
        MHomeForwardEntity entity = new MHomeForwardEntity();
        entity.setUrl(url);
        entity.setParam(param);
        return entity;
    }

    /**
     * OnLogin is given the name of a page callback; after a successful sign-in the page is called
     * back with javascript:name().
     */
    @Test
    public void webPageBridgeSignsInAndCallsThePageBack() {
        String url = "http://www.stage.example/act/summer.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99999Activity.class)
                .putExtra("url", url).putExtra("web", "99999").putExtra("forwardEntity", link(url, null));
        Second99999Activity page = Robolectric.buildActivity(Second99999Activity.class, intent).setup().get();
        ShadowWebView engine = engine(web(page));
        assertEquals(url, engine.getLastLoadedUrl());

        // The login screen is started from the application context, so the wait checks the
        // application's queue.
        bridge(engine).OnLogin("afterLogin");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        LoginActivity login = (LoginActivity) follow(page);
        ((TextView) login.findViewById(R.id.tv_user_name)).setText("13800000001");
        ((TextView) login.findViewById(R.id.tv_user_pwd)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.cb_agree_p)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "javascript:afterLogin()".equals(engine.getLastLoadedUrl()));
        // Signing in copies the session cookie ck1 into the web views' cookie manager for the site
        // scope, so pages share the session.
        assertTrue(com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(IDs.getScope()).contains("ck1="));
    }

    /** A product page's description signs in through the bridge; a page its links lead to elsewhere cannot. */
    @Test
    public void bridgeServesOnlyOurOwnPages() {
        // The description page of the product p1; the activity loads it into a child view of its
        // own.
        String url = "http://www.stage.example/goods/p1/details.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99998Activity.class).putExtra("web", "99998")
                .putExtra("url", "http://www.stage.example/goods/p1.html").putExtra("param", "{\"id\":\"p1\"}");
        ViewGroup layout = Robolectric.buildActivity(Second99998Activity.class, intent).setup().get().findViewById(R.id.ll_layout);
        android.webkit.WebView details = (android.webkit.WebView) layout.getChildAt(layout.getChildCount() - 2); // then the buying guide
        ShadowWebView engine = shadowOf(details);
        waitFor(() -> url.equals(engine.getLastLoadedUrl()));
        // Clears earlier starts, so only a login started by the bridge calls below can show.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // After navigating away from the site, a bridge login call must start nothing, even once
        // the main looper is idle.
        details.loadUrl("https://www.elsewhere.example/offer.html");
        bridge(engine).OnLogin("afterLogin");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Back on the site's own page, the same call starts LoginActivity.
        details.loadUrl(url);
        bridge(engine).OnLogin("afterLogin");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
    }

    /** A 99999 page of the url, as SecondForwardHelper opens it. */
    private static Second99999Activity page(String url) {
        // Carries no entity extra, unlike the first test's intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99999Activity.class).putExtra("url", url).putExtra("web", "99999");
        return Robolectric.buildActivity(Second99999Activity.class, intent).setup().get();
    }

    @Test
    public void pageCopyCallPutsTheTextOnTheClipboard() {
        Second99999Activity page = page("http://www.stage.example/act/invite.html");
        ShadowWebView engine = engine(web(page));
        // CopyToClip takes a callback name and the text; the text goes to the clipboard as given,
        // quotes included, and is then placed unquoted into the callback call.
        bridge(engine).CopyToClip("copied", "'YHT2024'");
        waitFor(() -> "javascript:copied('YHT2024')".equals(engine.getLastLoadedUrl()));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("'YHT2024'", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftKeyIsClaimedOnceAndRefusedTheSecondTime() {
        // Claiming a gift needs a signed-in user, so the second user signs in first.
        new LoginHelper(null).login("13800000002", "abc456");
        waitFor(() -> AppGlobal.getInstance().isLogin());
        String url = "http://www.stage.example/activity/vip-intro.html";
        Second99999Activity page = page(url);
        com.tencent.smtt.sdk.WebView web = web(page);
        ShadowWebView engine = engine(web);
        bridge(engine).ReceiveGifts("{\"receiveKey\":\"VIP-WELCOME\"}");
        // A successful claim calls getVipCallback with data naming the gift received.
        waitFor(() -> String.valueOf(engine.getLastLoadedUrl()).startsWith("javascript:getVipCallback("));
        assertTrue(engine.getLastLoadedUrl().contains("化妆棉一盒"));

        // Remembers the dialog from the first claim, so a second one can be told apart.
        Dialog first = ShadowDialog.getLatestDialog();
        // Reloading the page resets the last loaded URL, so any new callback would show.
        web.loadUrl(url);
        bridge(engine).ReceiveGifts("{\"receiveKey\":\"VIP-WELCOME\"}");
        // The refused claim shows a new dialog that is already closed, and makes no callback.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(url, engine.getLastLoadedUrl());
        synchronized (store) {
            // Only the first claim was stored on the server.
            assertEquals(1, store.data.getJSONArray("giftClaims").size());
        }
    }

    @Test
    public void pageShareInfoGivesAShareButtonAndSharingReportsFailure() {
        String url = "http://www.stage.example/act/share.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Second99999Activity.class).putExtra("url", url).putExtra("web", "99999");
        Second99999Activity page = Robolectric.buildActivity(Second99999Activity.class, intent).setup().get();
        View right = page.findViewById(R.id.rl_title_bar).findViewById(R.id.tv_right);
        // Share info sent through the bridge makes the title bar's right button visible.
        bridge(engine(web(page))).HasShareInfo("{\"title\":\"夏日活动\",\"url\":\"" + url + "\"}");
        waitFor(() -> right.getVisibility() == View.VISIBLE);
        right.performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(texts(panel.getContentView()).contains("微信好友"));
        // Sharing through the share target tv_share_wechat cannot succeed here, so the page
        // reports failure with a toast.
        panel.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void foreignShopShowsOurBuyBarOnAProductPage() {
        AppGlobal.getInstance().initThirdSDK(); // as the start does once the agreement is accepted: loads the site table
        // The site table loads asynchronously; the shop page needs it in order to recognise the
        // product page.
        waitFor(() -> AppGlobal.getInstance().getThirdWebsiteDetailMark() != null);
        String url = "https://www.amazon.example/dp/p1";
        Activity host = host();
        // Forward code 99988 with a platform name opens the foreign shop page on the product URL.
        SecondForwardHelper.forward(host, "99988", link(url, new JSONObject().fluentPut("platformName", "美国亚马逊")), null);
        Second99988Activity shop = (Second99988Activity) follow(host);
        com.tencent.smtt.sdk.WebView web = shop.findViewById(R.id.web_help);
        ShadowWebView engine = engine(web);
        waitFor(() -> url.equals(engine.getLastLoadedUrl()));
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        // The Robolectric WebView never finishes a load on its own, so the page-finished callback
        // is fired by hand.
        engine.getWebViewClient().onPageFinished(view, url);
        // The page reports the product id p1 and a true flag; the activity then fetches the
        // product and shows its own buy bar.
        bridge(engine).IsConditionUrl("p1", "", "true");
        View root = shop.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Nike Air Zoom Pegasus 跑鞋"));
        // The bridge keeps the site tag that the site table gives for this host.
        assertEquals("amazon", bridge(engine).getConditionTag());
        assertTrue(texts(root).containsAll(java.util.List.of("¥699.00", "加入购物车", "立即购买")));
    }

    @Test
    public void privacyLinkOfTheAgreementOpensThePolicyPage() {
        // With the agreement not yet accepted, the splash screen opens the agreement dialog at
        // once.
        SharedPrefsUtil.putValue("isAgree", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Takes the first clickable span from the start of the policy title onward, which is the
        // privacy policy link.
        ClickableSpan privacy = text.getSpans(text.toString().indexOf("《隐私政策》"), text.length(), ClickableSpan.class)[0];
        privacy.onClick(content);
        PrivacyWebViewActivity page = (PrivacyWebViewActivity) follow(splash);
        // The policy page loads the address that IDs gives for it.
        assertEquals(IDs.getSecretsUrl(), shadowOf((android.webkit.WebView) web(page)).getLastLoadedUrl());
        assertTrue(texts(page.getWindow().getDecorView()).contains("隐私政策"));
    }

    @Test
    public void cpsLinksResolveToTaobaoAndJd() {
        String tbUrl = "https://item.taobao.example/item.htm?id=tb1", jdUrl = "https://item.jd.example/jd1.html";
        // Baseline counts, so that leftover records from earlier runs do not matter.
        long tb = clicks("99500", tbUrl), jd = clicks("99501", jdUrl);
        Activity host = host();
        // Forward 99969 resolves a product id to a shop URL and records a click with that shop's
        // web code, 99500 or 99501.
        SecondForwardHelper.forward(host, "99969", link(null, new JSONObject().fluentPut("id", "tb1")), null);
        SecondForwardHelper.forward(host, "99969", link(null, new JSONObject().fluentPut("id", "jd1")), null);
        waitFor(() -> clicks("99500", tbUrl) == tb + 1 && clicks("99501", jdUrl) == jd + 1);

        // An id the server does not know produces a toast instead of a click record.
        SecondForwardHelper.forward(host, "99969", link(null, new JSONObject().fluentPut("id", "gone")), null);
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
