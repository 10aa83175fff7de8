/*
 * Lists what other users wrote about the product as a vertical list inside the shared section
 * layout, titled 我想买. updateData passes the section entity's data list straight to the adapter,
 * and freeMemory empties it.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.GAdapter;

/**
 * 我想买: what other users wrote about the product.
 */
public class GrowGrassView extends LinearLayout {

    /**
     * Created with no data, so rows appear only after updateData.
     */
    private final GAdapter adapter = new GAdapter(null);

    public GrowGrassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_section_view, this, true);
        ((TextView) findViewById(R.id.tv_name)).setText("我想买");
        findViewById(R.id.tv_content).setVisibility(GONE);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // the enclosing page.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);
    }

    public void updateData(MHomeGoodsItemEntity growGrass) {
        // Each call replaces the whole list with the entity's current data.
        adapter.setNewData(growGrass.getData());
    }

    public void freeMemory() {
        adapter.setNewData(null);
    }
}
