/*
 * Binds topic rows that show an icon, a title, a post count and a nested image list. Each bind
 * creates a new image adapter, and a tap on any of its images forwards to the topic's forward
 * target.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.NiceImageView;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.tab.topic.square.ImageThreeAdapter;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

public class TopicHotAdapter extends BaseQuickAdapter<TopicModule, BaseViewHolder> {

    public TopicHotAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicModule item) {
        bindItemView(helper, item);
    }

    protected void bindItemView(final BaseViewHolder holder, final TopicModule module) {
        HttpUtil.getImage(module.getImage(), (NiceImageView) holder.getView(R.id.iv_icon), 0);
        holder.setText(R.id.tv_title, Utils.getString(module.getTitle()));
        // The count is turned into text and given a suffix, so a post count of 12 shows as
        // "12篇帖子".
        holder.setText(com.seldafen.haitao.R.id.tv_num, Utils.getString(module.getPostCount() + "") + "篇帖子");
        // Sets a rounded background with radius 12 in a dark grey on every bind.
        holder.getView(com.seldafen.haitao.R.id.tv_see).setBackground(AppConfig.getRoundShape(12, 0xFF333333));
        RecyclerView recyclerView = holder.getView(com.seldafen.haitao.R.id.recyclerView);
        // Rows without images hide the nested list; setting GONE matters because a recycled holder
        // may have shown images for an earlier row.
        if (module.getImageList() != null && module.getImageList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ImageThreeAdapter adapter = new ImageThreeAdapter(com.seldafen.haitao.R.layout.item_square_image);
            recyclerView.setAdapter(adapter);
            // Every image position leads to the same forward target, and a topic without a forward
            // ignores the tap.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ForwardModule forward = module.getForward();
                    if (forward != null)
                        SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            });
            // The data is set after the listener, so the nested list is fully wired when its rows
            // appear.
            adapter.setNewData(module.getImageList());
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }
}
