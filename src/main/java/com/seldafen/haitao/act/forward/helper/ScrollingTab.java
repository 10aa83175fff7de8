/*
 * Keeps category tabs and a sectioned list in step in both directions. Tab i carries i as its tag
 * and maps to list position i. Two flags stop one direction from setting off the other.
 * scrollingToTab mutes list-driven selection while a tab's smooth scroll runs. selectingFromList
 * stops a list-driven select from scrolling the list again. setTab must be called once per list;
 * each call adds another set of tabs and listeners.
 */
package com.seldafen.haitao.act.forward.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

import java.util.ArrayList;

/**
 * Ties category tabs to a list with one section per category (item i is category i): choosing a
 * tab brings its section to the top of the list, scrolling the list selects the tab of the
 * section at the top. The chosen category is marked selected.
 */
public class ScrollingTab {
    private final Context context;
    /**
     * scrollingToTab stays true from a tab tap until the list goes idle. selectingFromList is true
     * only around tab.select() in onScrolled.
     */
    private boolean scrollingToTab, selectingFromList;

    public ScrollingTab(Context context) {
        this.context = context;
    }

    public void setTab(RecyclerView recycler, BaseQuickAdapter adapter, final XTabLayout tabLayout,
                       final ArrayList<MCategoryEntity> categories) {
        final Bm_LinearLayoutManager manager = new Bm_LinearLayoutManager(context);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        // With null categories the list still gets its manager and adapter, but no tabs or sync
        // are set up.
        if (categories == null) return;
        for (int i = 0; i < categories.size(); i++) {
            // The tag holds the category index, which onTabSelected uses both as the list position
            // and to mark the selection.
            tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).getTitle()).setTag(i));
        }
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = (Integer) tab.getTag();
                // The marks are updated before the flag check, so they follow the selection
                // whether it came from a tap or from scrolling.
                for (int i = 0; i < categories.size(); i++) categories.get(i).setSelected(i == position);
                // The list already shows this section when the selection came from scrolling, so
                // scrolling to it again is skipped.
                if (selectingFromList) return;
                scrollingToTab = true;
                recycler.smoothScrollToPosition(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                // Tapping the current tab again scrolls back to the top of its section.
                onTabSelected(tab);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only the idle state ends a tab-driven scroll, so every onScrolled call during
                // the animation is ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) scrollingToTab = false;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (scrollingToTab) return;
                // The first visible position is used as a tab index; if no tab has that index, the
                // null tab is ignored.
                XTabLayout.Tab tab = tabLayout.getTabAt(manager.findFirstVisibleItemPosition());
                // Skipping a tab that is already selected avoids a new select, and so a listener
                // call, on every scroll pixel.
                if (tab == null || tab.isSelected()) return;
                // The flag is set only for the synchronous select() call, so onTabSelected marks
                // the category but does not scroll.
                selectingFromList = true;
                tab.select();
                selectingFromList = false;
            }
        });
    }
}
