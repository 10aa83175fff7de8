/*
 * View and presenter of the filtered product list: the presenter loads pages and pushes each
 * page's goods, filter headers and share info to the view, plus any promotion.
 */
package com.seldafen.haitao.act.product;

import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.List;
import java.util.Map;

public interface ProductListContract {

    interface IView extends BaseView {
        /* 活动头部 */
        void updatePromotion(PromotionEntity data);

        /**
         * Null lists and a null share mean the request failed; isReset is the flag the request was
         * made with.
         */
        void updateData(boolean isReset, List<FilterHeader> headers, List<MHomeItemEntity> data, ShareModel shareModel);
    }

    interface IPresenter extends Presenter<IView> {
        /**
         * params: the screen's filters; the page is the presenter's.
         */
        void requestData(boolean isReset, Map<String, Object> params);
    }
}
