/*
 * A home-page block with a title, a "more" link and a ViewPager of icon grids, where items are
 * split into pages of eight and each page is a 4-column RecyclerView. setData stores the item list
 * and calls updateData. updateData rebuilds every page, sizes the pager from the item count and
 * whether any item has a subtitle, installs a new PagerAdapter over the page list, and shows the
 * indicator only when there is more than one page. Clicking a grid item logs an event chosen by
 * the value given to setType and forwards through SecondForwardHelper. The more link forwards
 * using the MMoreEntity stored as its tag.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.customview.banner.IndicatorView;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class Model1032Layout extends LinearLayout implements HomeModelBase {

    private ViewPager viewPager;
    /**
     * One RecyclerView page per eight items; cleared and rebuilt on each updateData and read
     * directly by the pager adapter.
     */
    private List<View> viewList = new ArrayList<>();
    private List<MHomeItemEntity> data = null;
    private TextView textView;
    private CustomTextView tvMore;
    private IndicatorView indicatorView;

    /**
     * 1 selects event P001_76 on item click; any other value, including the default 0, selects
     * P041_05.
     */
    private int type;

    public Model1032Layout(Context context) {
        super(context);
        initViews(context);
    }

    public Model1032Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Keeps the block at least AppConfig.getWidth() pixels wide.
        setMinimumWidth(AppConfig.getWidth());
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LayoutInflater.from(context).inflate(R.layout.home_hot_recommend_view1, this, true);
        textView = findViewById(R.id.tv_hot_recommend);
        tvMore = findViewById(R.id.tv_more);
        viewPager = findViewById(com.seldafen.haowuquanshu.R.id.view_pager);
        indicatorView = findViewById(R.id.indicator1);
        indicatorView.setMargin(AppConfig.dp2px(3.0F));

        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MMoreEntity more = (MMoreEntity) v.getTag();
                // The tag is null until updateData stores an entity, and entities flagged
                // defaultInit are ignored, so such taps do nothing.
                if (more != null && !more.defaultInit) {
                    SecondForwardHelper.forward(v.getContext(), more.getForwardWeb(), more.getForwardUrl(), more.getShare());
                }
            }
        });
    }

    @Override
    public void setData(boolean needMargin, int marginSize,MHomeModelEntity entity) {
        if (entity == null || entity.getData() == null
                || entity.getData().isEmpty()) {
            return;
        }
        // A marginSize of zero or less falls back to an 8dp bottom margin.
        if (needMargin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }
        // Stored in the field because updateData reads the list from there rather than from the
        // entity.
        this.data = entity.getData();
        updateData(entity);
    }

    private void updateData(MHomeModelEntity entity) {
        if (data == null || data.isEmpty()) {
            return;
        }

        if (!TextUtils.isEmpty(entity.getTitle())) {
            textView.setText(entity.getTitle());
        }

        // getMore() is expected to be non-null; label and tag change only when forwardWeb is
        // non-empty, otherwise the previous ones stay.
        MMoreEntity mMoreEntity = entity.getMore();
        if (!TextUtils.isEmpty(mMoreEntity.getForwardWeb())) {
            tvMore.setText(mMoreEntity.getForwardTitle());
            tvMore.setTag(mMoreEntity);
        }

        viewList.clear();
        // Pages of up to eight items: 19 items give subLists [0,8), [8,16) and [16,19), so three
        // pages.
        for (int i = 0; i < data.size(); ) {
            viewList.add(getRecyclerView(data.subList(i, Math.min(i + 8, data.size()))));
            i = i + 8;
        }
        // Checked over the whole list, so one subtitle anywhere makes the pager taller.
        Boolean hasSub = hasSubtitle(data);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        // More than four items means two grid rows on the first page with four columns, so the
        // height doubles: 110dp per row with subtitles, 90dp without; 6 items with no subtitle
        // give 180dp.
        if (data.size() > 4) {
            if (hasSub)
                params.height = AppConfig.dp2px(110.0F) * 2;
            else
                params.height = AppConfig.dp2px(90.0F) * 2;
        } else if (hasSub)
            params.height = AppConfig.dp2px(110.0F);
        else
            params.height = AppConfig.dp2px(90.0F);
        params.bottomMargin = AppConfig.dp2px(10.0F);
        params.topMargin = AppConfig.dp2px(10.0F);
        // A fresh adapter on each call; getItemPosition returns POSITION_NONE so the pager treats
        // every page as changed.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList == null ? 0 : viewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are built up front, so instantiating just attaches the stored view and
                // uses it as the page key, matched by identity in isViewFromObject.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
        // A limit equal to the page count keeps every page attached instead of rebuilding
        // off-screen ones.
        viewPager.setOffscreenPageLimit(viewList.size());
        // A single page hides the indicator; two or more show it bound to the pager.
        if (viewList.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setViewPager(viewPager);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    private RecyclerView getRecyclerView(List<MHomeItemEntity> dataList) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(getContext(), 4));
        // The subtitle flag here is computed for this page only, while the pager height above uses
        // the whole list.
        Model1032Adapter adapter = new Model1032Adapter(hasSubtitle(dataList));
        recyclerView.setAdapter(adapter);

        adapter.setNewData(dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                // Logs the event chosen by type before forwarding; a null item does neither.
                if (item != null) {
                    if (type == 1) {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_76);
                    }else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_05);
                    }
                    SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
                }
            }
        });
        return recyclerView;
    }

    /**
     * Scans every item without stopping early and returns true if any subtitle passes Utils.isNull
     * as non-null; an empty list returns false.
     */
    public  static Boolean hasSubtitle(List<MHomeItemEntity> dataList) {
        Boolean hasSub = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (!Utils.isNull(dataList.get(i).getSubtitle())) {
                hasSub = true;
            }
        }
        return hasSub;
    }

    /**
     * Returns this for chaining; type is read at click time, so it applies to later clicks even
     * when set after setData.
     */
    public Model1032Layout setType(int type){
        this.type = type;
        return this;
    }

    /**
     * Binds each item's title, optional subtitle and logo into the item layout.
     */
    static class Model1032Adapter extends BaseQuickAdapter {
        private boolean hasSubtitle;
        Model1032Adapter(boolean hasSubtitle) {
            super(R.layout.home_hot_recommend_item_view1);
            this.hasSubtitle = hasSubtitle;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Object o) {
            convertItem(helper, (MHomeItemEntity) o);
        }

        protected void convertItem(@NonNull BaseViewHolder helper, MHomeItemEntity item) {
            helper.setText(R.id.tv_name, item.getTitle());
            // On a page with subtitles the discount view stays VISIBLE or turns INVISIBLE, keeping
            // its space so rows align; on a page without any, setGone(false) removes it entirely.
            if (!Utils.isNull(item.getSubtitle())) {
                helper.setText(R.id.tv_discount, item.getSubtitle());
                if (hasSubtitle)
                    helper.setVisible(R.id.tv_discount,true);
                else
                    helper.setGone(R.id.tv_discount,true);
            } else {
                if (hasSubtitle)
                    helper.setVisible(R.id.tv_discount,false);
                else
                    helper.setGone(R.id.tv_discount,false);
            }

            // Loads the logo as a bitmap through Glide with the application context, caching both
            // source and result on disk.
            Glide.with(AppGlobal.getAppContext())
                    .load(item.getImageUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.iv_logo));
        }
    }
}
