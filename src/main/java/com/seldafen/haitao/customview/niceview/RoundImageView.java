/*
 * Draws the image view's picture through a rounded-rectangle clip. onDraw rebuilds the path from
 * the current size on every draw, using getCornerRadius, which a subclass can override to change
 * the 4dp default. The outline is drawn after the clip is removed, and only when setStrokeColor
 * has set a colour other than transparent.
 */
package com.seldafen.haitao.customview.niceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to rounded corners, with an optional 1dp outline (setStrokeColor).
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * The path and rect are reused across onDraw calls instead of being allocated on every frame.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        // Transparent means no outline; onDraw checks for exactly this value.
        strokePaint.setColor(Color.TRANSPARENT);
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    protected float getCornerRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getCornerRadius();
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        // save and restore limit the clip to the picture, so the outline drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (strokePaint.getColor() != Color.TRANSPARENT) {
            // Insetting by half the stroke width keeps the whole 1dp line inside the view. For
            // example, density 2 gives a 2 px stroke and a 1 px inset.
            float half = strokePaint.getStrokeWidth() / 2;
            rect.inset(half, half);
            canvas.drawRoundRect(rect, r, r, strokePaint);
        }
    }
}
