/*
 * Pages topic search results from M_TOPIC_LIST, using the view's current keyword, into an adapter
 * with divider lines between rows that show post and browse counts. A row click passes the topic
 * to the view's finishPage. bindRecycler must run before requestData, because the callbacks write
 * to the adapter it creates.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.TopicModule;

import java.util.List;
import java.util.Locale;

/**
 * 话题选择
 */
public class TopicSelectPresenter extends BasePresenter<TopicSelectContract.IView> implements TopicSelectContract.IPresenter {
    private BaseQuickAdapter<TopicModule, BaseViewHolder> quickAdapter;

    @Override
    public void bindRecycler(RecyclerView recycler) {
        recycler.addItemDecoration(new ItemDecoration(recycler.getContext(), LinearLayoutManager.VERTICAL).setDrawables(ContextCompat.getDrawable(recycler.getContext(), R.drawable.divider_horizontal)));
        quickAdapter = new BaseQuickAdapter<TopicModule, BaseViewHolder>(R.layout.item_topic_search_child) {
            @Override
            protected void convert(BaseViewHolder helper, TopicModule item) {
                bindItemView(helper, item);

            }

            protected void bindItemView(final BaseViewHolder holder, final TopicModule module) {
                // Formats the two counts, so a post count of 3 and a browse count of 120 give
                // "3篇内容  120次浏览".
                holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, module.getTitle())
                        .setText(com.seldafen.haowuquanshu.R.id.tv_sub_title, String.format(Locale.getDefault(), "%1$d篇内容  %2$d次浏览", module.getPostCount(), module.getBrowseCount()));
            }
        };
        recycler.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, and the guard skips that
                // case.
                TopicModule item = quickAdapter.getItem(position);
                if (item != null)
                    TopicSelectPresenter.this.view.finishPage(item);
            }
        });
    }


    @Override
    public void requestData(final boolean refresh) {
        // The reset happens before the view check, so a refresh resets the page even when no
        // request is sent.
        if (refresh) pageNo = 1;
        if (view == null) return;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("pageNo", pageNo);
        params.put("text", view.getKeyword());
        HttpUtil.get(IDs.M_TOPIC_LIST, params, new BaseResponse<List<TopicModule>>() {
            @Override
            public void success(List<TopicModule> data) {
                // The page number rises before the view check, so a response that arrives after
                // the view is gone still advances it.
                pageNo++;
                if (view == null) return;
                // A success always reports the no-data flag as false, and only a failure can set
                // it.
                view.updateRefresh(refresh, true, false);
                // A refresh replaces the list and a load-more appends to it.
                if (refresh) quickAdapter.setNewData(data);
                else quickAdapter.addData(data);
            }

            @Override
            public void failure(int code, String message, Throwable ex) {
                // The base failure handling runs first, and then the view learns whether the code
                // equals IDs.NO_DATA.
                super.failure(code, message, ex);
                if (view != null)
                    view.updateRefresh(refresh, false, code == IDs.NO_DATA);
            }
        });
    }


}
