/*
 * Search entry screen: it shows recent search history and sends a query either to the presenter or
 * to Second99977Activity. initData builds a SearchPageAdapter over one SearchData, registers with
 * EventBus, and hands the presenter the result list, view stub and input field before asking it
 * for data. The newest eight SearchHistory rows are reloaded into that SearchData on every onStart
 * and on each REFRESH_SEARCH_RECORD event, then pushed to the adapter. The soft keyboard is closed
 * on pause, on each touch-down and before leaving. It is reopened on resume only when the field
 * holds text.
 */
package com.seldafen.haitao.huodong.search

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.Second99977Activity
import com.seldafen.haitao.act.search.adapter.SearchPageAdapter
import com.seldafen.haitao.act.search.model.SearchData
import com.seldafen.haitao.act.search.model.SearchHistory
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.huodong.search.Utils.KeyBoardUtils
import com.seldafen.haitao.util.EventBusEvents
import com.seldafen.haitao.util.STEventIDs

import kotlinx.android.synthetic.main.activity_new_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport

class NewSearchActivity : BaseActivity<SearchPresenter>() {

    /**
     * Created once in initView; onStart and onEvent refill searchData in place and hand it back to
     * this adapter.
     */
    private var adapter: SearchPageAdapter? = null
    private var searchData: SearchData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_new_search
    }

    override fun initData() {
        super.initData()
        initListeners()
        initView()
    }

    private fun initView() {
        // EventBus refuses to register the same subscriber twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        adapter = SearchPageAdapter()
        itemsRecyclerView.adapter = adapter
        searchData = SearchData()
        if (adapter != null) {
            adapter!!.setData(searchData)
        }
        // The search button gets a two-colour red gradient built by AppConfig with 15f as its
        // first argument.
        val gradientDrawable = AppConfig.getGradientDrawable(
                15f, intArrayOf(Color.parseColor("#f44c56"), Color.parseColor("#ef5264")))
        tv_search.background = gradientDrawable
        // Clicks on these four views are routed to onClick below.
        setOnClickListeners(intArrayOf(R.id.tv_cancel, com.seldafen.haowuquanshu.R.id.tv_search, R.id.cl_internal, R.id.cl_external))
        // The views are bound before requestData(true), so the presenter already holds them when
        // the request is made.
        if (null != presenter) {
            presenter!!.bindRecyclerView(recycler, view_stub, et_search_text)
        }

        if (null != presenter) {
            presenter!!.requestData(true)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_cancel -> {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_06)
                //关闭软键盘
                KeyBoardUtils.closeKeyboard(et_search_text)
                ActManager.instance().popActivity()
            }
            R.id.cl_internal -> {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_09)
                //站内搜索
                KeyBoardUtils.closeKeyboard(et_search_text)
                // In-site search opens tab 0, and out-of-site search opens tab 2. Both pass the
                // current text, which may be empty, as "content".
                ActManager.instance().forwardActivity(this, Intent(this, Second99977Activity::class.java)
                        .putExtra("tabPosition", 0).putExtra("content", et_search_text.text.toString()))
            }
            R.id.cl_external -> {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P024_10)
                //站外搜索
                KeyBoardUtils.closeKeyboard(et_search_text)
                ActManager.instance().forwardActivity(this, Intent(this, Second99977Activity::class.java)
                        .putExtra("tabPosition", 2).putExtra("content", et_search_text.text.toString()))
            }
            com.seldafen.haowuquanshu.R.id.tv_search -> {
                if (null != presenter) {
                    presenter!!.searchClick()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            // "time desc" with limit 8 gives the eight newest records. Any failure is only
            // printed, and the list shown before stays as it was.
            val search = DataSupport.order("time desc").limit(8).find(SearchHistory::class.java)
            if (searchData != null) {
                searchData!!.setSearchHistories(search)
            }
            if (adapter != null) {
                adapter!!.setData(searchData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        //显示软键盘
        if (!TextUtils.isEmpty(et_search_text.text.toString().trim())) {
            et_search_text.requestFocus()
            KeyBoardUtils.openKeyboard(et_search_text)
        }
    }

    override fun onPause() {
        super.onPause()
        //关闭软键盘
        KeyBoardUtils.closeKeyboard(et_search_text)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the registration made in initView.
        EventBus.getDefault().unregister(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN closes the keyboard. The event is still passed to super, so taps keep
        // working.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            KeyBoardUtils.closeKeyboard(et_search_text)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Delivered on the main thread because it updates the adapter. Any other event string is
     * ignored. This runs the same history query as onStart, but without a try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventCode: String) {
        if (EventBusEvents.REFRESH_SEARCH_RECORD == eventCode) {
            val search = DataSupport.order("time desc").limit(8).find(SearchHistory::class.java)
            if (searchData != null) {
                searchData!!.setSearchHistories(search)
            }
            if (adapter != null) {
                adapter!!.setData(searchData)
            }
        }
    }
}
