/*
 * Inflates a two-line layout and binds each line from one item through bindLine. Both setData
 * calls look the views up by id, and a null item hides its line.
 */
package com.seldafen.haitao.tab.home.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

/**
 * One page of the headline marquee (module 106): two headlines, each a corner-mark tag and a
 * title that opens its target.
 */
public class CVHeadLinesItem extends LinearLayout {

    public CVHeadLinesItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_head_lines_item, this, true);
    }

    /**
     * The second line is hidden when there is no second headline.
     */
    public void setData(MHomeItemEntity item1, MHomeItemEntity item2) {
        bindLine(findViewById(R.id.ll_line1), findViewById(R.id.tv_tag1), findViewById(R.id.tv_title1), item1);
        bindLine(findViewById(R.id.ll_line2), findViewById(R.id.tv_tag2), findViewById(R.id.tv_title2), item2);
    }

    private void bindLine(View line, TextView tag, TextView title, final MHomeItemEntity item) {
        // Visibility is set before the null check, so a line shown by an earlier bind is hidden
        // when this bind has no item for it.
        line.setVisibility(item == null ? GONE : VISIBLE);
        if (item == null) return;
        tag.setText(item.getCornerMark());
        // An empty corner mark hides the tag so the title starts at the line's edge.
        tag.setVisibility(TextUtils.isEmpty(item.getCornerMark()) ? GONE : VISIBLE);
        title.setText(item.getTitle());
        // A new listener is set on each bind, so a tap opens the target of the item bound last.
        line.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondForwardHelper.forward(v.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
    }
}
