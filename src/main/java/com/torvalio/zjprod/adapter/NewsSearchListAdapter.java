/*
 * Shows news titles for the search screen in one of two modes, chosen by reading the static
 * NewsSearchActivity.ListType on every getCount and getView call. In history mode, row 0 is a
 * header label and row n shows list item n-1. Tapping a history title casts the Context to
 * SearchNewsByHistory and passes it the title. In search mode, row n shows item n. The mode lives
 * outside the adapter, so whoever changes it must notify the adapter before counts and rows
 * reflect the change.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.module.newsmodule.NewsSearchActivity;
import com.torvalio.zjprod.utils.DensityUtil;

import java.util.List;

public class NewsSearchListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<NewsModel> list;

    public NewsSearchListAdapter(Context context, List<NewsModel> list) {
        mContext = context;
        this.list = list;
    }


    public void appendData(List<NewsModel> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }


    public void clearData() {
        if (list.size() > 0) {
            list.clear();
        }
    }

    @Override
    public int getCount() {
        // This is the search-mode count, the list size; history mode replaces it below.
        int length = list.size() != 0 ? list.size() : 0;
        // history mode: one header row plus at most three entries
        if (NewsSearchActivity.ListType == NewsSearchActivity.LIST_TYPE_HISTORY) {
            // Worked values: 0 entries gives 1 (header only), 2 entries gives 3, and 5 entries
            // gives 6, which is capped to 4, so only the first three entries show.
            if (list == null || list.size() == 0) {
                length = 1;
            } else {
                length = list.size() + 1;
                if (length > 4) {
                    length = 4;
                }
            }
        }
        return length;
    }


    @Override
    public NewsModel getItem(int position) {
        NewsModel itemData = null;
        if (list.get(position) != null) {
            itemData = list.get(position);
        }
        return itemData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertview == null) {
            viewHolder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.news_search_listitem, null);
            viewHolder.name = (TextView) convertview.findViewById(R.id.id_news_name);

            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }

        if (NewsSearchActivity.ListType == NewsSearchActivity.LIST_TYPE_HISTORY) {
            if (position == 0) {
                viewHolder.name.setText("*搜索历史");
                // The size is passed through DensityUtil.dip2px before setTextSize; the header
                // uses 8 and history titles use 9.
                viewHolder.name.setTextSize(DensityUtil.dip2px(mContext, 8));
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.titlebar_blue));
            } else {
                // The header takes row 0, so row 1 shows list index 0 and row 3 shows list index
                // 2.
                final NewsModel itemData = getItem(position - 1);
                if (itemData != null) {
                    viewHolder.name.setText(itemData.getNews_title());
                    viewHolder.name.setTextSize(DensityUtil.dip2px(mContext, 9));
                    viewHolder.name.setTextColor(Color.parseColor("#FF1A1A1A"));

                    // The hosting Context must implement SearchNewsByHistory, or the cast inside
                    // onClick throws ClassCastException when a title is tapped.
                    viewHolder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchNewsByHistory = (SearchNewsByHistory) mContext;
                            searchNewsByHistory.onKeyWordClick(itemData.getNews_title());
                        }
                    });
                }
            }
        } else if (NewsSearchActivity.ListType == NewsSearchActivity.LIST_TYPE_SEARCH) {
            final NewsModel itemData = getItem(position);
            if (itemData != null) {
                viewHolder.name.setText(itemData.getNews_title());
            }
        }

        return convertview;
    }

    /**
     * Set only inside the click handler, from mContext, just before it is used.
     */
    private SearchNewsByHistory searchNewsByHistory;

    /**
     * Implemented by the hosting Context to receive the title of a tapped history row as the
     * keyword.
     */
    public interface SearchNewsByHistory {
        public void onKeyWordClick(String keyWord);
    }

    private static class ViewHolder {
        public TextView name;
    }
}
