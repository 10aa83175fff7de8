// Stand-in for Alibaba Baichuan trade SDK (not served): only the members this app calls.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/** Opening Taobao pages: no Taobao app or Baichuan service is here, so every open reports failure. */
public class AlibcTrade {
    static final int NOT_AVAILABLE = -1;
    static final String NOT_AVAILABLE_MSG = "淘宝服务不可用";

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
                                     WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams,
                                     AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }

    public static void openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient webViewClient,
                                 WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        callback.onFailure(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
    }
}
