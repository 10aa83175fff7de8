/*
 * Builds a multi-type list of home items, handing each item to a provider chosen by its view type.
 * BRVAH's MultipleItemRvAdapter calls registerItemProvider from finishInitialize, and getViewType
 * maps each item to the type a registered provider answers to. Seven style types pass their own
 * type value through as the view type; everything else becomes 0.
 */
package com.seldafen.haitao.tab.home.view.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.tab.home.model.MHomeItemEntity
import com.seldafen.haitao.tab.home.view.AppStyleType
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG101Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG103Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG104Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG105Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG106Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG201Provider
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG203Provider
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider

/**
 * Common item resolution and provider
 */
class GAdapter(data: MutableList<MHomeItemEntity>?) : MultipleItemRvAdapter<Any, BaseViewHolder>(data) {
    init {
        // finishInitialize has to run during construction, because it is what calls
        // registerItemProvider. Without it no provider is registered for any view type.
        finishInitialize()
    }

    override fun getViewType(t: Any): Int {
        // The cast throws ClassCastException for any item that is not an MHomeItemEntity.
        return resolveViewType(t as MHomeItemEntity?)
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(TypeG101Provider())
        mProviderDelegate.registerProvider(TypeG103Provider())
        mProviderDelegate.registerProvider(TypeG104Provider())
        mProviderDelegate.registerProvider(TypeG105Provider())
        mProviderDelegate.registerProvider(TypeG106Provider())
        mProviderDelegate.registerProvider(TypeG201Provider())
        mProviderDelegate.registerProvider(TypeG203Provider(true))
        mProviderDelegate.registerProvider(WorthDefaultProvider())
    }

    /**
     * Item Type Resolution; unknown types fall back to 0.
     */
    protected fun resolveViewType(entity: MHomeItemEntity?): Int {
        // The subject is entity?.type, so a null entity also reaches else. For example, a type
        // equal to AppStyleType.G104.type() returns that same number as its view type.
        when (entity?.type) {
            AppStyleType.G101.type() -> {
                return entity!!.type!!
            }
            AppStyleType.G103.type() -> {
                return entity!!.type!!
            }
            AppStyleType.G104.type() -> {
                return entity!!.type!!
            }
            AppStyleType.G105.type() -> {
                return entity!!.type!!
            }
            AppStyleType.G106.type() -> {
                return entity!!.type!!
            }
            AppStyleType.G201.type() -> {
                return entity!!.type!!
            }
            AppStyleType.G203.type() -> {
                return entity!!.type!!
            }
             else -> return 0
        }
    }
}
