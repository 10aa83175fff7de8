/*
 * Requests one page of the filtered list per call and hands the parsed response to the attached
 * view. The page number lives in the presenter. A reset restarts it at 1 and each successful
 * response advances it, so consecutive non-reset calls walk the pages.
 */
package com.seldafen.haitao.act.product;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of a filtered product list (app/search/result): goods, the filter headers, the list's
 * promotion and its share info.
 */
public class ProductListPresenter extends BasePresenter<ProductListContract.IView> implements ProductListContract.IPresenter {

    @Override
    public void requestData(final boolean isReset, Map<String, Object> params) {
        if (isReset) pageNo = 1;
        // Copied so that adding pageNo leaves the caller's map untouched.
        Map<String, Object> map = new HashMap<>(params);
        map.put("pageNo", pageNo);
        HttpUtil.get(IDs.M_FORAD_WEB_INFO_FILTER, map, new BaseResponse<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                // A detached view drops the response without advancing the page.
                if (mView == null) return;
                // Advanced only here, so after a failure the same page number is requested again
                // next time.
                pageNo++;
                PromotionEntity promotion = data.getObject("promotion", PromotionEntity.class);
                if (promotion != null) mView.updatePromotion(promotion);
                // Missing head or data arrays reach the view as null.
                mView.updateData(isReset, data.getJSONArray("head") == null ? null : data.getJSONArray("head").toJavaList(FilterHeader.class),
                        data.getJSONArray("data") == null ? null : data.getJSONArray("data").toJavaList(MHomeItemEntity.class),
                        data.getObject("share", ShareModel.class));
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // Nulls go to the view with the original isReset, so it learns of the failure.
                if (mView != null) mView.updateData(isReset, null, null, null);
            }
        });
    }
}
