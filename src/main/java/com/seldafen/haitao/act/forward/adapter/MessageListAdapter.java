/*
 * Shows a list of message rows, each with an optional time, title, subtitle and image. The row can
 * open a web page when its item carries a forward URL. The list arrives through setData, which
 * replaces the stored list and redraws every row. Until then the item count stays 0.
 * onCreateMyViewHolder inflates a row and looks up its views once in ViewHolder.
 * onBindMyViewHolder then reads the item at the given position and sets every view's visibility
 * and content.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MMessageListEntity;

import java.util.List;

public class MessageListAdapter extends CustomRecyclerAdapter {

    /**
     * This field holds the caller's own list, not a copy. It stays null until setData is called,
     * and getMyItemCount treats null as an empty list.
     */
    private List<MMessageListEntity.DataBean> mDataBeanList = null;


    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int posion) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes straight into the list, so it must be below the count that
        // getMyItemCount reported. A null entry returns before any view is touched.
        final MMessageListEntity.DataBean dataBean = mDataBeanList.get(posion);
        if(dataBean == null) return;
        // Each view is shown or hidden on every bind, so a recycled row never keeps an earlier
        // item's hidden state.
        if(!TextUtils.isEmpty(dataBean.getDateTime())){
            viewHolder.mTvtime.setVisibility(View.VISIBLE);
            viewHolder.mTvtime.setCustomText(dataBean.getDateTime());
        }else {
            viewHolder.mTvtime.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(dataBean.getTitle())){
            viewHolder.mTvTile.setVisibility(View.VISIBLE);
            viewHolder.mTvTile.setCustomText(dataBean.getTitle());
        }else {
            viewHolder.mTvTile.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(dataBean.getSubtitle())){
            viewHolder.mTvSubtitle.setVisibility(View.VISIBLE);
            viewHolder.mTvSubtitle.setCustomText(dataBean.getSubtitle());
        }else {
            viewHolder.mTvSubtitle.setVisibility(View.GONE);
        }
        // The click listener is only set when a URL exists; otherwise a recycled row drops the
        // listener set for a previous item.
        if(dataBean.getForwardUrl() != null && !TextUtils.isEmpty(dataBean.getForwardUrl().getUrl())){
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured final dataBean supplies the URL when the click happens. The
                    // other two arguments are passed as an empty string and null.
                    ActManager.instance().forwardRedWebActivity(v.getContext(),dataBean.getForwardUrl().getUrl(),"",null);
                }
            });
        }else {
            viewHolder.view.setOnClickListener(null);
        }
        if(!TextUtils.isEmpty(dataBean.getImageUrl())){
            viewHolder.mImageView.setVisibility(View.VISIBLE);
            // The image is fetched through HttpUtil into this row's ImageView. The view is made
            // visible first so the loaded picture can appear.
            HttpUtil.getImage(dataBean.getImageUrl(), viewHolder.mImageView, 0);
        }else {
            viewHolder.mImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getMyItemCount() {
        return mDataBeanList == null ? 0 : mDataBeanList.size();
    }

    /**
     * Passing null empties the list, because the count becomes 0. Changes the caller makes to the
     * list later are only drawn after another notify call.
     */
    public void setData(List<MMessageListEntity.DataBean> bean) {
        this.mDataBeanList = bean;
        notifyDataSetChanged();
    }

    /**
     * Holds the row root and its four child views, looked up once per inflated row, so binding
     * does no findViewById calls. The root is kept because the click listener is attached to the
     * whole row.
     */
    static class ViewHolder extends CustomViewHolder {

        private CustomTextView mTvtime;
        private CustomTextView mTvTile;
        private CustomTextView mTvSubtitle;
        private ImageView mImageView;
        private View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            mTvtime = view.findViewById(R.id.tv_time);
            mTvTile = view.findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
            mTvSubtitle = view.findViewById(R.id.tv_subtitle);
            mImageView = view.findViewById(R.id.iv_img);
        }
    }
}
