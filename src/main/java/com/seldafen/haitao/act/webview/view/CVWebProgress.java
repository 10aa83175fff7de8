/*
 * A horizontal progress bar for page loading, fixed to a 0–100 range to match WebView progress.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Thin loading bar over a web page (0-100).
 */
public class CVWebProgress extends ProgressBar {

    public CVWebProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
