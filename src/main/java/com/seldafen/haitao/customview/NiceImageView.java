/*
 * RoundImageView subclass that adds nothing; both constructors forward unchanged, so all drawing
 * comes from RoundImageView.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.seldafen.haitao.customview.niceview.RoundImageView;

/**
 * Rounded-corner image (topic icons).
 */
public class NiceImageView extends RoundImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
