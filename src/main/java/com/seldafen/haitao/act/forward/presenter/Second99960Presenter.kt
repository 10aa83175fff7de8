/*
 * Loads paged data from a caller-given url into a RecyclerView and switches between a list and a
 * two-column grid by response type. bindRecyclerView must run before requestData: it stores the
 * param, url and view, sets a linear layout and attaches a fresh GAdapter. requestData sends the
 * page held by the base class and the param. On success a refresh replaces the adapter's data and
 * sends the response's info to the view. A later page appends its list, or, when the list is null,
 * reports no more data and passes the response's more value to the view.
 */
package com.seldafen.haitao.act.forward.presenter

import android.util.ArrayMap

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.seldafen.haitao.act.forward.contract.Second99960Contract.IPresenter
import com.seldafen.haitao.act.forward.contract.Second99960Contract.IView
import com.seldafen.haitao.act.forward.entity.Second99965Entity
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.view.AppStyleType
import com.seldafen.haitao.tab.home.view.adapter.GAdapter

class Second99960Presenter : BasePresenter<IView>(), IPresenter {

    /**
     * Set only by bindRecyclerView; requestData reads all three when the response arrives.
     */
    private var recyclerView: RecyclerView? = null
    private var param: String? = null
    private var url: String? = null

    var adapter: GAdapter? = null

    /**
     * Assigned only when a refresh returns type G203, and kept across later loads.
     */
    var gridLayoutManager: StaggeredGridLayoutManager? = null

    override fun bindRecyclerView(recyclerView: RecyclerView, param: String?, url: String?) {
        this.param = param
        this.url = url
        this.recyclerView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = GAdapter(null)
        recyclerView.adapter = adapter
    }

    override fun requestData(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val map = ArrayMap<String, Any>()
        map["page"] = page
        // A null param is sent as an empty string.
        map["param"] = param ?: ""
        HttpUtil.get(url, map, object : BaseResponse<Second99965Entity>() {
            override fun success(data: Second99965Entity?) {
                DialogTools.instance().hideProgressDialog()
                // The page advances on every success, before the list is checked: a refresh sends
                // page 1 and leaves page at 2 for the next load-more.
                page++
                val list = data?.data
                adapter?.removeAllFooterView()
                if (isRefresh) {
                    // the response type decides between a plain list and a two-column grid
                    when (data?.type) {
                        AppStyleType.G104.type() -> {
                            recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
                        }
                        // Each G203 refresh builds a new grid, and a type matching neither branch
                        // keeps the current layout manager.
                        AppStyleType.G203.type() -> {
                            gridLayoutManager = StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
                            recyclerView?.layoutManager = gridLayoutManager
                        }
                    }
                    baseView?.updateRefresh(isRefresh, true, false)
                    baseView?.setTopViewData(data?.info)
                    adapter?.setNewData(list)
                } else {
                    // A non-null list is appended even when empty; only a null list ends paging.
                    if (list != null) {
                        baseView?.updateRefresh(isRefresh, true, false)
                        adapter?.addData(list)
                    } else {
                        // The third argument is true only here and when a failure carries
                        // IDs.NO_DATA.
                        baseView?.updateRefresh(isRefresh, true, true)
                        baseView?.setBottomViewData(data?.more)
                    }
                }
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                // The base handling runs first, and then the dialog is hidden and the refresh
                // state is updated.
                super.failure(statusCode, responseString, throwable)
                DialogTools.instance().hideProgressDialog()
                baseView?.updateRefresh(isRefresh, true, statusCode == IDs.NO_DATA)
            }
        })
        map.clear()
    }
}
