/*
 * Binds a list of NewsModel items to a list view. Position 0 is drawn with its own first-item
 * layout and every other row with a shared list-item layout. Both layouts are filled from the same
 * fields: title, creation time, favor count, HTML body converted to text, and cover image. The
 * adapter keeps the caller's list by reference, so appendData and clearData change that list
 * directly. appendData redraws the list, but clearData does not, so after clearing the caller must
 * notify or append before the view changes.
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

public class NewsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    /**
     * Shared universal-image-loader singleton; displayImage fetches a cover URL into its ImageView
     * without holding up getView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<NewsModel> list;

    public NewsListAdapter(Context context, List<NewsModel> list) {
        mContext = context;
        this.list = list;
    }


    /**
     * Notifying after addAll makes the list view ask again for getCount and getView, so the new
     * items appear at once.
     */
    public void appendData(List<NewsModel> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }


    /**
     * Empties the list without notifying, so rows already on screen stay until the next
     * notifyDataSetChanged, for example the one inside appendData.
     */
    public void clearData() {
        if (list.size() > 0) {
            list.clear();
        }
    }

    @Override
    public int getCount() {
        // Both branches give list.size(), so an empty list gives 0 and a list of 7 gives 7.
        return list.size() != 0 ? list.size() : 0;
    }


    @Override
    public NewsModel getItem(int position) {
        // position must be between 0 and size-1, or list.get throws; a null element comes back as
        // null and getView then leaves that row's views as they were.
        NewsModel itemData = null;
        if (list.get(position) != null) {
            itemData = list.get(position);
        }
        return itemData;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids move whenever items are appended or cleared.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types lets the list view recycle first-item views only for position 0 and
        // list-item views only for the other rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // the first item uses its own layout
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder viewHolder;
        // This branch matches getItemViewType, so any convertview passed in here was inflated from
        // the same layout and its tag holds the matching holder.
        if (position == 0) {
            if (convertview == null) {

                viewHolder = new ViewHolder();
                // Inflating with a null parent ignores the layout params set on the XML root.
                mInflater = LayoutInflater.from(mContext);
                convertview = mInflater.inflate(R.layout.news_list_first_item, null);
                viewHolder.newsName = (TextView) convertview.findViewById(R.id.id_news_name);
                viewHolder.newsTime = (TextView) convertview.findViewById(R.id.id_news_time);
                viewHolder.collectCount = (TextView) convertview.findViewById(R.id.id_news_collect_count);
                viewHolder.pic = (ImageView) convertview.findViewById(R.id.id_pic);
                viewHolder.newsContent = (TextView) convertview.findViewById(R.id.id_news_content);

                convertview.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertview.getTag();
            }
            NewsModel itemData = getItem(position);
            if (itemData != null) {
                viewHolder.newsName.setText(itemData.getNews_title());
                viewHolder.newsTime.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
                // The first item shows the bare count, while other rows add a label in front of
                // it.
                viewHolder.collectCount.setText(String.valueOf(itemData.getFavor_count()));
                // Only the first item also strips "&nbsp" from the converted text.
                viewHolder.newsContent.setText(Html2Text.Html2Text(itemData.getNews_body()).replaceAll("&nbsp",""));
                imageLoader.displayImage(itemData.getNews_cover(), viewHolder.pic);//新闻封面
            }
        } else {
            if (convertview == null) {
                viewHolder = new ViewHolder();
                mInflater = LayoutInflater.from(mContext);
                convertview = mInflater.inflate(R.layout.news_listitem, null);
                viewHolder.newsName = (TextView) convertview.findViewById(R.id.id_news_name);
                viewHolder.newsTime = (TextView) convertview.findViewById(R.id.id_news_time);
                viewHolder.collectCount = (TextView) convertview.findViewById(R.id.id_news_collect_count);
                viewHolder.pic = (ImageView) convertview.findViewById(R.id.id_pic);
                viewHolder.newsContent = (TextView) convertview.findViewById(R.id.id_news_content);

                convertview.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertview.getTag();
            }
            NewsModel itemData = getItem(position);
            if (itemData != null) {
                viewHolder.newsName.setText(itemData.getNews_title());
                viewHolder.newsTime.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
                // A fixed label goes before the count, so a favor count of 5 shows the label
                // followed directly by "5".
                viewHolder.collectCount.setText("收藏数" + itemData.getFavor_count());
                viewHolder.newsContent.setText(Html2Text.Html2Text(itemData.getNews_body()));
                imageLoader.displayImage(itemData.getNews_cover(), viewHolder.pic);
            }
        }
        return convertview;
    }


    /**
     * Stored in each row's tag so that findViewById runs only when a row is first inflated, not
     * every time it is rebound.
     */
    private static class ViewHolder {
        public TextView newsName;
        public TextView newsTime;
        public TextView collectCount;
        public ImageView pic;
        private TextView newsContent;

    }
}
