/*
 * Declares the gift-choice screen's callbacks: the recalculated order after a gift change, and
 * whether the gift list loaded.
 */
package com.seldafen.haitao.act.order;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.tab.golbalmarket.model.ConfirmOrderEntity;

public interface GiftSelectContract {

    interface IView extends BaseView {
        /* 赠品更换成功，返回重新计算的订单 */
        void changed(ConfirmOrderEntity entity);

        void updateRefresh(boolean isSuccess);
    }
}
