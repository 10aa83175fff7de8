package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Count-down slot of a promotion row; the promotion rows shown here keep it hidden.
 */
public class CountdownView extends TextView {

    /**
     * A plain TextView with no countdown logic of its own. It shows whatever text it is given.
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
