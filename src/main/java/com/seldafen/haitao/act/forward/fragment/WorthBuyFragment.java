/*
 * Shows a paged, pull-to-refresh list of home goods items from the server, keyed by a string
 * argument given to newInstance. The refresh layout's listener sends pull-down to
 * requestData(true) and pull-up to requestData(false), and loadData starts the first load by
 * triggering an automatic refresh. The page field is state shared by these calls: a refresh resets
 * it to 1, and each successful response advances it by one. A refresh replaces the adapter's list,
 * a load-more appends to it, and each path finishes the refresh layout so its indicator stops.
 */
package com.seldafen.haitao.act.forward.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.base.NewLazyFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haowuquanshu.R;

import java.util.List;

public class WorthBuyFragment extends NewLazyFragment {

    RecyclerView recyclerView;
    CustomRefreshView refreshLayout;
    private WorthAdapter adapter;
    /**
     * Next page to request; it starts at 1 and moves forward only on a successful response.
     */
    private int page = 1;
    /**
     * Read in onCreate and sent with every request; it stays null when the fragment was created
     * without arguments.
     */
    private String param;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString("param");
        }
    }

    /**
     * Stores the argument under the same key that onCreate reads, so the value is kept in the
     * arguments bundle when the system re-creates the fragment.
     */
    public static WorthBuyFragment newInstance(String param) {
        Bundle args = new Bundle();
        args.putString("param", param);
        WorthBuyFragment fragment = new WorthBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(com.seldafen.haitao.R.id.refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(com.seldafen.haitao.R.color.picker_common_primary));
        recyclerView.setPadding(DisplayUtils.dp2px(getContext(), 5.0f), 0, DisplayUtils.dp2px(getContext(), 5.0f), 0);
        recyclerView.setLayoutManager(new RecyclerLayoutManager(getActivity()));
        adapter = new WorthAdapter().setMobClickEventType(1);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Guards against loadData running before initView has found the refresh layout;
        // autoRefresh then fires onRefresh, which calls requestData(true).
        if (refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Example: a refresh requests page 1, and its success moves page to 2; the next load-more
     * requests page 2 and moves it to 3. A failed request leaves page unchanged, so a retry asks
     * for the same page again.
     */
    public void requestData(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("param", this.param);
        params.put("did",7);
        params.put("page", page);
        params.put("pageSize", 10);
        params.put("withoutHead", true);
        params.put("id", "99978");
        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, params, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity mHomeGoodsItemEntity) {
                List<MHomeItemEntity> data = mHomeGoodsItemEntity.getData();
                page++;
                // A refresh replaces the list even when data is null, and it clears the
                // no-more-data flag so load-more works again after an earlier end of data.
                if (refresh) {
                    adapter.setNewData(data);
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(false);
                } else {
                    // On load-more, a null list is taken as the end of the data, and further
                    // load-more is turned off.
                    if (data != null) {
                        adapter.addData(data);
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void failure(int code, String message, Throwable t) {
                super.failure(code, message, t);
                if (refresh) {
                    refreshLayout.finishRefresh();
                    // The list is cleared and the empty view shown only when getData() holds no
                    // entity or no list; otherwise the items already shown stay in place.
                    if (getData() == null || getData().getData() == null) {
                        adapter.setEmptyView(setEmptyView());
                        adapter.setNewData(null);
                    }
                } else if (code == IDs.NO_DATA) {
                    // A page past the end comes back as "no more data".
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Any other load-more failure ends the load marked as unsuccessful.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        params.clear();
    }


    /**
     * Builds a new empty-state view on each call, with a fixed icon and a retry prompt as its
     * title; the view is inflated without a parent so the adapter can attach it.
     */
    public View setEmptyView() {
        View emptyView = LayoutInflater.from(getContext())
                .inflate(com.seldafen.haitao.R.layout.community_search_empty_view, null, false);
        ImageView iv_icon = emptyView.findViewById(R.id.iv_icon);
        TextView tv_title = emptyView.findViewById(R.id.tv_title);
        iv_icon.setImageResource(com.seldafen.haitao.R.mipmap.square_empty_bg);
        tv_title.setText("空空如也……重新试一下");
        return emptyView;
    }

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.fragment_square;
    }

}
