/*
 * Binds a worth-buy row of view type 10: a title and description above a three-column grid of
 * images taken from the entry's child list. Tapping a grid image, the description or the tv_next
 * view opens the community screen through ActManager. convert builds a fresh ImageListAdapter on
 * each bind, and that nested adapter only loads each child's image.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.RecyclerGridLayoutManager;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class WorthType10Provider extends BaseWorthProvider {

    /**
     * Holds only the adapter of the most recently bound row, because each convert call overwrites
     * it; nothing else in this class reads it.
     */
    ImageListAdapter imageListAdapter;

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(data.getTitle()))
                .setText(R.id.tv_desc, Utils.getString(data.getSubtitle()));
        RecyclerView recyclerView = (RecyclerView) helper.getView(com.seldafen.haowuquanshu.R.id.recycler);
        // A new adapter is made per bind, so a recycled row never keeps the previous entry's
        // children.
        imageListAdapter = new ImageListAdapter();
        imageListAdapter.setNewData(data.getChildList());
        imageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActManager.instance().goCommunity();
            }
        });
        // Three columns with vertical scrolling switched off, so the grid does not scroll on its
        // own inside the outer list.
        recyclerView.setLayoutManager(new RecyclerGridLayoutManager(helper.itemView.getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(imageListAdapter);
        // This provider is the listener for both views, and onClick below treats them the same
        // way.
        helper.getView(R.id.tv_next).setOnClickListener(this);
        helper.getView(R.id.tv_desc).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; after that every tap goes to the community screen, whichever
        // view was clicked.
        super.onClick(v);
        ActManager.instance().goCommunity();
    }

    @Override
    public int layout() {
        // The layout resource is named for type 9 while viewType reports 10.
        return R.layout.home_worth_buy_type_9;
    }

    @Override
    public int viewType() {
        return 10;
    }

    static class ImageListAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

        public ImageListAdapter() {
            super(R.layout.worth_type_10_child);
        }

        @Override
        protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
            loadImage(helper, item);
        }

        protected void loadImage(BaseViewHolder helper, MHomeItemEntity item) {
            // Disk caching is turned off for these images. ic_default is shown while loading and
            // on failure, and Utils.getString is applied to the URL first.
            Glide.with(mContext).load(Utils.getString(item.getImageUrl()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .into((ImageView) helper.getView(R.id.image));
        }
    }
}
