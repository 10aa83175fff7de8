/*
 * Binds view type 11: a title and subtitle card with an optional corner tag, plus a grid of at
 * most three child goods drawn by HomeG302Adapter. Creating the provider logs event P001_113.
 * Tapping the card area or any grid item logs P001_114 and forwards with the parent entity's
 * forward data, not the tapped child's. The entity is stored as the tag of the ctl view during
 * convert and read back in onClick, so convert must run before a click arrives.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeG302Adapter;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

import java.util.List;

public class WorthType11Provider extends BaseWorthProvider {

    /**
     * Replaced on every bind that has a child list, so it ends up pointing at the adapter of the
     * last such row.
     */
    HomeG302Adapter goodsAdapter;

    public WorthType11Provider() {
        // Logged once per provider instance, at construction, not once per bound row.
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_113);
    }

    @Override
    public void convert(BaseViewHolder helper, final MHomeItemEntity entity, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Sets a 10dp bottom gap on the row by changing its existing layout params in place.
        params.bottomMargin = AppConfig.dp2px(10);
        helper.setText(R.id.tv_sub_title, Utils.getString(entity.getSubtitle()))
                .setText(R.id.tv_title, entity.getTitle());
        // With a corner mark, the tag is shown on a gradient built from two fixed colours and the
        // corner values 7, 0, 0, 7. Otherwise it is hidden, which also clears a recycled row's
        // tag.
        if (!Utils.isNull(entity.getCornerMark())) {
            helper.setGone(com.seldafen.haitao.R.id.tv_tag, true)
                    .setText(com.seldafen.haitao.R.id.tv_tag, entity.getCornerMark());
            helper.getView(com.seldafen.haitao.R.id.tv_tag).setBackground(
                    AppConfig.getGradientDrawable(new int[]{Color.parseColor("#fe4f5b"),
                            Color.parseColor("#ff8c64")}, 7, 0, 0, 7));
        } else
            helper.setGone(com.seldafen.haitao.R.id.tv_tag, false);
        helper.getView(R.id.tv_sub_title).setBackground(
                AppConfig.getRoundShape(10, Color.parseColor("#fff3f4")));
        helper.getView(R.id.ctl).setOnClickListener(this);
        // onClick reads this tag back and casts it to MHomeItemEntity.
        helper.getView(R.id.ctl).setTag(entity);
        List<MHomeItemEntity> list = entity.getChildList();
        // With a null child list, nothing about the grid is set up on this bind.
        if (list != null) {
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler);
            recyclerView.setLayoutManager(new RecyclerGridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Only the first three children are shown. For example, five children give subList(0,
            // 3), a view over items 0 to 2, and the discount flag passed to the adapter is
            // computed from those three alone.
            if (list.size() > 3) {
                List<MHomeItemEntity> sublist = list.subList(0, 3);
                goodsAdapter = new HomeG302Adapter(Utils.hasDiscount(sublist));
                goodsAdapter.setNewData(sublist);
            } else {
                goodsAdapter = new HomeG302Adapter(Utils.hasDiscount(list));
                goodsAdapter.setNewData(list);
            }
            recyclerView.setAdapter(goodsAdapter);
            // A tap on any grid item behaves like a card tap: the position is ignored and the
            // parent entity's forward target is used.
            goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_114);
                    SecondForwardHelper.forward(mContext, entity.getForwardWeb(),
                            entity.getForwardUrl(), entity.getShare());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_114);
        MHomeItemEntity item = (MHomeItemEntity) v.getTag();
        SecondForwardHelper.forward(mContext, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
    }

    @Override
    public int layout() {
        return com.seldafen.haitao.R.layout.s101_layout;
    }

    @Override
    public int viewType() {
        return 11;
    }
}
