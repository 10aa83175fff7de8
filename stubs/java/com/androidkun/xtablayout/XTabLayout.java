// Stand-in for XTabLayout 1.1 (not served): only the members this app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/** A horizontal strip of text tabs with an underline under the selected one. */
public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    private static final int NORMAL_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFFF44C56;

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private final LinearLayout mStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Colours, indicator height and mode are fixed in this stub, and the XML attributes only
        // reach HorizontalScrollView. The library's XTabLayout reads its tab colours, indicator
        // and mode from the layout's attributes.
        mIndicatorPaint.setColor(SELECTED_COLOR);
        final int indicatorHeight = dp(2);
        mStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (mSelectedTab == null) return;
                TextView view = mSelectedTab.mView;
                canvas.drawRect(view.getLeft(), getHeight() - indicatorHeight, view.getRight(), getHeight(), mIndicatorPaint);
            }
        };
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** In MODE_FIXED, tabs share the width equally while every title fits its share; else each takes its title's width and the strip scrolls. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMode == MODE_FIXED && !mTabs.isEmpty()) {
            int share = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                    : (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / mTabs.size();
            boolean fits = true;
            for (Tab tab : mTabs) {
                tab.mView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                fits &= tab.mView.getMeasuredWidth() <= share;
            }
            for (Tab tab : mTabs) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.mView.getLayoutParams();
                params.width = fits ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = fits ? 1 : 0;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** The first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    private void addTab(Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        mStrip.addView(tab.mView, tabParams());
        if (setSelected) tab.select();
    }

    private LinearLayout.LayoutParams tabParams() {
        return mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public int getTabMode() {
        return mMode;
    }

    /** MODE_FIXED shares the width equally where the titles fit; MODE_SCROLLABLE sizes tabs to their text. */
    public void setTabMode(int mode) {
        mMode = mode;
        for (Tab tab : mTabs) tab.mView.setLayoutParams(tabParams());
    }

    void selectTab(Tab tab) {
        ArrayList<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (mSelectedTab == tab) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(tab);
            return;
        }
        Tab old = mSelectedTab;
        if (old != null) old.mView.setTextColor(NORMAL_COLOR);
        mSelectedTab = tab;
        tab.mView.setTextColor(SELECTED_COLOR);
        mStrip.invalidate();
        if (old != null) for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        for (OnTabSelectedListener l : listeners) l.onTabSelected(tab);
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition) mViewPager.setCurrentItem(tab.mPosition);
    }

    /** Rebuilds the tabs from the pager's page titles and keeps tab and page selection in step. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null && mPageListener != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        if (viewPager == null) return;
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelectedTab) tab.select();
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        mSelectedTab = null;
        mTabs.clear();
        mStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter leaves the strip empty in this stub. The library's
        // setupWithViewPager throws IllegalArgumentException in that case.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) addTab(newTab().setText(adapter.getPageTitle(i)), false);
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) current.select();
    }

    public static final class Tab {
        private final XTabLayout mParent;
        final TextView mView;
        private Object mTag;
        int mPosition = -1;

        Tab(XTabLayout parent) {
            mParent = parent;
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setSingleLine(true);
            mView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mView.setTextColor(NORMAL_COLOR);
            mView.setPadding(parent.dp(12), parent.dp(10), parent.dp(12), parent.dp(10));
            mView.setOnClickListener(v -> select());
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public void select() {
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            return mParent.mSelectedTab == this;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
