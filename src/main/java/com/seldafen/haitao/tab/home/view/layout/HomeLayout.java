package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.model.MMoreEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeBottomListAdapter;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.util.Utils;

import java.lang.reflect.ParameterizedType;

/**
 * Paged bottom list of a home page (modules 105, 122, 126, 128): as high as the page list, with a
 * list of its own that loads the further pages. T, the list's adapter, is read from the anonymous
 * subclass HomeAdapter makes (new HomeLayout&lt;Model105Adapter&gt;(context){}).
 */
public class HomeLayout<T extends HomeBottomListAdapter> extends LinearLayout implements HomeModelBase {
    private final RecyclerView recyclerView;
    private final T adapter;
    private int moduleType;
    /**
     * Binding again while the page scrolls keeps the loaded pages; only the first bind after
     * creation or setFirst(true) (a refresh) starts the list again.
     */
    private boolean first = true;

    @SuppressWarnings("unchecked")
    public HomeLayout(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        try {
            // The adapter class is read from the generic superclass, so a layout must be an
            // anonymous subclass with a concrete type argument. A plain instance's superclass is
            // LinearLayout, which is not a ParameterizedType, so the cast fails. The adapter needs
            // an accessible no-argument constructor.
            adapter = ((Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0])
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so construction either sets the final adapter
            // or fails.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Call this before the first setData: setData passes moduleType to the adapter, and the
     * recycler is bound to the adapter here.
     */
    public HomeLayout<T> setModuleType(int viewType, int parentHeight, int mobType) {
        moduleType = viewType;
        // A parentHeight of 0 or less leaves the height at MATCH_PARENT.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, parentHeight > 0 ? parentHeight : LayoutParams.MATCH_PARENT));
        adapter.bindRecyclerView(recyclerView, getContext(), mobType);
        return this;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * The module's items are the first page; the next pages are asked with the param of the
     * module's "more" target.
     */
    @Override
    public void setData(boolean hasSplitter, int splitterMargin, MHomeModelEntity entity) {
        if (!first || entity == null) return;
        first = false;
        MMoreEntity more = entity.getMore();
        JSONObject param = more == null || more.getForwardUrl() == null ? null : more.getForwardUrl().getParam();
        // With no "more" target, or no param on it, the adapter gets an empty string.
        adapter.setParam(param == null ? "" : param.toJSONString(), moduleType);
        adapter.setPage(1);
        // With no items in the module, the first page is requested with that param instead.
        if (Utils.isNull(entity.getData())) {
            adapter.requestData(adapter.getParam(), true);
        } else {
            adapter.setData(entity.getData(), null);
        }
    }
}
