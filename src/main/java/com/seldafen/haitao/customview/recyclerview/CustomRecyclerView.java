/*
 * RecyclerView with a helper that installs a linear layout manager in one call. Its constructors
 * add nothing to RecyclerView's.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Linear list in the given orientation (LinearLayoutManager.VERTICAL or HORIZONTAL). */
    public void initLinearViews(int orientation) {
        // The layout is not reversed. Calling this again replaces the previous layout manager.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
    }
}
