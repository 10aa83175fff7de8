package com.seldafen.haitao.act.order.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.golbalmarket.model.MPaymentData;

import java.util.Map;

/** Order requests of the confirm page; results go to the listener given at construction. */
public class MOrders {
    /**
     * Fixed at construction; every result of this model goes to this one listener.
     */
    private final IOrdersListener listener;

    public MOrders(IOrdersListener listener) {
        this.listener = listener;
    }

    /**
     * Submits the confirmed order, a group-buy one to the group-buy pay endpoint. Success hands on a
     * map of "response" (a pay page url, or JSON with orderInfo, success_return and amount) and
     * "payType" (the chosen pay way).
     */
    public void requestSubmitOrders(String addressId, String orderKey, final MPaymentData payData,
                                    boolean isGroupBuyOrder, String payPoints, boolean isCheckVip,
                                    boolean isPointsChecked) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("addressId", addressId);
        map.put("orderKey", orderKey);
        map.put("payType", payData.getPayType());
        map.put("defaultBank", payData.getDefaultBank());
        map.put("payPoints", payPoints);
        map.put("isPointsChecked", isPointsChecked);
        map.put("isCheckVip", isCheckVip);
        // Both endpoints get the same body; only isGroupBuyOrder picks between the bill pay one
        // and the regular one.
        HttpUtil.postJson(isGroupBuyOrder ? IDs.M_CONFIRM_ORDER_BILL_PAY : IDs.M_CONFIRM_ORDER_PAY, map,
                new BaseResponse<Object>(true, true) {
                    @Override
                    public void success(Object data) {
                        Map<String, Object> result = new ArrayMap<>();
                        result.put("response", data);
                        // "payType" carries the whole MPaymentData, not just the pay type string
                        // sent in the request, so the listener still has the chosen pay way's
                        // details.
                        result.put("payType", payData);
                        listener.onSuccess(OrdersRequestType.SubmitOrder, result);
                    }

                    @Override
                    public void failure(int status, String msg, Throwable e) {
                        // Only the message reaches the listener; the status and the cause are
                        // dropped.
                        listener.onFailed(msg);
                    }
                });
    }

    public interface IOrdersListener {
        void onSuccess(OrdersRequestType type, Object obj);

        void onFailed(String error);
    }

    public enum OrdersRequestType {
        /**
         * This is the only value, so onSuccess from this model always gets SubmitOrder.
         */
        SubmitOrder
    }

    /** Which orders a list shows; AllBill is the group-buy bill list. */
    public enum OrderType {
        All, AllBill, WaitPay, WaitShip, AlreadyShip, RefundSale
    }
}
