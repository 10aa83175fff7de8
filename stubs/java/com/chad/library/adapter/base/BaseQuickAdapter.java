// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter rows: [header container] data items [footer container] [load-more row]; with no data
 * and an empty view set, only the empty view. Item positions passed to listeners exclude the header.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_END = 2;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mLoadStatus = LOAD_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /** Keeps the given list itself (not a copy), as the library does. */
    @SuppressWarnings("unchecked")
    public void setNewData(List<? extends T> data) {
        this.mData = data == null ? new ArrayList<T>() : (List<T>) data;
        if (mRequestLoadMoreListener != null) mLoadStatus = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        if (mData.size() == newData.size()) notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    // ---- load more: the load-more row asks for the next page when it is bound ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadStatus = LOAD_DEFAULT;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
    }

    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        mLoadStatus = LOAD_DEFAULT;
        notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
    }

    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) return;
        mLoadStatus = LOAD_END;
        notifyItemChanged(getHeaderLayoutCount() + mData.size() + getFooterLayoutCount());
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener == null || mData.isEmpty() ? 0 : 1;
    }

    // ---- header, footer, empty view ----

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mData.isEmpty() ? 0 : 1;
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newContainer(header.getContext());
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1 && getEmptyViewCount() == 0) notifyItemInserted(0);
    }

    /** Replaces the first header view, or adds it when there is none. */
    public void setHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            addHeaderView(header);
        } else {
            mHeaderLayout.removeViewAt(0);
            mHeaderLayout.addView(header, 0);
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() == 0) return;
        mHeaderLayout.removeAllViews();
        if (getEmptyViewCount() == 0) notifyItemRemoved(0);
    }

    /** Replaces the first footer view, or adds it when there is none. */
    public void setFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newContainer(footer.getContext());
        if (mFooterLayout.getChildCount() == 0) {
            mFooterLayout.addView(footer);
            if (getEmptyViewCount() == 0) notifyItemInserted(getHeaderLayoutCount() + mData.size());
        } else {
            mFooterLayout.removeViewAt(0);
            mFooterLayout.addView(footer, 0);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) return;
        mFooterLayout.removeAllViews();
        if (getEmptyViewCount() == 0) notifyItemRemoved(getHeaderLayoutCount() + mData.size());
    }

    /** Shown instead of every other row while the data list is empty. */
    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams own = emptyView.getLayoutParams();
            if (own != null) {
                lp.width = own.width;
                lp.height = own.height;
            }
            mEmptyLayout.setLayoutParams(lp);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        if (insert && getEmptyViewCount() == 1) notifyItemInserted(0);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) return 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) return EMPTY_VIEW;
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) return HEADER_VIEW;
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) return getDefItemViewType(adjPosition);
        return adjPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                // The library inflates its LoadMoreView layout here, with separate loading, failed
                // and end views; this stub builds a plain centered TextView whose text alone shows
                // the status.
                TextView loading = new TextView(mContext);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                loading.setPadding(0, pad, 0, pad);
                loading.setGravity(android.view.Gravity.CENTER);
                loading.setTextColor(0xFF999999);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = createBaseViewHolder(loading);
                break;
            case HEADER_VIEW:
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                bindViewClickListener(holder);
        }
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Always builds a plain BaseViewHolder and casts it to K, while the library instantiates K
        // by reflection when K is a BaseViewHolder subclass, so a subclass holder's own fields
        // exist only there.
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(final K holder) {
        if (mOnItemClickListener == null) return;
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                if (mLoadStatus == LOAD_DEFAULT) {
                    mLoadStatus = LOAD_LOADING;
                    mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
                }
                ((TextView) holder.itemView).setText(mLoadStatus == LOAD_END ? "没有更多数据" : "正在加载中...");
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** Header, footer, empty and load-more rows span the whole width of grid layouts. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (isFixedViewType(holder.getItemViewType()) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
