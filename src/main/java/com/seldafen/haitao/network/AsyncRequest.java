/*
 * Wraps one shared loopj AsyncHttpClient so app code can send GET, POST and DELETE requests with
 * common headers, timeouts and cookies. Before each request the cookies persisted on the device
 * are read, cookies named "ck1" are dropped when the user is logged out, and the rest are handed
 * to the client in a fresh in-memory store. The package-level helpers read, add and clear those
 * persisted cookies and build cookie header strings from them. init() has to run before requests,
 * since it is what sets the timeouts and the Accept and user-agent headers on the static clients.
 */
package com.seldafen.haitao.network;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.haitao.base.AppGlobal;

import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.util.List;

public class AsyncRequest {
    
    /**
     * In the loopj constructor, false keeps the library's default SSL socket factory, and 80 and
     * 443 are the ports used for http and https.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    /**
     * Gets only the Accept and user-agent headers in init(); every request method in this class
     * goes through client instead.
     */
    private static SyncHttpClient syncClient = new SyncHttpClient();
    private static final String CONTENT_TYPE = "application/json";

    /**
     * 初始化
     */
    public static void init() {
        // Both limits are 15 * 1000 = 15000 ms, i.e. 15 seconds.
        setConnectTimeout(15 * 1000);
        setTimeout(15 * 1000);
        addHeader("Accept", CONTENT_TYPE);
        // The user agent is read once here, so a later change in AppGlobal reaches the clients
        // only if init() runs again.
        addHeader("user-agent", AppGlobal.getInstance().getUserAgent());
        //允许循环重定向
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);

