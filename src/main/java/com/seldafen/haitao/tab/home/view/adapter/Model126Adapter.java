package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The goods bottom list of module 126: the cells of module 122, two per row.
 */
public class Model126Adapter extends Model122Adapter {

    @Override
    public void bindRecyclerView(RecyclerView recyclerView, Context context, int moduleType) {
        super.bindRecyclerView(recyclerView, context, moduleType);
        // Set after super.bindRecyclerView, so the two-column grid replaces the layout manager the
        // parent installs.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }
}
