/*
 * Shows a product's group buy on a foreign shop page in the same layout as CVProductInfoView, with
 * the picture hidden. The title line carries the group price and its note, and the second line the
 * saving.
 */
package com.seldafen.haitao.act.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.util.Utils;

/**
 * The group buy of the product on a foreign shop page: group price and the saving.
 */
public class CVWebGroupBuyView extends LinearLayout {

    public CVWebGroupBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.web_product_info_view, this, true);
        // The group-buy row never shows a picture, so the image is hidden once here.
        findViewById(R.id.iv_product_image).setVisibility(GONE);
    }

    public void setData(GroupBuyEntity groupBuy) {
        // Takes the total of the first postage entry, or an empty string when there is none.
        String price = Utils.isNull(groupBuy.getProductPostageList()) ? "" : Utils.getString(groupBuy.getProductPostageList().get(0).getTotal());
        // A description "incl. tax" becomes "(incl. tax)", so the title reads "拼单价 ¥99(incl. tax)"
        // for a total of 99.
        String descr = Utils.isNull(groupBuy.getTotalPriceDescr()) ? "" : "(" + groupBuy.getTotalPriceDescr() + ")";
        ((TextView) findViewById(com.seldafen.haowuquanshu.R.id.tv_title)).setText("拼单价 ¥" + price + descr);
        ((TextView) findViewById(R.id.tv_price)).setText(Utils.isNull(groupBuy.getSavingPrice()) ? "" : "拼单省" + groupBuy.getSavingPrice() + "元");
    }
}