        //同步
        syncClient.addHeader("Accept", CONTENT_TYPE);
        syncClient.addHeader("user-agent", AppGlobal.getInstance().getUserAgent());
    }

    /**
     * An empty or null URL is not requested; the handler gets a failure instead, as for a request
     * that could not be sent.
     */
    public static void get(Context context, String url, TextHttpResponseHandler handler) {
        if (TextUtils.isEmpty(url)) {
            handler.sendFailureMessage(0, null, null, new IllegalArgumentException("empty url"));
            return;
        }
        // Cookies are reloaded from storage on every request, so a cookie saved through
        // addCookie() is sent from the next request on.
        addCookie2Client();
        client.get(context, url, handler);
    }


    public static void get(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        if (TextUtils.isEmpty(url)) {
            handler.sendFailureMessage(0, null, null, new IllegalArgumentException("empty url"));
            return;
        }
        addCookie2Client();
        client.get(context, url, params, handler);
    }


    public static void delete(String url, RequestParams params, TextHttpResponseHandler handler) {
        addCookie2Client();
        // The header stays on the shared client after this call; the next request's
        // addCookie2Client() removes it before that request is built.
        client.addHeader("Content-Type", CONTENT_TYPE);
        client.delete(url, params, handler);
    }


    public static void post(Context context, String url, StringEntity entity, TextHttpResponseHandler handler) {
        if (TextUtils.isEmpty(url)) {
            handler.sendFailureMessage(0, null, null, new IllegalArgumentException("empty url"));
            return;
        }
        addCookie2Client();
        // The entity's own Content-Type wins; application/json is used only when that value is
        // empty.
        String contentType = entity.getContentType().getValue();
        if (TextUtils.isEmpty(contentType)) {
            contentType = CONTENT_TYPE;
        }

        client.post(context, url, entity, contentType, handler);
    }


    public static void post(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
        addCookie2Client();
        client.post(context, url, params, handler);
    }

    /**
     * This returns early when storage holds no cookies. In that case the client keeps its previous
     * cookie store; the Content-Type header set by delete() is removed either way.
     */
    private static void addCookie2Client() {
        client.removeHeader("Content-Type");
        // A new PersistentCookieStore is built from the app context on each call, so the list
        // reflects what is in storage at this moment.
        List<Cookie> cookies = getCookies(AppGlobal.getInstance().getApplicationContext());
        if (cookies == null || cookies.isEmpty())
            return;

        //不是登录状态，移除登录相关Cookie
        if (!AppGlobal.getInstance().isLogin()) {
            // Removing an element shifts later ones down, so i-- makes the next pass look at the
            // same index again; with [a, ck1, ck1, b] both ck1 entries are removed instead of the
            // second being skipped.
            for (int i = 0; i < cookies.size(); i++) {
                Cookie ck = cookies.get(i);
                if (TextUtils.equals(ck.getName(), "ck1")) {

                    cookies.remove(i);
                    i--;
                }
            }
        }

        // The client gets a new in-memory store holding only the filtered cookies, replacing the
        // store installed by the previous request.
        BasicCookieStore bcs = new BasicCookieStore();
        bcs.addCookies(cookies.toArray(new Cookie[cookies.size()]));

        client.setCookieStore(bcs);

    }

    /**
     * Applies the same filtering as addCookie2Client() but installs the store on syncClient and
     * leaves its headers untouched.
     */
    private static void addCookie2SyncClient() {
        List<Cookie> cookies = getCookies(AppGlobal.getInstance().getApplicationContext());
        if (cookies == null || cookies.isEmpty())
            return;

        //不是登录状态，移除登录相关Cookie
        if (!AppGlobal.getInstance().isLogin()) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie ck = cookies.get(i);
                if (TextUtils.equals(ck.getName(), "ck1")) {

                    cookies.remove(i);
                    i--;
                }
            }
        }

        BasicCookieStore bcs = new BasicCookieStore();
        bcs.addCookies(cookies.toArray(new Cookie[cookies.size()]));

        syncClient.setCookieStore(bcs);

    }


    /**
     * 清除本地Cookies
     */
    static void clearCookies(Context context) {
        // Unlike addCookie2Client(), this sets the emptied persistent store itself on the client;
        // because addCookie2Client() returns early while storage is empty, this store stays on the
        // client until cookies are stored again.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        // 清空所有的cookie
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
    }


    /**
     * 获取Cookie列表
     */
    private static List<Cookie> getCookies(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        return myCookieStore.getCookies();
    }

    /**
     * 添加Cookies
     */
    static void addCookie(Context context, String name, String value, String domain, String path) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        // The cookie is only persisted here; it reaches the client at the next request through
        // addCookie2Client().
        BasicClientCookie myCookie = new BasicClientCookie(name, value);
        myCookie.setDomain(domain);
        myCookie.setPath(path);
        myCookieStore.addCookie(myCookie);
    }

    /**
     * 清除本地Cookies和Client中的Cookie
     */
    static void clearCookieAttribute(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
        // Removes the store installed through setCookieStore() from the client's HTTP context;
        // addCookie2Client() installs a new one once storage holds cookies again.
        client.getHttpContext().removeAttribute("http.cookie-store");
    }


    /**
     * 获取当前所有Cookie string
     */
    static String getCookieHeader(Context context) {
        // Cookies with an empty name or value are skipped, and each pair ends in ";" with no
        // space, so cookies a=1 and b=2 give "a=1;b=2;"; no usable cookies give "".
        List<Cookie> list = getCookies(context);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Cookie cook = list.get(i);
            String cookieName = cook.getName();
            String cookieValue = cook.getValue();
            if (!TextUtils.isEmpty(cookieName) && !TextUtils.isEmpty(cookieValue)) {
                sb.append(cookieName + "=" + cookieValue + ";");
            }
        }
        return sb.toString();
    }

    /**
     * 获取指定名称的Cookie字符串
     */
    static String getCookieHeaderByName(Context context, String cookieName) {
        List<Cookie> list = getCookies(context);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            Cookie cook = list.get(i);
            String name = cook.getName();
            String value = cook.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            // Every stored cookie with this name is appended, so two "sid" cookies for different
            // domains give "sid=x;sid=y;".
            if (TextUtils.equals(name, cookieName)) {
                sb.append(name + "=" + value + ";");
            }
        }
        return sb.toString();
    }

    /**
     * 获取指定名称的Cookie值
     */
    static String getCookieValue(Context context, String cookieName) {

        List<Cookie> list = getCookies(context);
        for (int i = 0; i < list.size(); i++) {
            Cookie cook = list.get(i);
            String name = cook.getName();
            String value = cook.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                continue;
            }
            // The first match in storage order is returned; "" means no cookie with this name has
            // a non-empty value.
            if (TextUtils.equals(name, cookieName)) {
                return value;
            }
        }
        return "";
    }


    /**
     * 取消指定Activity所有请求
     */
    public static void cancelRequest(Context context) {
        // The true flag lets running requests be interrupted. Only requests started with this same
        // Context are matched, so delete() requests, which are sent without a Context, are not
        // cancelled here.
        client.cancelRequests(context, true);
    }

    /**
     * 取消所有请求
     */
    public static void cancelAllRequest() {
        client.cancelAllRequests(true);
    }

    /**
     * 头部加入Header
     */
    private static void addHeader(String header, String value) {
        // Applies to the async client only; syncClient gets its headers directly in init().
        client.addHeader(header, value);
    }

    /**
     * 移除Header
     */
    public static void removeHeader(String header) {
        // Affects every later request on the shared client, including the headers set in init().
        client.removeHeader(header);
    }

    /**
     * 设置链接超时
     */
    private static void setConnectTimeout(int connectTimeoutMillis) {
        client.setConnectTimeout(connectTimeoutMillis);
    }

    /**
     * 设置超时
     */
    private static void setTimeout(int timeoutMillis) {
        client.setTimeout(timeoutMillis);
    }

    /**
     * 获取client
     */
    public static AsyncHttpClient getClient() {
        // Callers get the shared instance, so any setting they change on it applies to all
        // requests sent through this class.
        return client;
    }
}
