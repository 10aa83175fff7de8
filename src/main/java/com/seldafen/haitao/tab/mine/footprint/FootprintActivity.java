/*
 * Shows the user's footprint list a page at a time, pulled to refresh and loaded further on
 * scroll. The server sends days, each with its goods; request flattens them into rows, a day row
 * (type 1) followed by goods rows (type 2), and uses lastDate to skip a header for a day that
 * carries on from the previous page. A long press on a goods row and the clear button each ask for
 * confirmation first. A delete then reloads from page 1, while a clear empties the rows locally.
 */
package com.seldafen.haitao.tab.mine.footprint;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的足迹": the goods the user looked at, grouped by day. A tap opens the goods, a long press
 * deletes it, "清空" deletes them all.
 */
public class FootprintActivity extends BaseActivity<EmptyPresenter> {

    /**
     * Renders rows with two item types: 1 is a day header, 2 is a goods row.
     */
    private BaseMultiItemQuickAdapter<FootprintEntity, BaseViewHolder> adapter;
    /**
     * The flat list of header and goods rows; the adapter is built on this same list, and every
     * change goes through showRows.
     */
    private final List<FootprintEntity> rows = new ArrayList<>();
    /**
     * Next page to ask for: set back to 1 on refresh and moved on only after a successful
     * response.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("我的足迹", null);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new RecyclerLayoutManager(this));
        adapter = new BaseMultiItemQuickAdapter<FootprintEntity, BaseViewHolder>(rows) {
            {
                addItemType(1, R.layout.item_footprint_date);
                addItemType(2, R.layout.item_footprint);
            }

            @Override
            protected void convert(BaseViewHolder helper, FootprintEntity item) {
                // Type 1 rows show only their date; every other type is bound as a goods row.
                if (item.getItemType() == 1) {
                    helper.setText(R.id.tv_time, item.getDate());
                } else {
                    helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()))
                            .setText(R.id.tv_price, getString(R.string.price_sign) + Utils.getString(item.getRmbPrice()));
                    HttpUtil.getImage(item.getImage(), helper.getView(R.id.iv_product_image), R.mipmap.ic_default);
                    // The long-press listener is set at bind time so it deletes the row now shown
                    // in this cell.
                    helper.itemView.setOnLongClickListener(v -> {
                        confirmDelete(item);
                        return true;
                    });
                }
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Position indexes straight into rows; nothing opens when the row has no forward
                // target.
                ForwardModule forward = rows.get(position).getForward();
                if (forward != null)
                    SecondForwardHelper.forward(view.getContext(), forward.getForwardWeb(), forward.getForwardUrl(), forward.getShare());
            }
        });
        recycler.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                request(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                request(false);
            }
        });
        setClickListeners(R.id.tv_clear);
        // Starts the first load: autoRefresh fires onRefresh, which calls request(true).
        refreshLayout.autoRefresh();
    }

    private void request(final boolean refresh) {
        // A refresh always asks page 1 again, whatever was loaded before.
        if (refresh) pageNo = 1;
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("pageNo", pageNo);
        HttpUtil.get(IDs.FOOTPRINT_LIST, map, new BaseResponse<List<FootprintEntity>>(this, false, true) {
            @Override
            public void success(List<FootprintEntity> days) {
                // Moved on only here, so a failed load asks the same page next time: a refresh
                // asks page 1 and leaves 2, then a load more asks 2 and leaves 3.
                pageNo++;
                // Old rows are cleared only once the refresh succeeds, so a failed refresh keeps
                // them on screen.
                if (refresh) rows.clear();
                // If page 1 ends with day A and page 2 starts with day A, lastDate returns A, so
                // no second A header is added and page 2's goods follow straight after page 1's
                // goods of A.
                for (FootprintEntity day : days) {
                    // a day continued from the last page gets no second header
                    if (rows.isEmpty() || !day.getDate().equals(lastDate())) rows.add(day);
                    if (day.getData() != null) rows.addAll(day.getData());
                }
                showRows();
            }

            @Override
            public void failure(int code, String msg, Throwable e) {
                super.failure(code, msg, e);
                // Only a refresh that finds no data empties the list and shows the empty view; a
                // load more that finds no data keeps the rows.
                if (refresh && code == IDs.NO_DATA) {
                    rows.clear();
                    showRows();
                }
            }

            @Override
            public void finish(boolean success) {
                super.finish(success);
                // Passes whether this response brought no days along with the outcome, so the
                // refresh layout can end its refresh or load more.
                updateRefresh(refresh, success, getData() == null || getData().isEmpty());
            }
        });
    }

    private String lastDate() {
        // Walks back from the end to the newest header row; with no header row it returns null.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).getItemType() == 1) return rows.get(i).getDate();
        }
        return null;
    }

    private void showRows() {
        // The empty view is inflated only when there are no rows to show.
        if (rows.isEmpty()) adapter.setEmptyView(getLayoutInflater().inflate(R.layout.community_search_empty_view, null, false));
        adapter.setNewData(rows);
    }

    private void confirmDelete(final FootprintEntity item) {
        DialogTools.getDialogForTwoButtons(this, null, "确定删除这条足迹吗？", null, null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayMap<String, Object> map = new ArrayMap<>();
                // Only this row's id is sent, under the key ids.
                map.put("ids", item.getId());
                HttpUtil.postObj(IDs.FOOTPRINT_DELETE, map, new BaseResponse<String>(FootprintActivity.this, true, true, true) {
                    @Override
                    public void success(String data) {
                        // After a delete the list reloads from page 1 instead of removing the row
                        // locally.
                        refreshLayout.autoRefresh();
                    }
                });
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear) {
            DialogTools.getDialogForTwoButtons(this, null, "确定清空全部足迹吗？", null, null, null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HttpUtil.postObj(IDs.FOOTPRINT_CLEAR, new ArrayMap<String, Object>(), new BaseResponse<String>(FootprintActivity.this, true, true, true) {
                        @Override
                        public void success(String data) {
                            CustomToast.toastShort("已清空");
                            // After a clear, the rows are emptied locally and the empty view
                            // shown, without asking the server again.
                            rows.clear();
                            showRows();
                        }
                    });
                }
            }).show();
        }
    }
}
