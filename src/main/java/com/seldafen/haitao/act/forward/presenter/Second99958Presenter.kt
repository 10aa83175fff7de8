/*
 * Loads paged list data into a RecyclerView for one param. bindRecyclerView must run first: it
 * stores the param and installs a vertical LinearLayoutManager and an empty Second99958Adapter.
 * requestData then fetches the current page for that param. It either replaces or appends the
 * adapter data, and reports the outcome through baseView.updateRefresh.
 */
package com.seldafen.haitao.act.forward.presenter

import android.util.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldafen.haitao.act.forward.adapter.Second99958Adapter
import com.seldafen.haitao.act.forward.contract.Second99958Contract
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.base.BasePresenter
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs

class Second99958Presenter : BasePresenter<Second99958Contract.IView>(), Second99958Contract.IPresenter {
    var adapter: Second99958Adapter? = null
    private var param: String? = null
    private var recyclerView: RecyclerView? = null

    override fun bindRecyclerView(recyclerView: RecyclerView, param: String?) {
        this.param = param
        this.recyclerView = recyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = Second99958Adapter(null)
        recyclerView.adapter = adapter
    }

    override fun requestData(refresh: Boolean) {
        // After pages 1 to 3 have loaded, page is 4; a refresh requests page 1 again and leaves
        // page at 2.
        if (refresh) {
            page = 1
        }

        val params = ArrayMap<String, Any>()
        params["page"] = page
        params["param"] = param ?: ""

        HttpUtil.get(IDs.M_99958_LIST, params, object : BaseResponse<Second99958Entity>() {
            override fun success(data: Second99958Entity?) {
                // The page advances on every success, even when the list is null or empty.
                page++
                val list = data?.data
                // A null list skips updateRefresh entirely, so the view hears nothing about that
                // load.
                if (list != null) {
                    val isEmpty = list.isEmpty()
                    baseView?.updateRefresh(refresh, true, isEmpty)
                }
                if (refresh) {
                    // On refresh the adapter data is replaced even when list is null.
                    adapter?.setNewData(list)
                } else if (list != null) {
                    adapter?.addData(list)
                }
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                // Status code 50000005 is reported the same way as an empty list; any other
                // failure is reported as failed.
                baseView?.updateRefresh(refresh, statusCode == IDs.NO_DATA, statusCode == IDs.NO_DATA)
            }
        })
        params.clear()
    }
}
