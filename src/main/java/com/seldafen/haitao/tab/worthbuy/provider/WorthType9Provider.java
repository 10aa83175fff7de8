/*
 * Binds a collection item: its title, its description, and a horizontal list of its children built
 * with an inline adapter on every bind. A tap on a child forwards to that child's target. A tap on
 * the card, through the provider's item click, or on tv_next forwards to the collection's own
 * target. tv_next carries the entity in its tag, so the View.OnClickListener path can reach the
 * entity without a holder or position.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

/**
 * 9 合集: title, description and a row of the children; a child opens its own target, "next"
 * and the card open the collection's.
 */
public class WorthType9Provider extends BaseWorthProvider {

    @Override
    public void convert(BaseViewHolder helper, final MHomeItemEntity data, int position) {
        // The title and recycler ids come from a different R class than the other ids in this
        // provider.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(data.getTitle()))
                .setText(R.id.tv_desc, Utils.getString(data.getSubtitle()));
        RecyclerView recyclerView = helper.getView(com.seldafen.haowuquanshu.R.id.recycler);
        // A fresh layout manager and adapter are set on every bind, so a recycled row shows only
        // the current collection's children.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> adapter = new BaseQuickAdapter<MHomeItemEntity, BaseViewHolder>(R.layout.home_hot_recommend_item_view1) {
            @Override
            protected void convert(BaseViewHolder holder, MHomeItemEntity item) {
                holder.setText(R.id.tv_name, item.getTitle())
                        .setText(R.id.tv_discount, Utils.getString(item.getSubtitle()));
                HttpUtil.getImage(item.getImageUrl(), holder.getView(R.id.iv_logo), R.mipmap.ic_default);
            }
        };
        adapter.setNewData(data.getChildList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The child is looked up through the adapter passed in, and a null child ends the
                // tap.
                MHomeItemEntity item = (MHomeItemEntity) a.getItem(position);
                if (item != null) {
                    SecondForwardHelper.forward(mContext, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        View next = helper.getView(R.id.tv_next);
        // The tag ties the button to this bind's entity; onClick(View) reads it back when tapped.
        next.setTag(data);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull MHomeItemEntity data, int position) {
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }

    @Override
    public void onClick(View v) {
        // The base onClick does nothing. The tap is then routed to the item-click overload with a
        // null holder and position 0, which works only because that overload reads nothing but
        // data.
        super.onClick(v);
        onClick(null, (MHomeItemEntity) v.getTag(), 0);
    }

    @Override
    public int layout() {
        return R.layout.home_worth_buy_type_9;
    }

    @Override
    public int viewType() {
        return 9;
    }
}
