/*
 * FrameLayout holding a ViewPager of images with an IndicatorView overlaid at the bottom centre.
 * setData copies the list, rebuilds the pages, rewires the indicator and restarts the autoPlay
 * runnable on a main-thread Handler. autoPlay advances one page every INTERVAL ms, wrapping to the
 * first page, and reschedules itself only while there are at least two pages. destroy removes the
 * pending callback; until then the handler keeps the runnable, and through it this view, queued.
 */
package com.seldafen.haitao.customview.banner.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.act.forward.ImagePreviewActivity;
import com.seldafen.haitao.customview.banner.IndicatorView;
import com.seldafen.haitao.customview.banner.MBannerEntity;
import com.seldafen.haitao.network.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages through the images every 3 seconds with a dot indicator. Tapping a product
 * image opens the full-screen preview of all product images at that page.
 */
public class CVBanner extends FrameLayout {

    /**
     * Delay between automatic page turns, in ms.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final IndicatorView indicatorView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The view's own copy of the entries; the adapter and openPreview both read from it.
     */
    private final List<MBannerEntity> data = new ArrayList<>();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                // Example with 4 pages: page 3 goes to (3 + 1) % 4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public CVBanner(Context context) {
        this(context, null);
    }

    public CVBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorView, lp);
        viewPager.setAdapter(new BannerAdapter());
    }

    public void setData(List<MBannerEntity> list, ImageView.ScaleType scaleType) {
        // Removing the pending runnable before posting it again keeps repeated setData calls from
        // running several autoplay loops at once.
        handler.removeCallbacks(autoPlay);
        this.scaleType = scaleType;
        data.clear();
        data.addAll(list);
        // Because getItemPosition returns POSITION_NONE, this drops every existing page and
        // recreates all pages from the new data.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Called after the current item is reset, so the indicator reads page 0 and the new page
        // count.
        indicatorView.setViewPager(viewPager);
        // A single page shows no indicator; autoPlay also stops after its first run since it needs
        // more than one entry.
        indicatorView.setVisibility(data.size() > 1 ? VISIBLE : GONE);
        handler.postDelayed(autoPlay, INTERVAL);
    }

    /** Stops paging; call when the host goes away. */
    public void destroy() {
        handler.removeCallbacks(autoPlay);
    }

    private void openPreview(int position) {
        // The preview gets the URL of every entry, including non-product ones, so the tapped
        // position indexes the same list.
        ArrayList<String> urls = new ArrayList<>();
        for (MBannerEntity entity : data) {
            urls.add(entity.getImgUrl());
        }
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putStringArrayListExtra("urlList", urls);
        intent.putExtra("position", position);
        getContext().startActivity(intent);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final MBannerEntity entity = data.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(scaleType);
            HttpUtil.getImage(entity.getImgUrl(), imageView, 0);
            if (entity.isProduct()) {
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter index of this page; every page is rebuilt on
                        // data changes, so it stays in line with data.
                        openPreview(position);
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page
            // rather than keep stale views.
            return POSITION_NONE;
        }
    }
}
