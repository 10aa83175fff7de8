package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of a promotion row (how far the order is from the promotion).
 */
public class ProductDetailProcessBar extends ProgressBar {

    public ProductDetailProcessBar(Context context, AttributeSet attrs) {
        // The horizontal style is passed as the default so the bar draws as a line, not as a
        // spinning circle.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
