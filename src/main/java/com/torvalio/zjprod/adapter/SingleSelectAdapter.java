/*
 * Shows a row of text items, one per element of T, where tapping an item makes it the only
 * selected one. Titles come from the subclass through getItemTitle. Selection state and the
 * listener come from BaseSingleSelectStatusAdapter, whose full rebind redraws the colours.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvalio.zjprod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向单选列表：每项显示一个标题，点击即选中
 */
public abstract class SingleSelectAdapter<T> extends BaseSingleSelectStatusAdapter<SingleSelectAdapter.ViewHolder> {
    private final Context mContext;
    private final List<T> items = new ArrayList<>();

    public SingleSelectAdapter(Context context) {
        mContext = context;
    }

    public abstract String getItemTitle(int position);

    public T getItemData(int position) {
        return items.get(position);
    }

    /**
     * Appends to the existing items, never replaces them. The selected index is left as it is.
     */
    public void addItems(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_single_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.title.setText(getItemTitle(position));
        // Isselected is checked for each bind, so a change of selection shows only after a rebind,
        // which setCurrentSelect triggers.
        holder.title.setBackgroundColor(isSelected(position) ? Color.parseColor("#FF02ACFD") : Color.parseColor("#FFEEEEEE"));
        holder.title.setTextColor(isSelected(position) ? Color.WHITE : Color.parseColor("#FF1A1A1A"));
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, because the bound position can be
                // stale. If the holder is detached, getAdapterPosition returns -1, and
                // setCurrentSelect treats that as clearing the selection with no callback.
                setCurrentSelect(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_single_select must itself be a TextView, or this cast throws
            // ClassCastException.
            title = (TextView) itemView;
        }
    }
}
