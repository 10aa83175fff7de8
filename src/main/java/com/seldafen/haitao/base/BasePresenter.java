package com.seldafen.haitao.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds the attached view until the screen is destroyed (then null) and the page counter of a
 * paged list. Presenters of different generations name these differently, hence the aliases.
 */
public class BasePresenter<V extends BaseView> implements Presenter<V>, LifecycleEventObserver {
    protected V view, mView;
    protected int page = 1, pageNo = 1, pageIndex = 1;

    void attach(V v) {
        view = mView = v;
    }

    public V getBaseView() {
        return view;
    }

    /**
     * A refresh starts the list again from page 1.
     */
    @Override
    public void requestData(boolean refresh) {
        if (refresh) page = pageNo = pageIndex = 1;
    }

    @Override
    public OnRefreshListener getRefreshListener() {
        return refreshLayout -> requestData(true);
    }

    @Override
    public OnLoadMoreListener getLoadMoreListener() {
        return refreshLayout -> requestData(false);
    }

    public BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return this::onItemClick;
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) onDestroy();
    }

    public void onDestroy() {
        view = mView = null;
    }
}
