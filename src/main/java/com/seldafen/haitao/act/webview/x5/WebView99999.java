/*
 * A WebView on the com.tencent.smtt.sdk engine, used by Second99999Activity. It has the same
 * script bridge as WebView99998, plus share-button updates, a progress bar and scroll reporting.
 * setActBase and setViewClient must both be called before pages load. The first supplies the
 * screen whose share button the page can change. The second installs the settings, the bridge,
 * WebViewClient99988 and a WebChromeClient99999 that drives the progress bar. Script events are
 * posted to the main thread and handled only for pages WebViewHelper.isOwnPage accepts.
 * onScrollChanged reports the vertical offset that decides when pull-to-refresh is allowed.
 */
package com.seldafen.haitao.act.webview.x5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.webview.js.WebJsInterface;
import com.seldafen.haitao.act.webview.js.WebJsType;
import com.seldafen.haitao.act.webview.model.MReceiveGiftsParam;
import com.seldafen.haitao.act.webview.model.MWebView;
import com.seldafen.haitao.act.webview.model.VipJsModule;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.base.ActBase;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.thirdhelper.sharesdk.ThirdShareHelper;
import com.seldafen.haitao.util.Utils;

public class WebView99999 extends WebView {
    protected Activity activity;
    private volatile Handler handler = new Handler(Looper.getMainLooper());
    private String         loginMethod;
    /**
     * The screen whose share button HasShareInfo events update; set through setActBase.
     */
    private ActBase        actBase = null;
    private OnScrollChangeListener mOnScrollChangeListener = null;
    WebJsInterface.IJSListener jsListener = new WebJsInterface.IJSListener() {

        @Override
        public void onEvent(final WebJsType type, final String... strings) {
            // Copied to a local so that a concurrent free() cannot turn it null between the check
            // and the post.
            Handler h = handler;
            if (h == null) return;
            h.post(new Runnable() {
                @Override
                public void run() {
                    if (!WebViewHelper.isOwnPage(getUrl())) return;
                    switch (type) {
                        case HasShareInfo:
                            // A missing argument is ignored; JSON that does not parse still
                            // reaches setShareButton, as null.
                            if (strings[0] != null) {
                                ShareModel shareModel = Utils.parseJson(strings[0], ShareModel.class);
                                actBase.setShareButton(shareModel);
                            }
                            break;
                        case OnLogin:
                        case OnLoginEx:
                            // After login the activity receives "login_status", reads this name
                            // through getLoginMethod and runs it in the page.
                            loginMethod = strings[0];
                            LoginUtils.getInstance().login(activity);
                            break;
                        case CopyToClip:
                            callJsFunction(strings[0], strings[1]);
                            break;
                        case Share:
                            String platformType = strings[0];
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

    /**
     * Both constructors pass the context through getFixedContext, so views built in code and views
     * inflated from XML get the same treatment.
     */
    public WebView99999(Context context) {
        super(getFixedContext(context));
    }

    public WebView99999(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public void setActBase(ActBase actBase) {
        this.actBase = actBase;
    }

    public void free() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * activity is assigned before getCvWebViewClient runs because the client is built with it;
     * calling the factory earlier would pass it null.
     */
    public void setViewClient(final Activity activity, CVWebProgress webProgress, String url) {
        this.activity = activity;

        WebJsInterface wji = new WebJsInterface(activity);
        wji.setListener(jsListener);

        initWebSettings();
        addJavascriptInterface(wji, "YiHaiTaoApp");

        setWebViewClient(getCvWebViewClient());

        WebChromeClient99999 chromeClient99999 = new WebChromeClient99999();
        chromeClient99999.setOnProgressChangedListener(createProgressListener(webProgress, url));

        setWebChromeClient(chromeClient99999);
    }

    /**
     * The settings are returned so a caller or subclass can adjust them after the defaults.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebSettings initWebSettings() {
        WebSettings webSettings = getSettings();

        String ua = webSettings.getUserAgentString();

        ua = ua + " " + AppGlobal.getInstance().getUserAgent();

        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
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

        return webSettings;
    }

    /**
     * An overridable factory. The bar follows the percentage and disappears when it reaches 100: a
     * value of 35 shows it at 35, and 100 hides it. With a null bar, every update does nothing.
     */
    protected OnProgressChangedListener createProgressListener(final CVWebProgress webProgress, String url) {
        return new OnProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (null == webProgress) return;

                webProgress.setProgress(newProgress);
                webProgress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        };
    }

    @SuppressLint("ObsoleteSdkInt")
    public static Context getFixedContext(Context context) {
        if ((Build.VERSION.SDK_INT >= 17) && (Build.VERSION.SDK_INT < 23)) {
            return context.createConfigurationContext(new Configuration());
        }

        return context;
    }

    /**
     * Overridable so that a subclass can supply another client.
     */
    protected WebViewClient getCvWebViewClient() {
        return new WebViewClient99988(activity);
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    private void callJsFunction(String method, String value) {
        // The value is spliced in as raw script, so it must already be a valid argument
        // expression.
        String js = "javascript:" + method + "(" + value + ")";
        loadUrl(js);
    }

    private void forwardVipGoods(String json) {
        VipJsModule vipJsModule = Utils.parseJson(json, VipJsModule.class);

        if (vipJsModule != null) {
            SecondForwardHelper.forward(activity, vipJsModule.getForwardWeb(), vipJsModule.getForwardUrl(), null);
        }
    }

    /**
     * The progress dialog appears only after the empty check and is hidden on success, on failure,
     * or when the JSON does not parse. A non-null response goes back to the page as
     * getVipCallback(response).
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

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // t is the new vertical scroll, which Second99999Activity uses to allow refreshing only
        // when it is 0.
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScroll(t);
        }
    }

    public boolean canChildScrollUp() {
        // True once the page is scrolled below its top, e.g. at scrollY 1; false at 0.
        return getScrollY() > 0;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }

    public void webDestroy() {
        // free runs first so queued script events cannot reach the view once it is destroyed;
        // script is disabled and the bridge removed before destroy.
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

    /**
     * Receives the vertical scroll offset after each change.
     */
    public interface OnScrollChangeListener {
        void onScroll(int offset);
    }
}
