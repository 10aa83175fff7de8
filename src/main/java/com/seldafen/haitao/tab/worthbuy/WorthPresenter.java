/*
 * One presenter serves two modes, chosen by whether bindRecycler has run. With no adapter,
 * requestData fetches the page head with param and passes the WorthBean tabs to the view. After
 * bindRecycler, it sends cid, did and withoutHead, and fills the bound WorthAdapter page by page.
 * bindRecycler also registers for EventBus so that AdBean events remove items; onDestroy
 * unregisters only in that mode. In list mode, call setId or setDid before requestData, because
 * those fields go into every list request.
 */
package com.seldafen.haitao.tab.worthbuy;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.AdBean;
import com.seldafen.haitao.tab.home.model.MHomeGoodsItemEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.model.WorthBean;
import com.seldafen.haitao.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * 值得买 (web 99978). WorthFragment loads the tabs with it (with head); each WorthChildFragment binds
 * a list and loads the pages of its cid and did (without head).
 */
public class WorthPresenter extends BasePresenter<WorthContract.IView> {
    /**
     * Null until bindRecycler runs. Its presence selects list mode in requestData and
     * unregistration in onDestroy.
     */
    private WorthAdapter adapter;
    private String param;
    private String cid;
    private String did;

    public void setParam(String param) {
        this.param = param;
    }

    public void setId(String cid, String did) {
        this.cid = cid;
        this.did = did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void bindRecycler(RecyclerView recyclerView) {
        adapter = new WorthAdapter();
        recyclerView.setLayoutManager(new RecyclerLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        // The guard keeps a second bindRecycler call from registering the same presenter twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(final boolean refresh) {
        super.requestData(refresh);
        Map<String, Object> map = new ArrayMap<>();
        map.put("id", "99978");
        map.put("page", page);
        map.put("pageSize", 10);
        // Head mode sends param but no cid or did, and makes no change to page after the response.
        if (adapter == null) {
            map.put("param", param);
            HttpUtil.get(IDs.M_FORAD_WEB_INFO1, map, new BaseResponse<WorthBean>() {
                @Override
                public void success(WorthBean bean) {
                    if (view == null) return;
                    // A head success always reports a refreshed state with more data, whatever
                    // refresh was.
                    view.updateRefresh(true, true, false);
                    view.setTabData(bean);
                }

                @Override
                public void failure(int code, String msg, Throwable e) {
                    super.failure(code, msg, e);
                    // A failed head load always reports as a failed refresh that still has data.
                    if (view != null) view.updateRefresh(true, false, false);
                }
            });
            return;
        }
        map.put("cid", cid);
        map.put("did", did);
        map.put("withoutHead", true);
        HttpUtil.get(IDs.M_FORAD_WEB_INFO1, map, new BaseResponse<MHomeGoodsItemEntity>() {
            @Override
            public void success(MHomeGoodsItemEntity entity) {
                // page advances only on success, so a failed load-more requests the same page
                // again.
                page++;
                List<MHomeItemEntity> data = entity.getData();
                // A refresh replaces the list even with null data, while a load-more appends only
                // non-null data. The view is told there is no more data when Utils.isNull(data)
                // holds.
                if (refresh) adapter.setData(data);
                else if (data != null) adapter.addData(data);
                if (view != null) view.updateRefresh(refresh, true, Utils.isNull(data));
            }

            @Override
            public void failure(int code, String msg, Throwable e) {
                super.failure(code, msg, e);
                // IDs.NO_DATA on a refresh clears the list. On a load-more it leaves the shown
                // items and signals the end of the data.
                if (refresh && code == IDs.NO_DATA) adapter.setNewData(null);
                if (view != null) view.updateRefresh(refresh, false, code == IDs.NO_DATA);
            }
        });
    }

    /**
     * A disliked item (WorthType1Provider) leaves the list.
     */
    @Subscribe
    public void handleMsg(AdBean ad) {
        // Reached only after bindRecycler has registered this presenter, so adapter is set by
        // then.
        adapter.removeItem(ad);
    }

    @Override
    public void onDestroy() {
        // Only bindRecycler registers, and it also sets adapter, so a non-null adapter marks a
        // registered presenter.
        if (adapter != null) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
