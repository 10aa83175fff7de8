/*
 * MVP contract for the search screen: the view adds nothing to BaseView, and the presenter must
 * bind the result list, view stub and search field.
 */
package com.seldafen.haitao.huodong.search

import android.view.ViewStub
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.seldafen.haitao.base.BaseView
import com.seldafen.haitao.base.Presenter

interface SearchContract {

    interface IView : BaseView

    interface IPresenter : Presenter<IView> {

        fun bindRecyclerView(bottomRecyclerView: RecyclerView,viewStub: ViewStub,etSearchText:EditText)
    }
}
