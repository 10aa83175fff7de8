/*
 * Loads the grass list, ten items a page, into the WorthAdapter that bindRecyclerView creates, so
 * bindRecyclerView must run before any request. A success advances the inherited page counter,
 * then replaces the rows on refresh or appends them on load-more. finish handles the empty case
 * and reports to the view.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * 种草列表 (N_GRASS_LIST): activities (type "2") and grass posts ("3") of a search text or of a
 * brand, page by page, shown in the worth-buy cells.
 */
public class GrassPresenter extends BasePresenter<GrassContract.IView> {
    private WorthAdapter adapter;

    public void bindRecyclerView(RecyclerView recyclerView) {
        adapter = new WorthAdapter();
        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * searchOtherIfEmpty: when a search of one type finds nothing, the other type is searched.
     */
    public void requestData(final boolean refresh, final String searchText, final boolean searchOtherIfEmpty,
                            final String brandId, final String type) {
        super.requestData(refresh);
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        map.put("pageSize", 10);
        if (!TextUtils.isEmpty(searchText)) map.put("text", searchText);
        if (brandId != null) map.put("brandIds", brandId);
        if (type != null) map.put("type", type);
        HttpUtil.get(IDs.N_GRASS_LIST, map, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity entity) {
                // page advances only on success, so a failed load-more asks for the same page
                // again.
                page++;
                if (refresh) adapter.setData(entity.getData());
                else if (entity.getData() != null) adapter.addData(entity.getData());
            }

            @Override
            public void finish(boolean success) {
                super.finish(success);
                if (view == null) return;
                // A null response, or a list that Utils.isNull treats as empty, counts as empty.
                boolean empty = getData() == null || Utils.isNull(getData().getData());
                // Example: a refresh of type "2" with no rows calls again with type "3" and
                // searchOtherIfEmpty false. The type therefore flips at most once, and this call
                // reports nothing to the view.
                if (refresh && empty && searchOtherIfEmpty && ("2".equals(type) || "3".equals(type))) {
                    requestData(true, searchText, false, brandId, "2".equals(type) ? "3" : "2");
                    return;
                }
                if (refresh && empty) {
                    adapter.setNewData(null);
                    // Rows are cleared before the empty view is set, so a list from an earlier
                    // refresh does not stay under it.
                    adapter.setEmptyView(view.getEmptyView());
                }
                view.updateRefresh(refresh, success, empty);
            }
        });
    }
}
