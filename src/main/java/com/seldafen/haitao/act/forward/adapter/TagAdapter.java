/*
 * Draws each category as a tag label whose text colour and background follow the entity's selected
 * flag. The adapter only reads that flag, so whatever sets it must also rebind the rows for the
 * highlight to move.
 */
package com.seldafen.haitao.act.forward.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

/**
 * Second-level tag row of the tabbed list page; the selected tag is drawn highlighted.
 */
public class TagAdapter extends BaseQuickAdapter<MCategoryEntity, BaseViewHolder> {

    public TagAdapter() {
        super(R.layout.item_second_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, MCategoryEntity item) {
        // The single flag picks both the colour and the drawable, so the two always change
        // together.
        boolean selected = item.isSelected();
        helper.setText(R.id.tv_tag, item.getTitle())
                .setTextColor(R.id.tv_tag, ContextCompat.getColor(mContext, selected ? R.color.red : R.color.title_text_color))
                .setBackgroundRes(R.id.tv_tag, selected ? R.drawable.category_text_bg2 : R.drawable.category_text_bg1);
    }
}
