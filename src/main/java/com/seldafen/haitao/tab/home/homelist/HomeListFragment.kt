/*
 * Lists one home channel's modules page by page, ten per request, for the web id stored in the
 * arguments. The refresh layout drives the requests: a refresh resets page to 1 and clears the
 * modules, and load-more asks for the next page. Each success hands the accumulated list to
 * HomeAdapter. The fragment registers with EventBus in initView and unregisters in onDestroyView,
 * so AdBean events reach the adapter only while the view exists.
 */
package com.seldafen.haitao.tab.home.homelist

import android.os.Bundle
import android.util.ArrayMap
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.seldafen.haitao.R
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.customview.RecyclerLayoutManager
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.AdBean
import com.seldafen.haitao.tab.home.model.HomeModelEntity
import com.seldafen.haitao.tab.home.model.MHomeModelEntity
import com.seldafen.haitao.tab.home.view.adapter.HomeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 首页频道: the modules of one channel (web id) in pages, through HomeAdapter with the home
 * events (mob type 1). Pull to reload, scroll on for the next page.
 */
class HomeListFragment : NewLazyFragment() {
    private var webId: String? = null
    private var page = 1
    /**
     * Rows from every page loaded so far; each success gives the adapter this whole list, not only
     * the new page.
     */
    private val modules = ArrayList<MHomeModelEntity>()
    private var adapter: HomeAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: CustomRefreshView? = null

    /**
     * Puts the web id into a new fragment's arguments; initView reads it back under the same
     * "webId" key.
     */
    fun newInstance(webId: String?): Fragment? {
        val fragment = HomeListFragment()
        fragment.arguments = Bundle()
        fragment.arguments?.putString("webId", webId)
        return fragment
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_list

    override fun initView() {
        super.initView()
        webId = arguments?.getString("webId")
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView = findViewById(R.id.recycler)
        recyclerView?.layoutManager = RecyclerLayoutManager(mContext)
        adapter = HomeAdapter().setMobType(1)
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                request(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(false)
            }
        })
        // The check avoids a second register when initView runs again for a recreated view, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun loadData() {
        refreshLayout?.autoRefresh()
    }

    /**
     * A second tap on the Home tab: back to the top and reload, the bottom list from its first page.
     */
    fun setRefresh() {
        adapter?.setRefresh()
        recyclerView?.scrollToPosition(0)
        refreshLayout?.autoRefresh()
    }

    private fun request(refresh: Boolean) {
        // Only a refresh resets the page, and page rises after each success. For example, after
        // pages 1 and 2 have loaded, load-more asks for page 3.
        if (refresh) page = 1
        val map = ArrayMap<String, Any>()
        webId?.let { map["id"] = it }
        map["page"] = page
        map["pageSize"] = 10
        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, map, object : BaseResponse<HomeModelEntity>() {
            override fun success(data: HomeModelEntity?) {
                page++
                if (refresh) modules.clear()
                // On a refresh the old modules were just cleared. A null response or a null module
                // list adds nothing but still updates the adapter.
                data?.modules?.let { modules.addAll(it) }
                adapter?.setData(modules)
                if (refresh) {
                    refreshLayout?.finishRefresh()
                    // Turns load-more back on if an earlier NO_DATA failure had marked the list as
                    // finished.
                    refreshLayout?.setNoMoreData(false)
                } else {
                    refreshLayout?.finishLoadMore()
                }
            }

            override fun failure(status: Int, msg: String?, e: Throwable?) {
                super.failure(status, msg, e)
                // A failed refresh only ends the refresh. On load-more, NO_DATA ends the list and
                // stops further load-more, and any other failure ends load-more as failed.
                when {
                    refresh -> refreshLayout?.finishRefresh(false)
                    status == IDs.NO_DATA -> refreshLayout?.finishLoadMoreWithNoMoreData()
                    else -> refreshLayout?.finishLoadMore(false)
                }
            }
        })
    }

    /**
     * A disliked item leaves its module.
     */
    @Subscribe
    fun handleMsg(bean: AdBean) {
        adapter?.updateItem(bean)
    }

    override fun onDestroyView() {
        adapter?.freeMemory()
        // Paired with the register in initView, so after this no AdBean reaches a destroyed
        // adapter.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
