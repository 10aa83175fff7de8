/*
 * A platform WebView that clips everything it draws to a rounded rectangle with its own radius per
 * corner. The radii come from XML attributes at construction or from either setRoundRadius
 * overload later, and each change repaints the view.
 */
package com.seldafen.haitao.act.webview.x5;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.seldafen.haitao.R;

public class RoundWebView extends WebView {
    private Path         mPath = new Path();
    private RectF        mRectF = new RectF();
    /**
     * Eight values, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects. Both values of a pair are always
     * equal, so the corners are circular.
     */
    private float[]      mRadiusArray = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};

    public RoundWebView(Context context) {
        this(context, null);
    }

    public RoundWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RoundWebView);
        float topLeft = array.getDimension(R.styleable.RoundWebView_rw_topLeftRadius, 0.0f);
        float topRight = array.getDimension(R.styleable.RoundWebView_rw_topRightRadius, 0.0f);
        float bottomRight = array.getDimension(R.styleable.RoundWebView_rw_bottomRightRadius, 0.0f);
        float bottomLeft = array.getDimension(R.styleable.RoundWebView_rw_bottomLeftRadius, 0.0f);
        float radius = array.getDimension(R.styleable.RoundWebView_rw_radius, 0.0f);
        array.recycle();

        // a single radius overrides the individual corners
        if (radius > 0.0f) {
            topLeft = radius;
            topRight = radius;
            bottomRight = radius;
            bottomLeft = radius;
        }

        setRoundRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public void setRoundRadius(float radius) {
        radius = radius > 0.0f ? radius : 0.0f;
        setRoundRadius(radius, radius, radius, radius);
    }

    public void setRoundRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Zero or negative radii become 0, a square corner; the call (12, -3, 0, 8) fills the
        // array as 12,12,0,0,0,0,8,8.
        mRadiusArray[0] = topLeft > 0.0f ? topLeft : 0.0f;
        mRadiusArray[1] = topLeft > 0.0f ? topLeft : 0.0f;
        mRadiusArray[2] = topRight > 0.0f ? topRight : 0.0f;
        mRadiusArray[3] = topRight > 0.0f ? topRight : 0.0f;
        mRadiusArray[4] = bottomRight > 0.0f ? bottomRight : 0.0f;
        mRadiusArray[5] = bottomRight > 0.0f ? bottomRight : 0.0f;
        mRadiusArray[6] = bottomLeft > 0.0f ? bottomLeft : 0.0f;
        mRadiusArray[7] = bottomLeft > 0.0f ? bottomLeft : 0.0f;
        invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();

        // The path is reused on every frame, so it must be emptied first.
        mPath.reset();
        // The canvas handed to onDraw is shifted by the scroll offset, so the clip rectangle moves
        // with it. With scrollY 500 and height 800 it spans 500 to 1300; without the shift,
        // scrolled content would be cut off.
        mRectF.set(scrollX, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        canvas.clipPath(mPath);

        super.onDraw(canvas);
    }
}
