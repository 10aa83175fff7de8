/*
 * Loads the featured community feed page by page into a two-column staggered grid. bindRecycler
 * creates the adapter and wires both item and child clicks to forwardPost. requestData resets or
 * advances pageNo, then replaces or appends the cards. It sets the view's empty view on an empty
 * refresh and reports the outcome to updateRefresh. bindRecycler must run before requestData,
 * since the callback writes to the adapter it creates.
 */
package com.seldafen.haitao.tab.topic.square;

import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityRecommendContentModule;
import com.seldafen.haitao.tab.topic.bean.PostModule;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * "精选": the featured posts of the community (forward 99810), two cards to a row.
 */
public class SquarePresenter extends BasePresenter<SquareContract.IView> implements SquareContract.IPresenter {

    /**
     * Created in bindRecycler; null before that.
     */
    private SquareAdapter adapter;

    @Override
    public void bindRecycler(RecyclerView recyclerView) {
        // Two columns whose cards keep their own heights.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new SquareAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Whole card tap.
                forwardPost(view, (PostModule) adapter.getItem(position));
            }
        });
        // the like count opens the post too, where it is liked
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                forwardPost(view, (PostModule) adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the post (or banner) target of a card; cards without one do nothing.
     */
    public static void forwardPost(View view, PostModule module) {
        if (module == null || module.getForward() == null) return;
        ForwardModule forward = module.getForward();
        // Passes the forward's web flag, url and share data to the shared forward helper, using
        // the tapped view's context.
        SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), forward.getShare());
    }

    @Override
    public void requestData(final boolean refresh) {
        // Without an attached view nothing is requested.
        if (view == null) return;
        if (refresh) pageNo = 1;
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageNo);
        HttpUtil.get(IDs.M_COMMUNITY_RECOMMEND, map, new BaseResponse<List<CommunityRecommendContentModule>>(view, false) {
            @Override
            public void success(List<CommunityRecommendContentModule> data) {
                // Advances only on success, so a failed load-more retries the same page.
                pageNo++;
                if (refresh) {
                    // Empty view only on a refresh with no data and a view still attached.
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
                super.finish(success);
                // Tells the view whether the page was empty, besides the refresh and success
                // flags, after the base class finishes.
                if (view != null)
                    view.updateRefresh(refresh, success, getData() == null || getData().isEmpty());
            }
        });
    }
}
