/*
 * Reuses the Model114Layout block, swapping in a one-column grid that does not scroll and a
 * GAdapter for the cells. The base setData still fills the adapter with the module's items and
 * opens an item's target on tap.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.GAdapter;

import java.util.List;

/**
 * 商品列表: goods in their G1/G2 cells (GAdapter), one under the other.
 */
public class Model1091Layout extends Model114Layout {

    public Model1091Layout(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager(Context context) {
        // Vertical scrolling is turned off so the page list, not this list, scrolls.
        return new RecyclerGridLayoutManager(context, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected BaseQuickAdapter adapter(List<MHomeItemEntity> data) {
        // The items reach this adapter through setNewData in the base setData.
        return new GAdapter(null);
    }
}
