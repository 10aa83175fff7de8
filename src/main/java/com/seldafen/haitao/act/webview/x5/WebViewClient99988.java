/*
 * Routes navigation inside X5 web pages: mailto links go to the app's mail sender, and URLs whose
 * scheme contains "haitao" or equals "haowuquanshu" go to SecondForwardHelper with the hosting
 * activity. Anything else loads as usual. Both shouldOverrideUrlLoading overloads apply the
 * app-scheme rule, while only the request form handles mailto. Page start and finish events are
 * passed on to one optional listener.
 */
package com.seldafen.haitao.act.webview.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;

public class WebViewClient99988 extends WebViewClient {

    /**
     * Activity handed to SecondForwardHelper when an app link is intercepted.
     */
    protected Activity activity;
    /**
     * Stays null until set, and the page callbacks skip forwarding while it is null.
     */
    private OnWebViewClientListener onWebViewClientListener = null;

    public WebViewClient99988(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        // Any certificate error cancels the load, so a page whose SSL check failed is not shown.
        handler.cancel();

    }


    /**
     * 处理非http请求
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (TextUtils.equals("mailto", uri.getScheme())) {
            if (uri.toString().length() > 7) {
                AppConfig.sendMail(webView.getContext(), uri.toString().substring(7), null);
            }
            return true;
        }
        // app跳转
        if (!TextUtils.isEmpty(uri.getScheme()) && (uri.getScheme().contains("haitao") || TextUtils.equals("haowuquanshu", uri.getScheme()))) {
            SecondForwardHelper.forward(activity, uri);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        int index = url.indexOf("://");
        if (index == -1) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        String scheme = url.substring(0, index);
        if (!TextUtils.isEmpty(scheme) && (scheme.contains("haitao") || TextUtils.equals("haowuquanshu", scheme))) {
            SecondForwardHelper.forward(activity, Uri.parse(url));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (onWebViewClientListener != null) {
            onWebViewClientListener.onPageStarted(view, url, favicon);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (onWebViewClientListener != null) {
            onWebViewClientListener.onPageFinished(view, url);
        }
    }

    /**
     * Holds a single listener that each call replaces; passing null stops forwarding.
     */
    public void setOnWebViewClientListener(OnWebViewClientListener onWebViewClientListener) {
        this.onWebViewClientListener = onWebViewClientListener;
    }
}
