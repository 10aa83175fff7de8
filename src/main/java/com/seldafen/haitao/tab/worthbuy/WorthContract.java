/*
 * Lets the worth-buy presenter hand the page's tab data to its view.
 */
package com.seldafen.haitao.tab.worthbuy;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;

public interface WorthContract {
    interface IView extends BaseView {
        void setTabData(WorthBean bean);
    }
}
