package com.seldafen.haitao.tab.home.homelist

import com.seldafen.haitao.base.BaseView
import com.seldafen.haitao.base.Presenter
import com.seldafen.haitao.tab.home.model.HomeModelEntity
import com.seldafen.haitao.tab.home.model.MsgBean

interface HomeContract {
    interface IView : BaseView {
        fun updateHomeData(data: HomeModelEntity)
        fun showOrHide(data: List<MsgBean>?)
    }

    interface IPresenter : Presenter<IView> {
        fun requestMessage()
    }
}
