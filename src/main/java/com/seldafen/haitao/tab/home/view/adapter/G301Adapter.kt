/*
 * Binds a product card into the G301 layout. Glide loads the image with the default image as both
 * placeholder and error. The title and a price built from rmbPrice and coupon come next, then a
 * discount tag taken from promotionName. The tag shows, with a red gradient background, only when
 * promotionName is non-empty.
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
 * hasDiscount picks how the discount view is hidden: setVisible keeps its space (INVISIBLE), setGone
 * removes it.
 */
class G301Adapter(private var hasDiscount: Boolean) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.g301_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // The cast to MHomeItemEntity? throws if the adapter holds any other item type.
        bindG301Item(helper, item as MHomeItemEntity?)
    }

    protected fun bindG301Item(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(mContext).load(entity?.image).error(R.mipmap.ic_default)
                .placeholder(R.mipmap.ic_default).crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entity?.title)
                .setText(R.id.tv_price, PriceHelper.setG301Price(entity?.rmbPrice, entity?.coupon))
        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the tag.
        // With hasDiscount true the hidden tag is INVISIBLE and still takes up its space.
        if (!TextUtils.isEmpty(entity?.promotionName)) {
            if (hasDiscount) helper.setVisible(R.id.tv_discount, true) else helper.setGone(R.id.tv_discount, true)
            helper.setText(R.id.tv_discount, entity?.promotionName)
            (helper.getView<View>(R.id.tv_discount) as TextView)
                    .background = AppConfig.getGradientDrawable(9f, intArrayOf(0xFFFF4D5A.toInt(), 0xFFF52A39.toInt()))

        } else {
            if (hasDiscount) helper.setVisible(R.id.tv_discount, false) else helper.setGone(R.id.tv_discount, false)
        }
    }
}
