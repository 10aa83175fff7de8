/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each page's view is added to the
 * container when it is shown and removed when it is destroyed, and the view itself serves as the
 * page's key object.
 */
package com.seldafen.haitao.act.welcome;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The intro pages of the welcome screen, one view each.
 */
public class WelcomePageAdapter extends PagerAdapter {

    private final List<View> views;

    public WelcomePageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem never reads from it.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The same view instances are reused, so the removal in destroyItem is what lets a view be
        // added again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
