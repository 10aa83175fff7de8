/*
 * Shows a list of image URLs. Each item is cast to a String and loaded by Glide into R.id.image
 * with a cross-fade, and ic_default shows when the load fails.
 */
package com.seldafen.haitao.act.forward.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R

class Second99958ImageAdapter() : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_image_child_layout) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindImage(helper,item as String?)
    }

    protected fun bindImage(helper: BaseViewHolder,url:String?){
        Glide.with(mContext)
                .load(url)
                .crossFade()
                .error(R.mipmap.ic_default)
                .into(helper.getView<ImageView>(R.id.image))

    }


}
