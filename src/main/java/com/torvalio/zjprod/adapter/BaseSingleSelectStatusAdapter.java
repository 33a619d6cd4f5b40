/*
 * Keeps a single selected index for a RecyclerView adapter. Setting a selection rebinds every row,
 * so subclasses can restyle through isSelected, and then tells the registered listener.
 */
package com.torvalio.zjprod.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 单选状态的列表适配器：记录当前选中项，选中时通知监听者
 */
public abstract class BaseSingleSelectStatusAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnSelectListener {
        void onItemSelected(int position);
    }

    private int currentSelect = -1;
    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    //先更新选中项再通知，-1表示不选中任何一项
    public void setCurrentSelect(int position) {
        currentSelect = position;
        notifyDataSetChanged();
        // Any negative position clears the selection without a callback. Selecting the same
        // position again still fires the listener.
        if (onSelectListener != null && position >= 0) {
            onSelectListener.onItemSelected(position);
        }
    }

    protected boolean isSelected(int position) {
        return position == currentSelect;
    }
}
