/*
 * Loads data for the home screen's view. requestMessage fetches a message list only for a
 * logged-in user, and requestData fetches the first page of home modules and reports the refresh
 * state back. Both calls go through HttpUtil with BaseResponse callbacks. Every result reaches the
 * view through the nullable baseView, so a detached view receives nothing.
 */
package com.seldafen.haitao.tab.home.homelist

import android.util.ArrayMap

import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.customview.CustomToast
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.HomeModelEntity
import com.seldafen.haitao.tab.home.model.MsgBean

class HomePresenter : BasePresenter<HomeContract.IView>(), HomeContract.IPresenter {

    override fun requestMessage() {
        // Without a login nothing is requested, and the view is not told anything.
        if (AppGlobal.getInstance().isLogin) {
            HttpUtil.get(IDs.M_MESSAGE_NUM1, object : BaseResponse<List<MsgBean>>() {
                override fun success(t: List<MsgBean>?) {
                    if (t != null) {
                        baseView?.showOrHide(t)
                    } else {
                        baseView?.showOrHide(null)
                    }
                }
            })
        }
    }

    override fun requestData(refresh: Boolean) {
        super.requestData(refresh)
        val data = ArrayMap<String, Any>()
        // Page and page size are fixed, so every call, refresh or not, asks for the first ten
        // entries.
        data.put("page", 1)
        data.put("pageSize", 10)
        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, data, object : BaseResponse<HomeModelEntity>() {
            override fun success(t: HomeModelEntity) {
                // isNoMore is true when modules is null or empty; for example, a response with
                // zero modules gives isNoMore = true.
                val isNoMore = t?.modules == null || t.modules!!.isEmpty()
                baseView?.also {
                    it.updateRefresh(refresh, true, isNoMore)
                    it.updateHomeData(t)
                }
            }

            override fun failure(statusCode: Int, response: String?, throwable: Throwable?) {
                super.failure(statusCode, response, throwable)
                // On failure the raw response text is shown as a toast, and noMore is then always
                // reported as true.
                CustomToast.toastShort(response)
                baseView?.updateRefresh(refresh, true, true)
            }
        })
        data.clear()
    }


}
