/*
 * Binds a product card into the G302 layout with a coupon badge. It sets the image, the title and
 * a price that PriceHelper.setG301Price formats from price and coupon. The ll_discount block shows
 * only when coupon is non-empty. Unlike G301Adapter, it reads price rather than rmbPrice and
 * checks coupon rather than promotionName.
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
import com.seldafen.haitao.util.PriceHelper

/**
 * hasDiscount chooses between INVISIBLE (setVisible) and GONE (setGone) when the coupon badge is hidden.
 */
class G302Adapter(private var hasDiscount: Boolean) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.g302_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindG302Item(helper, item as MHomeItemEntity?)
    }

    protected fun bindG302Item(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(mContext).load(entity?.image)
                .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entity?.title)
                .setText(R.id.tv_price, PriceHelper.setG301Price(entity?.price, entity?.coupon))
        // A null or empty coupon hides the block. Otherwise the block is shown, labelled and given
        // a new gradient background on every bind.
        if (!TextUtils.isEmpty(entity?.coupon)) {
            if (hasDiscount) helper.setVisible(R.id.ll_discount, true) else helper.setGone(R.id.ll_discount, true)
            // A coupon of 5 becomes a leading space, then 5, then the fixed suffix.
            helper.setText(R.id.tv_discount, " " + entity?.coupon + "元")
            (helper.getView<View>(R.id.ll_discount) as LinearLayout).background = AppConfig.getGradientDrawable(9f,
                    intArrayOf(Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")))
        } else {
            if (hasDiscount) helper.setVisible(R.id.ll_discount, false) else helper.setGone(R.id.ll_discount, false)
        }
    }
}
