/*
 * Shows a pull-to-refresh feed whose loading, refresh and paging are run by the presenter, with
 * rows shaped by the isActivity argument. The arguments are read in onCreate, before initViews
 * hands the recycler, that flag and the param to the presenter and requests the first page. A
 * "login_status" event only sets a flag, and the next onResume turns it into a single auto
 * refresh. The empty view's button asks ClosureHelper for closure info, and a successful reply
 * forwards to a fixed target.
 */
package com.seldafen.haitao.tab.topic.topnew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.base.BaseFragment;
import com.seldafen.haitao.tab.mine.model.ClosureEntity;
import com.seldafen.haitao.tab.mine.model.ClosureHelper;
import com.seldafen.haitao.tab.topic.community.FromActUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopNewFragment extends BaseFragment<TopNewPresenter> implements ClosureHelper.ClosureListener, FromActUpdate, TopNewContract.IView {

    private ClosureHelper closureHelper;
    private RecyclerView recyclerView;
    /**
     * Set by the login event and cleared in onResume, so several events before one resume cause
     * only one refresh.
     */
    private boolean update;

    private boolean isActivity=false;

    /**
     * Stores both values as arguments, so they come back when the system recreates the fragment.
     */
    public static TopNewFragment newInstance(String param, boolean isActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        bundle.putBoolean("isActivity", isActivity);
        TopNewFragment fragment = new TopNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String param;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, param stays null and isActivity stays false.
        if (getArguments() != null) {
            param = getArguments().getString("param");
            isActivity=getArguments().getBoolean("isActivity");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
        closureHelper = new ClosureHelper(getActivity(),1);
        closureHelper.setClosureListener(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        // The refresh and load-more callbacks come from the presenter, so the layout only triggers
        // them.
        refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
        refreshLayout.setOnLoadMoreListener(presenter.getLoadMoreListener());
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.picker_common_primary));
        recyclerView = findViewById(com.seldafen.haowuquanshu.R.id.recycler);
        presenter.bindRecycler(findViewById(com.seldafen.haowuquanshu.R.id.recycler),isActivity);
        presenter.setParam(param);
        presenter.requestData(true);
        // EventBus throws if the same subscriber registers twice, so this check guards against
        // initViews running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_new;
    }

    @Override
    public void onDestroyView() {
        if (closureHelper != null) {
            closureHelper = null;
        }
        // Pairs with the register in initViews, so events stop arriving once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(String tag) {
        if (TextUtils.equals("login_status", tag)) {
            update = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go:
                // The button built in getEmptyView is registered through setClickListeners and
                // lands here.
                closureHelper.requestClosureInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // The flag is consumed only when the refresh layout exists; before initViews it waits
            // for a later resume.
            if (update) {
                update = false;
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public View getEmptyView() {
        // Built fresh on each call with no parent, so every call returns a separate view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null, false);
        ImageView header = view.findViewById(com.seldafen.haowuquanshu.R.id.iv_icon);
        TextView title = view.findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
        TextView go = view.findViewById(R.id.tv_go);
        go.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_text_color));
        header.setImageResource(R.drawable.fatie);
        title.setText("成为第一个发贴的小可爱吧！");
        go.setText("去发贴");
        setClickListeners(go);
        return view;
    }


    @Override
    public void update() {
        if (refreshLayout != null) {
            // The refresh starts first and the list then jumps to the top. Before initViews has
            // run, the method does nothing.
            refreshLayout.autoRefresh();
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onClosureSuccess(ClosureEntity entity) {
        // The entity is not used; the fixed code and null arguments go straight to
        // SecondForwardHelper.
        SecondForwardHelper.forward(getContext(), "80001", null, null);
    }
}
