/*
 * Binds a type-1 row of the Second99958Adapter list: a publisher header, a text block whose price
 * summary is styled apart from the content, up to four thumbnails with a "+N" count, one goods
 * entry in a nested GAdapter, and click handlers. Thumbnail taps go through goVideoPlay to
 * ImagePreviewActivity with the whole url list. tv_more forwards to the publisher's target, and
 * onClick on the row forwards to the goods' target through SecondForwardHelper. viewType 1 is the
 * number resolveViewType returns for type 1.
 */
package com.seldafen.haitao.act.forward.adapter.provider

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.ImagePreviewActivity
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.GAdapter
import com.seldafen.haitao.tab.worthbuy.provider.BaseProvider
import com.seldafen.haitao.util.CustomSpannableString

class Second99958Type1Provider : BaseProvider<Second99958Entity.DataBean>() {

    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_video_layout
    }

    override fun convert(helper: BaseViewHolder?, data: Second99958Entity.DataBean?, position: Int) {
        super.convert(helper, data, position)
        //处理头布局
        helper?.setText(R.id.tv_top_title,data?.publisher?.nickname)?.setText(R.id.tv_top_sub_title,data?.publisher?.recommendTime)
                ?.setGone(R.id.tv_top_sub_title,data?.publisher?.recommendTime!=null)
                ?.setGone(R.id.tv_content, data?.content != null || data?.priceSummary != null)
                ?.setGone(R.id.iv_tag, data?.videoUrl != null)
        val builder = StringBuilder();
        //处理内容
        if (data?.priceSummary != null) {
            builder.append(data?.priceSummary + "\n");
        }
        // spanStartIndex is the length of the price prefix including its newline, so the colour
        // and size span covers just that prefix. For a priceSummary of "99.00" the builder holds
        // "99.00\n", the index is 6 and the span runs from 0 to 6. With no priceSummary the index
        // is 0 and the span is empty.
        val spanStartIndex = builder.length;
        if (data?.content != null) {
            builder.append(data?.content);
        } else {
            builder.append("");
        }
        val spannableString = CustomSpannableString(builder);
        spannableString.setColorAndSizeSpan(mContext, 0, spanStartIndex, R.color._252525, 14);
        helper?.setText(R.id.tv_content, spannableString);

        //处理按钮
        helper?.getView<TextView>(R.id.tv_more)?.background = AppConfig.getRoundShape(10f, Color.parseColor("#e7333f"))
        // The url field is cast to ArrayList<String>. The first four entries fill iv1 to iv4; a
        // missing entry shows the default image.
        val imageUrls = data?.url as ArrayList<String>?;
        if (imageUrls != null) {
            /**
             * 处理图片
             */
            Glide.with(mContext)
                    .load(imageUrls.getOrNull(0))
                    .crossFade()
                    .error(R.mipmap.ic_default)
                    .into(helper?.getView<ImageView>(R.id.iv1));
            Glide.with(mContext)
                    .load(imageUrls.getOrNull(1))
                    .crossFade()
                    .error(R.mipmap.ic_default)
                    .into(helper?.getView<ImageView>(R.id.iv2));
            Glide.with(mContext)
                    .load(imageUrls.getOrNull(2))
                    .crossFade()
                    .error(R.mipmap.ic_default)
                    .into(helper?.getView<ImageView>(R.id.iv3));
            Glide.with(mContext)
                    .load(imageUrls.getOrNull(3))
                    .crossFade()
                    .error(R.mipmap.ic_default)
                    .into(helper?.getView<ImageView>(R.id.iv4));

            // Only four thumbnails exist, so a list of six urls shows "+ 2", while four or fewer
            // hide the count.
            if (imageUrls.size <= 4) {
                helper?.setGone(R.id.tv_num, false)
            } else {
                helper?.setText(R.id.tv_num, "+ " + (imageUrls.size - 4))?.setGone(R.id.tv_num, true)
            }
        }

        val recyclerGoods = helper?.getView<RecyclerView>(R.id.recycler_goods)
        // A fresh GAdapter is set on every bind and fed a list with at most one entry, the row's
        // goods, or an empty list when it has none.
        val goodsAdapter = GAdapter(null)
        val goodList = ArrayList<MHomeItemEntity>()
        if (data?.goods != null && data.goods != null) {
            goodList.add(data?.goods!!)
        }
        goodsAdapter.setNewData(goodList)
        recyclerGoods?.adapter = goodsAdapter
        // The click listeners capture the url list. Each thumbnail opens the preview at its own
        // index (0 to 3) together with the videoUrl.
        /**
         * 处理点击事件
         */
        helper?.getView<ImageView>(R.id.iv1)?.setOnClickListener {
            goVideoPlay(mContext, 0, data?.videoUrl, imageUrls)
        }
        helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener {
            SecondForwardHelper.forward(mContext, data?.publisher?.forward?.forwardWeb,
                    data?.publisher?.forward?.forwardUrl, data?.publisher?.forward?.share)
        }
        //处理第二张点击事件
        helper?.getView<ImageView>(R.id.iv2)?.setOnClickListener {
            goVideoPlay(mContext, 1, data?.videoUrl, imageUrls)
        }
        //处理第三张点击事件
        helper?.getView<ImageView>(R.id.iv3)?.setOnClickListener {
            goVideoPlay(mContext, 2, data?.videoUrl, imageUrls)
        }
        //处理第四张点击事件
        helper?.getView<ImageView>(R.id.iv4)?.setOnClickListener {
            goVideoPlay(mContext, 3, data?.videoUrl, imageUrls)
        }

    }

    /**
     * 打开查看视频
     */
    private fun goVideoPlay(context: Context, index: Int, videoUrl: String?, imageList: ArrayList<String>?) {
        // The preview receives the full url list under "urlList", the possibly null videoUrl, and
        // the tapped index under "position"; ActManager then starts the activity.
        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putStringArrayListExtra("urlList", imageList)
        intent.putExtra("videoUrl", videoUrl)
        intent.putExtra("position", index)
        ActManager.instance().forwardActivity(context, intent)
    }

    /**
     * A tap on the row itself opens the goods' forward target with its share data, using the item
     * view's context. If the row has no goods, every argument is null.
     */
    override fun onClick(helper: BaseViewHolder?, data: Second99958Entity.DataBean?, position: Int) {
        super.onClick(helper, data, position)
        //点击商品跳转
        SecondForwardHelper.forward(helper?.itemView?.context,data?.goods?.forward?.forwardWeb,data?.goods?.forward?.forwardUrl,data?.goods?.forward?.share)
    }
}
