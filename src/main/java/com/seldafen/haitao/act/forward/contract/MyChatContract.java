/*
 * Declares a presenter, typed on the base view, whose only added duty is taking a RecyclerView
 * handed over by the screen.
 */
package com.seldafen.haitao.act.forward.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface MyChatContract {


    interface IPresenter extends Presenter<BaseView> {

        /**
         * 设置RecyclerView
         * @param mRecyclerView
         */
        void bindRecycler(RecyclerView mRecyclerView);

    }

}
