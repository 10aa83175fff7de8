/*
 * Shows a web page in a WebView99999 built at runtime inside the layout's frame, taking the
 * address from the "url" intent extra and the share data from "shareInfo". initData creates the
 * view, wires the script bridge and progress bar, and ties page scrolling to the pull-to-refresh
 * control. onAttachedToWindow then syncs cookies and loads the address. A "login_status" message
 * on EventBus syncs cookies again and either runs the page's stored login callback or reloads it.
 * The title-bar back button and the hardware Back key both go through onBack, which walks the web
 * history before closing the screen.
 */
package com.seldafen.haitao.act.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Second99999Activity extends SecondIntentActivity<EmptyPresenter> {
    /**
     * Address from the intent; if it is null or empty, loadUrl does nothing and the page stays
     * blank.
     */
    private String      url     = null;
    private Context     mContext;
    private WebView99999 web;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_page;
    }

    @Override
    protected void initData() {
        super.initData();

        mContext = this;
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ShareModel shareModel = (ShareModel) getIntent().getSerializableExtra("shareInfo");
        url = getIntent().getStringExtra("url");

        setupTitleBar("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        setShareButton(shareModel);

        initViews();

        // Looked up before the listeners below, which read it when scroll and refresh events
        // arrive.
        refreshLayout = findViewById(R.id.refresh_layout);

        FrameLayout flLayout = findViewById(R.id.fl_layout);
        web = new WebView99999(this);
        flLayout.addView(web);

        CVWebProgress progress = findViewById(R.id.web_progress);

        web.setActBase(this);
        web.setViewClient(this, progress, url);

        web.setOnScrollChangeListener(new WebView99999.OnScrollChangeListener() {
            @Override
            public void onScroll(int offset) {
                // offset is the page's vertical scroll, so pull-to-refresh works only at the very
                // top. An offset of 0 enables it and 120 disables it, so the pull gesture never
                // competes with scrolling the page up.
                if (offset == 0) {
                    refreshLayout.setEnableRefresh(true);
                } else {
                    refreshLayout.setEnableRefresh(false);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cookies are synced first so the reloaded page sees the current login; the
                // spinner ends at once and the progress bar tracks the actual load.
                WebViewHelper.syncCookieToWebView(mContext, web);
                refreshLayout.finishRefresh();
                web.reload();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        WebViewHelper.syncCookieToWebView(mContext, web);
        loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (web == null) {
            return;
        }

        // The view is detached from the frame before webDestroy tears it down.
        ViewGroup parent = (ViewGroup) web.getParent();
        if (parent != null) {
            parent.removeView(web);
        }

        web.webDestroy();
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        if (TextUtils.equals("login_status", msg)) {

            /**<H5 登录第一步>->同步cookie*/
            WebViewHelper.syncCookieToWebView(mContext, web);

            // If the user is logged in and the page stored a callback name with its login request,
            // e.g. "onLogin", this runs "javascript:onLogin()" so the page continues in place.
            // With no stored name, or after logging out, the page is reloaded instead.
            if (AppGlobal.getInstance().isLogin()) {

                if (!TextUtils.isEmpty(web.getLoginMethod())) {
                    String js = String.format("javascript:%1$s()", web.getLoginMethod());
                    /**<H5 登录第二步>->js回调(登录成功)*/
                    web.loadUrl(js);
                } else {
                    web.reload();
                }
            } else {
                web.reload();
            }
        }
    }

    private void onBack() {
        if (web == null) {
            ActManager.instance().popActivity();
            return;
        }

        if (web.canGoBack()) {
            web.goBack();
        } else {
            ActManager.instance().popActivity();
        }
    }

    private void loadUrl(String url) {

        if (TextUtils.isEmpty(url) || web == null) {
            return;
        }

        web.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is consumed; returning true keeps the default handling from
        // closing the activity before the web history is used.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
