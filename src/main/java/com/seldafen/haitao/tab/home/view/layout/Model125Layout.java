/*
 * Reuses the Model114Layout block with a three-column grid that does not scroll and
 * HomeG301Adapter cells.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeG301Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 商品: goods cells with their promotion (HomeG301Adapter) three to a row.
 */
public class Model125Layout extends Model114Layout {

    public Model125Layout(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager(Context context) {
        return new RecyclerGridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
    }

    @Override
    protected BaseQuickAdapter adapter(List<MHomeItemEntity> data) {
        // The flag comes from Utils.hasDiscount over this bind's items, so each setData works it
        // out again for the new adapter.
        return new HomeG301Adapter(Utils.hasDiscount(data));
    }
}
