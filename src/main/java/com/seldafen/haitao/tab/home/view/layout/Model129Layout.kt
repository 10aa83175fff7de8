/*
 * Shows one home-page module as a vertical block: an icon, a title, a vertical item list and a
 * footer button that opens the module's "more" target. The constructor inflates the layout and
 * wires the list adapter once. The owner then calls setData, possibly many times, to fill the
 * views from one MHomeModelEntity. The footer click reads the more field when it is clicked, so it
 * follows the last setData call.
 */
package com.seldafen.haitao.tab.home.view.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.network.HttpUtil
import com.seldafen.haitao.tab.home.model.MHomeModelEntity
import com.seldafen.haitao.tab.home.model.MMoreEntity
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase
import com.seldafen.haitao.tab.home.view.adapter.Model129Adapter
import com.seldafen.haitao.util.STEventIDs

/**
 * 首页模块布局
 */
class Model129Layout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), HomeModelBase {
    /**
     * Replaced on each setData call and null when the entity or its more part is null; the footer
     * click then forwards with null arguments.
     */
    private var more: MMoreEntity? = null
    private lateinit var tvFooterMore: TextView //查找更多
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: Model129Adapter

    init {
        initView()
    }

    /**
     * Runs from init, so every lateinit view and the adapter exist before setData can be called.
     */
    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.model_129_layout, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        tvFooterMore = findViewById(R.id.tv_footer_more)
        ivIcon = findViewById(R.id.img_icon)
        tvTitle = findViewById(com.seldafen.haowuquanshu.R.id.tv_title)
        recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler)

        orientation = VERTICAL
        tvFooterMore.background = AppConfig.getRoundRimShape(4f, Color.parseColor("#f6303f"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Starts with no data; setData supplies the item list later.
        adapter = Model129Adapter(null)
        recyclerView.adapter = adapter
    }

    override fun setData(hasSplitter: Boolean, splitterHeight: Int, homeModelEntity: MHomeModelEntity?) {
        // The splitter is a bottom margin: a height of 0 or less falls back to dp2px(8f), while a
        // height of 20 gives a 20-pixel gap.
        if (hasSplitter) {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, 0, if (splitterHeight <= 0) AppConfig.dp2px(8f) else splitterHeight)
            setLayoutParams(layoutParams)
        }
        val dataList = homeModelEntity?.dataNew?.data//商品列表
        more = homeModelEntity?.more//查找更多
        HttpUtil.getImage(homeModelEntity?.icon, ivIcon, 0)
        tvTitle.text = homeModelEntity?.title
        // New items are pushed only while the list is idle and not laying out; otherwise this call
        // leaves the previous items in place.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout) {
            adapter.setNewData(dataList)
        }
        tvFooterMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_126)
                SecondForwardHelper.forward(context, more?.forwardWeb, more?.forwardUrl, more?.share)
            }
        })
    }

}
