/*
 * Shows the paginated topic list: it reuses the square fragment's layout, wires refresh and
 * load-more to the presenter, binds the recycler through it and starts the first page load by
 * calling requestData(true) directly rather than through autoRefresh. update, from FromActUpdate,
 * reloads through the refresh layout, and the presenter asks getEmptyView for a placeholder when
 * the first page has no topics.
 */
package com.seldafen.haitao.tab.topic.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.topic.community.FromActUpdate;

import java.util.Objects;

/**
 * 话题
 */
public class TopicFragment extends BaseFragment<TopicPresenter> implements FromActUpdate, TopicContract.IView {

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        refreshLayout = (CustomRefreshView) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        refreshLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.picker_common_primary));
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        presenter.bindRecyclerView(recyclerView);
        // Passing true makes the presenter reset its page number to 1 and replace the adapter's
        // data.
        presenter.requestData(true);
    }

    @Override
    public void update() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


    @Override
    public View getEmptyView() {
        // Built fresh on each call and handed to the adapter by the presenter only when a refresh
        // returns no topics.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.community_search_empty_view, null, false);
        ImageView header = emptyView.findViewById(com.seldafen.haowuquanshu.R.id.iv_icon);
        TextView title = emptyView.findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
        header.setImageResource(R.mipmap.square_empty_bg);
        title.setText("暂无数据哦");
        return emptyView;
    }
}
