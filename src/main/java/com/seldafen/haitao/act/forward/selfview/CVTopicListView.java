/*
 * A pull-to-refresh, load-more product grid with a header on top. It does not fetch data itself.
 * Each gesture asks the OnRequestListener for a page, and the caller must pass the result back
 * through setData. setData rebuilds contentEntities, moves currentPageNum forward and finishes the
 * refresh or load-more state. Item clicks forward to the target of the entity at the clicked
 * position.
 */
package com.seldafen.haitao.act.forward.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.common.view.GridProductAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recyclerview.SpaceItemDecoration;
import com.seldafen.haitao.tab.category.listener.IDiscoveryItemClickListener;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

public class CVTopicListView extends LinearLayout {
    public RecyclerView recyclerView;
    public CustomRefreshView refreshLayout;
    public CVTopicListHeaderView headerView;
    private GridProductAdapter productAdapter;
    /**
     * Stays null until setRequestListener is called. Until then, refresh and load-more gestures
     * send no request.
     */
    private OnRequestListener requestListener = null;
    /**
     * Current page is 1-based and matches what was last loaded.
     */
    private int currentPageNum = 1;

    /**
     * The list backing the grid. The same list is passed to the adapter on each setData, and click
     * positions index into it.
     */
    private List<MHomeItemEntity> contentEntities = new ArrayList<>();
    
    public CVTopicListView(Context context) {
        super(context);
        initViews(context);
    }

    public CVTopicListView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Records the event ID P019_01 every time this view is built.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P019_01);
        LayoutInflater.from(context).inflate(R.layout.topic_list_view, this, true);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        setRecycleViewLayout();
        headerView = new CVTopicListHeaderView(context);
        productAdapter  = new GridProductAdapter();
        // The header is added to the adapter, and the clicked position is used directly as an
        // index into contentEntities, so the two must line up.
        productAdapter.setHeaderView(headerView);
        productAdapter.setItemClickListener(new IDiscoveryItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P010_01);
                SecondForwardHelper.forward(context,contentEntities.get(position).getForwardWeb(),contentEntities.get(position).getForwardUrl(),contentEntities.get(position).getShare());
            }
        });
        recyclerView.setAdapter(productAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state, so load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
                if (requestListener != null) {
                    // The page is reset before the request goes out, so a refresh always asks for
                    // page 1.
                    currentPageNum = 1;
                    requestListener.request(true, currentPageNum);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is asked for; the page advances only when its data arrives in
                // setData, so a failed load asks for the same page again.
                if (requestListener != null)
                    requestListener.request(false, currentPageNum + 1);
            }
        });
    }

    /** 设置列表项间距 */
    public void setRecycleViewLayout() {
        // Adds 8dp of vertical spacing between grid items.
        recyclerView.addItemDecoration(new SpaceItemDecoration(true,StaggeredGridLayoutManager.VERTICAL, AppConfig.dp2px(8F)));
    }

    /** 设置页面的数据 (分为上拉加载和下拉刷新) */
    public void setData(final boolean isRefresh, final String imgUrl, final String tipContent, List<MHomeItemEntity> itemEntity) {
        // A refresh is reported as finished successfully before the data is checked, even when
        // itemEntity is null.
        if (isRefresh)
            refreshLayout.finishRefresh(true);

        // The header is updated on every call, including a load-more.
        headerView.setData(imgUrl, tipContent);
        // 下拉刷新，数据清空
        if (isRefresh && contentEntities != null) {
            // On refresh the old items are dropped and the list scrolls back to the top before the
            // new page is appended.
            contentEntities.clear();
            recyclerView.scrollToPosition(0);
        }

        if (itemEntity != null) {
            if (contentEntities != null)
                contentEntities.addAll(itemEntity);

            // Only a load-more advances the page; a refresh leaves it at 1. For example, a refresh
            // gives page 1, load-more requests 2, its data sets currentPageNum to 2, and the next
            // load-more requests 3.
            if (!isRefresh) {
                currentPageNum += 1;
                refreshLayout.finishLoadMore(true);
            }

            // The whole accumulated list is handed to the adapter again, not just the new page.
            productAdapter.setData(contentEntities);
        } else {
            // A null page on load-more ends paging with no more data. A non-null empty page still
            // advances the page and finishes normally. On refresh, a null page shows the cleared,
            // empty list.
            if (!isRefresh)
                refreshLayout.finishLoadMoreWithNoMoreData();
            else
                productAdapter.setData(contentEntities);
        }
    }

    /** 设置加载监听 */
    public void setRequestListener(OnRequestListener listener) {
        requestListener = listener;
    }

    public interface OnRequestListener {
        /**
         * 判断上拉还是刷新
         * @param isRefresh 是否刷新
         * @param pageNum 当前是第多少页
         */
        void request(final boolean isRefresh, int pageNum);
    }
}
