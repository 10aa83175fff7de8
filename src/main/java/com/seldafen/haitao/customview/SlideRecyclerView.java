package com.seldafen.haitao.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontally sliding strip (e.g. the image-group thumbnails of a product).
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        // Delegating here means the horizontal default is applied on both construction paths.
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // app:layoutManager in the layout wins over the horizontal default.
        if (getLayoutManager() == null) {
            // Not reversed, so the first item sits at the left.
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
