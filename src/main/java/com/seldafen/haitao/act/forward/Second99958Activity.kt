/*
 * Shows a tabbed pager of category fragments for a forwarded screen. initData wires the back
 * button, sets up the views, then calls requestData. requestData fetches page 1 for the inherited
 * param and shows a progress dialog until the response arrives. On success, updateHomeData builds
 * a tab title and a Second99958Fragment for each head entry, picks the selected entry, and binds
 * the result to view_pager and tab_layout through TabScrollFragmentAdapter. onDestroy drops both
 * lists.
 */
package com.seldafen.haitao.act.forward

import android.util.ArrayMap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.contract.Second99958Contract
import com.seldafen.haitao.act.forward.fragment.Second99958Fragment
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.act.forward.presenter.Second99958Presenter
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MCategoryEntity
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter
import kotlinx.android.synthetic.main.activity_second_99961.*

class Second99958Activity : SecondIntentActivity<Second99958Presenter>(), Second99958Contract.IView {
    private var currentPosition = 0
    private var secondHead: ArrayList<MCategoryEntity>? = null

    private var fragmentList: ArrayList<Fragment>? = null
    private var tabTitles: ArrayList<String>? = null

    // The request is sent only after initViews, so the views exist before the response arrives.
    override fun initData() {
        super.initData()

        setClickListener(backView, View.OnClickListener {
            ActManager.instance().popActivity()
        })

        initViews()

        requestData()

    }

    fun requestData() {
        DialogTools.instance().showProgressDialog()

        val params = ArrayMap<String, Any>()
        params["pageNo"] = 1
        // A null param is sent as an empty string.
        params["param"] = param ?: ""

        HttpUtil.get(IDs.M_99958_LIST, params, object : BaseResponse<MHomeGoodsItemEntity>() {
            override fun success(data: MHomeGoodsItemEntity?) {
                DialogTools.instance().hideProgressDialog()
                updateHomeData(data)
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                // On failure no tabs are built, so the pager stays without an adapter.
                DialogTools.instance().hideProgressDialog()
            }
        })
        params.clear()
    }

    fun updateHomeData(data: MHomeGoodsItemEntity?) {
        val headList = data?.head
        // secondHead is replaced only when the response carries one; otherwise the earlier value
        // stays. The cast assumes the list is an ArrayList.
        if (data?.secondHead != null) {
            secondHead = data.secondHead as ArrayList<MCategoryEntity>
        }

        tabTitles = ArrayList<String>()
        fragmentList = ArrayList<Fragment>()
        if (headList != null) {
            // With one tab the tab strip is hidden, but the pager is still filled with that single
            // page.
            if (headList.size == 1) {
                tab_layout.visibility = View.GONE
            }
            tab_layout.setBackgroundColor(ContextCompat.getColor(this@Second99958Activity, R.color.white))
            for (position in headList.indices) {
                // If several entries are selected, the last one wins; if none is, currentPosition
                // keeps its earlier value, which starts at 0.
                if (headList[position].isSelected) {
                    currentPosition = position
                }
                tabTitles?.add(headList[position].title)
                // Each tab fragment gets its tab's param.
                val f = Second99958Fragment().newInstance(headList[position].param.toJSONString(), forwardWeb)
                // A null fragment is skipped while its title is still added, so titles can
                // outnumber fragments.
                if (f != null) {
                    fragmentList?.add(f)
                }
            }

            val adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, supportFragmentManager)

            view_pager.adapter = adapter
            view_pager.currentItem = currentPosition
            // Keeps every page alive; for example, 4 tabs give a limit of 4, so no page is
            // recreated while swiping.
            view_pager.offscreenPageLimit = fragmentList?.size ?: 0

            // This runs after the adapter is set, so the tabs take their titles from it.
            tab_layout.setupWithViewPager(view_pager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentList?.clear()
        fragmentList = null
        tabTitles?.clear()
        tabTitles = null
    }

    override fun getLayoutId(): Int = R.layout.activity_second_99961

}
