/*
 * Loads CPS coupon goods page by page into a CouponListAdapter laid out on two columns and passes
 * the param extra through to the server. page holds the next page number: a refresh resets it to 1
 * and each success advances it, and both the pull and load-more gestures go through requestData.
 * Tapping an item forwards it through SecondForwardHelper using the item's own forward fields.
 */
package com.seldafen.haitao.act.forward;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.adapter.CouponListAdapter;
import com.seldafen.haitao.act.forward.entity.CouponEntity;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CPS优惠券列表: two-column coupon goods, 10 a page; a tap forwards to the goods.
 */
public class Second99968Activity extends BaseActivity<EmptyPresenter> {

    private CouponListAdapter adapter;
    /**
     * The next page to ask for, starting at 1; it is not advanced on failure, so a retried
     * load-more asks for the same page.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_refresh_list;
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        setTitleBar(TextUtils.isEmpty(title) ? "优惠券" : title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActManager.instance().popActivity();
            }
        });
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CouponListAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is checked for null before forwarding, so a tap that yields no item
                // does nothing.
                MHomeItemEntity item = (MHomeItemEntity) adapter.getItem(position);
                if (item != null)
                    SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
        recycler.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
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
        requestData(true);
    }

    private void requestData(final boolean isRefresh) {
        if (isRefresh) page = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        // A missing param extra is sent as an empty string rather than left out.
        map.put("param", getIntent().getStringExtra("param") == null ? "" : getIntent().getStringExtra("param"));
        HttpUtil.get(IDs.M_CPS_COUPON_LIST, map, new BaseResponse<CouponEntity>() {
            @Override
            public void success(CouponEntity entity) {
                // A reply that arrives after the screen has started finishing is dropped, and page
                // does not change.
                if (isFinishing()) return;
                page++;
                List<MHomeItemEntity> list = entity.getData();
                // A null or empty page is passed as true in the third argument. updateRefresh runs
                // before the adapter is changed.
                updateRefresh(isRefresh, true, list == null || list.isEmpty());
                // A refresh replaces the list even with null, which clears it, while a load-more
                // with a null page adds nothing.
                if (isRefresh) adapter.setNewData(list);
                else if (list != null) adapter.addData(list);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // Only NO_DATA passes true as the third argument; other failures pass false.
                if (!isFinishing()) updateRefresh(isRefresh, true, code == IDs.NO_DATA);
            }
        });
    }
}
