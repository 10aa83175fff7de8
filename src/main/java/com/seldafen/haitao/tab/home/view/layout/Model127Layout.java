/*
 * Reuses the Model114Layout block with a three-column grid that does not scroll and
 * HomeG302Adapter cells.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeG302Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 商品: goods cells (HomeG302Adapter) three to a row.
 */
public class Model127Layout extends Model114Layout {

    public Model127Layout(Context context) {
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
        // Utils.hasDiscount runs over this bind's items, so the flag follows the current data each
        // time the adapter is made.
        return new HomeG302Adapter(Utils.hasDiscount(data));
    }
}
