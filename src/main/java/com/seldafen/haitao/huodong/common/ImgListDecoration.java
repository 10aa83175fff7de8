package com.seldafen.haitao.huodong.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal image list spacing: a gap of {@code space} px after every item but the last.
 */
public class ImgListDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ImgListDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Positions count from 0, so the last item sits at itemCount - 1. Only that item keeps
        // right at 0.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}
