/*
 * Shows paged search results for the host activity's search text in two staggered columns, with a
 * filter sheet built from the header list of the first answer. The sheet rows in filterRows are
 * the same option objects that the headers hold, so taps in the sheet change what applyFilters
 * later reads. Confirming the sheet copies the chosen values into filters, and every load sends
 * those filters with the keyword, page number and page size. request starts a new search by
 * dropping the headers, filters and rows, so the next answer builds a fresh sheet.
 */
package com.seldafen.haitao.huodong.search.filter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.forward.entity.Second99965Entity;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.list.adapter.FilterAdapter;
import com.seldafen.haitao.tab.category.model.FilterEntity;
import com.seldafen.haitao.tab.home.view.adapter.GAdapter;
import com.seldafen.haitao.util.EventBusEvents;
import com.seldafen.haitao.util.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The in-site ("海淘") tab of the search: goods for the search box text, narrowed by the filter
 * sheet the first answer's headers describe (each header sets one request key).
 */
public class FilterFragment extends BaseFragment<EmptyPresenter> {

    private GAdapter adapter;
    private FilterAdapter filterAdapter;
    private View llFilter;
    /**
     * Null until an answer with a header list arrives; while it is non-null, later answers do not
     * rebuild the sheet.
     */
    private List<HeaderBean> headers;
    private final List<FilterEntity> filterRows = new ArrayList<>();
    /**
     * Chosen filter values by header key, filled only by applyFilters and sent with every load.
     */
    private final Map<String, Object> filters = new ArrayMap<>();
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a successful answer.
     */
    private int pageNo = 1;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void initView() {
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new GAdapter(null);
        recycler.setAdapter(adapter);

        llFilter = findViewById(R.id.ll_filter);
        RecyclerView filterRecycler = findViewById(R.id.filter_recycler);
        filterAdapter = new FilterAdapter(filterRows);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        filterRecycler.setLayoutManager(manager);
        filterRecycler.setAdapter(filterAdapter);
        // after setAdapter, which sets the adapter's own lookup: options sit three to a row,
        // headers and inputs take the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a header at position 0 fills a row, options at 1 to 3 share the next
                // row, and an option at 4 starts another row.
                return filterAdapter.getItemViewType(position) == 2 ? 1 : 3;
            }
        });
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Positions match filterRows because the adapter was built on that list; only
                // option rows (type 2) toggle, while titles and inputs ignore taps.
                FilterEntity entity = filterRows.get(position);
                if (entity.getItemType() == 2) {
                    entity.setSelected(!entity.isSelected());
                    filterAdapter.notifyItemChanged(position);
                }
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                load(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                load(false);
            }
        });
        setClickViews(new int[]{R.id.tv_filter, R.id.tv_reset, R.id.tv_sure, R.id.ll_filter});
        // The first load starts as soon as the views exist.
        refreshLayout.autoRefresh();
    }

    /**
     * A new search: the filters of the last one are dropped and the list reloads.
     */
    public void request() {
        // Before initView has run there is nothing to reset, and the autoRefresh in initView will
        // load the current text.
        if (refreshLayout == null) return;
        headers = null;
        filters.clear();
        filterRows.clear();
        // An open sheet would still show the options of the old search, so it closes.
        llFilter.setVisibility(View.GONE);
        refreshLayout.autoRefresh();
    }

    private String getKeyword() {
        FragmentActivity activity = getActivity();
        // Any other host gives an empty keyword, which is still sent but never saved.
        return activity instanceof Second99977Activity ? ((Second99977Activity) activity).getSearchTxt() : "";
    }

    @SuppressWarnings("unchecked")
    private void load(final boolean refresh) {
        if (refresh) pageNo = 1;
        Map<String, Object> map = new ArrayMap<>();
        // Filters go in first, so keyword, pageNo and pageSize win if a header key has the same
        // name.
        map.putAll(filters);
        final String keyword = getKeyword();
        map.put("keyword", keyword);
        map.put("pageNo", pageNo);
        map.put("pageSize", 10);
        HttpUtil.get(IDs.N_SEARCH_INSIDE1, map, new BaseResponse<Second99965Entity>() {
            @Override
            public void success(Second99965Entity response) {
                // Only the first page of a non-empty keyword is saved, and the record list is told
                // to refresh when saveKeyword reports that it stored it; this runs even if the
                // fragment is already destroyed.
                if (refresh && !Utils.isNull(keyword) && Utils.saveKeyword(keyword)) {
                    EventBus.getDefault().post(EventBusEvents.REFRESH_SEARCH_RECORD);
                }
                if (destroyed) return;
                pageNo++;
                // The sheet comes only from the first answer of a search that carries headers;
                // later pages and filtered reloads keep it, so chosen options stay selected.
                if (headers == null && !Utils.isNull(response.getHead())) {
                    setHeaders(response.getHead());
                }
                List list = response.getData();
                if (refresh) {
                    // An empty first page shows the empty view; an empty later page adds nothing.
                    if (Utils.isNull(list)) adapter.setEmptyView(getEmptyView());
                    adapter.setNewData(list);
                } else if (list != null) {
                    adapter.addData(list);
                }
            }

            @Override
            public void finish(boolean success) {
                super.finish(success);
                if (destroyed) return;
                Second99965Entity data = getData();
                // The third argument is true when there is no answer data or its list is empty.
                updateRefresh(refresh, success, data == null || Utils.isNull(data.getData()));
            }
        });
        // Clearing here does not change the request: HttpUtil copies the entries into its own
        // parameters before returning.
        map.clear();
    }

    /**
     * The filter sheet lists every header as a title row followed by its options.
     */
    private void setHeaders(List<HeaderBean> heads) {
        // Example: two headers with three and two options give seven rows (title, three options,
        // title, two options); a header without data adds only its title.
        headers = heads;
        filterRows.clear();
        for (HeaderBean header : heads) {
            FilterEntity title = new FilterEntity();
            title.setItemType(1);
            title.setDescr(header.getTitle());
            filterRows.add(title);
            if (header.getData() != null) filterRows.addAll(header.getData());
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the chosen options (and typed values) of each header under its key, comma-separated.
     */
    private void applyFilters() {
        // Cleared first, so options deselected since the last confirm stop being sent.
        filters.clear();
        if (headers == null) return;
        for (HeaderBean header : headers) {
            if (header.getData() == null) continue;
            List<String> values = new ArrayList<>();
            for (FilterEntity entity : header.getData()) {
                // Option rows count when selected and input rows when their value is not empty;
                // title rows are built separately and are not in header data.
                if ((entity.getItemType() == 2 && entity.isSelected()) || (entity.getItemType() == 3 && !TextUtils.isEmpty(entity.getValue()))) {
                    values.add(entity.getValue());
                }
            }
            // Example: a brandIds header with selected values 12 and 15 puts brandIds="12,15"; a
            // header with nothing chosen puts no key at all.
            if (!values.isEmpty()) filters.put(header.getKey(), TextUtils.join(",", values));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_filter) {
            llFilter.setVisibility(llFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_reset) {
            // Reset only clears the sheet; filters keep their last applied values until tv_sure is
            // pressed.
            for (FilterEntity entity : filterRows) {
                entity.setSelected(false);
                if (entity.getItemType() == 3) entity.setValue("");
            }
            filterAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_sure) {
            applyFilters();
            llFilter.setVisibility(View.GONE);
            // Reloads from page 1 with the new filters.
            refreshLayout.autoRefresh();
        } else if (id == R.id.ll_filter) {
            // A tap on the sheet's container itself hides the sheet without applying anything.
            llFilter.setVisibility(View.GONE);
        }
    }
}
