package com.seldafen.haitao.tab.home.homelist

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.seldafen.haitao.R
import com.seldafen.haitao.act.forward.MyChatActivity
import com.seldafen.haitao.act.usercenter.login.LoginUtils
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.AppGlobal
import com.seldafen.haitao.base.BaseFragment
import com.seldafen.haitao.customview.BadgeView
import com.seldafen.haitao.customview.CustomTextView
import com.seldafen.haitao.customview.CustomViewPager
import com.seldafen.haitao.customview.dialog.AdsDialog
import com.seldafen.haitao.customview.dialog.UpdateDialog
import com.seldafen.haitao.huodong.search.NewSearchActivity
import com.seldafen.haitao.tab.home.model.AdsEntity
import com.seldafen.haitao.tab.home.model.HomeHeadEntity
import com.seldafen.haitao.tab.home.model.HomeModelEntity
import com.seldafen.haitao.tab.home.model.MEditionEntity
import com.seldafen.haitao.tab.home.model.MsgBean
import com.seldafen.haitao.tab.topic.community.TabScrollFragmentAdapter
import com.seldafen.haitao.util.PreferencesService
import com.seldafen.haitao.util.SharedPrefsUtil
import com.seldafen.haitao.util.Utils

class HomeFragment : BaseFragment<HomePresenter>(), HomeContract.IView {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: CustomViewPager
    private var fragmentList: ArrayList<Fragment>? = null
    private var tabTitles: ArrayList<String>? = null
    private lateinit var tvSearch: CustomTextView
    private lateinit var ivMessage: ImageView
    private lateinit var messageBadge: BadgeView
    private lateinit var dialog: AdsDialog

    override fun getLayoutId() = R.layout.fm_home
    override fun initViews() {
        super.initViews()
        val statusBar = findViewById<View>(R.id.status_bar)
        val params = statusBar.layoutParams
        params.height = AppConfig.getStatusBarHeight()
        tvSearch = findViewById(R.id.tv_new_search)
        ivMessage = findViewById(R.id.iv_message)
        tabLayout = findViewById(com.seldafen.haowuquanshu.R.id.tab_layout)
        viewpager = findViewById(com.seldafen.haowuquanshu.R.id.view_pager)
        tvSearch.background =
            AppConfig.getRoundShape(7f, Color.parseColor("#f0f0f0"))
        messageBadge = BadgeView(context, ivMessage, BadgeView.POSITION_TOP_RIGHT)
        messageBadge.hide()
        setClickListeners(tvSearch, ivMessage)
        presenter?.requestData(true)
    }

    override fun onResume() {
        super.onResume()
        presenter?.requestMessage()
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentList?.clear()
        fragmentList = null
        tabTitles?.clear()
        tabTitles = null
        if (this::dialog.isInitialized) {
            dialog.dismiss()
        }
    }

