/*
 * Shows where the product ships from, titled 购物平台, with a hint to view the platform's goods.
 * updateData makes the whole section a link that opens that platform's product list through
 * ActManager, using the product's platform id and country name.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.util.Utils;

/**
 * Where the product ships from; a tap lists the products of its site (99964).
 */
public class PlatformView extends LinearLayout {

    public PlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_section_view, this, true);
        ((TextView) findViewById(R.id.tv_name)).setText("购物平台");
    }

    public void updateData(final ProductDetailEntity product) {
        ((TextView) findViewById(R.id.tv_content)).setText("发货地：" + Utils.getString(product.getCountryName()) + "    查看该平台商品 >");
        // The listener captures this product, so a later updateData call replaces it and a tap
        // then opens the newer product's platform.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().forwardSecond99964Activity(v.getContext(), product.getPlatformId(), product.getCountryName());
            }
        });
    }

    public void freeMemory() {
        // Drops the listener and with it the captured product; taps do nothing until updateData
        // sets a new one.
        setOnClickListener(null);
    }
}
