package com.seldafen.haitao.act.forward

import com.seldafen.haitao.R
import com.seldafen.haitao.base.BaseActivity
import com.seldafen.haitao.base.EmptyPresenter
import com.seldafen.haitao.tab.worthbuy.WorthFragment

/**
 *  承载 WorthFragment 的页面
 */
class Second99997Activity: BaseActivity<EmptyPresenter>() {
    override fun getLayoutId(): Int =R.layout.activity_shop_cart

    override fun initData() {
        super.initData()
        initStatusBar()
        changeFragment()
    }

    /**
     * 切换fragment
     */
    private fun changeFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The tag is built from the class name, e.g.
        // "fragment:com.seldafen.haitao.tab.worthbuy.WorthFragment".
        val tag = "fragment:" + WorthFragment::class.java.name
        // A fragment the framework restored after a recreation is reused, so only a first start
        // takes the add branch.
        val fragment = fragmentManager.findFragmentByTag(tag) as WorthFragment? ?: WorthFragment()
        fragment.setHasLeft(true)
        if (!fragment.isAdded) { // 先判断是否被add过
            transaction.add(R.id.root_view, fragment, tag) // add到Activity中
        } else {
            transaction.show(fragment) // 显示该fragment
        }
        // Commits even after the state has been saved instead of throwing, and any state change
        // made then can be lost.
        transaction.commitAllowingStateLoss()
    }


}
