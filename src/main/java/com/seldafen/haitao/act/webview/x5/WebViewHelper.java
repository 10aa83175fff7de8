/*
 * Helpers shared by the X5 web screens: per-site data for third-party URLs, a check that a URL
 * belongs to the app's cookie scope, WebSettings setup, copying the app's HTTP cookies into the X5
 * or system WebView store, and reading the ck1 cookie back. Cookie sync writes every cookie under
 * IDs.getScope(), the same suffix isOwnPage matches hosts against. As a result, pages passing
 * isOwnPage are the ones that receive the app's cookies. Sync should therefore happen before the
 * page is loaded for its requests to carry them.
 */
package com.seldafen.haitao.act.webview.x5;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

public class WebViewHelper {

    /**
     * 第三方网站的标签
     */
    public static String getConditionTag(String url) {
        try {
            JSONObject obj = getConditionObj(url);
            if (obj != null) {
                return obj.getString("type2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static JSONObject getConditionObj(String url) {
        // Map from domain text to a JSON object of site data; when it is null, no site can match.
        JSONObject legitimateSiteData = AppGlobal.getInstance().getThirdWebsiteDetailMark();
        if (TextUtils.isEmpty(url) || legitimateSiteData == null) {
            return null;
        }

        try {
            // The first key found anywhere in the url wins by plain substring match, so "shop.com"
            // also matches "myshop.com/x". With overlapping keys, the result depends on keySet
            // iteration order.
            for (String domainName : legitimateSiteData.keySet()) {
                if (url.contains(domainName)) {
                    return legitimateSiteData.getJSONObject(domainName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Whether the url is a page of the app's own hosts, the scope the login cookie is set for. Only
     * such pages may use the YiHaiTaoApp bridge; a page navigated to elsewhere may not.
     */
    public static boolean isOwnPage(String url) {
        // An empty url, or one with no host such as a relative path, gives a null host and so
        // false.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return host != null && host.endsWith(IDs.getScope());
    }

    public static WebSettings initWebSettings(WebView webView) {
        if (webView == null) {
            return null;
        }

        WebSettings ws = webView.getSettings();
        // The app's own user agent is appended after the engine default, with one space between
        // them, so servers see both.
        StringBuilder sb = new StringBuilder();
        sb.append(ws.getUserAgentString());
        sb.append(" ");
        sb.append(AppGlobal.getInstance().getUserAgent());
        ws.setUserAgentString(sb.toString());
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setNeedInitialFocus(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport together with overview mode lays the page out at its declared width and
        // then scales it down to fit the screen.
        ws.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        ws.setAllowFileAccess(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        return ws;
    }

    /**
     * 同步cookie
     */
    public static void syncCookieToWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        // CookieSyncManager must exist before getInstance().sync() is used on releases below API
        // 21.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Existing cookies are cleared first, so afterwards the store holds only what HttpUtil
        // currently has.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);

        String cookiesStr = HttpUtil.getCookieText(context);
        // The cookie text is split on ';' and each piece is stored separately under the scope
        // domain. An empty text yields one empty piece.
        String[] cookies = cookiesStr.split(";");
        for (String cookie : cookies) {
            cookieManager.setCookie(IDs.getScope(), cookie);
            // Third-party cookies are enabled per WebView, a call added in API 21. It repeats for
            // every cookie with the same effect.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        }
        // On API 21 and later, flush persists the cookies; older releases need
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 同步cookie
     */
    public static void syncCookieToWebView(Context context, android.webkit.WebView webView) {
        if (webView == null) {
            return;
        }
        android.webkit.CookieSyncManager.createInstance(context);
        android.webkit.CookieManager.getInstance().removeAllCookie();
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);

        String cookiesStr = HttpUtil.getCookieText(context);
        String[] cookies = cookiesStr.split(";");
        for (String cookie : cookies) {
            android.webkit.CookieManager.getInstance().setCookie(IDs.getScope(), cookie);
            if (Build.VERSION.SDK_INT >= 21) {
                android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            android.webkit.CookieManager.getInstance().flush();
        } else {
            android.webkit.CookieSyncManager.getInstance().sync();
        }
    }

    public static String[] getWebViewCk1(String url) {
        // Reads from the X5 cookie store only. The contains check is a quick exit; a name like
        // "ck1x" passes it but fails the exact name compare below.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        if (!cookies.contains("ck1")) {
            return null;
        }
        // Header pieces are separated by "; ", so "ck1=abc" returns {"ck1","abc"}. A value holding
        // '=' yields extra elements, and a piece that is only "=" splits to an empty array and
        // ends the scan.
        String[] pieces = cookies.split("; ");
        for (String piece : pieces) {
            String[] nameValue = piece.split("=");
            if (nameValue.length == 0) {
                break;
            }
            if (TextUtils.equals("ck1", nameValue[0])) {
                return nameValue;
            }
        }
        return null;
    }
}
