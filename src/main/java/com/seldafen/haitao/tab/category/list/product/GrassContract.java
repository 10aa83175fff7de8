/*
 * Lets the presenter get the view shown when a refresh is empty.
 */
package com.seldafen.haitao.tab.category.list.product;

import android.view.View;

import com.seldafen.haitao.base.BaseView;

public interface GrassContract {
    interface IView extends BaseView {
        View getEmptyView();
    }
}
