/*
 * Shows a list page under a header that collapses inside an AppBarLayout. initData gives the
 * RecyclerView, param and list id to the presenter, connects pull-to-refresh and load-more to the
 * presenter's listeners, shows a progress dialog and starts the first request. The presenter
 * answers through Second99960Contract.IView. setTopViewData fills the header's title, subtitle,
 * optional mark badge and icon. setBottomViewData attaches a footer list of extra items to the
 * presenter's adapter. The collapse offset controls both whether refresh is allowed and how opaque
 * the toolbar is.
 */
package com.seldafen.haitao.act.forward

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.contract.Second99960Contract
import com.seldafen.haitao.act.forward.helper.SecondIntentActivity
import com.seldafen.haitao.act.forward.presenter.Second99960Presenter
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.customview.CustomRefreshView
import com.seldafen.haitao.customview.dialog.DialogTools
import com.seldafen.haitao.network.IDs
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.adapter.Model129Adapter
import com.seldafen.haitao.util.ColorUtil
import com.seldafen.haitao.util.Utils

import kotlin.math.abs

class Second99960Activity : SecondIntentActivity<Second99960Presenter>(), Second99960Contract.IView {

    override fun getLayoutId() = R.layout.activity_second_99960

    override fun initData() {
        super.initData()
        rootView.fitsSystemWindows = false
        rootView.clipToPadding = false
        setupWindow()

        // refreshLayout is a field inherited from the base class. It is assigned here, before the
        // refresh and load-more listeners are attached to it below.
        refreshLayout = findViewById<CustomRefreshView>(R.id.refresh_layout)
        // The recycler and param are bound before requestData, so the first load has a list to
        // fill.
        presenter.bindRecyclerView(findViewById(R.id.recycler), param, IDs.M_99960_LIST)
        refreshLayout?.setEnableFooterFollowWhenNoMoreData(false)
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener())
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener())
        DialogTools.instance().showProgressDialog()
        presenter?.apply {
            requestData(true)
        }

        setClickListeners(findViewById<ImageButton>(R.id.iv_left))
        refreshLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.picker_common_primary))
        // Dark status-bar icons stay readable once the toolbar turns white as the header
        // collapses.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .init()


        val offsetChangedListener = object : AppBarLayout.OnOffsetChangedListener{
            // verticalOffset is 0 when fully expanded and negative while collapsing. Pull-to-refresh
            // is allowed only at full expansion, so the pull gesture does not fight the collapse.
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                if (verticalOffset >= 0){
                    refreshLayout.setEnableRefresh(true)
                }else{
                    refreshLayout.setEnableRefresh(false)
                }
                // Alpha grows with collapse. For example, verticalOffset = -100 with a scroll range of
                // 200 gives 0.5, a half-opaque white toolbar, and full collapse gives 1.0.
                findViewById<Toolbar>(R.id.rlSearch).setBackgroundColor(
                        ColorUtil.changeAlpha(ContextCompat.getColor(this@Second99960Activity, R.color.white),
                                abs(verticalOffset * 1.0f) / layout.totalScrollRange))
            }
        }
        findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(offsetChangedListener)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_left -> {
                // The back icon closes this page through ActManager rather than through finish().
                ActManager.instance().popActivity(this)
            }
        }
    }

    override fun setTopViewData(info: MHomeItemEntity?) {

        findViewById<TextView>(R.id.tv_title).setText(info?.title)

        findViewById<TextView>(R.id.tv_sub_title).setText(info?.subtitle)
        // The mark badge is shown only when Utils.isNull reports a value. It is styled as a
        // rounded shape with a 9f radius. Without a mark, the badge keeps the visibility set in
        // the layout.
        if (!Utils.isNull(info?.mark)) {
            findViewById<TextView>(R.id.tv_introduce).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_introduce).setText(info?.mark)
            findViewById<TextView>(R.id.tv_introduce).background = AppConfig.getRoundShape(9f, Color.parseColor("#c3414a"))
        }
        // Glide loads with the application context, so the request is not tied to this activity's
        // lifecycle. A failed load shows ic_default.
        Glide.with(AppGlobal.getAppContext())
                .load(info?.icon)
                .crossFade()
                .error(R.mipmap.ic_default)
                .into(findViewById<ImageView>(R.id.iv_icon))
        findViewById<ConstraintLayout>(R.id.ctl).setBackgroundResource(R.mipmap.type_99960_bg)
    }

    override fun setBottomViewData(more: List<MHomeItemEntity>?) {
        // A null list adds no footer. Each call inflates a fresh footer, without a parent, and
        // hands it to the presenter's adapter.
        more?.also {
            val rootView = LayoutInflater.from(this).inflate(R.layout.second_99965_footer, null)
            val recyclerView = rootView?.findViewById<View>(R.id.recycler) as RecyclerView
            val layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager
            val adapter = Model129Adapter(null)
            recyclerView.adapter = adapter
            adapter.setNewData(it)
            // If the presenter or its adapter is null, the inflated footer is never attached.
            presenter?.adapter?.setFooterView(rootView)
        }
    }
}
