/*
 * Binds the stored search keywords held by a SearchData to item_search_history rows, keeping the
 * order it is given. Tapping a row saves that keyword again through Utils.saveKeyword. It then
 * opens Second99977Activity on tab 0, with the keyword as its content. setData must run before any
 * rows appear.
 */
package com.seldafen.haitao.act.search.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99977Activity;
import com.seldafen.haitao.act.search.model.SearchData;
import com.seldafen.haitao.act.search.model.SearchHistory;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Search history of the search page, newest first; a keyword searches again.
 */
public class SearchPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchHistory> histories;

    public void setData(SearchData data) {
        // A null SearchData empties the list, and every call redraws the whole list.
        histories = data == null ? null : data.getSearchHistories();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's views are
        // looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // final so the listener below can capture it. The listener is replaced on every bind, so a
        // recycled row never searches for its old keyword.
        final String keyword = Utils.getString(histories.get(position).getKeyword());
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is saved again before the search page opens.
                Utils.saveKeyword(keyword);
                ActManager.instance().forwardActivity(v.getContext(), new Intent(v.getContext(), Second99977Activity.class)
                        .putExtra("tabPosition", 0).putExtra("content", keyword));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData gives a non-null list.
        return histories == null ? 0 : histories.size();
    }
}
