package com.seldafen.haitao.customview.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Outer list of a module page; its rows may hold lists of their own.
 */
public class ParentRecyclerView extends RecyclerView {

    /**
     * Behaves as a plain RecyclerView and only declares the code and XML constructors.
     */
    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
