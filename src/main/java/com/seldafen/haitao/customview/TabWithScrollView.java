/*
 * Keeps a NestedScrollView and an XTabLayout in step in both directions, matching anchors to tabs
 * by index. Selecting or reselecting a tab smooth-scrolls to that anchor and records the target
 * offset. While the target is pending, onScrollChanged does not re-pick tabs, so the animation
 * does not flick through the tabs in between. Otherwise each scroll selects the tab of the last
 * anchor whose top is at or above the scroll position. setAnchorList and setupWithTabLayout must
 * both have been called before any syncing happens.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.androidkun.xtablayout.XTabLayout;

import java.util.List;

/**
 * Scroll view tied to a tab bar: tab i scrolls to anchor view i, and scrolling selects the tab of
 * the last anchor that has reached the top.
 */
public class TabWithScrollView extends NestedScrollView {

    private List<View> anchorList;
    private XTabLayout tabLayout;
    /**
     * Set only around tab.select() in onScrollChanged, so the listener callback that select
     * triggers does not start a scroll of its own.
     */
    private boolean selectingFromScroll;
    // Scroll target of a tab tap; until it is reached (or the user touches) tabs are not re-picked.
    private int tabScrollTarget = -1;

    public TabWithScrollView(Context context) {
        super(context);
    }

    public TabWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchorList(List<View> anchorList) {
        this.anchorList = anchorList;
    }

    public void setupWithTabLayout(XTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                scrollToTab();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                scrollToTab();
            }
        });
    }

    private void scrollToTab() {
        int index = tabLayout.getSelectedTabPosition();
        // Nothing happens when no anchors are set or when the tab index has no anchor.
        if (selectingFromScroll || anchorList == null || index < 0 || index >= anchorList.size()) {
            return;
        }
        tabScrollTarget = topInContent(anchorList.get(index));
        smoothScrollTo(0, tabScrollTarget);
    }

    /** The anchor's top edge measured in this view's scrolling content. */
    private int topInContent(View view) {
        // Sums getTop up the parent chain until reaching this view, giving the offset inside the
        // scrolled content that smoothScrollTo and the scroll position t use.
        int top = 0;
        while (view != null && view != this) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return top;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new touch drops any pending tab target, so the user's own scrolling re-picks tabs at
        // once.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tabScrollTarget = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (tabLayout == null || anchorList == null) {
            return;
        }
        // The target clears only when t lands on it exactly. If the scroll cannot reach it, for
        // example because the anchor's top lies beyond the maximum scroll, the target stays set
        // until the next touch.
        if (tabScrollTarget >= 0) {
            if (t == tabScrollTarget) {
                tabScrollTarget = -1;
            }
            return;
        }
        int index = 0;
        for (int i = 0; i < anchorList.size(); i++) {
            // The +1 tolerates a one-pixel gap. Example with anchor tops 0, 500 and 1200: t = 600
            // picks index 1, and t = 499 also picks 1.
            if (topInContent(anchorList.get(i)) <= t + 1) {
                index = i;
            }
        }
        XTabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null && index != tabLayout.getSelectedTabPosition()) {
            selectingFromScroll = true;
            tab.select();
            selectingFromScroll = false;
        }
    }
}
