/*
 * Loads a filterable, paged item listing into a GAdapter. requestData builds a query from the
 * filter strings, drops null or empty ones, and adds the page number and an optional numeric id.
 * On success it picks a linear or a two-column staggered layout for first-page loads, replaces or
 * appends the items, and pushes header, top and bottom data to the view. Header and top data reach
 * the view once per presenter, until onDestroy resets the flags. bindRecyclerView must run first,
 * because the callback uses recyclerView, mContext and quickAdapter.
 */
package com.seldafen.haitao.act.forward.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seldafen.haitao.act.forward.contract.Second99965Contract;
import com.seldafen.haitao.act.forward.entity.Second99965Entity;
import com.seldafen.haitao.base.BasePresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.tab.home.view.adapter.GAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Second99965Presenter extends BasePresenter<Second99965Contract.IView>
        implements Second99965Contract.IPresenter {

    private GAdapter quickAdapter;
    private RecyclerView recyclerView;
    private Context mContext;
    private boolean isFirstHeader = true;
    private boolean isFirstTop = true;

    public GAdapter getAdapter() {
        return quickAdapter;
    }

    @Override
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        // Starts with null data; rows arrive later through setNewData or addData in requestData.
        quickAdapter = new GAdapter(null);
        recyclerView.setAdapter(quickAdapter);
    }

    @Override
    public void requestData(boolean clear, String gender, String category, String brand, String shop,
                            String activity, String sort, String price, String id, String param) {
        // pageIndex is inherited from BasePresenter. clear restarts at page 1 and each success
        // increments it, so a non-clear call asks for the page after the last one loaded.
        if (clear) pageIndex = 1;
        Map<String, Object> params = new ArrayMap<>();
        params.put("classificationIds", category);
        params.put("brandIds", brand);
        params.put("platformIds", shop);
        params.put("discountTypes", activity);
        params.put("genders", gender);
        params.put("orderBy", sort);
        params.put("rmbPrices", price);
        params.put("param", param);
        // Removing through the iterator strips unset filters, so the request carries only the
        // filters that have values.
        for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> item = it.next();
            if (item.getValue() == null || "".equals(item.getValue())) it.remove();
        }
        // pageNo and id are added after the stripping loop, so they are never removed; pageNo is
        // sent as a string, e.g. "3".
        params.put("pageNo", "" + pageIndex);
        if (!TextUtils.isEmpty(id)) {
            try {
                // id is sent as a Long; a non-numeric id is logged and left out of the request.
                params.put("id", Long.parseLong(id));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        Utils.LogMap(params);

        HttpUtil.get(IDs.M_99965, params, new BaseResponse<Second99965Entity>(){
            @Override
            public void success(Second99965Entity response) {
                if (mView == null) return;
                DialogTools.instance().hideProgressDialog();
                // The page advances only on success, so after a failure the same page is requested
                // again.
                pageIndex++;
                final List<MHomeItemEntity> data = response.getData();
                final List<MHomeItemEntity> more = response.getMore();
                quickAdapter.removeAllFooterView();
                if (clear) {
                    int defaultStyle = response.getType();
                    // Only first-page loads choose the layout: type G104 gets a single-column
                    // list, and any other type gets a two-column vertical staggered grid.
                    if (defaultStyle == AppStyleType.G104.type())
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    else
                        recyclerView.setLayoutManager(
                                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    boolean dataIsNull = data == null || data.isEmpty();
                    // The first page reports state 2 when it has items and 0 when it has none.
                    // Appends report 0 for more data and -1 for an empty page, and failures report
                    // 1.
                    int refreshState = dataIsNull ? 0 : 2;
                    mView.updateRefresh(true, refreshState);
                    quickAdapter.setNewData(data);
                    // The empty view appears only when both data and more are empty, because a
                    // non-empty more is still shown through setBottomViewData.
                    if (dataIsNull && Utils.isNull(more))
                        quickAdapter.setEmptyView(mView.getEmpty());
                } else {
                    if (data != null && !data.isEmpty()) {
                        mView.updateRefresh(false, 0);
                        quickAdapter.addData(data);
                    } else {
                        mView.updateRefresh(false, -1);
                    }
                }
                final List<HeaderBean> header = response.getHead();
                // header is read from every response but reaches the view only on the first
                // non-empty one.
                if (header != null && !header.isEmpty() && isFirstHeader) {
                    isFirstHeader = false;
                    mView.setHeader(header);
                }

                final MHomeItemEntity topHeaderData = response.getInfo();
                if (topHeaderData != null && isFirstTop) {
                    isFirstTop = false;
                    // The second argument tells the view whether this same response carried header
                    // rows.
                    mView.setTopViewData(topHeaderData, !Utils.isNull(header));
                }

                // Unlike header and top, bottom data is pushed on every response that carries it.
                if (!Utils.isNull(more)) mView.setBottomViewData(more);
            }

            @Override
            public void failure(int code, String msg, Throwable t) {
                super.failure(code, msg, t);
                CustomToast.toastShort(msg);
                if (mView != null)
                    mView.updateRefresh(clear, 1);
                DialogTools.instance().hideProgressDialog();
            }
        });

        params.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flags lets a reused presenter deliver header and top data again.
        isFirstHeader = true;
        isFirstTop = true;
    }

}
