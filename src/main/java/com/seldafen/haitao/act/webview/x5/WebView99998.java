/*
 * A rounded platform WebView that carries the app's script bridge, link routing and settings.
 * setViewClient installs all of them and must run before pages load; webDestroy tears them down.
 * Events from the page's script come in through jsListener, are posted to the main thread, and are
 * acted on only while WebViewHelper.isOwnPage accepts the current URL. Login requests store a
 * callback name and start login, share requests open sharing, and gift and VIP requests call the
 * network or move to other screens. These paths share the handler, the activity and the stored
 * login callback.
 */
package com.seldafen.haitao.act.webview.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.js.WebJsType;
import com.seldafen.haitao.act.webview.model.MReceiveGiftsParam;
import com.seldafen.haitao.act.webview.model.MWebView;
import com.seldafen.haitao.act.webview.model.VipJsModule;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.Utils;

public class WebView99998 extends RoundWebView {
    protected Activity activity;
    /**
     * volatile because jsListener reads it from whatever thread the bridge calls on, while free()
     * can clear it. Once it is null, every later page event is dropped.
     */
    private volatile Handler handler = new Handler(Looper.getMainLooper());
    private String  loginMethod;
    WebJsInterface.IJSListener jsListener = new WebJsInterface.IJSListener() {

        @Override
        public void onEvent(final WebJsType type, final String... strings) {
            // Read once into a local so that a free() between the check and the post cannot leave
            // a null to call.
            Handler h = handler;
            if (h == null) return;
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the posted task because getUrl must run on the main thread;
                    // script from pages the check rejects gets no response.
                    if (!WebViewHelper.isOwnPage(getUrl())) return;
                    switch (type) {
                        case OnLogin:
                        case OnLoginEx:
                            // The page's callback name, kept for getLoginMethod so the caller can
                            // run it once login finishes.
                            loginMethod = strings[0];
                            LoginUtils.getInstance().login(activity);
                            break;
                        case CopyToClip:
                            // strings[0] names a page function, and strings[1] is passed to it as
                            // its argument.
                            callJsFunction(strings[0], strings[1]);
                            break;
                        case Share:
                            String platformType = strings[0];
                            // Invalid JSON yields no model, and the share is skipped.
                            ShareModel shareModel = Utils.parseJson(strings[1], ShareModel.class);
                            if (shareModel != null) {
                                ThirdShareHelper.share(activity, platformType, shareModel, 0);
                            }
                            break;
                        case ReceiveGifts:
                            receiveGifts(strings[0]);
                            break;
                        case ForwardVipGoods:
                            forwardVipGoods(strings[0]);
                            break;
                    }
                }
            });
        }
    };

    public WebView99998(Context context) {
        super(getFixedContext(context));
    }

    /**
     * Removes every queued task and drops the handler, so page events posted afterwards are
     * ignored.
     */
    public void free() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setViewClient(final Activity activity) {
        this.activity = activity;

        // Stops parent views from taking over touch sequences so the page keeps its own scrolling;
        // returning false lets the WebView still process the event.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView view = (WebView) v;
                view.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        WebJsInterface wji = new WebJsInterface(activity);
        wji.setListener(jsListener);

        initWebSettings();
        // The bridge is added after initWebSettings has enabled JavaScript, under the name the
        // page's script calls.
        addJavascriptInterface(wji, "YiHaiTaoApp");

        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                int colonPosition = url.indexOf("://");

                if (colonPosition == -1) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                String schema = url.substring(0, colonPosition);

                if (!TextUtils.isEmpty(schema)) {
                    // Matching schemes are handed to SecondForwardHelper, and returning true keeps
                    // the WebView from trying to load them.
                    if (schema.contains("haitao") || TextUtils.equals("haowuquanshu", schema)) {

                        SecondForwardHelper.forward(activity, Uri.parse(url));
                        return true;

                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();

                if (TextUtils.equals("mailto", uri.getScheme())) {

                    if (uri.toString().length() > 7) {
                        AppConfig.sendMail(view.getContext(), uri.toString().substring(7), null);
                    }

                    return true;

                } else if (!TextUtils.isEmpty(uri.getScheme())) {
                    if (uri.getScheme().contains("haitao") || TextUtils.equals("haowuquanshu", uri.getScheme())) {

                        SecondForwardHelper.forward(activity, uri);
                        return true;

                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages with invalid certificates
                handler.cancel();
            }
        });

        // The plain platform chrome client, with no progress reporting.
        setWebChromeClient(new WebChromeClient());
    }

    private WebResourceResponse filter() {
        return new WebResourceResponse("text/javascript", "UTF-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings() {
        WebSettings webSettings = getSettings();

        String ua = webSettings.getUserAgentString();

        // The app's agent text is appended after a space so servers see both the engine's default
        // agent and the app's.
        ua = ua + " " + AppGlobal.getInstance().getUserAgent();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置适应屏幕
        webSettings.setUseWideViewPort(true);
        // 启用文件权限
        webSettings.setAllowFileAccess(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        // 扩大比例的缩放
        webSettings.setLoadWithOverviewMode(true);
        // 设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }



    @SuppressLint("ObsoleteSdkInt")
    public static Context getFixedContext(Context context) {
        // On API levels 17 to 22 the view is built on a context created from an empty
        // Configuration instead of the given one; other levels use the given context.
        if ((Build.VERSION.SDK_INT >= 17) && (Build.VERSION.SDK_INT < 23)) {
            return context.createConfigurationContext(new Configuration());
        }

        return context;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    private void callJsFunction(String method, String value) {
        // value is inserted as raw script text, so method "cb" with value {"a":1} runs
        // javascript:cb({"a":1}). Strings must therefore arrive already quoted.
        String js = "javascript:" + method + "(" + value + ")";
        loadUrl(js);
    }

    private void forwardVipGoods(String json) {
        VipJsModule vipJsModule = Utils.parseJson(json, VipJsModule.class);

        // Unparseable JSON gives null, and no navigation happens.
        if (vipJsModule != null) {
            SecondForwardHelper.forward(activity, vipJsModule.getForwardWeb(), vipJsModule.getForwardUrl(), null);
        }
    }

    /**
     * The progress dialog is shown only after the empty check and is hidden on every later path:
     * success, failure, or JSON that does not parse. A successful non-null response is returned to
     * the page through getVipCallback.
     */
    private void receiveGifts(String json) {
        if (TextUtils.isEmpty(json)) return;

        DialogTools.instance().showProgressDialog();

        MWebView modelWebView = new MWebView();
        modelWebView.setListener(new IResponseListener() {
            @Override
            public void onSuccess(boolean isFromCache, Object response) {
                DialogTools.instance().hideProgressDialog();

                if (response == null) return;

                callJsFunction("getVipCallback", response.toString());
            }

            @Override
            public void onFailed(String errorInfo) {
                DialogTools.instance().hideProgressDialog();
            }
        });

        MReceiveGiftsParam param = Utils.parseJson(json, MReceiveGiftsParam.class);
        if (param != null) {
            modelWebView.requestReceiveGifts(param);
        } else {
            DialogTools.instance().hideProgressDialog();
        }
    }

    public void webDestroy() {
        // Pending script events are cancelled first so none run against the view after it is
        // destroyed; JavaScript is then disabled and the bridge removed before destroy.
        free();

        stopLoading();

        removeAllViewsInLayout();

        removeAllViews();
        setWebChromeClient(null);

        clearHistory();

        getSettings().setJavaScriptEnabled(false);
        removeJavascriptInterface("YiHaiTaoApp");
        destroy();

        super.destroy();
    }
}
