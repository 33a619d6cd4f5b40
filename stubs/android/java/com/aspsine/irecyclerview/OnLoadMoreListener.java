/*
 * Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), which no package registry serves:
 * only the members the app calls. Called when an IRecyclerView is scrolled to its load-more footer.
 */
package com.aspsine.irecyclerview;

import android.view.View;

public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
