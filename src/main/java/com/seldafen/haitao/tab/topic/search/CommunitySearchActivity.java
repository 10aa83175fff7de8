/*
 * Searches community posts, or topics when opened from tab 2, and pages the results into a
 * TopNewAdapter. An editor action hides the keyboard and triggers the refresh layout, whose
 * listener calls request(true). Load-more calls request(false). request sends the trimmed text,
 * the type and pageNo. On success it replaces or appends the data. On finish it reports to the
 * refresh layout in every case.
 */
package com.seldafen.haitao.tab.topic.search;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.tab.topic.bean.CommunityNewModule;
import com.seldafen.haitao.tab.topic.topnew.TopNewAdapter;
import com.seldafen.haitao.tab.topic.topnew.TopNewPresenter;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Community search. Extra "currentPosition" is the community tab it was opened from: on the
 * topic tab (2) it searches topics, otherwise posts. Results are post or topic cards.
 */
public class CommunitySearchActivity extends BaseActivity<EmptyPresenter> {

    private EditText etSearch;
    private TopNewAdapter adapter;
    /**
     * Next page to request. It restarts at 1 on refresh and grows only on success, so a failed
     * page is asked for again.
     */
    private int pageNo = 1;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_search;
    }

    @Override
    protected void initData() {
        super.initData();
        initStatusBar();
        // Any position other than 2 searches posts (type 1). For example, 0 or 1 gives 1.
        type = getIntent().getIntExtra("currentPosition", 0) == 2 ? 2 : 1;
        etSearch = findViewById(com.seldafen.haowuquanshu.R.id.et_search_text);
        etSearch.setBackground(AppConfig.getRoundShape(20f, 0xfff1f1f1));
        etSearch.setHint(type == 2 ? "搜索话题" : "搜索帖子");
        // Every editor action, Enter included, starts a search and is consumed by returning true.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Utils.hideSoftInput(v);
                // Going through autoRefresh shows the pull indicator and reaches request(true)
                // through the listener below.
                refreshLayout.autoRefresh();
                return true;
            }
        });
        RecyclerView recycler = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        recycler.setLayoutManager(new RecyclerLayoutManager(this));
        adapter = new TopNewAdapter(false);
        // Child clicks in the results use the same handler as the TopNew list.
        adapter.setOnItemChildClickListener(TopNewPresenter.CHILD_CLICK);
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
        setClickListeners(R.id.tv_cancel);
    }

    private void request(final boolean refresh) {
        if (refresh) pageNo = 1;
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The text is trimmed. Empty text is still sent.
        map.put("text", etSearch.getText().toString().trim());
        map.put("type", type);
        map.put("pageNo", pageNo);
        HttpUtil.get(IDs.M_COMMUNITY_SEARCH, map, new BaseResponse<List<CommunityNewModule>>() {
            @Override
            public void success(List<CommunityNewModule> data) {
                pageNo++;
                if (refresh) {
                    // The empty view is installed only when a refresh returns nothing. Load-more
                    // never sets it.
                    if (Utils.isNull(data)) adapter.setEmptyView(getEmptyView());
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
            }

            @Override
            public void finish(boolean success) {
                super.finish(success);
                // Passes whether this page came back empty, along with the refresh and success
                // flags, so the layout can end its spinner.
                updateRefresh(refresh, success, getData() == null || getData().isEmpty());
            }
        });
    }

    /**
     * Inflated without a parent, because the adapter attaches it as its empty view.
     */
    private View getEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.community_search_empty_view, null, false);
        ((ImageView) view.findViewById(com.seldafen.haowuquanshu.R.id.iv_icon)).setImageResource(R.mipmap.square_empty_bg);
        ((TextView) view.findViewById(com.seldafen.haowuquanshu.R.id.tv_title)).setText("没有找到相关内容");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before leaving, then removes this page through the activity manager.
        if (v.getId() == R.id.tv_cancel) {
            Utils.hideSoftInput(etSearch);
            ActManager.instance().popActivity();
        }
    }
}
