/*
 * Shows one page of items filtered by a type string, and loads them according to the activity
 * hosting it. Under Second99977Activity it reads the search text from that activity and searches.
 * Under Second99964Activity it loads by brandId and makes no request if there is none. createFrag
 * stores type and brandId as arguments, and initView reads them back, binds the recycler to the
 * presenter, wires pull-to-refresh and load-more to requestData, and loads the first page. request
 * lets a parent push a new search text directly, and getEmptyView builds the placeholder shown
 * when nothing comes back.
 */
package com.seldafen.haitao.tab.category.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.act.forward.Second99964Activity;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.tab.category.list.product.GrassContract;
import com.seldafen.haitao.tab.category.list.product.GrassPresenter;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haowuquanshu.R;

public class GrassChildFragment extends BaseFragment<GrassPresenter> implements GrassContract.IView {
    /**
     * initView overwrites type from the arguments, so a value set earlier through setType is
     * replaced by null when createFrag left the "type" key out.
     */
    private String type = null;
    private String brandId = null;
    /**
     * Holds the last search text, written by requestData under the search activity or by request,
     * and read by onRefresh and getEmptyView.
     */
    String searchText;

    public void setType(String type) {
        this.type = type;
    }

    public static GrassChildFragment createFrag(String type, String brandId) {
        GrassChildFragment fragment = new GrassChildFragment();
        Bundle bundle = new Bundle();
        // type is stored only when Utils.isNull rejects it; otherwise the key is absent. brandId
        // is stored even when it is null.
        if (!Utils.isNull(type)) {
            bundle.putString("type", type);
        }
        bundle.putString("brandId", brandId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            brandId = bundle.getString("brandId");
        }

        // The presenter must already exist here, since it takes over the recycler for every later
        // request.
        presenter.bindRecyclerView(findViewById(R.id.recycler));
        refreshView = findViewById(com.seldafen.haitao.R.id.refresh_layout);
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A search page reloads nothing until a search text exists, so it keeps what it
                // has; the pull itself is ended. A brand page reloads by its brandId.
                if (brandId == null && TextUtils.isEmpty(searchText)) {
                    refreshLayout.finishRefresh();
                    return;
                }
                refreshLayout.setNoMoreData(false);
                requestData(true);
            }
        });
        // The first page loads as a refresh as soon as the view is wired.
        requestData(true);
    }

    public void requestData(boolean refresh) {
        FragmentActivity activity = getActivity();
        // A fragment that is not attached has no activity, so nothing is requested.
        if (activity == null) return;
        if (activity instanceof Second99977Activity) {
            searchText = ((Second99977Activity) activity).getSearchTxt();
            // The search path passes true and no brandId; under any activity other than these two,
            // no request is made.
            presenter.requestData(refresh, searchText, true, null, type);
        } else if (activity instanceof Second99964Activity) {
            // A brand page without a brandId never requests, so its list stays as it is.
            if (brandId == null) return;
            presenter.requestData(refresh, null, false, brandId, type);
        }
    }

    /**
     * Sets the search text and reloads from the first page without checking the host activity, and
     * passes the fragment's own brandId; if the presenter is still null, only searchText changes.
     */
    public void request(String text, boolean searchOtherIfEmpty) {
        this.searchText = text;
        if (presenter != null)
            presenter.requestData(true, text, searchOtherIfEmpty, brandId, type);
    }

    @Override
    public View getEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(com.seldafen.haitao.R.layout.empty_search_result, refreshView, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        String title;
        // With a search text such as "shoes", the title is the search_result string formatted with
        // it; a null or empty text gives the fixed text below.
        if (!TextUtils.isEmpty(searchText)) {
            title = getString(com.seldafen.haitao.R.string.search_result, searchText);
        } else {
            title = "暂无数据";
        }
        titleView.setText(title);
        Button btn = view.findViewById(com.seldafen.haitao.R.id.btn);
        // The layout's button is always hidden on this page.
        btn.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.fragment_grass_child;
    }
}
