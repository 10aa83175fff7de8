package com.seldafen.haitao.act.webview.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.seldafen.haitao.base.AppConfig;

/**
 * The "YiHaiTaoApp" object web pages call: each method reports its WebJsType with the page's
 * arguments to the listener (on the page's JS thread); CopyToClip first puts the text on the
 * clipboard. getConditionTag tells a foreign shop page which site rules apply.
 */
public class WebJsInterface {

    private final Activity activity;
    private IJSListener listener;
    /**
     * Written on the UI thread and read on the bridge thread, so volatile makes the latest tag
     * visible to pages.
     */
    private volatile String conditionTag;

    public interface IJSListener {
        void onEvent(WebJsType type, String... params);
    }

    public WebJsInterface(Activity activity) {
        this.activity = activity;
    }

    public void setListener(IJSListener listener) {
        this.listener = listener;
    }

    public void setConditionTag(String conditionTag) {
        this.conditionTag = conditionTag;
    }

    /**
     * Dropped when there is no listener or the activity is finishing. Page arguments arrive as
     * given, possibly null.
     */
    private void event(WebJsType type, String... params) {
        // Runs on the bridge thread; a listener that touches views must move that work to the main
        // thread.
        if (listener != null && !activity.isFinishing()) listener.onEvent(type, params);
    }

    @JavascriptInterface
    public String getConditionTag() {
        // Null until setConditionTag has been called.
        return conditionTag;
    }

    /* callback: the page's function to call after login */
    @JavascriptInterface
    public void OnLogin(String callback) {
        event(WebJsType.OnLogin, callback);
    }

    @JavascriptInterface
    public void OnLoginEx(String callback) {
        event(WebJsType.OnLoginEx, callback);
    }

    @JavascriptInterface
    public void CopyToClip(String callback, String value) {
        // The copy happens even when the event itself is dropped.
        AppConfig.copyTxt(activity, value);
        event(WebJsType.CopyToClip, callback, value);
    }

    /* platform, ShareModel JSON */
    @JavascriptInterface
    public void Share(String platform, String share) {
        event(WebJsType.Share, platform, share);
    }

    @JavascriptInterface
    public void ReceiveGifts(String json) {
        event(WebJsType.ReceiveGifts, json);
    }

    @JavascriptInterface
    public void ForwardVipGoods(String json) {
        event(WebJsType.ForwardVipGoods, json);
    }

    @JavascriptInterface
    public void HasShareInfo(String share) {
        event(WebJsType.HasShareInfo, share);
    }

    @JavascriptInterface
    public void InitTranslation() {
        event(WebJsType.InitTranslation);
    }

    /* the product id and code the page recognised, and "true" when it needs checking */
    @JavascriptInterface
    public void IsConditionUrl(String productId, String code, String needVerify) {
        event(WebJsType.IsConditionUrl, productId, code, needVerify);
    }

    @JavascriptInterface
    public void OnStartTranslation() {
        event(WebJsType.OnStartTranslation);
    }

    @JavascriptInterface
    public void OnCompleteTranslation() {
        event(WebJsType.OnCompleteTranslation);
    }

    @JavascriptInterface
    public void OnCompleteRestoreTranslation() {
        event(WebJsType.OnCompleteRestoreTranslation);
    }
}
