/*
 * Shows the privacy policy in a web view that is built in code, added to the layout's frame
 * container, and loaded once from IDs.getSecretsUrl during initData. Back closes the activity
 * through ActManager without stepping through web history.
 */
package com.seldafen.haitao.act.webview;

import android.widget.FrameLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.x5.WebView99998;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.network.IDs;

public class PrivacyWebViewActivity extends BaseActivity<EmptyPresenter> {

    private WebView99998 web;

    @Override
    protected int getLayoutId() {
        return R.layout.webview_page;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("隐私政策", v -> onBack());
        web = new WebView99998(this);
        FrameLayout mFragParent = findViewById(R.id.fl_layout);
        mFragParent.addView(web);
        web.setViewClient(this);
        web.loadUrl(IDs.getSecretsUrl());
    }


    /**
     * 返回事件
     */
    private void onBack() {
        ActManager.instance().popActivity();
    }

}
