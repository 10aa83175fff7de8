/*
 * Chrome client for the com.tencent.smtt.sdk WebView that hands page-load progress to a listener
 * set from outside; titles get the default handling.
 */
package com.seldafen.haitao.act.webview.x5;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebChromeClient99999 extends WebChromeClient {
    /**
     * Null until set; while it is null, progress updates are dropped.
     */
    private OnProgressChangedListener onProgressChangedListener = null;

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (this.onProgressChangedListener != null) {
            this.onProgressChangedListener.onProgressChanged(webView, newProgress);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }
}
