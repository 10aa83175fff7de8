/*
 * A focusable bottom popup that shows the product's buyHelp text. It closes on its confirm button
 * or on an outside touch, which the transparent background allows.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.util.Utils;

/**
 * Explains why a third-party product cannot be bought here (its buyHelp text).
 */
public class ThirdPartyIntroPopup extends PopupWindow {

    public ThirdPartyIntroPopup(Context context, ProductDetailEntity product) {
        super(LayoutInflater.from(context).inflate(R.layout.third_party_intro_popup, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) getContentView().findViewById(R.id.tv_content)).setText(Utils.getString(product == null ? null : product.getBuyHelp()));
        getContentView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the button's only effect; nothing is reported back to the caller.
                dismiss();
            }
        });
    }

    public void show(View anchor) {
        // Anchored to the bottom edge with no offset, unlike the SKU popup, which lifts itself
        // above the bottom bar.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
