/*
 * Binds one shopping-guide block on a second-level page: a background in the item's colour
 * (default #a23eff), a title, an optional white rounded "more" button and a nested goods list.
 * convert casts each row to MHomeItemEntity and passes it to bindItemView. hasDiscount scans the
 * goods, and its answer goes to Model1181Adapter.
 */
package com.seldafen.haitao.act.forward.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.Model1181Adapter

/**
 * 二级页面导购引导
 */

class Second99957Adapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.second_99957_item_layout) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindItemView(helper, item as MHomeItemEntity?)
    }

    protected fun bindItemView(helper: BaseViewHolder, item: MHomeItemEntity?) {
        //处理布局背景
        helper.itemView.setBackgroundColor(Color.parseColor(item?.background ?: "#a23eff"))


        //更多事件，控制是否显示此布局
        val forward = if (item?.forward != null) item?.forward else null
        // setGone(id, true) shows a view and false hides it, so only items with a forward target
        // get the more button.
        if (item?.forward != null) {
            helper.setGone(R.id.ll_more, true)
            helper.setText(R.id.tv_footer_more, forward?.title)
            helper.setTextColor(R.id.tv_footer_more, Color.parseColor(item?.background?:"#a23eff"))
            (helper.getView(R.id.ll_more) as LinearLayout).background = AppConfig.getRoundShape(12f, Color.parseColor("#FFFFFF"))
            (helper.getView(R.id.iv_right) as ImageView).background= AppConfig.getCircleShape(Color.parseColor(item?.background ?: "#a23eff"))
            (helper.getView(R.id.ll_more) as LinearLayout).setOnClickListener{
                // The forward target is read when the button is tapped, and no share data is
                // passed.
                SecondForwardHelper.forward(mContext,item.forward.forwardWeb,item.forward.forwardUrl,null)
            }
        } else {
            helper.setGone(R.id.ll_more, false)
        }

        //处理标题
        helper.setText(R.id.tv_title, item?.title)

        //处理数据
        val dataList = item?.data
        // With no data the recycler's adapter is dropped, so a recycled holder shows no earlier
        // goods.
        if (dataList != null) {
            val recycler = helper.getView<RecyclerView>(R.id.recycler)
            recycler.isNestedScrollingEnabled = false
            // A new Model1181Adapter is built on every bind.
            recycler.adapter = Model1181Adapter(dataList, hasDiscount(dataList))
        } else {
            helper.getView<RecyclerView>(R.id.recycler).adapter = null
        }

    }

    /**
     * Returns true as soon as any entry has a promotionName or a coupon. For example, three goods
     * where only the second has a coupon return true at index 1, and an empty list returns false.
     */
    private fun hasDiscount(dataList: List<MHomeItemEntity>): Boolean {
        for (i in 0 until dataList.size) {
            if (dataList[i].promotionName != null || dataList[i].coupon != null) {
                return true
            }
        }
        return false
    }

}
