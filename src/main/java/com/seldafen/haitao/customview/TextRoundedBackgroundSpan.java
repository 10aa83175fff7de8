/*
 * ReplacementSpan that paints its text on a filled rounded box. getSize reserves the text width
 * plus a padding of a quarter of the text size on each side. draw fills a box of that width from
 * ascent to descent, then draws the text inset by the padding. Example: text size 40 gives padding
 * 10, so 60 px of text takes 80 px with corner radius 10.
 */
package com.seldafen.haitao.customview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text in white on a red rounded box, e.g. the day count of a countdown.
 */
public class TextRoundedBackgroundSpan extends ReplacementSpan {

    private static final int BACKGROUND = Color.parseColor("#FF4F4F");

    private float padding(Paint paint) {
        return paint.getTextSize() / 4;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Copying the paint's own metrics into fm leaves the line height as it would be
            // without the span.
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float padding = padding(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        RectF rect = new RectF(x, y + fm.ascent, x + paint.measureText(text, start, end) + 2 * padding, y + fm.descent);
        // The paint is shared with the rest of the line, so its colour is saved here and restored
        // after drawing.
        int color = paint.getColor();
        paint.setColor(BACKGROUND);
        canvas.drawRoundRect(rect, padding, padding, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(color);
    }
}
