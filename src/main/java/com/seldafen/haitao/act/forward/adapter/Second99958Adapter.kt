/*
 * Chooses a row provider for each item from its DataBean type: types 1 and 2 keep their number,
 * and anything else, null included, becomes 0. The init block calls finishInitialize, which sets
 * up the providers added in registerItemProvider.
 */
package com.seldafen.haitao.act.forward.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.seldafen.haitao.act.forward.adapter.provider.Second99958Type1Provider
import com.seldafen.haitao.act.forward.adapter.provider.Second99958Type2Provider
import com.seldafen.haitao.act.forward.entity.Second99958Entity
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

class Second99958Adapter(data: List<Any>?) : MultipleItemRvAdapter<Any, BaseViewHolder>(data) {

    override fun getViewType(item: Any?): Int {
        // Every item must be a Second99958Entity.DataBean or null; any other type fails this cast.
        return resolveViewType(item as Second99958Entity.DataBean?)
    }

    override fun registerItemProvider() {
        // 在这里将所有的类的provider都加入
        mProviderDelegate.registerProvider(Second99958Type1Provider() as BaseItemProvider<Any, BaseViewHolder>?)
        mProviderDelegate.registerProvider(Second99958Type2Provider() as BaseItemProvider<Any, BaseViewHolder>?)
        mProviderDelegate.registerProvider(WorthDefaultProvider() as BaseItemProvider<Any, BaseViewHolder>?)
    }


    /**
     * For example, type 2 gives 2, type 7 gives 0 and a null bean gives 0.
     */
    protected fun resolveViewType(bean: Second99958Entity.DataBean?): Int {
        val type = bean?.type
        if (type == null) {
            return 0
        } else {
            if (type == 1 || type == 2) {
                return type
            }
            return 0
        }
    }

    init {
        // 完成所有type类型的布局与type之间的绑定
        finishInitialize()
    }
}
