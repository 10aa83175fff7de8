/*
 * Shows a paged goods list, loaded from a URL passed in the fragment arguments, inside a
 * pull-to-refresh layout. initView sets up the RecyclerView, adapter and swipe listeners. For
 * position 0 of the 99962 screen it may also add a header image that is shown only once. loadData
 * and requestData start a refresh through the refresh layout's autoRefresh, and the listeners then
 * call request. request sends the shared page counter, param and an optional type, then replaces
 * or appends adapter rows and closes the refresh or load-more state. A successful refresh also
 * records an event through AppGlobal.
 */
package com.seldafen.haitao.act.forward.fragment

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.NewLazyFragment
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.Second99961Adapter
import com.seldafen.haitao.util.STEventIDs
import com.seldafen.haitao.util.SharedPrefsUtil
import com.seldafen.haitao.util.Utils
import com.seldafen.haowuquanshu.R

class Second99961Fragment : NewLazyFragment() {

    private var param: String? = null                          //请求参数
    /**
     * The endpoint that HttpUtil.get is given for every page.
     */
    private var url: String? = null
    private var forwardWeb: String? = null
    /**
     * A tab index that, together with forwardWeb, decides whether the header image may be added.
     */
    private var position: Int = 0
    private var page = 1
    /**
     * A type filter that is sent only when it is 0 or 1, so the starting value 3 leaves it out.
     */
    private var type: Int? = 3
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: CustomRefreshView

    private var adapter: Second99961Adapter? = null


    /**
     * Builds a new fragment with all four values stored in its arguments. onCreate reads them
     * back, and position falls back to 0 when it is missing.
     */
    fun newInstance(
        position: Int,
        url: String? = null,
        param: String? = null,
        forwardWeb: String? = null
    ): Second99961Fragment {
        val fragment = Second99961Fragment()
        fragment.arguments = Bundle()
        fragment.arguments?.putString("param", param)
        fragment.arguments?.putInt("position", position)
        fragment.arguments?.putString("url", url)
        fragment.arguments?.putString("forwardWeb", forwardWeb)
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            param = arguments?.getString("param")
            url = arguments?.getString("url")
            forwardWeb = arguments?.getString("forwardWeb")
            position = arguments?.getInt("position", 0) ?: 0
        }
    }


    override fun initView() {
        super.initView()
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.line_divider1))
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        adapter = Second99961Adapter(null)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                request(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                request(false)
            }
        })
        // The header logic runs only when position is 0 and forwardWeb is exactly the string
        // "99962".
        if (position == 0  && forwardWeb == "99962") {
            // The flag lives in shared preferences, so it outlasts this fragment. Once it is true,
            // every later initView on this tab removes any header instead of adding one.
            if (SharedPrefsUtil.getValue( "isShowTopImage", false)) {
                this.adapter?.removeAllHeaderView()
            } else {
                //顶部声明图，只展示一次
                val imageContainer: ImageView = ImageView(context)
                imageContainer.scaleType = ImageView.ScaleType.FIT_XY
                imageContainer.setImageResource(R.mipmap.top_declaration)
                // The header is full width with a fixed height of 180 dp, and FIT_XY stretches the
                // image to fill that box.
                imageContainer.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.dp2px((180f)))

                this.adapter?.addHeaderView(imageContainer)
                // The flag is stored right after the header is added, so every later initView for
                // this tab takes the remove branch.
                SharedPrefsUtil.putValue("isShowTopImage", true)
            }

        }
    }


    override fun loadData() {
        // Unlike calling request directly, autoRefresh runs the refresh animation, and the
        // onRefresh listener then calls request(true).
        refreshLayout.autoRefresh()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_square
    }


    fun requestData(type: Int?) {
        this.type = type
        // The new filter is stored before autoRefresh, so the request(true) that follows sends it.
        refreshLayout.autoRefresh()
    }

    /**
     * Example: after a refresh sends page 1 and succeeds, page is 2, so a load-more sends page 2.
     * A failed call leaves page unchanged.
     */
    fun request(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }
        val map = ArrayMap<String, Any>()
        map["page"] = page
        map["param"] = param ?: ""
        // A null type, or any value other than 0 and 1, omits the type key.
        if (type == 0 || type == 1) {
            map["type"] = type ?: ""
        }
        HttpUtil.get(url, map, object : BaseResponse<MHomeGoodsItemEntity>() {
            override fun success(data: MHomeGoodsItemEntity?) {
                // This also counts on refreshes, so the first load-more after a refresh asks for
                // page 2.
                page++
                var list: List<MHomeItemEntity>? = null
                if (data != null) {
                    list = data.data
                }
                if (isRefresh) {
                    // setEmptyView inflates a fresh view on each call, so the null check and the
                    // argument are two separate views. With no context it returns null and no
                    // empty view is set.
                    if (Utils.isNull(list) && setEmptyView() != null) {
                        adapter?.setEmptyView(setEmptyView())
                    }
                    adapter?.setNewData(list)

                    // Records the P045_01 event only after a successful refresh, never after a
                    // load-more.
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P045_01)

                    refreshLayout.finishRefresh()
                    // Reopens load-more in case an earlier page ended with no more data.
                    refreshLayout.setNoMoreData(false)
                    return
                }
                // An empty but non-null list still counts as a page. Only a null list ends paging.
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
     * Returns null when the fragment has no context. Otherwise it returns a newly inflated
     * empty-state view with a fixed icon and message.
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
