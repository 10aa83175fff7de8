/*
 * Binds a home-feed card into the same g301_layout as G301Adapter, but from different fields.
 * imageUrl gives the image, subtitle is the only value given to the price helper, and the title of
 * the promotion object becomes the discount tag. The tag shows only when promotion exists and its
 * title is non-empty.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.PriceHelper

/**
 * Reads imageUrl, subtitle and promotion, not image or rmbPrice. hasDiscount chooses INVISIBLE over GONE
 * for the hidden discount.
 */
class HomeG301Adapter(private var hasDiscount: Boolean) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.g301_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindHomeG301Item(helper, item as MHomeItemEntity?)
    }

    protected fun bindHomeG301Item(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(helper.itemView.context).load(entity?.imageUrl).error(R.mipmap.ic_default).crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entity?.title)
        helper.setText(R.id.tv_price, PriceHelper.setG301Price(entity?.subtitle, null))
        // A null promotion and a promotion with a null or empty title end in the same hide call.
        // This resets a recycled holder that last showed a tag.
        if (entity?.promotion != null) {
            if (!TextUtils.isEmpty(entity?.promotion?.title)) {
                helper.setText(R.id.tv_discount, entity?.promotion?.title)
                // The text is set before the view is shown, and the gradient background is built
                // again on each bind.
                if (hasDiscount) helper.setVisible(R.id.tv_discount, true) else helper.setGone(R.id.tv_discount, true)
                (helper.getView<View>(R.id.tv_discount) as TextView)
                        .background = AppConfig.getGradientDrawable(9f, intArrayOf(0xFFFF4D5A.toInt(), 0xFFF52A39.toInt()))
            } else {
                if (hasDiscount) helper.setVisible(R.id.tv_discount, false) else helper.setGone(R.id.tv_discount, false)
            }
        } else {
            if (hasDiscount) helper.setVisible(R.id.tv_discount, false) else helper.setGone(R.id.tv_discount, false)
        }
    }
}
