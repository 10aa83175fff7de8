/*
 * Sends the product detail, cart-count and add-to-cart requests and forwards each answer to one
 * listener. Successes go to their own listener methods. Failures of all three share onFailure, so
 * the listener cannot tell which request failed. Callbacks call the listener without a null check,
 * so setListener must come before any request.
 */
package com.seldafen.haitao.act.product.model;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;

import java.util.Map;

/** Product detail requests: the detail itself, the cart count and add-to-cart; answers go to the listener. */
public class ProductDetailRequest {
    private IProductDetailListener listener;

    public void setListener(IProductDetailListener listener) {
        this.listener = listener;
    }

    /**
     * @param url   the product page url (99998 sends it URL-encoded)
     * @param param the forward param of the product, or null
     */
    public void requestProductDetail(String url, String param) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("url", url);
        // The param key is put even when param is null.
        map.put("param", param);
        HttpUtil.get(IDs.M_PRODUCT_DETAIL_REQUEST, map, new BaseResponse<ProductDetailEntity>() {
            @Override
            public void success(ProductDetailEntity data) {
                listener.onSuccess(data);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailure(status, msg);
            }
        });
    }

    public void requestCartCount() {
        // The count arrives as a String and is passed on unparsed.
        HttpUtil.get(IDs.M_CART_GET_COUNT, new BaseResponse<String>() {
            @Override
            public void success(String count) {
                listener.onGetCartCountSuccess(count);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailure(status, msg);
            }
        });
    }

    /** A logged-out user is sent to login; the answer carries no data. */
    public void requestJoin2Cart(final MJoin2CartParam param) {
        Map<String, Object> map = new ArrayMap<>();
        // Only goodsId, skuId and count are sent; the title and price in param stay local for
        // onJoinSuccess.
        map.put("goodsId", param.getGoodsId());
        map.put("skuId", param.getSkuId());
        // MJoin2CartParam has no count setter, so this is its default of 1.
        map.put("count", param.getCount());
        HttpUtil.postJson(IDs.M_JOIN_2_CART, map, new BaseResponse<Object>(null, false, true, true) {
            @Override
            public void success(Object data) {
                // Hands back the same param object, so the listener gets the title and price of
                // what was added.
                listener.onJoinSuccess(param);
            }

            @Override
            public void failure(int status, String msg, Throwable e) {
                listener.onFailure(status, msg);
            }
        });
    }

    public interface IProductDetailListener {
        void onSuccess(ProductDetailEntity entity);

        void onFailure(int code, String msg);

        void onGetCartCountSuccess(String count);

        void onJoinSuccess(MJoin2CartParam param);
    }
}
