/*
 * Shows a titled, paged grid of recommended items. requestData fetches a CouponEntity, and its
 * success path calls updateData, while a failure hides the whole view. updateData reorders the
 * items, cuts them into pages of six, and builds each page as a three-column RecyclerView stored
 * in viewList. A ViewPager adapter hands those stored views out, and a page indicator appears only
 * when there is more than one page. freeMemory clears and nulls viewList, and the adapter's
 * getCount treats a null list as zero pages.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.customview.WrapContentHeightViewPager;
import com.seldafen.haitao.customview.banner.IndicatorView;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.tab.home.view.adapter.Model1181Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>猜你喜欢左右滑动View<br>
 */
public class SameRecommendView extends LinearLayout {

    private WrapContentHeightViewPager viewPager;
    private IndicatorView indicatorView;
    private TextView tvMore;
    private TextView tvName;
    LinearLayout moreLayout;

    public SameRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public SameRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Holds one page view per group of six items; updateData refills it, and the pager adapter
     * reads it by position.
     */
    private List<View> viewList = new ArrayList<>();

    public void freeMemory() {
        if (viewList != null) {
            viewList.clear();
            viewList = null;
        }
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.same_recommend_layout, this, true);
        tvMore = findViewById(R.id.tv_more);
        tvName = findViewById(R.id.tv_name);
        viewPager = findViewById(com.seldafen.haowuquanshu.R.id.view_pager);
        indicatorView = findViewById(R.id.indicator1);
        moreLayout = findViewById(R.id.ll_more);
    }

    public void updateData(final CouponEntity couponEntity) {
        // A null entity returns without touching visibility, so the view keeps its earlier state.
        if (couponEntity == null) {
            return;
        }
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_12);
        this.setVisibility(View.VISIBLE);
        String title = "同类精选";
        // Falls back to the default title when Utils.isNull reports the entity's title as missing.
        tvName.setText(!Utils.isNull(couponEntity.getTitle()) ? couponEntity.getTitle() : title);
        tvMore.setText("查看更多");
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.next_product, 0);
        tvMore.setCompoundDrawablePadding(AppConfig.dp2px(10));
        viewList.clear();
        List<MHomeItemEntity> data = couponEntity.getDataNew();
        List<MHomeItemEntity> orderedItems = new ArrayList<>();
        List<MHomeItemEntity> g301Items = new ArrayList<>();
        List<MHomeItemEntity> otherItems = new ArrayList<>();
        // Within each block of six source positions, G301 items move ahead of the others and both
        // groups keep their order; types [A, G301, B, G301, C, D, G301] become G301, G301, A, B,
        // C, D, then G301.
        if (!Utils.isNull(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (i % 6 == 0) {
                    orderedItems.addAll(g301Items);
                    orderedItems.addAll(otherItems);
                    g301Items.clear();
                    otherItems.clear();
                }
                if (data.get(i).getType() == AppStyleType.G301.type()) {
                    g301Items.add(data.get(i));
                } else {
                    otherItems.add(data.get(i));
                }
            }
            orderedItems.addAll(g301Items);
            orderedItems.addAll(otherItems);
        }
        if (data != null) {
            // After the copy into orderedItems, the entity's own item list is emptied, and
            // orderedItems alone holds the items.
            data.clear();
        }
        g301Items.clear();
        otherItems.clear();
        // Each page takes a subList of up to six items, so 14 items give the ranges 0–6, 6–12 and
        // 12–14, which is three pages.
        for (int i = 0; i < orderedItems.size(); i += 6) {
            viewList.add(getRecyclerView(orderedItems.subList(i, Math.min(i + 6, orderedItems.size()))));
        }

        // Each call installs a new adapter over the shared viewList, so the pages are rebuilt from
        // the refilled list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList == null ? 0 : viewList.size();
            }

            @SuppressWarnings("ConstantConditions")
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The stored View itself is added to the container, and destroyItem removes it, so
                // the same instance can be added again when the page comes back.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position,
                                    @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes the pager drop and re-instantiate every page on a
                // data change instead of keeping the old views.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // With zero or one page, the indicator is hidden and is not bound to the pager.
        if (viewList.size() > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setViewPager(viewPager);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward target is read at click time, and a tap does nothing when the entity
                // has no forward module.
                ForwardModule model = couponEntity.getForward();
                if (model != null) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_15);
                    SecondForwardHelper.forward(v.getContext(), model.getForwardWeb(), model.getForwardUrl(), model.getShare());
                }
            }
        });

    }

    public void requestData(String platformId, String brandId, String categoryId, String gender) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("platformId", platformId);
        params.put("categoryId", categoryId);
        params.put("gender", gender);
        params.put("brandId", brandId);
        // The response's success callback hands the CouponEntity to updateData, and a failure
        // hides this whole view after the base failure handling.
        HttpUtil.get(IDs.M_SAME_RECOMMEND, params, new BaseResponse<CouponEntity>() {
            @Override
            public void success(CouponEntity couponEntity) {
                updateData(couponEntity);
            }

            @Override
            public void failure(int code, String msg, Throwable ex) {
                super.failure(code, msg, ex);
                setVisibility(GONE);
            }
        });
        params.clear();
    }

    private RecyclerView getRecyclerView(List<MHomeItemEntity> list) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setFocusable(false);
        // Three columns per page, and the override stops vertical scrolling so a page's grid does
        // not scroll on its own inside the pager.
        RecyclerGridLayoutManager layoutManager = new RecyclerGridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        ItemDecoration decoration = new ItemDecoration(recyclerView.getContext(), 0);
        decoration.setDrawables(AppConfig.dp2px(7), 0);
        recyclerView.addItemDecoration(decoration);
        // The adapter's second argument is computed from this page's items with Utils.hasDiscount2
        // before setNewData fills it.
        Model1181Adapter adapter = new Model1181Adapter(null, Utils.hasDiscount2(list));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(list);
        return recyclerView;
    }
}
