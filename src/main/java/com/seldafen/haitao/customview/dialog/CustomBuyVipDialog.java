/*
 * Shows a VIP purchase prompt that closes on an outside tap. Its single button closes the prompt
 * and opens the VIP intro page through ActManager.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.network.IDs;

/**
 * @title CustomBuyVipDialog
 * @describe 购买VIP
 */
public class CustomBuyVipDialog extends Dialog {

    public AlertParams P;

    public CustomBuyVipDialog(Context context) {
        this(context, R.style.CustomBlueDialog);
    }

    /**
     * The layout is inflated and the button wired in the constructor rather than in onCreate, so
     * the views exist as soon as the object is built, before show().
     */
    private CustomBuyVipDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.app_buy_vip_dialog_view);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        ImageButton btnBuyVip = findViewById(R.id.btn_buy_vip);
        btnBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before navigating, so it is not left on top of the page
                // that opens.
                dismiss();
                ActManager.instance().forwardRedWebActivity(getContext(), IDs.M_VIP_CENTER_INTRO, "购买VIP", null);
            }
        });
    }
}
