/*
 * Inflated row holding an agree checkbox and a link to the service agreement. Tapping the link
 * opens the agreement URL in a web screen. Callers read the box through checkedAgreementCheckbox.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.network.IDs;

/**
 * "我已阅读并同意《服务协议》" row of the order page; the link opens the agreement page.
 */
public class OrderServiceView extends LinearLayout {

    private final CheckBox cbAgree;

    public OrderServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.order_service_view, this, true);
        cbAgree = findViewById(R.id.cb_agree);
        findViewById(R.id.tv_service).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is used to start the web screen.
                ActManager.instance().forwardRedWebActivity(v.getContext(), IDs.getServiceUrl(), "服务协议", null);
            }
        });
    }

    public boolean checkedAgreementCheckbox() {
        // Reads the live checkbox state at the time of the call; nothing is cached.
        return cbAgree.isChecked();
    }
}
