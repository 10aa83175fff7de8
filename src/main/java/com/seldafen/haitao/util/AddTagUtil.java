/*
 * Builds a title with a leading tag drawn by a ReplacementSpan. The label's characters stay in the
 * text but are painted in their own colour over a rim drawable, with 3dp padding on each side. The
 * span's width and its drawing both use getSize, so the rim and the title that follows line up.
 */
package com.seldafen.haitao.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

/**
 * Puts a label tag in front of a goods title.
 */
public class AddTagUtil {

    /**
     * 国内商品标题: the label in the given colour inside the rim drawable, a space, then the title.
     * Without a label the title is returned as it is.
     */
    public static CharSequence getInlandTitle(Context context, String title, String label, int color, Drawable rim) {
        // A null or empty label returns the title as given, including a null title.
        if (TextUtils.isEmpty(label)) {
            return title;
        }
        // The label comes first, so the span covers exactly 0 to label.length(). For example, with
        // label "Hot" and title "A" the text is "Hot A", and the span covers only "Hot".
        SpannableStringBuilder builder = new SpannableStringBuilder(label).append(" ").append(Utils.getString(title));
        // The padding is added on both sides, so the tag is the label's text width plus 6dp.
        int padding = DisplayUtils.dp2px(context, 3);
        builder.setSpan(new TagSpan(color, rim, padding), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private static class TagSpan extends ReplacementSpan {
        private final int color;
        private final Drawable rim;
        private final int padding;

        TagSpan(int color, Drawable rim, int padding) {
            this.color = color;
            this.rim = rim;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                // Filling fm with the paint's own metrics keeps the line height the same as for
                // plain text.
                paint.getFontMetricsInt(fm);
            }
            // For example, a label measuring 40px with 9px of padding gives a width of 58px.
            return (int) paint.measureText(text, start, end) + 2 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The rim runs from ascent to descent around baseline y and spans the full width from
            // getSize. Passing null metrics keeps getSize from touching the line metrics while
            // drawing.
            rim.setBounds((int) x, y + fm.ascent, (int) x + getSize(paint, text, start, end, null), y + fm.descent);
            rim.draw(canvas);
            // The shared paint's colour is restored afterwards, so the title after the tag draws
            // in its own colour.
            int oldColor = paint.getColor();
            paint.setColor(color);
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(oldColor);
        }
    }
}
