/*
 * Shows the web page passed in the "helpUrl" intent extra inside a web view that is built in code
 * and added to the layout's frame container, with a title bar, a share button and, when a title is
 * given, a right-side link to a fixed help page. initData reads the extras and wires the views,
 * but the page is loaded only in onAttachedToWindow, after the web view exists. Pull-to-refresh
 * works only while the page is scrolled to the top, and it syncs cookies before reloading. The
 * title-bar back action and the hardware back key both go through onBack, which steps back through
 * web history before closing the activity.
 */
package com.seldafen.haitao.act.webview;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.act.webview.x5.WebViewHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;
import com.seldafen.haitao.util.Utils;

public class OrderTraceWebViewActivity extends BaseActivity<EmptyPresenter> {

    private WebView99999 web;
    private CVWebProgress cvWebProgress;
    private String helpUrl = null;
    private ShareModel shareModel = null;
    private String loginMethod;
    private String back;
    private String title;
    /**
     * Fixed page opened by the right-side title link, forwarded with the same title as this
     * screen.
     */
    private String orderUrl="https://www.shop.example/webPage/aboutlogistics.html";

    @Override
    protected int getLayoutId() {
        return R.layout.webview_page;
    }

    @Override
    protected void initData() {
        super.initData();
        // Null when the intent carries no "shareInfo" extra; the value is handed to setShareButton
        // as is.
        shareModel = (ShareModel) getIntent().getSerializableExtra("shareInfo");
        helpUrl = getIntent().getStringExtra("helpUrl");
        back = getIntent().getStringExtra("back");
        title = getIntent().getStringExtra("title");
        refreshView = findViewById(R.id.refresh_layout);
        initTitle(title, v -> onBack());
        // The right-side help link is set up only when a title was passed in.
        if (!Utils.isNull(title)) {
            CustomTextView rightText = getRightTextView();
            rightText.setText("常见问题");
            rightText.setTextSize(12);
            rightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Removing the compound drawables leaves only the underlined text as the link.
            rightText.setCompoundDrawables(null, null, null, null);
            rightText.setOnClickListener(v -> ActManager.instance().forwardRedWebActivity(this, orderUrl, title, null));

        }
        setShareButton(shareModel);

        initTitleBar();
        FrameLayout mFragParent = findViewById(R.id.fl_layout);
        web = new WebView99999(this);
        mFragParent.addView(web);
        cvWebProgress = findViewById(R.id.web_progress);
        web.setActBase(this);
        web.setViewClient(this, cvWebProgress, helpUrl);
        // 只有滚动到顶部时才允许下拉刷新
        web.setOnScrollChangeListener(scrollY -> {
            // Refresh stays disabled anywhere below the top, so a downward swipe inside the page
            // scrolls it instead of triggering a reload.
            if (scrollY == 0) {
                refreshView.setEnableRefresh(true);
            } else {
                refreshView.setEnableRefresh(false);
            }
        });

        //刷新监听
        refreshView.setOnRefreshListener(refreshLayout -> {
            // Cookies are synced before the reload so the reloaded page carries the app's current
            // cookies.
            WebViewHelper.syncCookieToWebView(OrderTraceWebViewActivity.this, web);
            // The refresh indicator is closed at once rather than waiting for the page to finish
            // loading.
            refreshLayout.finishRefresh();
            web.reload();

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs on every resume, so a page shown again after another screen picks up cookies
        // changed in the meantime.
        WebViewHelper.syncCookieToWebView(this, web);
        if (!TextUtils.isEmpty(loginMethod) && AppGlobal.getInstance().isLogin()) {
            // Calls the named page function, e.g. a loginMethod of "onLogin" produces
            // "javascript:onLogin()".
            web.loadUrl(String.format("javascript:%1$s()", loginMethod));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null or empty helpUrl is skipped inside loadUrl, leaving the view blank.
        loadUrl(helpUrl);
    }

    @Override
    protected void onDestroy() {
        if (web == null) {
            return;
        }
        // The view is detached from its container before it is destroyed.
        ViewGroup parent = (ViewGroup) web.getParent();
        if (parent != null) {
            parent.removeView(web);
        }
        freeMemory();
        web.webDestroy();
        // Once web is null, onBack and loadUrl take their fallback branches.
        web = null;
        super.onDestroy();
    }

    /**
     * Drops the activity's references to the progress view, share data and intent strings during
     * teardown.
     */
    private void freeMemory() {
        if (cvWebProgress != null) {
            cvWebProgress = null;
        }
        if (shareModel != null) {
            shareModel = null;
        }
        if (back != null) {
            back = null;
        }
        if (loginMethod != null) {
            loginMethod = null;
        }
        if (helpUrl != null) {
            helpUrl = null;
        }
    }

    /**
     * 返回事件
     */
    private void onBack() {

        // Any non-empty "back" extra makes back close the activity directly, ignoring web history.
        if (!TextUtils.isEmpty(back)) {
            ActManager.instance().popActivity();
        } else if (web == null) {
            ActManager.instance().popActivity();
        } else {
            synchronized (this) {
                if (web.canGoBack()) {
                    web.goBack(); // goBack()表示返回WebView的上一页面
                } else {
                    ActManager.instance().popActivity();
                }
            }

        }
    }

    /**
     * 将网页加载到web里, 可以是网络地址
     *
     * @param htmlPath : 网址
     */
    private void loadUrl(String htmlPath) {
        if (web != null && !TextUtils.isEmpty(htmlPath)) {
            synchronized (this) {
                web.loadUrl(htmlPath);
            }
        }

    }

    /**
     * [页面功能]点击返回键的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key is consumed by returning true, so the default back handling does not
            // also run.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 点击物理按键返回键, 触发事件
                onBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
