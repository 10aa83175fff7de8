/*
 * A callback for when a WebView starts and finishes loading a page.
 */
package com.seldafen.haitao.act.webview.x5;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

public interface OnWebViewClientListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
