/*
 * Shows comments on a course point in a ListView, one row per CoursePointCommentModel with body
 * text, a friendly creation time, the author's name and a circular avatar. Rows are inflated once
 * and then recycled: the four child views are cached in a ViewHolder stored in the row's tag. The
 * adapter works directly on the list object the caller passed in, so appendData adds to that list
 * and redraws, while clearData only empties it.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CoursePointCommentModel;
import com.torvalio.zjprod.utils.TimeShowUtil;
import com.torvalio.zjprod.view.CircleImageView;

import java.util.List;

public class CoursePointCommentListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<CoursePointCommentModel> list;
    /**
     * One shared Universal Image Loader instance serves every row; displayImage fetches each
     * avatar asynchronously into the row's CircleImageView.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CoursePointCommentListAdapter(Context context, List<CoursePointCommentModel> commentList) {
        mContext = context;
        list = commentList;
    }

    //添加新的条目
    public void appendData(List<CoursePointCommentModel> appendList) {
        list.addAll(appendList);
        notifyDataSetChanged();
    }

    //清空条目
    public void clearData() {
        // No notifyDataSetChanged here, so the ListView keeps showing the old rows until a later
        // change notifies it, for example an appendData call.
        if (list.size() > 0) {
            list.clear();
        }
    }


    @Override
    public int getCount() {
        int count = 0;
        if (list.size() != 0) {
            count = list.size();
        }
        return count;
    }

    @Override
    public CoursePointCommentModel getItem(int position) {
        CoursePointCommentModel itemData = null;
        // An out-of-range position makes list.get throw; only a null element stored in the list
        // leads to a null result and an unbound row.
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
        // Only a newly inflated row looks up its child views; a recycled convertview takes the
        // cached holder from its tag instead.
        if (convertview == null) {
            viewHolder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertview = mInflater.inflate(R.layout.vocabulary_comment_listitem, null);
            viewHolder.content=(TextView) convertview.findViewById(R.id.id_content);
            viewHolder.time=(TextView) convertview.findViewById(R.id.id_time);
            viewHolder.name=(TextView) convertview.findViewById(R.id.id_name);
            viewHolder.headimage=(CircleImageView) convertview.findViewById(R.id.id_headimage);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        CoursePointCommentModel itemData = getItem(position);
        if (itemData != null) {
            viewHolder.content.setText(itemData.getBody());
            // create_time is passed to TimeShowUtil.friendly_time, and its result is shown in
            // place of the raw value.
            viewHolder.time.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
            // The user object must be present for every comment, since both the name and the
            // avatar URL come from it.
            viewHolder.name.setText(itemData.getUser().getUser_name());
            imageLoader.displayImage(itemData.getUser().getUser_avatar(), viewHolder.headimage);
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView content;

        public TextView time;
        public TextView name;
        public CircleImageView headimage;
    }

}
