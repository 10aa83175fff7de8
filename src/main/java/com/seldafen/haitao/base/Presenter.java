package com.seldafen.haitao.base;

import androidx.lifecycle.LifecycleObserver;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A screen's presenter; screens add it to their lifecycle, so it learns when they are destroyed.
 */
public interface Presenter<V> extends LifecycleObserver {
    void requestData(boolean refresh);

    OnRefreshListener getRefreshListener();

    OnLoadMoreListener getLoadMoreListener();
}
