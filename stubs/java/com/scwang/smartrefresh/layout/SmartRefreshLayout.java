// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Layout around one content view. Pulling down at the top (or autoRefresh) runs the refresh
 * listener; pulling up at the bottom, or a list scrolled to its end, runs the load-more listener.
 * Each stays running until its finish call; no-more-data stops load-more until reset.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private int mState = IDLE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider;
    private RecyclerView mWatchedList;
    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private int mDrag; // 1 pulling down, -1 pulling up

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /** Starts a refresh when none is running; the listener runs from the message queue. */
    @Override
    public boolean autoRefresh() {
        if (mState != IDLE || !mEnableRefresh) return false;
        mState = REFRESHING;
        // The listener is posted straight away, whereas the library first animates its header open
        // and only then calls onRefresh.
        post(() -> {
            if (mRefreshListener != null) mRefreshListener.onRefresh(this);
            else finishRefresh();
        });
        return true;
    }

    private void startLoadMore() {
        if (mState != IDLE || !canStartLoadMore()) return;
        mState = LOADING;
        post(() -> mLoadMoreListener.onLoadMore(this));
    }

    private boolean canStartLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** A finished refresh also clears no-more-data, so paging starts over. */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Goes idle at once and ignores success, whereas the library hands success to its header
        // and animates the header closed before going idle.
        if (mState == REFRESHING) mState = IDLE;
        mNoMoreData = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == LOADING) mState = IDLE;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        // only affects how the footer is drawn; this layout draws no footer
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        mScrollBoundaryDecider = boundary;
        return this;
    }

    // ---- content boundaries ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        View content = content();
        return mScrollBoundaryDecider != null ? mScrollBoundaryDecider.canRefresh(content) : !canScroll(content, -1);
    }

    private boolean canLoadMore() {
        View content = content();
        return mScrollBoundaryDecider != null ? mScrollBoundaryDecider.canLoadMore(content) : !canScroll(content, 1);
    }

    /** Whether the view or any visible view inside it can still scroll that way. */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Watches the content's list so that scrolling it to the end loads more. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mWatchedList != null || content() == null) return;
        mWatchedList = findList(content());
        if (mWatchedList == null) return;
        mWatchedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && canStartLoadMore() && canLoadMore()) startLoadMore();
            }
        });
    }

    // ---- pulling ----

    private boolean detectDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDrag = 0;
        } else if (mDrag == 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == IDLE
                && isEnabled() && content() != null) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mEnableRefresh && canRefresh()) mDrag = 1;
            else if (dy < -mTouchSlop && canStartLoadMore() && canLoadMore()) mDrag = -1;
        }
        return mDrag != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!detectDrag(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled();
        View content = content();
        // Only the content moves, by half the finger's travel, and nothing else is drawn, whereas
        // the library shows a header or footer that follows the pull and springs back.
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(mDrag > 0 ? Math.max(0, offset) : Math.min(0, offset));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDrag * offset >= mTriggerDistance) {
                    if (mDrag > 0) autoRefresh();
                    else startLoadMore();
                }
                mDrag = 0;
                break;
        }
        return true;
    }
}
