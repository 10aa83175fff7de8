/*
 * Binds one product card per item into the G203 layout. The product image and platform logo load
 * through Glide, with a default image on error. Title, price, platform, monthly sales and coupon
 * are written through BaseViewHolder's chained setters. Each optional field both fills its view
 * and decides whether that view shows, because BRVAH's setGone(id, visible) makes the view VISIBLE
 * when the flag is true and GONE otherwise.
 */
package com.seldafen.haitao.tab.home.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.AddTagUtil
import com.seldafen.haitao.util.PriceHelper

class G203Adapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.g203_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items arrive as Any and are cast to MHomeItemEntity?, so any other item type throws
        // ClassCastException.
        bindG203Item(helper, item as MHomeItemEntity?)
    }

    protected fun bindG203Item(helper: BaseViewHolder, entity: MHomeItemEntity?) {
        Glide.with(mContext).load(entity?.image)
                .error(R.mipmap.ic_default).crossFade()
                .into(helper.getView<ImageView>(R.id.iv_product_image))
        Glide.with(mContext).load(entity?.platformLogo)
                .error(R.mipmap.ic_default).crossFade()
                .into(helper.getView<ImageView>(R.id.iv_logo))

        // AddTagUtil builds the title from title and label, using a fixed color and a rounded
        // outline shape made by AppConfig.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, AddTagUtil.getInlandTitle(mContext, entity?.title, entity?.label
                , Color.parseColor("#f5303f")
                , AppConfig.getRoundRimShape(3f, Color.parseColor("#f5303f"))))
                .setText(R.id.tv_price, PriceHelper.setG203Price(entity?.price, entity?.coupon))
                .setText(R.id.tv_platform, entity?.platformName)
                .setGone(R.id.tv_platform, entity?.platformName != null)
                .setGone(R.id.iv_logo, entity?.platformLogo != null)
                .setText(R.id.tv_sell, "月售" + entity?.monthSales)
                .setGone(R.id.tv_sell, entity?.monthSales != null)
                .setText(R.id.tv_discount, entity?.coupon.toString() + "元")
                .setGone(R.id.ll_discount, entity?.coupon != null)
        (helper.getView<View>(R.id.ll_discount) as LinearLayout).background = AppConfig.getGradientDrawable(9f,
                intArrayOf(Color.parseColor("#ff515d"), Color.parseColor("#f5303f")))
    }
}
