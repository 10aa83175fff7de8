/*
 * Loads paged module lists into a HomeAdapter inside a CustomRefreshView. bindRecycler registers
 * with EventBus, fixes the request map's id and param, and installs the adapter and a
 * scroll-boundary rule. requestData then posts the map with page and pageSize, merges the results
 * into the local list and hands the whole list to the adapter. The last module of each non-empty
 * response decides whether load-more stays enabled. AdBean events update items through the
 * adapter, and onDestroy releases the list, map, adapter and EventBus registration.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.view.View;

import androidx.collection.ArrayMap;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.seldafen.haitao.act.forward.contract.SecondListContract;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recycler.ParentRecyclerView;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.HomeModelEntity;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecondListPresenter extends BasePresenter<SecondListContract.IView>
        implements SecondListContract.IPresenter {

    /**
     * Holds every page loaded so far; the adapter always receives this full list, not just the
     * newest page.
     */
    private List<MHomeModelEntity> list = new ArrayList<>();
    private Map<String, Object> map;
    private HomeAdapter homeAdapter;
    private CustomRefreshView refreshLayout;
    private int pageNum = 1;

    @Override
    public void bindRecycler(CustomRefreshView refreshLayout, final ParentRecyclerView recyclerView, String param) {
        this.refreshLayout = refreshLayout;

        // The isRegistered check avoids EventBus's duplicate-registration error when bindRecycler
        // runs more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        map = new ArrayMap<>();
        // id is fixed to "99985" for every request; only page and pageSize change between calls.
        map.put("id", "99985");
        map.put("param", param);

        homeAdapter = new HomeAdapter();
        recyclerView.setAdapter(homeAdapter);

        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh is allowed only when the list is scrolled to its very top.
                return (recyclerView.computeVerticalScrollOffset() == 0);
            }

            @Override
            public boolean canLoadMore(View content) {
                int height = recyclerView.getHeight();
                int rangeH = recyclerView.computeVerticalScrollRange();
                int offsetH = recyclerView.computeVerticalScrollOffset();
                int extentH = recyclerView.computeVerticalScrollExtent();
                // Content shorter than the view never allows load-more. Otherwise it is allowed
                // once offset plus visible extent reaches the full range, e.g. range 3000, offset
                // 2000 and extent 1000 gives true.
                if (recyclerView.getHeight() > rangeH)
                    return false;
                else
                    return (rangeH <= offsetH + extentH);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (list != null) {
            list.clear();
            list = null;
        }

        if (map != null) {
            map.clear();
            map = null;
        }

        homeAdapter.freeMemory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void requestData(final boolean clear) {
        if (clear) pageNum = 1;
        // map is null before bindRecycler or after onDestroy; in that case the request is still
        // sent, but without page information.
        if (map != null) {
            map.put("page", pageNum);
            map.put("pageSize", 10);
        }
        HttpUtil.postObjNotUseJson(IDs.M_FORAD_WEB_INFO1, map, new BaseResponse<HomeModelEntity>() {
            @Override
            public void success(HomeModelEntity response) {
                if (mView == null) return;
                // pageNum advances only on success, so a failed page is retried on the next
                // non-clear call.
                pageNum++;
                final List<MHomeModelEntity> data = response.getModules();
                boolean empty = data == null || data.isEmpty();
                mView.updateRefresh(clear, true, empty);
                if (!empty) {
                    // The last module decides load-more. A non-null getDataNew disables it, while
                    // a null getDataNew or a null module enables it. An empty response leaves the
                    // setting unchanged.
                    MHomeModelEntity model = data.get(data.size() - 1);
                    if (model != null) {
                        if (model.getDataNew() != null)
                            setRefreshStatus(false);
                        else
                            setRefreshStatus(true);
                    } else {
                        setRefreshStatus(true);
                    }
                }

                // A clear load replaces the list contents and an append adds to them. An empty
                // page changes nothing, except that a clear load still empties the list.
                if (clear) {
                    if (list != null) {
                        list.clear();
                        if (data != null && !data.isEmpty())
                            list.addAll(data);
                    }
                } else {
                    if (data != null && !data.isEmpty() && list != null)
                        list.addAll(data);
                }
                homeAdapter.setData(list);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                if (mView == null) return;
                // Empty is reported only for IDs.NO_DATA; the list and pageNum stay as they were.
                mView.updateRefresh(clear, true, code == IDs.NO_DATA);
            }
        });
    }

    private void setRefreshStatus(boolean isIntercept) {
        // Does nothing until bindRecycler has stored the refresh layout.
        if (refreshLayout == null) return;
        refreshLayout.setEnableLoadMore(isIntercept);
    }

    @Subscribe
    public void handleMsg(AdBean eventCollectOnclick) {
        homeAdapter.updateItem(eventCollectOnclick);
    }

}
