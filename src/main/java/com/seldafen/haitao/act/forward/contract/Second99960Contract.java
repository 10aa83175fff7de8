/*
 * Pairs the view and presenter of a list page: the presenter binds a RecyclerView and fetches
 * every page from the url it is given, with one fixed param. The view receives a header item and
 * the "more" list shown when the list ends.
 */
package com.seldafen.haitao.act.forward.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public interface Second99960Contract {

    interface IView extends BaseView {
        /* 头布局 */
        void setTopViewData(MHomeItemEntity info);

        /* 列表到底后的"更多"列表 */
        void setBottomViewData(List<MHomeItemEntity> more);
    }

    /**
     * Presenter<IView> types the presenter to this contract's view.
     */
    interface IPresenter extends Presenter<IView> {
        /**
         * Binds the list; every page is requested from url with param.
         */
        void bindRecyclerView(RecyclerView recyclerView, String param, String url);
    }
}
