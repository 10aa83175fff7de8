package com.seldafen.haitao.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Swipe from the left edge to go back: once the finger has moved right past the touch slop, the
 * window content follows it; released beyond a third of the width, the content slides out and
 * the finish listener runs, otherwise it slides back. Only when a screen lies below and the
 * activity (a SlideBackManager) allows it.
 */
public class SwipeBackHelper {

    public interface SlideBackManager {
        boolean supportSlideBack();

        boolean canBeSlideBack();
    }

    public interface OnSlideFinishListener {
        void onFinish();
    }

    private static final int EDGE_DP = 20;
    private static final int DURATION = 200;

    private final Activity activity;
    private final SlideActivityCallback callback;
    private final float edge;
    private final int touchSlop;
    private OnSlideFinishListener listener;
    private float downX;
    private boolean tracking, sliding;

    public SwipeBackHelper(Activity activity, SlideActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // Width of the left edge strip in pixels, e.g. 20 dp at density 3 is 60 px.
        edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setOnSlideFinishListener(OnSlideFinishListener listener) {
        this.listener = listener;
    }

    /**
     * True while the gesture is a swipe-back; the views then get no more of it.
     */
    public boolean processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                // Decided once per gesture: only a down inside the edge strip, while sliding is
                // allowed, is tracked. Later moves never start tracking.
                tracking = downX < edge && canSlide();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = ev.getRawX() - downX;
                if (!sliding) {
                    // Below the slop, or moving left, the views keep the gesture, so a tap near
                    // the edge still reaches them.
                    if (dx < touchSlop) return false;
                    sliding = true;
                    // The views below already got the down and earlier moves, so a cancel copy
                    // ends their gesture before the content starts to move.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    activity.getWindow().superDispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Clamped at 0, so dragging left of the start point never pushes the content past
                // the left edge.
                content().setTranslationX(Math.max(0, dx));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasSliding = sliding;
                tracking = sliding = false;
                if (!wasSliding) return false;
                View content = content();
                // E.g. width 1080: released beyond 360 px the content slides out, at 360 or less
                // it slides back.
                if (content.getTranslationX() > content.getWidth() / 3f) {
                    content.animate().translationX(content.getWidth()).setDuration(DURATION).withEndAction(() -> {
                        // Skipped if the activity is already finishing by the time the slide-out
                        // ends.
                        if (listener != null && !activity.isFinishing()) listener.onFinish();
                    }).start();
                } else {
                    content.animate().translationX(0).setDuration(DURATION).start();
                }
                return true;
            default:
                // Other actions, such as a second pointer, are swallowed only while sliding.
                return sliding;
        }
    }

    /**
     * Stops a running slide (the activity is finishing).
     */
    public void finishSwipeImmediately() {
        tracking = sliding = false;
        content().animate().cancel();
    }

    private boolean canSlide() {
        // An activity that is not a SlideBackManager allows the slide.
        SlideBackManager manager = activity instanceof SlideBackManager ? (SlideBackManager) activity : null;
        return callback.getPreviousActivity() != null && (manager == null || manager.canBeSlideBack());
    }

    private View content() {
        // The first child of the decor view is the one that moves, and the decor itself stays put.
        return ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
    }
}