    private fun requestMessage() {
        presenter?.requestMessage()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_new_search -> {
                ActManager.instance().forwardActivity(activity, NewSearchActivity::class.java)
            }
            R.id.iv_message -> {
                LoginUtils.getInstance().login(activity, MyChatActivity::class.java)
            }
        }
    }

    private fun setTabLayoutStyle(subWebList: List<HomeHeadEntity>) {
        for (i in subWebList.indices) {
            val tab = tabLayout.getTabAt(i)
            val view = LayoutInflater.from(context).inflate(R.layout.home_tab_title_layout, null)
            val tvTitle = view.findViewById<TextView>(R.id.tv_tab)
            val ivTab = view.findViewById<ImageView>(R.id.iv_tab)
            tvTitle.paint.isFakeBoldText = false
            tvTitle.textSize = 14f
            tvTitle.setTextColor(Color.parseColor("#5a5a5a"))
            if (i == 0) {
                tvTitle.textSize = 16f
                tvTitle.paint.isFakeBoldText = true
                tvTitle.setTextColor(Color.parseColor("#4a4a4a"))
            }
            if (!Utils.isNull(subWebList[i].icon)) {
                ivTab.visibility = View.VISIBLE
                Glide.with(AppGlobal.getAppContext()).load(subWebList[i].icon).into(ivTab)
            } else {
                ivTab.visibility = View.GONE
            }
            tvTitle.text = subWebList[i].title
            tab?.setCustomView(view)?.setTag(subWebList[i].webId)
        }
        // 选中的标签标题加粗放大，未选中的恢复默认样式
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab) ?: return
                tvTitle.textSize = 16f
                tvTitle.paint.isFakeBoldText = true
                tvTitle.setTextColor(Color.parseColor("#4a4a4a"))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvTitle = tab?.customView?.findViewById<TextView>(R.id.tv_tab) ?: return
                tvTitle.textSize = 14f
                tvTitle.paint.isFakeBoldText = false
                tvTitle.setTextColor(Color.parseColor("#5a5a5a"))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun updateHomeData(data: HomeModelEntity) {
        refreshLayout?.setEnableRefresh(false)
        tabLayout.removeAllTabs()
        val subWebList = data.subWebList
        tabTitles = ArrayList()
        fragmentList = ArrayList()
        if (subWebList != null) {
            if (subWebList.size == 1) {
                tabLayout.visibility = View.GONE
            } else
                tabLayout.visibility = View.VISIBLE
            for (i in subWebList.indices) {
                tabTitles?.add(subWebList[i].title)
                val fragment = HomeListFragment()
                val tabFragment = fragment.newInstance(subWebList[i].webId)
                if (tabFragment != null) {
                    fragmentList?.add(tabFragment)
                }
            }
            val adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, childFragmentManager)
            viewpager.adapter = adapter
            viewpager.offscreenPageLimit = fragmentList?.size ?: 0
            tabLayout.setupWithViewPager(viewpager)
            setTabLayoutStyle(subWebList)
            refreshLayout?.finishRefresh()
        }
        updateData(data)
    }

    /**
     * 保存过滤JS，并按需显示升级或广告弹窗
     */
    private fun updateData(homeData: HomeModelEntity?) {
        if (homeData?.others != null) {
            val preferencesService = PreferencesService(AppGlobal.getAppContext())
            preferencesService.setFilterJsInfo(homeData.others?.filterJs)
        }

        val updateLevel = showUpdateDialog(homeData?.edition)
        if (updateLevel < 1) {
            // 显示广告弹窗
            val adsList = homeData?.ads
            adsList?.run {
                for (i in adsList.indices) {
                    val entity = adsList[i]
                    val value = SharedPrefsUtil.getValue(entity.cacheKey, "")
                    val hour = entity.expireHour
                    if (Utils.isNull(value)) {
                        showAdDialog(entity)
                        break
                    } else if (hour > 0 && Utils.isNumeric(value)
                    ) {
                        val cacheTime = SharedPrefsUtil.getValue(entity.cacheKey, "").toLong()
                        if (System.currentTimeMillis() - cacheTime >= hour * 60 * 60 * 1000.toLong()) {
                            showAdDialog(entity)
                            break
                        }
                    }
                }
            }
        }
    }

    override fun showOrHide(data: List<MsgBean>?) {
        var markCount = 0
        if (data != null) {
            for (bean in data) {
                val mark = bean.mark
                if (!TextUtils.isEmpty(mark)) {
                    try {
                        markCount += mark.toInt()
                    } catch (e: NumberFormatException) {
                        e.fillInStackTrace()
                    }
                }
            }
        }
        if (markCount <= 0) {
            messageBadge.hide()
        } else {
            val badgeStr = if (markCount > 99) "..." else markCount.toString()
            messageBadge.text = badgeStr
            messageBadge.show()
        }
    }

    /**
     * 显示更新弹窗
     * @return 0、不显示升级提示，1、可选升级，2强制升级
     */
    private fun showUpdateDialog(editionBean: MEditionEntity?): Int {
        if (editionBean == null) {
            return 0
        } else {
            val result = Utils.compare("2.18.26", editionBean.edition)
            if (result > -1) {
                return 0
            }
            val preferencesService = PreferencesService(AppGlobal.getAppContext())
            val dialog = UpdateDialog(
                activity,
                editionBean
            )
            return if (editionBean.isForce) {
                dialog.show()
                //  强制升级
                2
            } else if (preferencesService.showUpdateDialog(editionBean.edition)) {
                dialog.show()
                //  可选升级，显示弹窗
                1
            } else {
                0
            }
        }
    }

    private fun showAdDialog(adsEntity: AdsEntity?) {
        adsEntity?.run {
            dialog = AdsDialog(context)
            if (!dialog.isShowing) {
                dialog.show()
                dialog.setData(adsEntity)
            }
        }
    }

    override fun updateFromActivity(doubleClick: Boolean) {
        super.updateFromActivity(doubleClick)
        if (doubleClick) {
            try {
                val currPosition = viewpager.currentItem
                val currTabFragment = fragmentList?.get(currPosition)
                (currTabFragment as HomeListFragment).setRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            requestMessage()
        }
    }

}
