/*
 * Shows the category tree as one flat three-column list of header rows and chip rows. The first
 * load starts from autoRefresh, whose listener calls requestData. Its success replaces the adapter
 * data, and its finish closes the refresh state. A chip tap moves the single selected mark to that
 * chip and forwards its param, and the search box opens the search activity.
 */
package com.seldafen.haitao.tab.category;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.huodong.search.NewSearchActivity;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.category.list.adapter.CategoryAdapter;
import com.seldafen.haitao.tab.category.model.SortSection;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 tab: the category tree (M_FIND_CLASS), each first-level category a header over the chips of
 * its sub-categories. A chip is marked and opens the goods list of its param (99980); the search
 * box opens the search page.
 */
public class CategoryFragment extends BaseFragment<EmptyPresenter> {
    private final CategoryAdapter adapter = new CategoryAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.status_bar).getLayoutParams().height = AppConfig.getStatusBarHeight();
        View search = findViewById(R.id.tv_new_search);
        search.setBackground(AppConfig.getRoundShape(7f, Color.parseColor("#f0f0f0")));
        setClickListeners(search);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            SortSection section = (SortSection) a.getItem(position);
            // Header rows carry no category in t, so a tap on a header, or on a position with no
            // item, does nothing.
            if (section == null || section.isHeader) return;
            // Every chip is cleared and only the tapped one is set, compared by reference. The
            // whole list is then redrawn because any chip may have changed.
            for (Object o : adapter.getData()) {
                SortSection s = (SortSection) o;
                if (!s.isHeader) s.t.setSelected(s == section);
            }
            adapter.notifyDataSetChanged();
            // A new forward entity carries only the chip's param under the 99980 code; no other
            // forward field is set.
            MHomeForwardEntity forward = new MHomeForwardEntity();
            forward.setParam(section.t.getParam());
            SecondForwardHelper.forward(mContext, "99980", forward, null);
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> requestData());
        // autoRefresh triggers the refresh listener set just above, so that listener must be in
        // place before this call.
        refreshLayout.autoRefresh();
    }

    private void requestData() {
        HttpUtil.get(IDs.M_FIND_CLASS, new BaseResponse<List<MCategoryEntity>>() {
            @Override
            public void success(List<MCategoryEntity> data) {
                // Example: group A with children a1 and a2, then group B with no childList, become
                // [header A, a1, a2, header B]. A null childList adds just the header.
                List<SortSection> sections = new ArrayList<>();
                for (MCategoryEntity group : data) {
                    sections.add(new SortSection(true, group.getTitle()));
                    if (group.getChildList() != null) {
                        for (MCategoryEntity child : group.getChildList()) {
                            sections.add(new SortSection(child));
                        }
                    }
                }
                adapter.setNewData(sections);
            }

            @Override
            public void finish(boolean success) {
                super.finish(success);
                // Skipped when destroyed is set, so a late response does not reach the views.
                if (!destroyed) updateRefresh(true, success, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new_search) {
            ActManager.instance().forwardActivity(getActivity(), NewSearchActivity.class);
        }
    }
}
