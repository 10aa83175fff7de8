/*
 * Shows a product list that filter headers narrow down and that pulls to refresh and loads more
 * pages. Every request reads the filter choices from one shared map and the "param" argument at
 * the moment it runs. The first page is deferred to the first onStart. Results come back through
 * the view callbacks, which route the header item to the hosting activity, add a "more" footer
 * under the list and end the refresh or load-more state.
 */
package com.seldafen.haitao.act.forward.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99965Activity;
import com.seldafen.haitao.act.forward.contract.Second99965Contract;
import com.seldafen.haitao.act.forward.presenter.Second99965Presenter;
import com.seldafen.haitao.act.product.ProductFragment;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model129Adapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filterable product list of Second99965Activity; its "param" argument is set by the activity
 * after the layout made this fragment, so the first page loads on start.
 */
public class Second99965Fragment extends BaseFragment<Second99965Presenter> implements Second99965Contract.IView {

    /**
     * Chosen value per filter key, handed to ProductFragment.bindHeaders. requestData reads seven
     * keys from it; a key with nothing chosen gives null for that filter.
     */
    private final Map<String, String> selected = new HashMap<>();
    /**
     * Set on the first onStart, so returning to this fragment from another screen does not reload
     * the list.
     */
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        // The presenter must hold the list before any request, since setBottomViewData later
        // reaches its adapter.
        presenter.bindRecyclerView(findViewById(com.seldafen.haowuquanshu.R.id.recycler));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                requestData(false);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first load waits for onStart rather than initView because, as the class comment
        // says, the activity sets "param" after creating the fragment.
        if (!loaded) {
            loaded = true;
            requestData(true);
        }
    }

    private void requestData(boolean clear) {
        // Read again on every request, so a later-set argument is picked up; without arguments,
        // param is null.
        String param = getArguments() == null ? null : getArguments().getString("param");
        // clear true restarts from the first page (refresh or filter change), while false appends
        // the next page (load more).
        presenter.requestData(clear, selected.get("genders"), selected.get("classificationIds"), selected.get("brandIds"),
                selected.get("platformIds"), selected.get("discountTypes"), selected.get("orderBy"), selected.get("rmbPrices"), null, param);
    }

    @Override
    public void setTopViewData(MHomeItemEntity model, boolean isHaiTao) {
        // Only a Second99965Activity host can show the header; with any other host, or no
        // activity, the data is dropped.
        if (getActivity() instanceof Second99965Activity)
            ((Second99965Activity) getActivity()).setTopViewData(model, isHaiTao);
    }

    @Override
    public void setBottomViewData(List<MHomeItemEntity> models) {
        // A new footer and inner list are built on each call, and the inflate has no parent, so
        // the footer's layout params come from the adapter that receives it.
        View footer = LayoutInflater.from(mContext).inflate(R.layout.second_99965_footer, null);
        RecyclerView recyclerView = footer.findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        Model129Adapter adapter = new Model129Adapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(models);
        // Attaches the "more" list below the main list's rows.
        presenter.getAdapter().setFooterView(footer);
    }

    @Override
    public View getEmpty() {
        return getEmptyView();
    }

    /**
     * hasNext is true for a first page; tag 1 is a failure, -1 the end of the list.
     */
    @Override
    public void updateRefresh(boolean hasNext, int tag) {
        // Worked cases: a failed first page (true, 1) gives finishRefresh(false); the last page
        // reached on load more (false, -1) gives finishLoadMoreWithNoMoreData(); a failed load
        // more (false, 1) gives finishLoadMore(false).
        if (hasNext) {
            refreshLayout.finishRefresh(tag != 1);
            // A refresh clears any earlier no-more state, so loading more works again after
            // reaching the end once.
            refreshLayout.setNoMoreData(false);
        } else if (tag == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(tag != 1);
        }
    }

    @Override
    public void setHeader(List<HeaderBean> headerData) {
        // Filter choices are shared through selected; each onFilter collapses the activity's bar
        // and reloads from the first page with the map as it is now.
        ProductFragment.bindHeaders(findViewById(R.id.ll_filter), headerData, selected, new ProductFragment.OnFilterListener() {
            @Override
            public void onFilter(String key) {
                if (getActivity() instanceof Second99965Activity)
                    ((Second99965Activity) getActivity()).collapseBar();
                requestData(true);
            }
        });
    }
}
