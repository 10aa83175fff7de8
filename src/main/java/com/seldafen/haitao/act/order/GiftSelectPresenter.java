/*
 * Lists the gifts an order line may take and submits the chosen one. Calls must come in order:
 * setParam first, then bindRecycler (which creates the adapter), then loadGiftList, then
 * submitGift. The selection lives in selectedUuid; row clicks change it and every row bind reads
 * it.
 */
package com.seldafen.haitao.act.order;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts an order line may carry; one is chosen and submitted in place of the current one.
 */
public class GiftSelectPresenter extends BasePresenter<GiftSelectContract.IView> {

    /**
     * Sent with both the list request and the change request.
     */
    private String orderKey;
    /**
     * The gift the line has now; it is sent as "uuid" to identify what is being replaced.
     */
    private String giftUuid;
    /**
     * Starts as the current gift, so that gift shows checked, and submitting without tapping
     * resends the current gift.
     */
    private String selectedUuid;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    public void setParam(String orderKey, String giftUuid) {
        this.orderKey = orderKey;
        this.giftUuid = giftUuid;
        this.selectedUuid = giftUuid;
    }

    public void bindRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_gift_select) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getString("title")))
                        .setText(R.id.tv_price, Utils.getString(item.getString("price")))
                        .setImageResource(R.id.iv_check, item.getString("uuid") != null && item.getString("uuid").equals(selectedUuid) ? R.drawable.ic_check2 : R.drawable.ic_check5);
                HttpUtil.getImage(item.getString("image"), helper.getView(R.id.iv_product_image), 0);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, android.view.View view, int position) {
                // Changing the selection moves the check, and notifyDataSetChanged redraws every
                // row so the old row loses its check.
                selectedUuid = adapter.getData().get(position).getString("uuid");
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void loadGiftList() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderKey", orderKey);
        map.put("uuid", giftUuid);
        HttpUtil.get(IDs.M_ORDER_GIFT_LIST, map, new BaseResponse<List<JSONObject>>() {
            @Override
            public void success(List<JSONObject> data) {
                // Results that arrive after the view is detached are dropped; otherwise the list
                // is replaced before the refresh ends.
                if (mView == null) return;
                // Uses the adapter created in bindRecycler, which must already have been called.
                adapter.setNewData(data);
                mView.updateRefresh(true);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                if (mView != null) mView.updateRefresh(false);
            }
        });
    }

    public void submitGift() {
        // Utils.isNull on the selection blocks submission, for example when setParam got no gift
        // uuid and no row was tapped.
        if (Utils.isNull(selectedUuid)) {
            CustomToast.toastShort("请选择赠品");
            return;
        }
        // The progress dialog is hidden in both callbacks, so it closes whether the change
        // succeeds or fails.
        DialogTools.instance().showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("orderKey", orderKey);
        map.put("uuid", giftUuid);
        // "uuid" names the gift being replaced and "giftUuid" the gift replacing it.
        map.put("giftUuid", selectedUuid);
        HttpUtil.postObjNotUseJson(IDs.M_GIFT_CHANGE, map, new BaseResponse<ConfirmOrderEntity>() {
            @Override
            public void success(ConfirmOrderEntity entity) {
                DialogTools.instance().hideProgressDialog();
                // The view receives the order recalculated with the new gift.
                if (mView != null) mView.changed(entity);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                DialogTools.instance().hideProgressDialog();
                CustomToast.toastShort(msg);
            }
        });
    }
}
