/*
 * Shows a two-column product grid under a bar of filter buttons and turns each filter choice into
 * a call on the hosting Second99980Activity. Pages arrive through updateData: a reset replaces the
 * grid and ends the refresh, and a later non-empty page is appended and ends the load-more.
 * bindHeaders fills the bar the first time headers arrive. Each button writes its choice into the
 * shared selected map and then reports the header key. onFilterChanged reads that map to pick the
 * activity's filter method, while headers of input rows go through askValues.
 */
package com.seldafen.haitao.act.product;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99980Activity;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.huodong.search.filter.HeaderBean;
import com.seldafen.haitao.tab.category.list.adapter.FilterAdapter;
import com.seldafen.haitao.tab.category.model.FilterEntity;
import com.seldafen.haitao.tab.home.model.FilterHeader;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.GAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product grid of the filtered list (Second99980Activity) under a bar of filter headers; a
 * choice is handed to the activity's filter methods, which reload the list.
 */
public class ProductFragment extends BaseFragment<EmptyPresenter> {

    /**
     * Header key to chosen value, written by the bindHeaders dialogs and read by onFilterChanged.
     * A key is absent while its header is at 全部 or its inputs are all empty, so the activity then
     * gets null for it.
     */
    private final Map<String, String> selected = new HashMap<>();
    /**
     * Created empty in initView; updateData uses it unchecked, so it must not run before initView.
     */
    private GAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void initView() {
        // refreshLayout is not declared here, so it is inherited; getRefresh and updateData use
        // whatever is set here.
        refreshLayout = findViewById(R.id.refresh_layout);
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new GAdapter(null);
        recycler.setAdapter(adapter);
    }

    public CustomRefreshView getRefresh() {
        return refreshLayout;
    }

    public void updateData(boolean isReset, List<FilterHeader> headers, List<MHomeItemEntity> data) {
        // A reset always ends the refresh and replaces every item; null data becomes an empty
        // list, so a reset without data clears the grid.
        if (isReset) {
            refreshLayout.finishRefresh();
            adapter.setNewData(data == null ? new ArrayList<MHomeItemEntity>() : data);
        } else if (data != null && !data.isEmpty()) {
            refreshLayout.finishLoadMore();
            adapter.addData(data);
        }
        LinearLayout bar = findViewById(R.id.ll_filter);
        // Built once, from the first response that carries headers, so button labels and the
        // selected map survive paging and reloads. While headers are null the bar stays empty, and
        // a later response can still fill it.
        if (headers != null && bar.getChildCount() == 0) {
            bindHeaders(bar, headers, selected, new OnFilterListener() {
                @Override
                public void onFilter(String key) {
                    onFilterChanged(key);
                }
            });
        }
    }

    private void onFilterChanged(String key) {
        // Does nothing in any other host.
        if (!(getActivity() instanceof Second99980Activity)) return;
        Second99980Activity activity = (Second99980Activity) getActivity();
        activity.hideBar();
        // These four keys each have a one-value filter method; any other key, such as genders,
        // sends all three remaining values together, so changing one keeps the other two.
        if ("orderBy".equals(key)) activity.filterOrderBy(selected.get(key));
        else if ("classificationIds".equals(key)) activity.filterClassificationIds(selected.get(key));
        else if ("brandIds".equals(key)) activity.filterBrand(selected.get(key));
        else if ("platformIds".equals(key)) activity.filterPlatformIds(selected.get(key));
        else activity.filterFilter(selected.get("genders"), selected.get("rmbPrices"), selected.get("discountTypes"));
    }

    public interface OnFilterListener {
        void onFilter(String key);
    }

    /**
     * One button per header in bar; tapping offers "全部" and the header's options. The choice is
     * kept in selected (header key -> option value), then the key is reported. A header of input
     * rows (价格: 最低价, 最高价) asks for the values instead and keeps them as "min,max".
     */
    public static void bindHeaders(LinearLayout bar, List<? extends HeaderBean> headers, final Map<String, String> selected, final OnFilterListener listener) {
        bar.removeAllViews();
        for (final HeaderBean header : headers) {
            final TextView button = new TextView(bar.getContext());
            button.setText(header.getTitle());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(13);
            // Width 0 with weight 1 splits the bar evenly; with four headers each button takes a
            // quarter.
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time; a header with null data gets an empty list, and its dialog
                    // offers only 全部.
                    final List<FilterEntity> options = header.getData() == null ? new ArrayList<FilterEntity>() : header.getData();
                    if (!options.isEmpty() && options.get(0).getItemType() == 3) {
                        askValues(button, header, selected, listener);
                        return;
                    }
                    String[] names = new String[options.size() + 1];
                    names[0] = "全部";
                    for (int i = 0; i < options.size(); i++) names[i + 1] = options.get(i).getDescr();
                    new AlertDialog.Builder(v.getContext()).setTitle(header.getTitle()).setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Index which maps back to option which - 1, so which 2 selects option
                            // 1. For which 0 the target is -1, which clears every option.
                            for (int i = 0; i < options.size(); i++) options.get(i).setSelected(i == which - 1);
                            if (which == 0) selected.remove(header.getKey());
                            else selected.put(header.getKey(), options.get(which - 1).getValue());
                            button.setText(which == 0 ? header.getTitle() : options.get(which - 1).getDescr());
                            // Reported only after the map and label change, because
                            // onFilterChanged reads the new value from selected.
                            listener.onFilter(header.getKey());
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * On 确定 the values are read back from header.getData() as they stand at that moment; closing
     * the dialog any other way reports nothing.
     */
    private static void askValues(final TextView button, final HeaderBean header, final Map<String, String> selected, final OnFilterListener listener) {
        RecyclerView rows = new RecyclerView(button.getContext());
        rows.setLayoutManager(new LinearLayoutManager(button.getContext()));
        rows.setAdapter(new FilterAdapter(header.getData()));
        new AlertDialog.Builder(button.getContext()).setTitle(header.getTitle()).setView(rows).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<String> values = new ArrayList<>();
                for (FilterEntity entity : header.getData()) values.add(Utils.getString(entity.getValue()));
                String joined = TextUtils.join(",", values);
                // Empty only when every value is empty. Example: values "100" and "" join to
                // "100,", which keeps the key as "100," and labels the button "100-". Values ""
                // and "" give ",", which strips to nothing, removes the key and restores the
                // title.
                boolean none = joined.replace(",", "").isEmpty();
                if (none) selected.remove(header.getKey());
                else selected.put(header.getKey(), joined);
                button.setText(none ? header.getTitle() : TextUtils.join("-", values));
                listener.onFilter(header.getKey());
            }
        }).show();
    }
}
