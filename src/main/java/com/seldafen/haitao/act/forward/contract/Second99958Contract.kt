/*
 * Declares the view and presenter roles for one list screen; the presenter must be given a
 * RecyclerView and param before loading.
 */
package com.seldafen.haitao.act.forward.contract

import androidx.recyclerview.widget.RecyclerView
import com.seldafen.haitao.base.BaseView
import com.seldafen.haitao.base.Presenter

interface Second99958Contract {

    interface IView : BaseView

    interface IPresenter : Presenter<IView> {
        fun bindRecyclerView(recyclerView: RecyclerView, param: String?)
    }

}
