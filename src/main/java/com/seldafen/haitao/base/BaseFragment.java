package com.seldafen.haitao.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.util.Utils;

/**
 * A fragment with a presenter of the type named by its type argument. Once its view
 * (getLayoutId) exists it runs initView, initViews and initData, the hooks of the different
 * fragment generations.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment implements BaseView, View.OnClickListener {

    protected P presenter;
    protected Context mContext;
    protected CustomRefreshView refreshView, refreshLayout;
    /**
     * True once the view is gone; late network answers check it.
     */
    protected boolean destroyed;
    /**
     * The parameters of the last tab switch to this fragment.
     */
    protected FragmentData fragmentData;
    /**
     * For retry buttons: reloads through initData.
     */
    protected final View.OnClickListener InitDataClickListener = v -> initData();
    private final BaseDelegate delegate = new BaseDelegate();
    private View rootView;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, before the view exists, so initView and the hooks after it can use it.
        presenter = (P) BaseDelegate.initPresenter(BaseDelegate.presenterType(getClass()), this);
        if (presenter != null) getLifecycle().addObserver(presenter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset because the same fragment can get a new view after onDestroyView.
        destroyed = false;
        initView();
        initViews();
        initData();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        delegate.hideProgressDialog();
        super.onDestroyView();
    }

    protected <T extends View> T findViewById(int id) {
        // Searches this fragment's view only. Before onCreateView there is no view.
        return rootView.findViewById(id);
    }

    /**
     * What a list shows when it has nothing.
     */
    public View getEmptyView() {
        TextView empty = new TextView(mContext);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无数据");
        return empty;
    }

    /**
     * Called by MainActivity when this fragment's tab is chosen (false) or tapped again (true).
     */
    public void updateFromActivity(boolean doubleClick) {
    }

    public void setFragmentData(FragmentData data) {
        fragmentData = data;
    }

    /**
     * Takes over the fragment's refresh view and lets the presenter load its pages.
     */
    protected void initRefresh(CustomRefreshView refresh, boolean enableRefresh, boolean enableLoadMore) {
        // Stored in refreshLayout, which updateRefresh prefers over refreshView.
        refreshLayout = refresh;
        refresh.setEnableRefresh(enableRefresh);
        refresh.setEnableLoadMore(enableLoadMore);
        // Without a presenter, the gestures stay enabled but nothing listens to them.
        if (presenter != null) {
            refresh.setOnRefreshListener(presenter.getRefreshListener());
            refresh.setOnLoadMoreListener(presenter.getLoadMoreListener());
        }
    }

    @Override
    public void updateRefresh(boolean refresh, boolean success, boolean noMore) {
        BaseDelegate.updateRefresh(refreshLayout != null ? refreshLayout : refreshView, refresh, success, noMore);
    }

    public void initProcessDialog(BaseDelegate.DialogType type) {
        delegate.initProcessDialog(type);
    }

    @Override
    public void showProgressDialog() {
        // getActivity is null while detached, and the delegate then shows nothing.
        delegate.showProgressDialog(getActivity());
    }

    @Override
    public void hideProgressDialog() {
        delegate.hideProgressDialog();
    }

    public boolean isFastClick() {
        return Utils.isFastDoubleClick();
    }

    @Override
    public void onClick(View v) {
    }

    public void setClickListeners(View... views) {
        BaseDelegate.setClick(this, views);
    }

    public void setOnClickListeners(View... views) {
        setClickListeners(views);
    }

    /**
     * Not varargs: the Kotlin caller hands over an IntArray.
     */
    public void setClickViews(int[] ids) {
        for (int id : ids) setClickListeners(findViewById(id));
    }
}
