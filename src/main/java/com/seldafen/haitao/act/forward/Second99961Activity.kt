/*
 * Shows a tabbed second-level list. initData picks the endpoint for forwardWeb in requestData and
 * fetches page 1. updateHomeData then builds one fragment per head entry into a ViewPager with a
 * tab strip. If the response carries secondHead, setTabChild adds a horizontal tag row. secondHead
 * is shared by the tag adapter, the page listener (which clears all selections) and the tag click
 * handler, which keeps at most one tag selected and sends the resulting type to the visible page's
 * fragment.
 */
package com.seldafen.haitao.act.forward

import android.util.ArrayMap
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.adapter.TagAdapter
import com.seldafen.haitao.act.forward.fragment.Second99958Fragment
import com.seldafen.haitao.act.forward.fragment.Second99961Fragment
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.BaseResponse
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MCategoryEntity
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter
import kotlinx.android.synthetic.main.activity_second_99961.*

/**
 * 二级列表页（99958/99961/99962/99973），99962 为今日爆品
 */
class Second99961Activity : SecondIntentActivity<EmptyPresenter>() {
    // Rebuilt on each updateHomeData and handed to the pager adapter together with tabTitles, so
    // both lists line up index for index.
    private var fragmentList: ArrayList<Fragment>? = null

    private var tabTitles: ArrayList<String>? = null

    // Index of the last head entry flagged isSelected; it stays 0 if none is flagged, so the pager
    // opens on the first tab.
    private var currentPosition = 0

    // Stays empty if forwardWeb matches none of the cases in requestData.
    private var requestUrl: String = ""
    private var tagAdapter: TagAdapter? = null
    // Sent to the current fragment's requestData after a tag click; it is reset to 3 when the
    // clicked tag is deselected.
    private var type: Int? = 3
    // Replaced by the response's secondHead, and the same instance is given to tagAdapter, so
    // toggling isSelected here changes what the tag row draws.
    private var secondHead = arrayListOf<MCategoryEntity>()

    override fun initData() {
        super.initData()
        // Only "99962" overrides the title; any other code keeps the title the base class set.
        title = if ("99962" == forwardWeb) {
            "今日爆品"
        } else {
            title
        }
        setTopBar(title, View.OnClickListener { finish() })
        initHeader()
        requestData()
        initEvent()
    }

    private fun initEvent(){
        view_pager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page switch clears every tag selection and redraws the row; type keeps its last
            // value.
            override fun onPageSelected(position: Int) {
                secondHead.forEach {
                    it.isSelected = false
                }
                tagAdapter?.setNewData (secondHead)
            }

        })

    }


    override fun getLayoutId(): Int = R.layout.activity_second_99961



    /**
     * 请求接口
     */
    fun requestData() {
        DialogTools.instance().showProgressDialog()
        val map: MutableMap<String, Any> = ArrayMap()
        map["pageNo"] = 1
        // A null param is sent as an empty string.
        map["param"] = param ?: ""
        // requestUrl must be set here before updateHomeData runs, because each Second99961Fragment
        // receives it.
        when (forwardWeb) {
            "99961"-> requestUrl = IDs.M_99961_LIST
            "99962"-> requestUrl = IDs.M_99962_LIST
            "99973"-> requestUrl = IDs.M_99973_LIST
            "99958"-> requestUrl = IDs.M_99958_LIST
            else -> {

            }
        }
        HttpUtil.get(requestUrl, map, object : BaseResponse<MHomeGoodsItemEntity>() {
            override fun success(data: MHomeGoodsItemEntity?) {
                // The progress dialog opened at the start is hidden in both the success and the
                // failure callback.
                DialogTools.instance().hideProgressDialog()
                updateHomeData(data)
            }

            override fun failure(statusCode: Int, responseString: String?, throwable: Throwable?) {
                super.failure(statusCode, responseString, throwable)
                DialogTools.instance().hideProgressDialog()
            }
        })
        map.clear()
    }

    /**
     *刷新界面数据
     */
    fun updateHomeData(data: MHomeGoodsItemEntity?) {
        tabTitles = arrayListOf()
        fragmentList = arrayListOf()
        data?.head?.let {
            // A single entry hides the tab strip, but the pager is still built with that one page.
            if (it.size == 1) { //只有一个的情况不显示
                tab_layout.visibility = View.GONE
            }
            tab_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            // Example: three entries with the second flagged selected give currentPosition 1, so
            // the pager opens on the second tab.
            for (i in 0 until it.size) {
                if (it[i].isSelected) {
                    currentPosition = i
                }
                tabTitles?.add(it[i].title)
                // "99958" pages get Second99958Fragment without index or URL; every other code
                // gets Second99961Fragment with position and requestUrl.
                if ("99958" == forwardWeb){
                    fragmentList?.add(Second99958Fragment().newInstance(it[i].param.toJSONString(), forwardWeb))
                }else{
                    fragmentList?.add(Second99961Fragment().newInstance(i, requestUrl, it[i].param.toJSONString(), forwardWeb))
                }
            }
            val adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, supportFragmentManager)
            view_pager.adapter = adapter
            view_pager.currentItem = currentPosition
            // A limit equal to the page count keeps every page retained while swiping.
            view_pager.offscreenPageLimit = fragmentList?.size ?: 0
            tab_layout.setupWithViewPager(view_pager)
        }

        if (data?.secondHead != null){
            // The list must be an ArrayList at runtime, or this cast throws.
            secondHead = data.secondHead as ArrayList<MCategoryEntity>
            setTabChild()
        }
    }
    /**
     * 设置二级头部
     */
    private fun setTabChild(){
        // The tag row is shown only when the response carries secondHead.
        top_recycler.visibility = View.VISIBLE
        tagAdapter = TagAdapter()
        val layoutManager = LinearLayoutManager(top_recycler.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        top_recycler.layoutManager = layoutManager
        top_recycler.adapter = tagAdapter
        tagAdapter?.setNewData (secondHead)
        tagAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Example: with tags A, B and C and B selected, clicking B clears it and sets type
                // to 3; clicking C selects C, clears B and takes C's "type" param.
                for (i in 0 until secondHead.size){
                    if (i == position){
                        if (secondHead[i].isSelected){
                            secondHead[i].isSelected = false
                            type = 3
                        }else{
                            secondHead[i].isSelected = true
                            // The "type" entry must be an Int or absent (giving null); any other
                            // type makes the cast throw.
                            type = secondHead[i].param["type"] as Int?
                        }
                    }else{
                        secondHead[i].isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
                // Only the fragment at the pager's current position is asked to reload with the
                // new type.
                val itemPagerAdapter = view_pager.adapter as TabScrollFragmentAdapter?
                val fragment = itemPagerAdapter?.getItem(view_pager.currentItem)
                if (fragment is Second99961Fragment){
                    fragment.requestData(type)
                }else  if (fragment is Second99958Fragment){
                    fragment.requestData(type)
                }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // The lists are emptied and dropped once the activity is destroyed.
        fragmentList?.clear()
        fragmentList = null
        tabTitles?.clear()
        tabTitles = null
        secondHead.clear()
    }

}
