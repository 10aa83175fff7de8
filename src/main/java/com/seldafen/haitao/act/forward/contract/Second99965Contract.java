/*
 * Pairs a view with its presenter. The screen hands its RecyclerView to bindRecyclerView and asks
 * for data through requestData. The presenter pushes the results back through the IView methods: a
 * top item, a bottom list, header filters, refresh state, and an empty view it can show.
 */
package com.seldafen.haitao.act.forward.contract;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public interface Second99965Contract {
    interface IView extends BaseView {
        /* 头布局 */
        void setTopViewData(MHomeItemEntity model,boolean isGone);

        void setBottomViewData(List<MHomeItemEntity> models);

        View getEmpty();

        /**
         * hasNext tells the view whether more pages can be loaded. The meaning of tag is left to
         * the implementation.
         */
        void updateRefresh(boolean hasNext, int tag);

        void setHeader(List<HeaderBean> headerData);
    }

    interface IPresenter extends Presenter<IView> {

        void bindRecyclerView(final RecyclerView recyclerView);

        /**
         * 请求数据
         */
        void requestData(boolean useRefreshDrawable, String cateID, String brandId, String s, String sortType, String classId,String price1,String price2,String type,String page);
    }
}
