/*
 * A callback reporting a WebView's load progress.
 */
package com.seldafen.haitao.act.webview.x5;

import com.tencent.smtt.sdk.WebView;

public interface OnProgressChangedListener {
    void onProgressChanged(WebView webView, int newProgress);
}
