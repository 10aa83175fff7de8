/*
 * Loads the community topic list page by page from M_COMMUNITY_TOPIC and feeds it into an adapter
 * created inline. bindRecyclerView must run before requestData, because the success callback
 * writes to that adapter. A refresh resets the page number to 1 and replaces the list, while a
 * load-more appends, and every finished request reports back to the view through updateRefresh.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityTopicModule;
import com.seldafen.haitao.tab.topic.bean.TopicModule;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.List;

public class TopicPresenter extends BasePresenter<TopicContract.IView> implements TopicContract.IPresenter {


    /**
     * Created in bindRecyclerView and null before it runs.
     */
    BaseQuickAdapter<TopicModule, BaseViewHolder> adapter;

    @Override
    public void bindRecyclerView(final RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        adapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_topic_child) {
            @Override
            protected void convert(BaseViewHolder helper, TopicModule item) {
                bindItemView(helper, item);

            }

            protected void bindItemView(final BaseViewHolder holder, final TopicModule module) {
                HttpUtil.getImage(module.getImage(), holder.getView(R.id.image), 0);
                holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, module.getTitle());
                holder.setText(R.id.tv_num, module.getPostCount() + "篇帖子");
                holder.getView(R.id.tv_see).setBackground(AppConfig.getRoundShape(12, 0xFF333333));
            }
        };
        // A tap logs the P050_02 event and forwards to the topic's target; a topic without a
        // forward does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicModule item = (TopicModule) adapter.getItem(position);
                assert item != null;
                ForwardModule forward = item.getForward();
                if (forward != null) {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P050_02);
                    SecondForwardHelper.forward(recyclerView.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), null);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void requestData(final boolean refresh) {
        // With no view attached, no request is sent and the page number is left unchanged.
        if (view == null) return;
        if (refresh) pageNo = 1;
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageNo);
        // Besides the page number, the request always sends the same two constant values.
        map.put("needHeader", false);
        map.put("type", -1);
        HttpUtil.get(IDs.M_COMMUNITY_TOPIC, map, new BaseResponse<CommunityTopicModule>(view, false) {

            @Override
            public void success(CommunityTopicModule data) {
                // The page number rises on every success, including empty pages. For example, a
                // refresh sets it to 1, success makes it 2, and the next load-more asks for page
                // 2.
                pageNo++;
                List<TopicModule> topics = data.getData();
                if (refresh) {
                    // The empty view is set only on a refresh that returns no topics, and
                    // setNewData then replaces the list with that result.
                    if (Utils.isNull(topics)) {
                        adapter.setEmptyView(view.getEmptyView());
                    }
                    adapter.setNewData(topics);
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P050_01);
                } else if (topics != null) {
                    adapter.addData(topics);
                }

            }

            @Override
            public void finish(boolean success) {
                // The third argument is true when the response, its topic list or that list's size
                // gives zero topics; exceptions thrown while updating the view are caught and
                // printed.
                super.finish(success);
                try {
                    if (view != null)
                        view.updateRefresh(refresh, success, getData() == null || getData().getData() == null || getData().getData().size() == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
