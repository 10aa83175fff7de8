/*
 * Shows the product found on a foreign shop page. setData fills the title, a "¥" price, and the
 * first picture, which is hidden when there are no images.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.Utils;

/**
 * The product recognised on a foreign shop page: picture, title and price in yuan.
 */
public class CVProductInfoView extends LinearLayout {

    public CVProductInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout to this view, so setData finds its children with
        // findViewById on itself.
        LayoutInflater.from(context).inflate(R.layout.web_product_info_view, this, true);
    }

    public void setData(ProductDetailEntity product) {
        ((TextView) findViewById(com.seldafen.haowuquanshu.R.id.tv_title)).setText(Utils.getString(product.getTitle()));
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + Utils.getString(product.getRMBPrice()));
        ImageView image = findViewById(R.id.iv_product_image);
        // A null or empty image list hides the picture so no empty frame is left.
        image.setVisibility(Utils.isNull(product.getImageList()) ? GONE : VISIBLE);
        // Only the first image is loaded, and only when the list has one.
        if (!Utils.isNull(product.getImageList())) HttpUtil.getImage(product.getImageList().get(0), image, 0);
    }
}
