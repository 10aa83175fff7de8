/*
 * Sends one GET for the refund detail of a goods, built from an MRefundParam. The parsed
 * MRefundResponse goes to the listener's onSuccess, or the error message to its onFailed.
 * setOrderDetailListener must be called before an answer arrives, since both callbacks use the
 * listener without a null check.
 */
package com.seldafen.haitao.act.order.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

/** Loads the refund detail of an order goods; every request ends in one listener call. */
public class MRefund {
    private IOrderDetailListener listener;

    public void setOrderDetailListener(IOrderDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Each of the four param fields becomes a query entry of the same name, and the int flags are
     * sent as they are.
     */
    public void requestProductDetail(MRefundParam param) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("uuid", param.getUuid());
        map.put("refund", param.getRefund());
        map.put("returned", param.getReturned());
        map.put("flowOptStatus", param.getFlowOptStatus());
        HttpUtil.get(IDs.M_ORDER_PRODUCT_DETAIL_INFO, map, new BaseResponse<MRefundResponse>(false, true) {
            @Override
            public void success(MRefundResponse data) {
                listener.onSuccess(data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(msg);
            }
        });
    }

    public interface IOrderDetailListener {
        void onSuccess(MRefundResponse data);

        void onFailed(String msg);
    }
}
