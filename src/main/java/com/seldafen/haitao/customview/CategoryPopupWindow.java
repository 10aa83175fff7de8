package com.seldafen.haitao.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

/**
 * Drop-down grid of all categories; the selected one is highlighted. The caller fills the adapter
 * and handles item clicks.
 */
public class CategoryPopupWindow extends PopupWindow {

    private final BaseQuickAdapter<MCategoryEntity, BaseViewHolder> adapter;

    public CategoryPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_category, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        RecyclerView recyclerView = getContentView().findViewById(R.id.rv_category);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new BaseQuickAdapter<MCategoryEntity, BaseViewHolder>(R.layout.item_category_popup) {
            @Override
            protected void convert(BaseViewHolder helper, MCategoryEntity item) {
                helper.setText(R.id.tv_name, item.getTitle());
                helper.setTextColor(R.id.tv_name, item.isSelected() ? Color.parseColor("#27c3dc") : Color.parseColor("#333333"));
                helper.setBackgroundRes(R.id.tv_name, item.isSelected() ? R.drawable.category_text_bg2 : R.drawable.category_text_bg1);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public BaseQuickAdapter<MCategoryEntity, BaseViewHolder> getAdapter() {
        return adapter;
    }
}
