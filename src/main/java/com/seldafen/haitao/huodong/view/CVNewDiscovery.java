/*
 * Shows a two-column staggered list of goods for a forward id and optional param, loaded page by
 * page through HttpUtil. request stores the id and param and starts a refresh; refresh and
 * load-more both go through load, which rebuilds or extends items and hands the whole list to the
 * adapter. Taps look the card up in items and forward its target. destroy marks the view so that
 * answers arriving afterwards change nothing.
 */
package com.seldafen.haitao.huodong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.common.view.GridProductAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recyclerview.SpaceItemDecoration;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.listener.IDiscoveryItemClickListener;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The discovery ("种草") list of a forward id: two columns of goods cards, pull to refresh and
 * load more; a tap forwards the card's target.
 */
public class CVNewDiscovery extends FrameLayout {
    private CustomRefreshView refreshLayout;
    private GridProductAdapter adapter;
    /**
     * The list handed to the adapter; taps index into it, so it must hold what the adapter shows.
     */
    private final List<MHomeItemEntity> items = new ArrayList<>();
    private String id;
    private String param;
    /**
     * Next page to request: 1 after a refresh, advanced only on success.
     */
    private int page = 1;
    /**
     * Set by destroy and checked first in both request callbacks.
     */
    private boolean destroyed;

    public CVNewDiscovery(Context context) {
        super(context);
        initViews(context);
    }

    public CVNewDiscovery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Inflates into this view itself, so refresh_layout and recycler are found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_new_discovery, this, true);
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpaceItemDecoration(false, StaggeredGridLayoutManager.VERTICAL, AppConfig.dp2px(8F)));
        adapter = new GridProductAdapter();
        adapter.setItemClickListener(new IDiscoveryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MHomeItemEntity item = items.get(position);
                SecondForwardHelper.forward(context, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                load(false);
            }
        });
    }

    /**
     * Loads the list of forward id {@code id} with its forward param.
     */
    public void request(String id, String param) {
        this.id = id;
        this.param = param;
        // Must follow the assignments, because the refresh it starts reads id and param in load.
        refreshLayout.autoRefresh();
    }

    private void load(final boolean refresh) {
        if (refresh) page = 1;
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", id);
        // param is sent only when set, while id is sent even if null.
        if (param != null) map.put("param", param);
        map.put("page", page);
        map.put("pageSize", 10);
        HttpUtil.get(IDs.N_GRASS_LIST, map, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity data) {
                if (destroyed) return;
                // Example: a refresh asks for page 1 and leaves page at 2, so the next load-more
                // asks for page 2.
                page++;
                // Cleared only once an answer arrives, so the old cards stay visible during a
                // refresh.
                if (refresh) items.clear();
                if (data.getData() != null) items.addAll(data.getData());
                adapter.setData(items);
            }

            @Override
            public void finish(boolean success) {
                super.finish(success);
                if (destroyed) return;
                // No answer, no list or an empty list all mean there are no more pages.
                boolean noMore = getData() == null || getData().getData() == null || getData().getData().isEmpty();
                if (refresh) {
                    // A refresh ends the spinner and sets the footer state; a load-more either
                    // ends with the no-more footer or ends normally.
                    refreshLayout.finishRefresh(success);
                    refreshLayout.setNoMoreData(noMore);
                } else if (noMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(success);
                }
            }
        });
        // HttpUtil has already copied the entries, so clearing here leaves the request unchanged.
        map.clear();
    }

    /**
     * The host page is closing: answers still on their way are dropped.
     */
    public void destroy() {
        // Requests already sent are not stopped; their callbacks return early on this flag.
        destroyed = true;
        items.clear();
    }
}
