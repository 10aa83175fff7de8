/*
 * Loads pages of the latest-posts feed into a list and routes taps inside post cards. bindRecycler
 * must run before requestData, because the response callbacks write to the adapter it creates.
 * setParam, if called, adds the forward's JSON to every request. requestData sends pageNo and
 * param, advances pageNo on each success, and either replaces or appends the list. finish then
 * tells the view how the load ended. CHILD_CLICK is static and uses no presenter state, so every
 * adapter shares the same handler.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityNewModule;
import com.seldafen.haitao.tab.topic.square.SquarePresenter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * "最新": the latest posts (forward 99809), on the community tab or for one activity's param.
 */
public class TopNewPresenter extends BasePresenter<TopNewContract.IView> implements TopNewContract.IPresenter {

    /**
     * Taps inside a post card: the topic chip opens the topic; comment, like, share and collect
     * are done on the post page.
     */
    public static final BaseQuickAdapter.OnItemChildClickListener CHILD_CLICK = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A null item ends the tap without any action.
            CommunityNewModule item = (CommunityNewModule) adapter.getItem(position);
            if (item == null) return;
            int id = view.getId();
            // Both the topic text and its container open the topic. A click on any other wired
            // child goes to the post page through SquarePresenter.forwardPost.
            if (id == com.seldafen.haitao.R.id.tv_topic || id == com.seldafen.haitao.R.id.cl_topic) {
                ForwardModule topic = item.getTopicForward();
                // A post with no topic forward ignores the chip tap. No share data is passed to
                // the topic page.
                if (topic != null)
                    SecondForwardHelper.forward(view.getContext(), topic.getForwardWeb(), topic.getForwardUrl(), null);
            } else {
                SquarePresenter.forwardPost(view, item);
            }
        }
    };

    private TopNewAdapter adapter;
    private String param;

    @Override
    public void bindRecycler(RecyclerView recyclerView, boolean isActivity) {
        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        adapter = new TopNewAdapter(isActivity);
        adapter.setOnItemChildClickListener(CHILD_CLICK);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public void requestData(final boolean refresh) {
        if (view == null) return;
        // A refresh restarts at page 1. A load-more keeps the page number that the last success
        // advanced to.
        if (refresh) pageNo = 1;
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageNo);
        // The community tab passes an empty param, and it is left out of the request.
        if (!Utils.isNull(param)) map.put("param", param);
        HttpUtil.get(IDs.M_COMMUNITY_TOP_NEW, map, new BaseResponse<List<CommunityNewModule>>(view, false) {
            @Override
            public void success(List<CommunityNewModule> data) {
                // pageNo advances only on success, so a failed load-more asks for the same page
                // again.
                pageNo++;
                if (refresh) {
                    // The empty view is set only when a refresh returns no posts and the view is
                    // still attached.
                    if (Utils.isNull(data) && view != null) {
                        adapter.setEmptyView(view.getEmptyView());
                    }
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
            }

            @Override
            public void finish(boolean success) {
                // super.finish runs first. The third flag is true when getData() returns null or
                // an empty list.
                super.finish(success);
                if (view != null)
                    view.updateRefresh(refresh, success, getData() == null || getData().isEmpty());
            }
        });
    }
}
