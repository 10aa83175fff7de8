/*
 * Hosts the community screen: three child fragments in a view pager linked to a fixed tab bar,
 * plus a search box and an edit button. initData builds the pages, registers on the default
 * EventBus and sets up a ClosureHelper, and onDestroyView clears the page list and unregisters.
 * String events either refresh all pages or jump to the topic tab, but only when the fragment has
 * no title bar. Both refresh paths cast pages to FromActUpdate, so every page is expected to
 * implement it.
 */
package com.seldafen.haitao.tab.topic.community

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.androidkun.xtablayout.XTabLayout
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper
import com.seldafen.haitao.base.ActManager
import com.seldafen.haitao.base.AppConfig
import com.seldafen.haitao.base.BaseFragment
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.customview.CustomViewPager
import com.seldafen.haitao.tab.mine.model.ClosureEntity
import com.seldafen.haitao.tab.mine.model.ClosureHelper
import com.seldafen.haitao.tab.topic.search.CommunitySearchActivity
import com.seldafen.haitao.tab.topic.square.SquareFragment
import com.seldafen.haitao.tab.topic.topic.TopicFragment
import com.seldafen.haitao.tab.topic.topnew.TopNewFragment
import com.seldafen.haowuquanshu.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 社区（包含精选、最新、话题）
 */
class CommunityFragment : BaseFragment<EmptyPresenter>(), ClosureHelper.ClosureListener {
    private var viewPager: CustomViewPager? = null
    private var tabLayout: XTabLayout? = null
    private var fragmentList: MutableList<Fragment>? = null
    private var tabTitles = listOf("精选", "最新", "话题")
    /**
     * Chooses between a back button (true) and a status-bar spacer (false); when true the fragment
     * also ignores EventBus events.
     */
    private var hasTitle = false
    private var closureHelper: ClosureHelper? = null

    /**
     * Returns this so the call can be chained after construction; it must run before initData,
     * since that is where the flag is read.
     */
    fun setHasTitle(hasTitle: Boolean): CommunityFragment? {
        this.hasTitle = hasTitle
        return this
    }

    override fun getLayoutId(): Int {
        return com.seldafen.haitao.R.layout.fm_community
    }

    override fun initData() {
        super.initData()
        tabLayout = findViewById(R.id.tab_layout) as XTabLayout?
        viewPager = findViewById(R.id.view_pager) as CustomViewPager?

        //状态栏
        val back = findViewById(com.seldafen.haitao.R.id.title_back) as ImageButton
        if (hasTitle) {
            back.visibility = View.VISIBLE
            back.setOnClickListener(InitDataClickListener)
        } else {
            val statusBar: View = findViewById(com.seldafen.haitao.R.id.status_bar)
            // Without a title bar the spacer takes the status bar height, so the content starts
            // below the status bar.
            statusBar.layoutParams.height = AppConfig.getStatusBarHeight()
            back.visibility = View.GONE
        }

        val search = findViewById(R.id.et_search_text) as EditText
        search.background = AppConfig.getRoundShape(20f, 0xfff1f1f1.toInt())//圆角背景
        search.isCursorVisible = false

        // Page order must match tabTitles: index 0 is SquareFragment, 1 is TopNewFragment and 2 is
        // TopicFragment, and the event handlers address the pages by these indexes.
        fragmentList = mutableListOf<Fragment>().apply {
            this.add(SquareFragment())
            this.add(TopNewFragment.newInstance("", false))
            this.add(TopicFragment())
        }
        val adapter = TabScrollFragmentAdapter(fragmentList, tabTitles, childFragmentManager)
        // A limit of 3 exceeds the two neighbours any page can have, so all three pages stay
        // created while the user switches tabs.
        viewPager?.offscreenPageLimit = 3
        viewPager?.adapter = adapter
        tabLayout?.setupWithViewPager(viewPager)
        tabLayout?.tabMode = XTabLayout.MODE_FIXED
        // The check avoids a second registration if initData runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        closureHelper = ClosureHelper(activity, 1)
        closureHelper?.setClosureListener(this)
        setClickViews(intArrayOf(com.seldafen.haitao.R.id.iv_edit, R.id.et_search_text))
    }

    //双击时刷新当前页
    override fun updateFromActivity(doubleClick: Boolean) {
        // Only a double click that passes the fast-click check refreshes, and only the page
        // currently shown.
        if (!doubleClick || isFastClick()) return
        val adapter = viewPager?.adapter as TabScrollFragmentAdapter?
        val currentItem = viewPager?.currentItem ?: 0
        val fromActUpdate = adapter?.getItem(currentItem) as FromActUpdate
        fromActUpdate.update()
    }


    private fun updateAllFragment() {
        if (viewPager == null || isFastClick()) return
        val adapter = viewPager?.adapter as TabScrollFragmentAdapter?
        viewPager?.setCurrentItem(1)
        var fromActUpdate = adapter?.getItem(0) as FromActUpdate
        fromActUpdate.update()
        fromActUpdate = adapter?.getItem(1) as FromActUpdate
        fromActUpdate.update()
        fromActUpdate = adapter?.getItem(2) as FromActUpdate
        fromActUpdate.update()
    }

    @Subscribe
    fun onEventMainThread(events: String?) {
        if (hasTitle) return
        if (TextUtils.equals("refresh_community", events)) {
            updateAllFragment()
        } else if (TextUtils.equals("change_topic", events)) {//话题页
            viewPager?.currentItem = 2
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.et_search_text -> {//搜索
                // Stops if the pager is null; otherwise the current page index goes to the search
                // screen under the currentPosition key.
                val currentPosition = viewPager?.currentItem ?: return
                ActManager.instance().forwardActivity(activity, CommunitySearchActivity::class.java,
                        "currentPosition", currentPosition)
            }
            com.seldafen.haitao.R.id.iv_edit -> {//添加
                // The result arrives through onClosureSuccess below.
                closureHelper?.requestClosureInfo()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The page list is dropped with the view; initData creates a fresh list.
        fragmentList?.clear()
        fragmentList = null
        closureHelper = null
        EventBus.getDefault().unregister(this)
    }

    override fun onClosureSuccess(closureEntity: ClosureEntity?) {
        // Once the closure request succeeds, forwards to target "80001" with no URL or share data.
        SecondForwardHelper.forward(context, "80001", null, null)
    }
}
