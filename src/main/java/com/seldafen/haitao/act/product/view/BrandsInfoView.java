/*
 * Shows goods of the same brand in a horizontal list inside the shared section layout. Unlike the
 * group-buy row, updateData does not read the list from the product. It requests the list from the
 * M_FIND_BRAND endpoint with the product's brand id and goods id, and the callback fills the
 * adapter and decides whether the whole section is visible. A tap forwards the tapped item through
 * SecondForwardHelper.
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
import com.seldafen.haitao.act.product.adapter.BrandInfoAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods of the product's brand (app/brand/discovery), in a row; a tap opens one.
 */
public class BrandsInfoView extends LinearLayout {

    private final BrandInfoAdapter adapter = new BrandInfoAdapter();

    public BrandsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.product_section_view, this, true);
        ((TextView) findViewById(R.id.tv_name)).setText("品牌好物");
        findViewById(R.id.tv_content).setVisibility(GONE);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                MHomeItemEntity item = adapter.getData().get(position);
                SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
    }

    public void updateData(ProductDetailEntity product) {
        // Query parameters for the brand lookup; the current goods id is sent together with the
        // brand id.
        Map<String, Object> map = new HashMap<>();
        map.put("brandId", product.getBrandId());
        map.put("goodsId", product.getId());
        HttpUtil.get(IDs.M_FIND_BRAND, map, new BaseResponse<List<MHomeItemEntity>>() {
            @Override
            public void success(List<MHomeItemEntity> goods) {
                adapter.setData(goods, Utils.hasDiscount2(goods));
                // The section hides itself when the server returns an empty list, so a brand with
                // no goods leaves no bare title on the page.
                setVisibility(goods.isEmpty() ? GONE : VISIBLE);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                // After the base failure handling the section is hidden as well, so a failed
                // request leaves no visible section even if the adapter still holds an earlier
                // list.
                setVisibility(GONE);
            }
        });
    }

    public void freeMemory() {
        // Clears the adapter's list. A request still in flight can fill it again when its callback
        // returns.
        adapter.setNewData(null);
    }
}
