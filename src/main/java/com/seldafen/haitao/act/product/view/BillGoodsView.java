/*
 * Shows a group buy's other goods as a horizontally scrolling list inside the shared product
 * section layout, with the section's text body hidden. updateData hands the list from the
 * product's group-buy data to the adapter, together with a discount flag computed over that same
 * list. freeMemory clears the list again. A tap reads the tapped item from the adapter's current
 * data and forwards through SecondForwardHelper with the item's web flag, URL and share data.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.BillGoodsAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * The other goods of a group buy, in a row; a tap opens one.
 */
public class BillGoodsView extends LinearLayout {

    private final BillGoodsAdapter adapter = new BillGoodsAdapter();

    public BillGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this view with attach set to true, so the section's ids below are looked
        // up on this view itself.
        LayoutInflater.from(context).inflate(R.layout.product_section_view, this, true);
        ((TextView) findViewById(R.id.tv_name)).setText("拼单商品");
        findViewById(R.id.tv_content).setVisibility(GONE);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // position indexes adapter.getData(), so a tap reads whatever list updateData last
                // set.
                MHomeItemEntity item = adapter.getData().get(position);
                SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
    }

    public void updateData(ProductDetailEntity product) {
        List<MHomeItemEntity> goods = product.getGroupBuy().getOtherGoods();
        // The discount flag is computed once over the whole list and handed to the adapter with
        // it.
        adapter.setData(goods, Utils.hasDiscount2(goods));
    }

    public void freeMemory() {
        // Replaces the adapter's data with null, which releases the goods list; the row shows
        // nothing until updateData runs again.
        adapter.setNewData(null);
    }
}
