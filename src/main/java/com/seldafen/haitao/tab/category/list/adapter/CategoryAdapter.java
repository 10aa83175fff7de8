/*
 * Binds SortSection entries to a sectioned list. Header rows show the section's header text, and
 * item rows show the item's title, colored and backgrounded by whether it is selected. The library
 * calls convertHead for headers and convert for items; each casts to SortSection and delegates to
 * a protected bind method a subclass can override.
 */
package com.seldafen.haitao.tab.category.list.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.category.model.SortSection;

public class CategoryAdapter extends BaseSectionQuickAdapter {
    public CategoryAdapter() {
        // Starts with no data; the first layout is for items, the second for section headers.
        super(R.layout.item_category, R.layout.item_category_header, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SortSection) item);
    }

    protected void bindHeader(BaseViewHolder helper, SortSection item) {
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, item.header);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeader(helper, (SortSection) item);
    }

    protected void bindItem(BaseViewHolder helper, SortSection item) {
        // A selected item gets the teal text and category_text_bg2; any other gets dark gray and
        // category_text_bg1.
        helper.setText(R.id.tv_name, item.t.getTitle())
                .setTextColor(R.id.tv_name, Color.parseColor(item.t.isSelected() ? "#FF27c3dc" : "#FF333333"))
                .setBackgroundRes(R.id.tv_name, item.t.isSelected() ? R.drawable.category_text_bg2 : R.drawable.category_text_bg1);
    }
}
