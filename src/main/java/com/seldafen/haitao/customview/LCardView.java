/*
 * CardView with no behaviour of its own; the two-argument constructor lets layout XML inflate it.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class LCardView extends CardView {

    public LCardView(Context context) {
        super(context);
    }

    public LCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
