/*
 * Binds the privilege lines of a popup, each a plain label next to styled text. The caller
 * supplies both the row layout and the data.
 */
package com.seldafen.haitao.act.order.adapter;

import android.text.SpannableStringBuilder;

import androidx.core.util.Pair;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;

import java.util.List;

/**
 * Privilege lines of the "open VIP" popup: the label and its coloured text.
 */
public class AddVipAdapter extends BaseQuickAdapter<Pair<String, SpannableStringBuilder>, BaseViewHolder> {

    public AddVipAdapter(int layoutResId, List<Pair<String, SpannableStringBuilder>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, SpannableStringBuilder> item) {
        // The second value is a SpannableStringBuilder, so its colour spans reach the TextView
        // intact.
        helper.setText(R.id.tv_name, item.first)
                .setText(R.id.tv_content, item.second);
    }
}
