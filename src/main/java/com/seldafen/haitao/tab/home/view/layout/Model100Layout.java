/*
 * Shows the module's pictures in a ViewPager with a dot indicator and pages them on a timer. The
 * pager adapter and the autoPlay runnable share the one data list: setData replaces its contents,
 * tells the adapter, goes back to the first page and restarts the timer, while freeMemory only
 * stops the timer. Each page is a new ImageView whose tap opens the target of the item it was
 * built for.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.banner.IndicatorView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: the module's pictures page by themselves every 3 seconds with a dot indicator; a tap
 * opens the picture's target.
 */
public class Model100Layout extends RelativeLayout implements HomeModelBase {
    private final ViewPager viewPager;
    private final IndicatorView indicatorView;
    private final List<MHomeItemEntity> data = new ArrayList<>();
    /**
     * Moves one page on and posts itself again only while there is more than one picture, so with
     * one picture it stops after its first run. With 3 pictures on page 2, (2 + 1) % 3 = 0 takes
     * it back to the first page.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (data.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % data.size());
                postDelayed(this, 3000);
            }
        }
    };

    public Model100Layout(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(150)));
        LayoutInflater.from(context).inflate(R.layout.home_banner_view, this, true);
        viewPager = findViewById(com.seldafen.haowuquanshu.R.id.view_pager);
        indicatorView = findViewById(R.id.indicator1);
        indicatorView.setMargin(AppConfig.dp2px(3));
        // The adapter reads the shared data list directly, so its count follows whatever setData
        // last put there once notifyDataSetChanged is called.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The item is captured as final so the tap opens the target of the picture on this
                // page, not whatever the list holds later.
                final MHomeItemEntity item = data.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                HttpUtil.getImage(item.getImageUrl(), image, R.mipmap.ic_default);
                image.setOnClickListener(v -> SecondForwardHelper.forward(v.getContext(),
                        item.getForwardWeb(), item.getForwardUrl(), item.getShare()));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new pictures replace the old ones even at the same positions.
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
    }

    @Override
    public void setData(boolean needMargin, int marginSize, MHomeModelEntity entity) {
        // A null entity or empty list leaves the previous pictures and timer running as they were.
        if (entity == null || Utils.isNull(entity.getData())) {
            return;
        }
        if (needMargin) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.dp2px(150));
            // A margin of 0 or less falls back to 8dp below the banner.
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }
        // The pending tick is removed before the new one is posted, so binding again keeps a
        // single timer instead of paging faster with each bind.
        removeCallbacks(autoPlay);
        data.clear();
        data.addAll(entity.getData());
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // One picture needs no dots, so the indicator is hidden.
        indicatorView.setVisibility(data.size() > 1 ? VISIBLE : GONE);
        indicatorView.setViewPager(viewPager);
        postDelayed(autoPlay, 3000);
    }

    /**
     * Stops the paging, so the page list can go.
     */
    public void freeMemory() {
        removeCallbacks(autoPlay);
    }
}
