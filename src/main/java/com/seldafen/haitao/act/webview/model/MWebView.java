package com.seldafen.haitao.act.webview.model;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IResponseListener;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;

import java.util.Map;

/** Requests started from product and web pages; answers go to the IResponseListener. */
public class MWebView {
    /**
     * Must be set before any request; both callbacks call it without a null check.
     */
    private IResponseListener listener;

    public void setListener(IResponseListener listener) {
        this.listener = listener;
    }

    /** Buy now: json is an MBuyNowParam; the answer is the ConfirmOrderEntity to confirm. */
    public void requestShopDetailBuyNow(String json) {
        requestBuyNow(IDs.M_SHOP_DETAIL_BUY_NOW, json);
    }

    /** Buy now in a group buy. */
    public void requestShopDetailBillBuyNow(String json) {
        requestBuyNow(IDs.M_SHOP_DETAIL_BILL_BUY_NOW, json);
    }

    private void requestBuyNow(String url, String json) {
        // The page's JSON is parsed with fastjson and posted as the JSON body, unchanged.
        HttpUtil.postJson(url, JSON.parseObject(json), new BaseResponse<ConfirmOrderEntity>(false, true) {
            @Override
            public void success(ConfirmOrderEntity data) {
                // Every answer here passes false as the first argument.
                listener.onSuccess(false, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(msg);
            }
        });
    }

    /** Receives a VIP gift; the answer object is handed on as is (its JSON goes back to the page). */
    public void requestReceiveGifts(MReceiveGiftsParam param) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("receiveKey", param.getReceiveKey());
        HttpUtil.postJson(IDs.M_ReceiveKey, map, new BaseResponse<Object>(false, true) {
            @Override
            public void success(Object data) {
                // The raw answer object goes on unchanged.
                listener.onSuccess(false, data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailed(msg);
            }
        });
    }
}
