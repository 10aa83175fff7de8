/*
 * Reuses the Model114Layout block with a three-column grid that does not scroll and
 * Model1181Adapter cells.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.Model1181Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 商品: G301/G302 goods (Model1181Adapter) three to a row.
 */
public class Model1181Layout extends Model114Layout {

    public Model1181Layout(Context context) {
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
        // The second argument comes from Utils.hasDiscount2 over this bind's items, so it is
        // worked out again each time setData makes the adapter.
        return new Model1181Adapter(null, Utils.hasDiscount2(data));
    }
}
