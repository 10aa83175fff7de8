/*
 * Loading dialog whose content is built in code: a padded, rounded, translucent box holding three
 * white circles, sized from the screen density. Each dot gets its own alpha animator, kept in the
 * animators list. onStart starts all of them and onStop cancels them, so the animation runs only
 * while the dialog is shown.
 */
package com.seldafen.haitao.customview.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.seldafen.haitao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading indicator: three dots that fade in and out one after another while the dialog shows.
 */
public class ThreePointDialog extends Dialog {

    /**
     * One animator per dot, in dot order. They are created once in the constructor and restarted
     * each time the dialog is shown.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public ThreePointDialog(Activity activity) {
        super(activity, R.style.Dialog);
        float density = activity.getResources().getDisplayMetrics().density;
        // Dot diameter in px. For example, density 3 gives 30 px; the side margins are then 15 px
        // each, so neighbouring dots sit 30 px apart.
        int size = (int) (10 * density);
        LinearLayout layout = new LinearLayout(activity);
        int pad = (int) (16 * density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        for (int i = 0; i < 3; i++) {
            View dot = new View(activity);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            layout.addView(dot, lp);
            // Alpha runs from 1 to 0.2 in 600 ms and back again (REVERSE), forever. Start delays
            // of 0, 200 and 400 ms make the dots pulse one after another.
            ObjectAnimator animator = ObjectAnimator.ofFloat(dot, View.ALPHA, 1f, 0.2f);
            animator.setDuration(600);
            animator.setStartDelay(i * 200L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animators.add(animator);
        }
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ObjectAnimator animator : animators) {
            animator.start();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling before super.onStop keeps the infinite animators from running on after the
        // dialog is hidden.
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        super.onStop();
    }
}
