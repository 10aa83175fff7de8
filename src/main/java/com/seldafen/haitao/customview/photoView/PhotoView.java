/*
 * Image view that shows its drawable through three matrices. baseMatrix fits the picture into the
 * view, suppMatrix holds the user's zoom and pan, and drawMatrix is their product and becomes the
 * image matrix. Every touch goes to a scale detector (pinch) and a gesture detector (drag, double
 * tap, single tap). Each gesture edits suppMatrix and calls applyMatrix, which pulls the picture
 * back into bounds. A new drawable clears the zoom, and a new drawable or a new view size
 * recomputes the fit.
 */
package com.seldafen.haitao.customview.photoView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoomable image: the picture is fitted to the view, then pinch or double tap zooms it (up to 3x)
 * and dragging pans it within its bounds. A single tap on the picture reports to OnPhotoTapListener.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Upper limit on suppMatrix's scale, relative to the fitted size. The lower limit, enforced in
     * zoomBy, is 1, the fitted size.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, relative to the fitted picture. The identity matrix means no zoom.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer for reading suppMatrix's scale without allocating.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous event, so zoomBy multiplies it
                // onto the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector deliver the later scroll and tap
                // events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the finger's travel since the last event and point opposite to the
                // pan, hence the negation. applyMatrix then limits the move.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom: any scale above 1 returns to the fitted view,
                // otherwise the picture zooms to 2x around the tap.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Only taps on the picture are reported, not taps on the empty border. For
                // example, with the rect spanning 0,100 to 1080,700, a tap at 540,400 reports 0.5,
                // 0.5.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called by the super constructor for android:src, before the fields exist.
        if (suppMatrix != null) {
            // A new picture starts unzoomed and is fitted again.
            suppMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone whenever the size changes.
        updateBaseMatrix();
    }

    /**
     * The x scale stands for the whole zoom, because zoomBy always scales x and y by the same
     * factor and panning leaves the scale unchanged.
     */
    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting scale to 1..3, then recomputes the factor so the scale lands
        // exactly on that target. For example, at scale 2.5 a factor of 1.5 would give 3.75, so
        // the target becomes 3 and the factor actually applied is 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Fits the drawable into the view, centred (like FIT_CENTER). */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Needs a drawable with a known size and a view that has been laid out. Before the first
        // layout the width and height are 0, and baseMatrix stays the identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Finds where the picture lands on screen by mapping its intrinsic bounds through baseMatrix
     * and then suppMatrix. Returns null without a drawable. The rect and drawMatrix are shared
     * fields and are overwritten on each call.
     */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the zoomed picture covering the view (or centred where it is smaller), then shows it. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            // A picture narrower than the view is centred; a wider one has any gap at the left or
            // right edge closed. For example, with view width 1080 and a picture 2160 wide whose
            // left edge is at 100, dx is -100.
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            // The same rules apply vertically.
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
            // Recomputes drawMatrix so that it includes the correction just added to suppMatrix.
            getDisplayRect();
        }
        // Without a drawable, baseMatrix is set unchanged.
        setImageMatrix(rect == null ? baseMatrix : drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed in, a surrounding pager must not take the drag away.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Every event goes to both detectors. Returning true keeps this view receiving the rest of
        // the gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
