/*
 * Shows the user's favourites as a paged list that switches between goods and contents through a
 * two-tab bar. The content flag, set by the tab, decides which endpoint requestData calls. pageNo
 * holds the next page to fetch: a refresh resets it to 1 and each accepted success advances it. A
 * reply is dropped when the tab changed while its request was out, so a late answer for one list
 * cannot mix into the other. Row taps forward through SecondForwardHelper, and the delete button
 * removes a row locally once the server confirms.
 */
package com.seldafen.haitao.act.collection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.SimpleOnTabSelectedListener;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏: favourite goods and contents (two tabs), 10 a page; a row opens its target or is
 * removed from the favourites.
 */
public class CollectionActivity extends BaseActivity<EmptyPresenter> {

    private BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> adapter;
    /**
     * True while the 内容 tab at position 1 is selected; it is read when a request starts and
     * checked again when the reply arrives.
     */
    private boolean content;
    /**
     * The next page to request, starting at 1; both tabs share it, which is why a tab selection
     * always refreshes from the first page.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("我的收藏", null);
        TabLayout tabLayout = findViewById(com.seldafen.haowuquanshu.R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("商品"));
        tabLayout.addTab(tabLayout.newTab().setText("内容"));
        tabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab switches the endpoint and reloads from page 1, replacing the
                // other tab's rows.
                content = tab.getPosition() == 1;
                requestData(true);
            }
        });
        adapter = new BaseQuickAdapter<MHomeItemEntity, BaseViewHolder>(R.layout.item_collection) {
            @Override
            protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
                helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()))
                        .setText(R.id.tv_price, getString(R.string.price_sign) + Utils.getString(item.getRmbPrice()))
                        .addOnClickListener(R.id.tv_delete);
                // Uses image for the picture and falls back to imageUrl when Utils.isNull reports
                // image as missing.
                HttpUtil.getImage(Utils.isNull(item.getImage()) ? item.getImageUrl() : item.getImage(), helper.getView(R.id.iv_product_image), 0);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                MHomeItemEntity item = adapter.getData().get(position);
                SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                delete(adapter.getData().get(position));
            }
        });
        ((RecyclerView) findViewById(com.seldafen.haowuquanshu.R.id.recycler)).setAdapter(adapter);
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
        if (isRefresh) pageNo = 1;
        // Records which tab this request belongs to, so the reply can be compared with the tab
        // that is selected when it arrives.
        final boolean forContent = content;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        HttpUtil.get(content ? IDs.M_COLLECTION_LIST_CONTENT : IDs.M_COLLECTION_LIST_PRODUCT, map, new BaseResponse<List<MHomeItemEntity>>() {
            @Override
            public void success(List<MHomeItemEntity> list) {
                // A reply is ignored if the tab changed or the screen is closing, and then neither
                // pageNo nor the list changes. Example: goods page 2 is requested, the user
                // switches to 内容, and when the goods reply arrives it is dropped while the
                // contents refresh goes on.
                if (forContent != content || isFinishing()) return;
                // Advances only on an accepted success, so a failed load-more asks for the same
                // page again.
                pageNo++;
                if (isRefresh) adapter.setNewData(list);
                else adapter.addData(list);
                // The third argument is true for an empty page, the same value a NO_DATA failure
                // passes below.
                updateRefresh(isRefresh, true, list.isEmpty());
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                if (forContent != content || isFinishing()) return;
                // NO_DATA on a refresh clears the list, while on a load-more it leaves the rows
                // already shown.
                if (isRefresh && code == IDs.NO_DATA) adapter.setNewData(null);
                updateRefresh(isRefresh, true, code == IDs.NO_DATA);
            }
        });
    }

    private void delete(final MHomeItemEntity item) {
        Map<String, Object> map = new HashMap<>();
        // Sends the single item's id under itemIds as a JSON body.
        map.put("itemIds", item.getId());
        HttpUtil.postJson(IDs.M_COLLECTION_DELETE, map, new BaseResponse<Object>(this, true, false, true) {
            @Override
            public void success(Object data) {
                CustomToast.toastShort("取消收藏成功");
                // Removes the same object from the backing list and redraws without reloading, so
                // pageNo stays as it is.
                adapter.getData().remove(item);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
