/*
 * Shows a titled list of the module's items, leaving two hooks for subclasses: layoutManager picks
 * the arrangement once in the constructor and adapter picks the cell adapter on each bind. setData
 * sets the bottom margin and title, asks for a new adapter, fills it with the items, sets a tap
 * handler that opens the tapped item's target and attaches it to the list. Subclasses override
 * only these two hooks.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.adapter.Model114Adapter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * 品牌特卖: the module's title over a sideways row of brand-sale cells (Model114Adapter); a tap
 * opens the cell's target. Models 115, 125, 127, 1091 and 1181 are this block with their own
 * cells and arrangement.
 */
public class Model114Layout extends LinearLayout implements HomeModelBase {
    private final TextView titleView;
    private final RecyclerView recyclerView;

    public Model114Layout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.home_module_list_view, this, true);
        titleView = findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
        recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        // The hook runs inside this constructor, before any subclass constructor body or field
        // initializer, so an override must not rely on subclass fields.
        recyclerView.setLayoutManager(layoutManager(context));
    }

    /**
     * The default arrangement is a sideways scrolling row.
     */
    protected RecyclerView.LayoutManager layoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * The items are passed in so a subclass can choose adapter options from them, such as whether
     * any item has a discount.
     */
    protected BaseQuickAdapter adapter(List<MHomeItemEntity> data) {
        return new Model114Adapter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setData(boolean needMargin, int marginSize, MHomeModelEntity entity) {
        // A null entity or empty list keeps the previous title and list.
        if (entity == null || Utils.isNull(entity.getData())) {
            return;
        }
        if (needMargin) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A margin of 0 or less falls back to 8dp below the block.
            params.setMargins(0, 0, 0, marginSize <= 0 ? AppConfig.dp2px(8.0F) : marginSize);
            setLayoutParams(params);
        }
        titleView.setText(entity.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? GONE : VISIBLE);
        // A new adapter is made on each bind and replaces the previous one when set on the list.
        BaseQuickAdapter adapter = adapter(entity.getData());
        adapter.setNewData(entity.getData());
        adapter.setOnItemClickListener((a, view, position) -> {
            MHomeItemEntity item = (MHomeItemEntity) a.getItem(position);
            // Nothing opens when the adapter has no item at the tapped position.
            if (item != null) {
                SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
