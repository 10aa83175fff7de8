/*
 * Hosts the square feed: initViews wires the refresh layout to the presenter's refresh and
 * load-more listeners, binds the recycler through the presenter and starts the first refresh. A
 * "login_status" string posted on EventBus only sets a flag, and the next onResume consumes it
 * with one more refresh. The empty view's post button asks the ClosureHelper for its info, and
 * onClosureSuccess then forwards with a fixed code. update, from FromActUpdate, reloads and
 * scrolls back to the top.
 */
package com.seldafen.haitao.tab.topic.square;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.community.FromActUpdate;
import com.seldafen.haowuquanshu.R;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 广场
 */

public class  SquareFragment extends BaseFragment<SquarePresenter> implements ClosureHelper.ClosureListener, FromActUpdate, SquareContract.IView {

    /**
     * Built in initViews with the activity and the value 1, and dropped in onDestroyView.
     */
    ClosureHelper closureHelper;
    RecyclerView recyclerView;
    /**
     * Set by the login event and cleared by onResume once it has triggered a refresh.
     */
    private boolean update;
    @Override
    protected int getLayoutId() {
        return com.seldafen.haitao.R.layout.fragment_square;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        closureHelper = new ClosureHelper(getActivity(), 1);
        closureHelper.setClosureListener(this);
        refreshLayout = (CustomRefreshView) findViewById(com.seldafen.haitao.R.id.refresh_layout);
        // requireNonNull throws if the fragment has no context while its views are being set up.
        refreshLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), com.seldafen.haitao.R.color.picker_common_primary));
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        presenter.bindRecycler(recyclerView);
        // Both listeners are set first so that this refresh reaches the presenter and loads the
        // first page.
        refreshLayout.autoRefresh();
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (closureHelper != null) {
            closureHelper = null;
        }
        //注销事件
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread despite the method name;
     * the handler only sets a flag, and the refresh itself waits for onResume.
     */
    @Subscribe
    public void onEventMainThread(String object) {
        if (TextUtils.equals("login_status", object)) {
            update = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.seldafen.haitao.R.id.tv_go) {
            closureHelper.requestClosureInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before refreshing, so one login event causes exactly one extra
        // refresh.
        if (refreshLayout != null&&update) {
            update=false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public View getEmptyView() {
        // Inflated without a parent; the post button is routed to onClick through
        // setOnClickListeners.
        View emptyView = LayoutInflater.from(getContext()).inflate(com.seldafen.haitao.R.layout.empty_view, null, false);
        ImageView header = emptyView.findViewById(R.id.iv_icon);
        TextView title = emptyView.findViewById(R.id.tv_title);
        TextView go = emptyView.findViewById(com.seldafen.haitao.R.id.tv_go);
        header.setImageResource(com.seldafen.haitao.R.drawable.fatie);
        go.setBackgroundColor(ContextCompat.getColor(getContext(), com.seldafen.haitao.R.color.title_text_color));
        title.setText("暂无精选帖子，期待你的分享哦！");
        go.setText("去发贴");
        setOnClickListeners(go);
        return emptyView;
    }

    @Override
    public void update() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            // Scrolls to the top so the reloaded first page is what the user sees.
            if (recyclerView != null) recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void onClosureSuccess(ClosureEntity entity) {
        SecondForwardHelper.forward(getContext(), "80001", null, null);
    }

}
