/*
 * Shows a paged list fetched for the fixed web id "99986", 10 items per page. Pull-down refreshes
 * it and push-up extends it through a CustomSwipeRefreshLayout. currentPageNum and isLoadMore are
 * shared between the listeners and the request callbacks. A refresh resets to page 1 and replaces
 * dataList, while load-more advances the page and appends. Tapping an item forwards with that
 * entity's forward fields through SecondForwardHelper.
 */
package com.seldafen.haitao.act.forward;

import android.view.View;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.InventoryAdapter;
import com.seldafen.haitao.act.forward.entity.MInventoryResp;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomSwipeRefreshLayout;
import com.seldafen.haitao.customview.recyclerview.BottomSpaceItemDecoration;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Second99986Activity extends BaseActivity<EmptyPresenter> {

    private static final int PAGE_SIZE = 10;

    private CustomSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Blocks a second load-more while one is in flight; both request callbacks clear it.
     */
    private boolean isLoadMore = false;
    /**
     * Pages are 1-based, and a refresh always goes back to 1.
     */
    private int currentPageNum = 1;

    private List<MHomeItemEntity> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.inventory_page;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    private InventoryAdapter inventoryAdapter;

    @Override
    protected void initData() {
        super.initData();
        setTitleBarRes(R.string.MY_INVENTORY_01, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        setTitleRight(0, 0, 0, null);
        showTitleBar();
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        CustomRecyclerView itemsRecyclerView = findViewById(com.seldafen.haowuquanshu.R.id.itemsRecyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        itemsRecyclerView.initLinearViews(1);// 设置LayoutManager，默认垂直
        inventoryAdapter = new InventoryAdapter();
        itemsRecyclerView.setAdapter(inventoryAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.recycleview_space_size_08);
        itemsRecyclerView.addItemDecoration(
                new BottomSpaceItemDecoration(space));

        inventoryAdapter.setItemClickListener(new InventoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes dataList, the list last passed to the adapter's setData.
                SecondForwardHelper.forward(Second99986Activity.this, dataList.get(position).getForwardWeb(), dataList.get(position).getForwardUrl(), dataList.get(position).getShare());
            }
        });

        swipeRefreshLayout.setOnPullRefreshListener(new CustomSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets only the page number; isLoadMore is left for the pending
                // callback to clear.
                currentPageNum = 1;
                request(true);
            }
        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new CustomSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoadMore) {
                    isLoadMore = true;
                    // The page is advanced before the request and rolled back on failure, so
                    // after a failed page 3 the next load asks for page 3 again.
                    currentPageNum++;
                    request(false);
                }
            }
        });
        // The first load is a refresh of page 1.
        request(true);
    }

    private void request(final boolean isRefresh) {
        Map params = new ArrayMap<>();
        params.put("id", "99986");
        // Page and size are sent as strings; page 3 is sent as "3" and the size as "10".
        params.put("page", currentPageNum + "");
        params.put("pageSize", PAGE_SIZE + "");
        HttpUtil.postWithHeaderResp(IDs.M_FORAD_WEB_INFO, params, new IRequestListener() {
            @Override
            public void onSuccess(String t) {
                isLoadMore = false;
                if (isRefresh) {
                    // dataList can be null if a response arrives after onDestroy, so it is
                    // recreated before clearing.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.clear();
                }
                MInventoryResp inventoryResp = Utils.parseJson(t, MInventoryResp.class);
                // A response that does not parse, or has no data, adds nothing. A refresh has then
                // already emptied the list.
                if (inventoryResp != null && inventoryResp.getData() != null) {
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    }
                    dataList.addAll(inventoryResp.getData());
                }
                // The adapter gets the whole accumulated list after every successful response.
                inventoryAdapter.setData(dataList);
                swipeRefreshLayout.setLoadMore(false);
            }

            @Override
            public void onFailure(int errorNub, Throwable error, String msg) {
                isLoadMore = false;
                // A failed refresh keeps the old list and page 1. Only a failed load-more rolls
                // the page back.
                if (!isRefresh) currentPageNum--;
                swipeRefreshLayout.setLoadMore(false);
            }
        });
    }
}
