/*
 * Lists hot search keywords, putting each HotKeyEntity's styled text into the row's tv_name;
 * setData replaces the whole list.
 */
package com.seldafen.haitao.huodong.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.seldafen.haitao.R
import com.seldafen.haitao.huodong.search.model.HotKeyEntity

class HotKeyAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_hot_key_search) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Items are typed Any, so every item given to this adapter must be a HotKeyEntity or the
        // cast fails.
        bindHotKey(holder, item as HotKeyEntity)
    }

    /**
     * 热门搜索关键字
     */
    protected fun bindHotKey(helper: BaseViewHolder, item: HotKeyEntity) {
        helper.setText(R.id.tv_name, item.getStringBuilder())
    }

    fun setData(list: ArrayList<HotKeyEntity>) {
        this.setNewData(list)
    }
}
