/*
 * Uses the CustomBlueDialog theme, then colours both buttons #3B8CF0. This works because the
 * superclass constructor has already set the content view, so findViewById finds the buttons.
 */
package com.seldafen.haitao.customview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.seldafen.haitao.R;

/**
 * CustomDialog in the blue style: its buttons are blue.
 */
public class CustomBlueDialog extends CustomDialog {

    public CustomBlueDialog(Context context) {
        super(context, R.style.CustomBlueDialog);
        int blue = Color.parseColor("#3B8CF0");
        ((TextView) findViewById(R.id.btn_dialog_positive)).setTextColor(blue);
        ((TextView) findViewById(R.id.btn_dialog_negative)).setTextColor(blue);
    }
}
