/*
 * A vertical LinearLayout that inflates product_self_support_view and fills it from a
 * SelfSupportGoodsInfoEntity. It shows the entity's image, a row of bold centred texts with one
 * per entry of line, and the logistics strings through the nested adapter. Both constructors run
 * initViews, so every lateinit field is set before setData can be called. Each call to setData
 * rebuilds the text row and replaces the list data.
 */
package com.seldafen.haitao.act.product.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.act.product.model.entity.SelfSupportGoodsInfoEntity
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.network.HttpUtil

class SelfSupportView : LinearLayout {

    private lateinit var ivSelfSupport: ImageView
    private lateinit var layoutSelfSupportInfo: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SelfSupportAdapter

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        // Attaching to this view makes the inflated children part of it, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.product_self_support_view, this, true)
        ivSelfSupport = findViewById(R.id.iv_self_support)
        layoutSelfSupportInfo = findViewById(R.id.layout_self_support_info)
        recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler)
        adapter = SelfSupportAdapter()
        recyclerView.adapter = adapter
    }

    public fun setData(supportGoodsInfoEntity: SelfSupportGoodsInfoEntity?) {
        // A null entity leaves whatever an earlier call displayed.
        if (supportGoodsInfoEntity == null) {
            return
        }
        HttpUtil.getImage(supportGoodsInfoEntity.image, ivSelfSupport, 0)

        // Clearing first keeps texts from earlier calls from piling up in the row.
        layoutSelfSupportInfo.removeAllViews()
        for (text in supportGoodsInfoEntity.line) {
            val textView = TextView(context)
            textView.setTextSize(13f)
            textView.setTextColor(Color.parseColor("#3e3e3e"))
            // With width 0 and weight 1, the texts share the row's width equally when the row is
            // horizontal, so three lines take a third each.
            val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0, LinearLayout
                    .LayoutParams.WRAP_CONTENT
            )
            layoutParams.weight = 1f
            textView.setLayoutParams(layoutParams)
            textView.setGravity(Gravity.CENTER)
            textView.setText(text)
            val textPaint: TextPaint = textView.paint
            textPaint.setFakeBoldText(true)
            layoutSelfSupportInfo.addView(textView)
        }

        adapter.setNewData(supportGoodsInfoEntity.logistics)

    }

    /**
     * Each logistics string goes into tv_item, and tv_oval gets a circle background in #ef1951.
     */
    class SelfSupportAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.self_support_item) {
        public override fun convert(helper: BaseViewHolder, item: String?) {
            bindItem(helper, item)
        }

        protected fun bindItem(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.tv_item, item)
            val view: View = helper.getView(R.id.tv_oval)
            // A new circle drawable is built on every bind.
            view.setBackground(AppConfig.getCircleShape(Color.parseColor("#ef1951")))
        }

    }
}
