/*
 * Shows a paged, filterable product list for the id in the "web" extra; an embedded
 * ProductFragment renders it. All request parameters live in one map built in initData. Each
 * filter method adds or removes its own key and calls requestData(true), which hands the map to
 * the presenter. Pull-to-refresh and load-more on the fragment's refresh layout feed the same
 * path. Results return through updateData and updatePromotion, which set the no-more-data state
 * and reveal the promotion bar.
 */
package com.seldafen.haitao.act.forward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.ProductFragment;
import com.seldafen.haitao.act.product.ProductListContract;
import com.seldafen.haitao.act.product.ProductListPresenter;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.view.PromotionChildView;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;
import java.util.Map;

public class Second99980Activity extends BaseActivity<ProductListPresenter> implements ProductListContract.IView {

    private ProductFragment filterFragment;
    /**
     * The map is null before initData and after onDestroy. Every filter and request method checks
     * for null, so calls outside that window do nothing.
     */
    private Map<String, Object> map;
    private PromotionChildView promotionChildView;
    private AppBarLayout barLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.act_product_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.clear();
            map = null;
        }
    }


    @Override
    protected void initData() {
        super.initData();
        setTitleBar("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        barLayout = findViewById(R.id.app_bar);
        promotionChildView = findViewById(R.id.promotion);
        // The fragment is declared in the layout and found by id. The refresh layout assigned next
        // is the refreshLayout field inherited from BaseActivity, taken from that fragment.
        filterFragment = (ProductFragment) getSupportFragmentManager().findFragmentById(R.id.filter_fragment);
        refreshLayout = filterFragment.getRefresh();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout layout) {
                    requestData(false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    requestData(true);
                }
            });
        }
        Intent intent = getIntent();
        String webId = intent.getStringExtra("web");
        String param = intent.getStringExtra("param");
        map = new ArrayMap<>();
        // pageSize is an Integer 10. id is stored even when the "web" extra is missing, in which
        // case it is null.
        map.put("pageSize", 10);
        map.put("id", webId);
        if (!TextUtils.isEmpty(param))
            map.put("params", param);
        // autoRefresh comes after the map is filled because it fires onRefresh, which calls
        // requestData and needs a non-null map.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }


    /**
     * Unlike the other filters, orderBy is stored as given, with no empty check, so it is never
     * removed.
     */
    public void filterOrderBy(String orderBy) {
        if (map != null) {
            map.put("orderBy", orderBy);
            requestData(true);
        }
    }

    public void filterFilter(String genders, String rmbPrices, String discountTypes) {
        if (map != null) {
            if (TextUtils.isEmpty(genders)) {
                map.remove("genders");
            } else {
                map.put("genders", genders);
            }
            if (TextUtils.isEmpty(discountTypes)) {
                map.remove("discountTypes");
            } else {
                map.put("discountTypes", discountTypes);
            }
            // A value of exactly "," is treated like an empty one and drops the key.
            if (TextUtils.isEmpty(rmbPrices) || TextUtils.equals(rmbPrices, ",")) {
                map.remove("rmbPrices");
            } else {
                map.put("rmbPrices", rmbPrices);
            }
            requestData(true);
        }
    }

    public void filterClassificationIds(String classificationIds) {
        if (map != null) {
            if (TextUtils.isEmpty(classificationIds)) {
                map.remove("classificationIds");
            } else {
                map.put("classificationIds", classificationIds);
            }
            requestData(true);
        }
    }

    public void filterBrand(String brands) {
        if (map != null) {
            if (TextUtils.isEmpty(brands)) {
                // The brand filter is sent under the key "brandIds".
                map.remove("brandIds");
            } else {
                map.put("brandIds", brands);
            }
            requestData(true);
        }
    }

    public void filterPlatformIds(String platformIds) {
        if (map != null) {
            if (TextUtils.isEmpty(platformIds)) {
                map.remove("platformIds");
            } else {
                map.put("platformIds", platformIds);
            }
            requestData(true);
        }
    }

    /**
     * isReset is passed through to the presenter. true comes from filters and pull-to-refresh,
     * false from load-more.
     */
    public void requestData(boolean isReset) {
        if (map != null) {
            presenter.requestData(isReset, map);
        }
    }

    @Override
    public void updatePromotion(PromotionEntity data) {
        // The bar becomes visible only once promotion data arrives.
        if (barLayout.getVisibility() == View.GONE) {
            barLayout.setVisibility(View.VISIBLE);
        }
        promotionChildView.setData(data, true, true);
    }

    public void hideBar() {
        // Collapses the app bar with animation.
        barLayout.setExpanded(false, true);
    }

    @Override
    public void updateData(boolean isReset, List<FilterHeader> headers, List<MHomeItemEntity> data, ShareModel shareModel) {
        // A reset re-enables load-more. A later page with null or empty data marks the end of the
        // list, and a non-empty later page leaves the state unchanged. The fragment receives the
        // data in every case, including null.
        if (isReset) {
            if (refreshLayout != null)
                refreshLayout.setNoMoreData(false);
        } else if (data == null || data.isEmpty()) {
            if (refreshLayout != null)
                refreshLayout.finishLoadMoreWithNoMoreData();
        }
        filterFragment.updateData(isReset, headers, data);
    }
}
