/*
 * Shows the product's description text in the shared section layout, under the title 商品描述.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;

/**
 * 商品描述 card of the product page.
 */
public class IntroduceView extends LinearLayout {

    public IntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_section_view, this, true);
        ((TextView) findViewById(R.id.tv_name)).setText("商品描述");
    }

    /**
     * Each call replaces the whole description. The text view is looked up on every call rather
     * than kept in a field.
     */
    public void updateData(String content) {
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
