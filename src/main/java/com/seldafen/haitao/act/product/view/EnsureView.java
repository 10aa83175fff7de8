/*
 * Builds one fixed, centered line of grey 12sp text that lists the platform's promises and adds it
 * in code as this layout's only child; it takes no product data.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The platform's promises under a product: genuine goods, direct mail, after-sale service.
 */
public class EnsureView extends LinearLayout {

    public EnsureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(12);
        text.setTextColor(0xFF999999);
        text.setText("正品保证  ·  海外直邮  ·  售后无忧");
        // Full width, so the centered gravity centers the text across the whole row.
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
