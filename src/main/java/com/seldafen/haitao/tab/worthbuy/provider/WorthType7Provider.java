/*
 * Binds a brand row of view type 7: a heading built from the entry title and a nested RecyclerView
 * listing the child entries, each with a name and a logo. newAdapter creates the nested adapter
 * the first time a RecyclerView is bound, and later binds reuse it with only its data replaced.
 * Tapping a child logs the event id given to the constructor and forwards to that child's own
 * target.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

public class WorthType7Provider extends BaseWorthProvider {

    /**
     * Event id logged on each child tap.
     */
    private STEventIDs clickEventId;

    public WorthType7Provider(STEventIDs clickEventId) {
        this.clickEventId = clickEventId;
    }

    /**
     * Each row's RecyclerView gets its own adapter, so a row bound later does not replace the data
     * of earlier ones.
     */
    private BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> newAdapter() {
        final BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> quickAdapter = new BaseQuickAdapter<MHomeItemEntity, BaseViewHolder>(R.layout.home_hot_recommend_item_view1) {
            @Override
            protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, MHomeItemEntity item) {
                helper.setText(R.id.tv_name, item.getTitle());
                HttpUtil.getImage(item.getImageUrl(), helper.getView(R.id.iv_logo), 0);
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from this adapter's current data, so the tapped child is the one bound
                // last. A position with no item gives null and does nothing.
                MHomeItemEntity item = quickAdapter.getItem(position);
                if (item != null) {
                    AppGlobal.getInstance().mobOnEvent(WorthType7Provider.this.clickEventId);
                    SecondForwardHelper.forward(mContext, item.getForwardWeb(), item.getForwardUrl(), item.getShare());
                }
            }
        });
        return quickAdapter;
    }


    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        super.convert(helper, data, position);
        // The entry title is formatted into the worth_brand_head string resource as its argument.
        helper.setText(R.id.tv_head, mContext.getString(R.string.worth_brand_head, data.getTitle()));
        RecyclerView recyclerView = (RecyclerView) helper.getView(com.seldafen.haowuquanshu.R.id.recycler);
        // An adapter is attached only once per RecyclerView; later binds just swap its data.
        if (recyclerView.getAdapter() == null)
            recyclerView.setAdapter(newAdapter());
        ((BaseQuickAdapter) recyclerView.getAdapter()).setNewData(data.getChildList());
    }

    @Override
    public int layout() {
        return R.layout.item_worth_brand;
    }

    @Override
    public int viewType() {
        // Row type id paired with the item_worth_brand layout.
        return 7;
    }
}
