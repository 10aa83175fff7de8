/*
 * Fills the shared section layout with the group buy's rules, titled 拼单规则, turning the list from
 * the product's group-buy data into one numbered block of text.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;

import java.util.List;

/**
 * 拼单规则: the group buy's rules, numbered.
 */
public class BillRuleView extends LinearLayout {

    public BillRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_section_view, this, true);
        ((TextView) findViewById(R.id.tv_name)).setText("拼单规则");
    }

    public void updateData(ProductDetailEntity product) {
        List<String> contents = product.getGroupBuy().getContents();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < contents.size(); i++) {
            if (i > 0) text.append('\n');
            // Numbering starts at 1 and lines are joined by newlines with none trailing, so ["a",
            // "b"] becomes "1. a", a newline, then "2. b". An empty list leaves the text empty.
            text.append(i + 1).append(". ").append(contents.get(i));
        }
        ((TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
