/*
 * GridLayoutManager with no added behaviour. The two-argument constructor takes a span count for
 * use from code, and the four-argument one forwards XML attributes.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RecyclerGridLayoutManager extends GridLayoutManager {

    public RecyclerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** Used when a layout names this class in app:layoutManager. */
    public RecyclerGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
