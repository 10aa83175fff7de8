/*
 * Shows a goods page for one category parameter. initView sends the parameter to the view model
 * and observes goods. Each result updates the banner fields, and when the result has a head list,
 * it also colors the top area and binds the items and head categories to a RecyclerView with a tab
 * layout through ScrollingTab. The edit icon opens a CategoryPopupWindow that lists the same
 * headList, so the popup stays empty until a result with a head has arrived. Picking an entry
 * there selects the matching tab and marks only that entry as selected.
 */
package com.seldafen.haitao.act.forward

import android.graphics.Color
import android.util.ArrayMap
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.androidkun.xtablayout.XTabLayout
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.adapter.Second99957Adapter
import com.seldafen.haitao.act.forward.helper.ScrollingTab
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.act.forward.viewmodel.Second99957ViewModel
import com.seldafen.haitao.base.BaseMvvMActivity
import com.seldafen.haitao.customview.CategoryPopupWindow
import com.seldafen.haitao.customview.TitleBarLayout
import com.seldafen.haitao.databinding.Bind99957Activity
import com.seldafen.haitao.tab.home.model.AdBean
import com.seldafen.haitao.tab.home.model.MCategoryEntity

class Second99957Activity : BaseMvvMActivity<Second99957ViewModel, Bind99957Activity>() {

    private var headList: ArrayList<MCategoryEntity>? = null

    override fun getLayoutId() = R.layout.activity_second99957

    override fun initView() {
        binding.click = this
        findViewById<TitleBarLayout>(R.id.title_bar)?.title?.text = title
        val map: MutableMap<String, Any> = ArrayMap()
        // A null param is sent as an empty string, so the request always carries the "param" key.
        if (param == null) {
            map["param"] = ""
        } else {
            map["param"] = param ?: ""
        }
        viewModel.requestData(map)
        // This runs on every goods emission. The banner values are always updated, but the list
        // and tabs are built only when head is present.
        viewModel.goods.observe(this, Observer { entity ->
            val itemList = entity?.data
            viewModel.banner.value = entity?.banner
            viewModel.imageUrl.value = entity?.banner?.image
            if (entity?.head != null) {
                findViewById<LinearLayout>(R.id.ll_top)
                        .setBackgroundColor(Color.parseColor(entity.headBackground ?: "#7d1bd8"))
                headList = entity.head as ArrayList<MCategoryEntity>?
                val adapter = Second99957Adapter()
                adapter.setNewData(itemList)
                ScrollingTab(context).setTab(findViewById<RecyclerView>(R.id.recycler), adapter,
                        findViewById<XTabLayout>(R.id.tab_layout), headList)
            }
        })
    }

    /**
     * A null banner passes null forward values to SecondForwardHelper.
     */
    fun imageClick(banner: AdBean?) {
        SecondForwardHelper.forward(context, banner?.forward?.forwardWeb, banner?.forward?.forwardUrl, null)
    }

    fun ivEditClick() {
        val categoryPopupWindow = CategoryPopupWindow(context)
        // The popup drops down under the title bar with a 1-pixel vertical offset.
        categoryPopupWindow.showAsDropDown(findViewById<TitleBarLayout>(R.id.title_bar), 0, 1)
        categoryPopupWindow.adapter.setNewData(headList)
        // The popup rows come from headList, and so do the tabs, so a row position maps straight
        // to the tab at that index.
        categoryPopupWindow.adapter.setOnItemClickListener { adapter, view, position ->
            findViewById<XTabLayout>(R.id.tab_layout).getTabAt(position)?.select()
            headList?.let {
                // Clears every other entry's flag so only the picked category remains selected.
                // For example, picking 2 in a list of 4 leaves only index 2 true.
                for (i in 0 until it.size) {
                    if (i == position) {
                        it[position].selected = true
                    } else {
                        it[i].selected = false
                    }
                }
            }
            categoryPopupWindow.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The list is emptied and dropped only if it has entries. A null or empty list is left as
        // it is.
        if (headList?.isNotEmpty() == true) {
            headList?.clear()
            headList = null
        }
    }
}
