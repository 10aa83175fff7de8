/*
 * Hosts a fragment under a collapsing app bar with a custom header. initData lays the content
 * under a transparent status bar and gives the fragment in fl_layout a bundle with the intent's
 * "param". It also ties header fading to the app bar offset. setTopViewData and collapseBar are
 * public entry points for filling and collapsing the header.
 */
package com.seldafen.haitao.act.forward

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.fragment.Second99965Fragment
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.util.ColorUtil
import com.seldafen.haitao.util.Utils
import kotlinx.android.synthetic.main.activity_second_99965.*

/**
 * 带可折叠头部的二级页
 */
class Second99965Activity : SecondIntentActivity<EmptyPresenter>() {

    override fun initData() {
        super.initData()
        // With fitsSystemWindows off, the header draws under the transparent status bar.
        rootView.fitsSystemWindows = false
        rootView.clipToPadding = false
        initStatusBar()
        setClickListeners(iv_left)
        ImmersionBar.with(this).statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init()
        // fl_layout must hold a Second99965Fragment, or this cast throws.
        val fragment = supportFragmentManager.findFragmentById(R.id.fl_layout) as Second99965Fragment
        fragment.arguments = bundle
        // f = |verticalOffset| / totalScrollRange runs from 0 (expanded) to 1 (collapsed). The
        // search bar goes from clear to opaque white while ll_top fades out. Example: range 300
        // and offset -150 give f 0.5, so both are half opaque.
        appBar.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    rlSearch.setBackgroundColor(
                            ColorUtil.changeAlpha(
                                    ContextCompat.getColor(this@Second99965Activity, R.color.white),
                                    Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
                            )
                    )
                    ll_top.alpha = 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.totalScrollRange
                })
    }

    /**
     * 收缩appbar
     */
    fun collapseBar() {
        // Collapses with animation.
        appBar.setExpanded(false, true)
    }

    // Built fresh on each read; it holds only the "param" extra, null if that extra is absent.
    private val bundle: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("param", intent.getStringExtra("param"))
            return bundle
        }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // The back arrow removes this activity through ActManager.
            com.seldafen.haowuquanshu.R.id.iv_left -> ActManager.instance().popActivity(this)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_second_99965


    /**
     * 设置头部数据
     */
    fun setTopViewData(info: MHomeItemEntity?, isHaiTao: Boolean) {
        tv_title.text = info?.title
        tv_sub_title.text = info?.subtitle
        // The introduction is shown only when Utils.isNull rejects it; its text color and
        // background follow isHaiTao.
        if (!Utils.isNull(info?.introduction)) {
            tv_introduce.visibility = View.VISIBLE
            tv_introduce.text = info?.introduction
            if (isHaiTao) {
                tv_introduce.setTextColor(Color.parseColor("#8167eb"))
                tv_introduce.setBackgroundResource(R.mipmap.introduce_haitao_bg)
            } else {
                tv_introduce.setTextColor(Color.parseColor("#eb745d"))
                tv_introduce.setBackgroundResource(R.mipmap.introduce_bg)
            }
        } else {
            tv_introduce.visibility = View.GONE
        }

        // isHaiTao also switches the subtitle color and the header background.
        if (isHaiTao) {
            tv_sub_title.setTextColor(Color.parseColor("#ede8ff"))
            ll_top.setBackgroundResource(R.mipmap.type_99965_haitao_bg)
        } else {
            tv_sub_title.setTextColor(Color.parseColor("#fff0e8"))
            ll_top.setBackgroundResource(R.mipmap.type_99965_bg)
        }
    }


}
