/*
 * Reuses the Model114Layout block with a two-column grid that does not scroll and Model115Adapter
 * cells.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model115Adapter;

import java.util.List;

/**
 * 动态模块: dynamic cells (Model115Adapter) two to a row.
 */
public class Model115Layout extends Model114Layout {

    public Model115Layout(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager(Context context) {
        // Vertical scrolling is off so the grid shows all its rows and the page list does the
        // scrolling.
        return new RecyclerGridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected BaseQuickAdapter adapter(List<MHomeItemEntity> data) {
        return new Model115Adapter();
    }
}
