/*
 * Base for lists of MHomeItemEntity under a home module that page in more data: bindRecyclerView
 * attaches the adapter and registers it as its own load-more listener, and each load-more request
 * calls the subclass's requestData with the stored param and force false. Subclasses keep page and
 * param current through the setters.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

import java.util.List;

public abstract class HomeBottomListAdapter extends MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder> implements BaseQuickAdapter.RequestLoadMoreListener {

    protected int moduleType;

    protected String param = "";
    protected int paramFlag = 0;
    /**
     * Starts at 1; this class only stores it, and subclasses advance it through setPage.
     */
    protected int page = 1;

    public HomeBottomListAdapter(List<MHomeItemEntity> data) {
        super(data);
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param, int flag) {
        this.param = param;
        this.paramFlag = flag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void bindRecyclerView(RecyclerView view, Context context, int moduleType) {
        this.moduleType = moduleType;
        view.setAdapter(this);
        setOnLoadMoreListener(this,view);
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(param, false);
    }

    /**
     * 加载数据
     */
    public abstract void requestData(String param, boolean force);

    /**
     * Replaces the whole list through setNewData.
     */
    public void setData(List<MHomeItemEntity> list, List<MHomeItemEntity> appCommonAdvertModelBeans) {
        super.setNewData(list);
    }
}
