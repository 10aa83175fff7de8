/*
 * A SpannableString with a helper that applies colour and size to one range in a single call. The
 * text is fixed once built; only the spans change.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

public class CustomSpannableString extends SpannableString {

    public CustomSpannableString(CharSequence source) {
        super(source);
    }

    /**
     * Colours [start, end) with the colour resource and sets its size in sp.
     */
    public void setColorAndSizeSpan(Context context, int start, int end, int colorRes, int sp) {
        setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same [start, end). start and end must lie within the text, or
        // setSpan throws IndexOutOfBoundsException.
        setSpan(new AbsoluteSizeSpan(sp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
