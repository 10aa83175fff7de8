/*
 * Plain view holder used for every row of CustomRecyclerAdapter, including its header and footer.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomViewHolder extends RecyclerView.ViewHolder {

    public CustomViewHolder(View itemView) {
        super(itemView);
    }
}
