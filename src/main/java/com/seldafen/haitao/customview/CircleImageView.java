package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.seldafen.haitao.customview.niceview.RoundImageView;

/**
 * Image clipped to a circle (avatars).
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
