/*
 * Contract for the order list screen; its view adds nothing to BaseView.
 */
package com.seldafen.haitao.act.order.view;

import com.seldafen.haitao.base.BaseView;

public interface OrderListContract {

    interface IView extends BaseView {
    }
}
