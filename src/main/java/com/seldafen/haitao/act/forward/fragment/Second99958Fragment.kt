/*
 * Shows a paged list from the M_99958_LIST endpoint inside a pull-to-refresh layout. The
 * lazy-fragment base calls initView to set up the RecyclerView, adapter and swipe listeners, then
 * calls loadData, which starts the first refresh. Every refresh or load-more goes through request.
 * It sends the shared page counter, the param from the arguments and, for type 0 or 1, the type.
 * Its callback then replaces or appends the adapter rows and closes the refresh or load-more
 * state. requestData lets a caller switch the type filter and reload from page one.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.seldafen.haitao.act.forward.adapter.Second99958Adapter
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.util.Utils
import com.seldafen.haowuquanshu.R

class Second99958Fragment : NewLazyFragment() {

    private var param: String? = null                          //请求参数
    /**
     * The next page to ask for. A refresh resets it to 1, and each successful response moves it up
     * by one.
     */
    private var page = 1
    /**
     * A type filter that is sent to the server only when it is 0 or 1, so the starting value 3
     * means no type key goes out.
     */
    private var type: Int? = 3
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: CustomRefreshView
    private var topRecyclerView: RecyclerView? = null

    private var adapter: Second99958Adapter? = null


    /**
     * Builds a new fragment that carries param and forwardWeb in its arguments, and onCreate reads
     * param back from them.
     */
    fun newInstance(param: String? = null, forwardWeb: String? = null ): Second99958Fragment {
        val fragment = Second99958Fragment()
        fragment.arguments = Bundle()
        fragment.arguments?.putString("param", param)
        fragment.arguments?.putString("forwardWeb", forwardWeb)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param = arguments?.getString("param")
        }
    }


    /**
     * Runs before loadData. The adapter starts with no rows, and the two swipe gestures both call
     * request, with the refresh flag set to match the gesture.
     */
    override fun initView() {
        super.initView()
        topRecyclerView = findViewById(R.id.top_recycler)
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_divider1))
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        adapter = Second99958Adapter(null)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                request(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(false)
            }
        })
    }

    override fun loadData() {
        request(true)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_square
    }


    /**
     * Replaces the type filter and reloads from the first page, so the rows already shown are
     * replaced.
     */
    fun requestData(type: Int?) {
        this.type = type
        request(true)
    }

    /**
     * Example: a refresh sends page 1 and a success moves page to 2. The next load-more then sends
     * page 2 and, if it succeeds, leaves page at 3.
     */
    fun request(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val map = ArrayMap<String, Any>()
        map["page"] = page
        map["param"] = param ?: ""
        // Any other value, including null or the default 3, leaves the type key out of the query.
        if (type == 0 || type == 1) {
            map["type"] = type ?: ""
        }
        HttpUtil.get(IDs.M_99958_LIST, map, object : BaseResponse<Second99958Entity>() {
            override fun success(data: Second99958Entity?) {
                // This also runs for refreshes, which is why the first load-more after a refresh
                // asks for page 2.
                page++
                var list: List<Second99958Entity.DataBean>? = null
                if (data != null) {
                    list = data.data
                }
                if (isRefresh) {
                    // A null or empty list shows the empty view. setEmptyView returns null once
                    // the fragment has no context, and then no empty view is set.
                    if (Utils.isNull(list) && setEmptyView() != null) {
                        adapter?.setEmptyView(setEmptyView())
                    }
                    adapter?.setNewData(list)
                    refreshLayout.finishRefresh()
                    // Clears any no-more-data flag left by an earlier load-more, so paging can go
                    // on after a refresh.
                    refreshLayout.setNoMoreData(false)
                    return
                }
                // A non-null list, even an empty one, is appended and keeps load-more open. Only a
                // null list marks the end of the data.
                if (list != null) {
                    adapter?.addData(list)
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                // A failed load-more is finished as failed, so the next pull asks for the page
                // again. A failed refresh keeps the current rows when the response still holds a
                // non-null list, otherwise it shows the empty view.
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                    if (data != null) {
                        if (data.data != null) {
                            return
                        }
                    }
                    if (setEmptyView() != null) {
                        adapter?.setEmptyView(setEmptyView())
                        adapter?.setNewData(null)
                    }
                } else {
                    refreshLayout.finishLoadMore(false)
                }
            }
        })
        map.clear()
    }


    /**
     * Inflates a new empty-state view with a fixed icon and message on every call, and returns
     * null when the fragment has no context.
     */
    fun setEmptyView(): View? {
        context?.let {
            val view = LayoutInflater.from(context).inflate(R.layout.community_search_empty_view, null, false)
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            val tvTitle = view.findViewById<TextView>(R.id.tv_title)
            ivIcon.setImageResource(R.mipmap.square_empty_bg)
            tvTitle.text = "暂无数据哦"
            return view
        }
        return null
    }


}
