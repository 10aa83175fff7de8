/*
 * Pairs the view and presenter of a refreshable list. The presenter links a CustomRefreshView and
 * a ParentRecyclerView, and sends one request param with every page.
 */
package com.seldafen.haitao.act.forward.contract;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recycler.ParentRecyclerView;

public interface SecondListContract {

    /**
     * Empty: the page needs only what BaseView declares.
     */
    interface IView extends BaseView {
    }

    interface IPresenter extends Presenter<IView> {
        /**
         * 设置列表; param is sent with every page request
         */
        void bindRecycler(CustomRefreshView refreshLayout, ParentRecyclerView recyclerView, String param);
    }
}
