/*
 * Shows the server's forced address prompt from a VerifyAddressEntity. The caller builds the
 * dialog, fills it with setData and attaches the address-button handler before showing it. The
 * close icon only dismisses the dialog.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;

/**
 * Blocks checkout with the server's address prompt; its button leads to editing the address.
 */
public class CustomOrderAddressDialog extends Dialog {

    private final TextView tvContent;
    private final TextView tvAddress;

    public CustomOrderAddressDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.custom_order_address_dialog);
        tvContent = findViewById(R.id.tv_content);
        tvAddress = findViewById(R.id.tv_address);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows only the forced prompt. data must not be null, because its getter is called directly.
     */
    public void setData(VerifyAddressEntity data) {
        tvContent.setText(data.getForcedPrompt());
    }

    /**
     * Replaces any earlier listener. The dialog does not dismiss itself when the address is
     * tapped, so the listener must do that if it is needed.
     */
    public void setOnAddressClickListener(View.OnClickListener listener) {
        tvAddress.setOnClickListener(listener);
    }
}
