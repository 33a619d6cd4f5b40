/*
 * Shows news items in a ListView, each row with the title, a friendly creation time, the favourite
 * count, a cover image and a plain-text preview of the HTML body. The adapter works on the
 * caller's list object: appendData and removeData change it and redraw, while clearData only
 * empties it. Rows are inflated once and then recycled, with their five child views cached in a
 * ViewHolder stored in the row's tag.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.utils.Html2Text;
import com.torvalio.zjprod.utils.TimeShowUtil;

import java.util.List;

public class MyNewsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<NewsModel> list;
    /**
     * A single Universal Image Loader instance loads every row's cover image asynchronously into
     * its ImageView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MyNewsListAdapter(Context context, List<NewsModel> newsModels) {
        mContext = context;
        list = newsModels;
    }

    //添加新的条目
    public void appendData(List<NewsModel> appendNews) {
        list.addAll(appendNews);
        notifyDataSetChanged();
    }

    //清空条目
    public void clearData() {
        if (list.size() > 0) {
            // No notifyDataSetChanged follows, so the ListView shows the cleared state only after
            // a later notifying call.
            list.clear();
        }
    }

    //删除第index个对象
    public void removeData(int index){
        // A null or empty list makes this call do nothing, but a non-empty list still needs index
        // below size(), or List.remove throws IndexOutOfBoundsException.
        if (list != null && list.size() != 0) {
            list.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        // An empty list gives a count of 0; size() is otherwise returned as is.
        if (list.size() != 0) {
            count = list.size();
        }
        return count;
    }

    @Override
    public NewsModel getItem(int position) {
        NewsModel itemData = null;
        // For an out-of-range position list.get throws; only a null element stored in the list
        // gives a null result and an unbound row.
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
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertview == null) {
            viewHolder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            // The new row is built in newsItem and only then assigned to convertview, so the tag
            // holding the cached views is set before the row is returned.
            View newsItem = mInflater.inflate(R.layout.news_listitem, null);
            viewHolder.newsName = (TextView) newsItem.findViewById(R.id.id_news_name);
            viewHolder.newsTime = (TextView) newsItem.findViewById(R.id.id_news_time);
            viewHolder.collectCount = (TextView) newsItem.findViewById(R.id.id_news_collect_count);
            viewHolder.pic = (ImageView) newsItem.findViewById(R.id.id_pic);
            viewHolder.newsContent = (TextView) newsItem.findViewById(R.id.id_news_content);
            newsItem.setTag(viewHolder);
            convertview = newsItem;
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        final NewsModel itemData = getItem(position);
        if (itemData != null) {
            viewHolder.newsName.setText(itemData.getNews_title());
            // create_time is formatted by TimeShowUtil.friendly_time before display rather than
            // shown raw.
            viewHolder.newsTime.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
            // The favourite count is appended to a fixed label, e.g. a count of 12 shows "收藏数12".
            viewHolder.collectCount.setText("收藏数"+itemData.getFavor_count());
            // The body is converted to text by Html2Text, and then every literal "&nbsp" is
            // removed. The pattern has no semicolon.
            viewHolder.newsContent.setText(Html2Text.Html2Text(itemData.getNews_body()).replaceAll("&nbsp",""));
            // The cover URL goes to displayImage, which fills pic asynchronously, so a recycled
            // row is re-targeted to the new URL on each bind.
            imageLoader.displayImage(itemData.getNews_cover(), viewHolder.pic);
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView newsName;
        public TextView newsTime;
        public TextView collectCount;
        public ImageView pic;
        private TextView newsContent;
    }

}
