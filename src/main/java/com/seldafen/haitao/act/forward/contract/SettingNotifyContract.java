/*
 * Declares a view contract that adds nothing to BaseView, and a presenter whose only added duty is
 * taking over the screen's RecyclerView.
 */
package com.seldafen.haitao.act.forward.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.base.Presenter;

public interface SettingNotifyContract {


    interface IPresenter extends Presenter<IView> {

        /**
         * 设置RecyclerView
         * @param mRecyclerView
         */
        void bindRecyclerView(RecyclerView mRecyclerView);

    }

    interface IView extends BaseView {
    }

}
