package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh / load-more container.
 */
public class CustomRefreshView extends SmartRefreshLayout {

    public CustomRefreshView(Context context) {
        super(context);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
