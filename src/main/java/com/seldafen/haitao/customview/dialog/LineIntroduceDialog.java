/*
 * Shows a help page from a URL in an app WebView with a progress bar, sized from AppConfig's width
 * and height. The context must be an Activity because the WebView's client setup casts it.
 * Closing, by the button or by dismiss(), detaches and destroys the WebView before the dialog is
 * dismissed.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.webview.view.CVWebProgress;
import com.seldafen.haitao.act.webview.x5.WebView99999;
import com.seldafen.haitao.base.AppConfig;

/**
 * 线路介绍对话框
 */
public class LineIntroduceDialog extends Dialog {
    private String helpUrl = "";
    private CVWebProgress cvWebProgress;
    private WebView99999 webView;
    private TextView tvSure;
    private Context context;

    public LineIntroduceDialog(@NonNull Context context, String helpUrl) {
        super(context, R.style.Dialog);
        this.context = context;
        this.helpUrl = helpUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.line_introduce_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.popumAnimation);
        lp.height = AppConfig.getHeight();
        lp.width = AppConfig.getWidth();
        window.setAttributes(lp);
        // Taps outside the dialog do nothing; the button or Back closes it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            event = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK,
                event.getRepeatCount());
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        webView = findViewById(R.id.web_view);
        cvWebProgress = findViewById(R.id.web_progress);
        // A context that is not an Activity throws ClassCastException here.
        webView.setViewClient((Activity) context, cvWebProgress, helpUrl);
        webView.loadUrl(this.helpUrl);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 回收资源
     */
    @Override
    public void dismiss() {
        // webView is null before onCreate and after the first dismiss. In both cases the method
        // returns without calling super.dismiss().
        if(webView == null){
            return;
        }
        // 首先将WebView从父容器中移除
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }

        webView.webDestroy();
        webView = null;
        super.dismiss();
    }
}
