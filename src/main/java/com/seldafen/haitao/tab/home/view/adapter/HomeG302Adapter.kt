/*
 * Binds a home-feed card into g302_layout from imageUrl, title, rmbPrice and the promotion object.
 * The promotion title drives the ll_discount block, which shows with a gradient only when the
 * title is non-empty. The same title is also passed to PriceHelper.setG301Price together with
 * rmbPrice, so one text shapes both the badge and the price line.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.model.MPromotionEntity
import com.seldafen.haitao.util.PriceHelper

/**
 * hasDiscount chooses INVISIBLE (true) or GONE (false) for the hidden discount block.
 */
class HomeG302Adapter(private var hasDiscount: Boolean) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.g302_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindHomeG302Item(helper, item as MHomeItemEntity?)
    }

    protected fun bindHomeG302Item(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(helper.itemView.context).load(entity?.imageUrl).error(R.mipmap.ic_default).crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entity?.title)
        // Reading promotion once into a local keeps the checks below on a single value.
        val promotion: MPromotionEntity? = entity?.promotion
        if (promotion != null) {
            if (!TextUtils.isEmpty(promotion?.title)) {
                helper.setText(R.id.tv_discount, promotion?.title)
                if (hasDiscount) helper.setVisible(R.id.ll_discount, true) else helper.setGone(R.id.ll_discount, true)
                (helper.getView<View>(R.id.ll_discount) as LinearLayout)
                        .background = AppConfig.getGradientDrawable(9f,
                        intArrayOf(Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")))
            } else {
                if (hasDiscount) helper.setVisible(R.id.ll_discount, false) else helper.setGone(R.id.ll_discount, false)
            }
        } else {
            // Every path sets the block's visibility. This matters because a recycled holder keeps
            // whatever state the previous item left.
            if (hasDiscount) helper.setVisible(R.id.ll_discount, false) else helper.setGone(R.id.ll_discount, false)
        }
        // The price is written last and does not depend on the visibility branch. For example, a
        // null promotion passes null as the second argument.
        helper.setText(R.id.tv_price, PriceHelper.setG301Price(entity?.rmbPrice, entity?.promotion?.title))
    }
}
