/*
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), which no package registry serves:
 * only the members the app calls. A RecyclerView that shows a load-more footer below the adapter's rows
 * while load-more is enabled, and asks its OnLoadMoreListener for more when scrolling stops at the end.
 */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class IRecyclerView extends RecyclerView {
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE;

    private boolean loadMoreEnabled;
    private View loadMoreFooterView;
    private OnLoadMoreListener onLoadMoreListener;
    private Adapter wrapperAdapter;

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIAdapter(final Adapter adapter) {
        wrapperAdapter = new Adapter<ViewHolder>() {
            @Override
            public int getItemCount() {
                return adapter.getItemCount() + (isFooterShown() ? 1 : 0);
            }

            @Override
            public int getItemViewType(int position) {
                return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_LOAD_MORE_FOOTER;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_LOAD_MORE_FOOTER) {
                    return new ViewHolder(loadMoreFooterView) {
                    };
                }
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                if (position < adapter.getItemCount()) {
                    adapter.onBindViewHolder(holder, position);
                }
            }
        };
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapperAdapter.notifyDataSetChanged();
            }
        });
        setAdapter(wrapperAdapter);
    }

    private boolean isFooterShown() {
        return loadMoreEnabled && loadMoreFooterView != null;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadMoreFooterView(int layoutResId) {
        loadMoreFooterView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && isFooterShown() && onLoadMoreListener != null
                && !canScrollVertically(1)) {
            onLoadMoreListener.onLoadMore(loadMoreFooterView);
        }
    }
}
