package com.seldafen.haitao.customview.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transition that folds the leaving page towards its outer edge, like an accordion.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Off-screen pages get their scale reset so a reused page is not left folded.
        if (position < -1 || position > 1) {
            page.setScaleX(1f);
            return;
        }
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        // Example: position -0.25 gives scale 0.75, pivoted on the left edge.
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
