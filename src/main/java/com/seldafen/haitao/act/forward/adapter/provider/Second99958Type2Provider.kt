/*
 * Binds one DataBean into an image-post row: a publisher header, a text block with an optional
 * price summary above the content, a two-column grid of up to four image URLs, and a single goods
 * card. The grid and goods adapters are rebuilt on every convert call, so nothing carries over
 * when a holder is reused. Tapping an image opens ImagePreviewActivity with the full URL list and
 * the tapped index. The more button forwards through the publisher's target, while onClick
 * forwards through the goods' target.
 */
package com.seldafen.haitao.act.forward.adapter.provider

import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.ImagePreviewActivity
import com.seldafen.haitao.act.forward.adapter.Second99958ImageAdapter
import com.seldafen.haitao.act.forward.entity.Second99958Entity.DataBean
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.GAdapter
import com.seldafen.haitao.tab.worthbuy.provider.BaseProvider
import com.seldafen.haitao.util.CustomSpannableString

class Second99958Type2Provider : BaseProvider<DataBean>() {

    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_image_layout
    }

    override fun convert(helper: BaseViewHolder?, data: DataBean?, position: Int) {
        super.convert(helper, data, position)

        // In BRVAH, setGone(id, true) shows the view. So the subtitle appears only when
        // recommendTime is set, and the content view appears whenever the content or the price
        // summary exists.
        helper?.setText(R.id.tv_top_title, data?.publisher?.nickname)
                ?.setText(R.id.tv_top_sub_title, data?.publisher?.recommendTime)
                ?.setGone(R.id.tv_top_sub_title, data?.publisher?.recommendTime != null)
                ?.setGone(R.id.tv_content, data?.content != null || data?.priceSummary != null)


        helper?.getView<TextView>(R.id.tv_more)?.background = AppConfig.getRoundShape(
            10f, Color.parseColor("#e7333f"))

        val builder = StringBuilder()

        if (data?.priceSummary != null) {
            builder.append(data.priceSummary + "\n")
        }
        // start marks where the content begins, so the span below covers only the price line. With
        // priceSummary "¥99" the builder holds "¥99\n" and start is 4; with no summary start is 0
        // and nothing is styled.
        val start = builder.length

        builder.append(data?.content ?: "")
        val spannableString = CustomSpannableString(builder)

        spannableString.setColorAndSizeSpan(mContext, 0, start, R.color._252525, 14)

        helper?.setText(R.id.tv_content, spannableString)

        val browserList = data?.url as ArrayList<String>?
        val recycler = helper?.getView<RecyclerView>(com.seldafen.haowuquanshu.R.id.recycler)
        val manager = GridLayoutManager(mContext, 2)
        recycler?.layoutManager = manager
        val adapter = Second99958ImageAdapter()
        if (browserList != null) {
            helper?.setGone(com.seldafen.haowuquanshu.R.id.recycler, true)
            // Only the first four URLs are shown, filling a 2x2 grid, but the click handler passes
            // the whole list. With six URLs, tapping the third cell opens the preview at index 2
            // of all six.
            if (browserList.size > 4) {
                adapter.setNewData(browserList.take(4))
            } else {
                adapter.setNewData(browserList)
            }
        } else {
            helper?.setGone(com.seldafen.haowuquanshu.R.id.recycler, false)
        }

        adapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(mContext, ImagePreviewActivity::class.java)
            intent.putStringArrayListExtra("urlList", browserList)
            intent.putExtra("position", i)
            ActManager.instance().forwardActivity(mContext, intent)
        }
        recycler?.adapter = adapter


        val recyclerGoods = helper?.getView<RecyclerView>(R.id.recycler_goods)
        val adapterGoods = GAdapter(null)
        val goodsList = ArrayList<MHomeItemEntity>()
        // The goods adapter gets a list of at most one entity, and an empty list when the bean has
        // no goods.
        if (data != null && data.goods != null)
            goodsList.add(data.goods)

        adapterGoods.setNewData(goodsList)
        recyclerGoods?.adapter = adapterGoods

        helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener {
            val forward = data?.publisher?.forward
            SecondForwardHelper.forward(mContext, forward?.forwardWeb,
                forward?.forwardUrl, forward?.share)
        }
    }

    override fun onClick(helper: BaseViewHolder?, data: DataBean?, position: Int) {
        super.onClick(helper, data, position)
        val forward = data?.goods?.forward
        SecondForwardHelper.forward(helper?.itemView?.context, forward?.forwardWeb,
            forward?.forwardUrl, forward?.share)
    }

}
