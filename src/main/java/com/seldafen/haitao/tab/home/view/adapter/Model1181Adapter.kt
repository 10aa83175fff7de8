/*
 * Builds a multi-type list that renders G301 and G302 items through their providers and sends
 * every other item to view type 0. The constructor flag hasDiscount reaches the providers only at
 * registration time.
 */
package com.seldafen.haitao.tab.home.view.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.AppStyleType
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG301Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG302Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

/**
 * Common item resolution and provider
 */
class Model1181Adapter(data: MutableList<MHomeItemEntity>?, private var hasDiscount: Boolean) : MultipleItemRvAdapter<Any, BaseViewHolder>(data) {
    init {
        // Kotlin assigns the constructor property hasDiscount before this init block runs.
        // registerItemProvider, called from finishInitialize, therefore already sees its value.
        finishInitialize()
    }

    override fun getViewType(t: Any): Int {
        return resolveViewType(t as MHomeItemEntity?)
    }

    override fun registerItemProvider() {
        // hasDiscount is passed to both providers, so they hide their discount views the same way.
        mProviderDelegate.registerProvider(TypeG301Provider().hasDiscount(hasDiscount))
        mProviderDelegate.registerProvider(TypeG302Provider().hasDiscount(hasDiscount))
        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }

    /**
     * Item Type Resolution; unknown types fall back to 0.
     */
    protected fun resolveViewType(entity: MHomeItemEntity?): Int {
        // A null entity also lands in else, because the subject entity?.type is then null.
        when (entity?.type) {
            AppStyleType.G301.type() -> {
                return entity?.type!!
            }
            AppStyleType.G302.type() -> {
                return entity?.type!!
            }
            else -> return 0
        }
    }
}
