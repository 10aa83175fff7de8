/*
 * Renders FilterEntity rows of four types: a header with the description, a selectable option
 * colored by its selection, a text field whose typing is saved into the entity's value, and an
 * empty placeholder with no binding. The item type picks the layout, and convert casts each row
 * and delegates to bindEntry. Selection and typed values live on the entities themselves, so the
 * list reflects the input.
 */
package com.seldafen.haitao.tab.category.list.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.category.model.FilterEntity;

import java.util.List;

public class FilterAdapter extends BaseMultiItemQuickAdapter {
    public FilterAdapter(List data) {
        // The adapter works on the given list of entities.
        super(data);
        // item types: 1 header, 2 selectable content, 3 text input, 0 empty
        addItemType(1, R.layout.item_filter_header);
        addItemType(2, R.layout.item_filter_content);
        addItemType(3, R.layout.item_filter_edit);
        addItemType(0, R.layout.item_home_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEntry(helper, (FilterEntity) item);
    }

    protected void bindEntry(BaseViewHolder helper, FilterEntity entry) {
        // Type 0, or any type not listed, gets no binding beyond its layout.
        switch (entry.getItemType()) {
            case 1:
                helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entry.getDescr());
                break;
            case 2:
                // Selected options get the teal text and category_text_bg2, unselected ones dark
                // gray and category_text_bg1.
                helper.setText(R.id.tv_content, entry.getDescr())
                        .setTextColor(R.id.tv_content, Color.parseColor(entry.isSelected() ? "#FF27c3dc" : "#FF333333"))
                        .setBackgroundRes(R.id.tv_content, entry.isSelected() ? R.drawable.category_text_bg2 : R.drawable.category_text_bg1);
                break;
            case 3:
                EditText et = helper.getView(R.id.et_content);
                // A recycled row drops the watcher of its last entry first, and the text is set
                // before the new listener is added, so it does not write the value back to any
                // entry; an edit reaches only the entry the row shows.
                if (et.getTag() instanceof TextWatcher) et.removeTextChangedListener((TextWatcher) et.getTag());
                et.setText(entry.getValue());
                et.setHint(entry.getDescr());
                // The watcher closes over this entry, so text typed in this row is stored only on
                // the entry it was bound to.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Stored trimmed: typing " 100 " saves "100" while the field still shows
                        // the spaces.
                        entry.setValue(s.toString().trim());
                    }
                };
                et.addTextChangedListener(watcher);
                // The tag keeps the watcher so the next bind of this recycled row can remove it.
                et.setTag(watcher);
                break;
        }
    }
}
