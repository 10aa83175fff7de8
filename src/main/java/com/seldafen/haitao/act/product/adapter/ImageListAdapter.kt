/*
 * Binds image-list entries into img_item cells. For each entry it loads the entry's first image
 * into a RoundImageView and sets the view's stroke colour from the entry's chosen flag.
 */
package com.seldafen.haitao.act.product.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.product.model.entity.ImgListEntity
import com.seldafen.haitao.customview.niceview.RoundImageView
import com.seldafen.haitao.network.HttpUtil

class ImageListAdapter : BaseQuickAdapter<ImgListEntity, BaseViewHolder>(R.layout.img_item) {
    public override fun convert(helper: BaseViewHolder, item: ImgListEntity?) {
        bindImage(helper, item)
    }

    protected fun bindImage(helper: BaseViewHolder, item: ImgListEntity?) {
        // A null item or a null isChoose flag counts as not chosen.
        var isChoose: Boolean = item?.isChoose ?: false
        // Fetched once for the stroke colour; the image load looks up the same id again.
        val imageView: RoundImageView = helper.getView<RoundImageView>(R.id.img_item)
        // Only the first image of the item's list is shown; an empty list gives no image.
        HttpUtil.getImage(item?.list?.firstOrNull(), helper.getView(R.id.img_item), 0)
        // A chosen entry gets the #868686 stroke and any other entry gets #dcdcdc, so every bind
        // sets one of the two and a recycled cell never keeps a stale stroke.
        if (isChoose) {
            imageView.setStrokeColor(Color.parseColor("#868686"))
        } else {
            imageView.setStrokeColor(Color.parseColor("#dcdcdc"))
        }
    }
}
