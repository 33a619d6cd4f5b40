/*
 * Binds QuestionModel items to list rows. Each row shows the asker's avatar and name, a friendly
 * creation time, the question title, an optional description, and two counters. The caller's list
 * is kept by reference. appendData adds to it and redraws, while clearData empties it without
 * redrawing. Rows are recycled through a ViewHolder stored in each view's tag, so every bind has
 * to reset any view state that differs between items.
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
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.utils.TimeShowUtil;
import com.torvalio.zjprod.view.CircleImageView;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<QuestionModel> list;

    public QuestionListAdapter(Context context, List<QuestionModel> list) {
        mContext = context;
        this.list = list;
    }


    /**
     * Adding to the list also changes the caller's list, and notifying makes the list view ask
     * again for the new count and rows.
     */
    public void appendData(List<QuestionModel> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }


    /**
     * The list view is not notified here, so old rows stay on screen until the next
     * notifyDataSetChanged.
     */
    public void clearData() {
        if (list.size() > 0) {
            list.clear();
        }
    }

    @Override
    public int getCount() {
        return list.size() != 0 ? list.size() : 0;
    }


    @Override
    public QuestionModel getItem(int position) {
        QuestionModel itemData = null;
        // position must be between 0 and size-1, or list.get throws.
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
            convertview = mInflater.inflate(R.layout.question_listitem, null);
            viewHolder.content = (TextView) convertview.findViewById(R.id.id_question_content);
            viewHolder.time = (TextView) convertview.findViewById(R.id.id_time);
            viewHolder.questionTitle = (TextView) convertview.findViewById(R.id.id_question_title);
            viewHolder.userName = (TextView) convertview.findViewById(R.id.id_user_name);
            viewHolder.headimage = (CircleImageView) convertview.findViewById(R.id.id_headimage);
            viewHolder.pariseCount = (TextView) convertview.findViewById(R.id.id_parise_count);
            viewHolder.replayCount = (TextView) convertview.findViewById(R.id.id_replay_count);

            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        final QuestionModel itemData = getItem(position);
        if (itemData != null) {
            // getUser() must be non-null for every question, because both the avatar URL and the
            // user name are read from it.
            imageLoader.displayImage(itemData.getUser().getUser_avatar(), viewHolder.headimage);
            viewHolder.userName.setText(itemData.getUser().getUser_name());
            viewHolder.time.setText(TimeShowUtil.friendly_time(itemData.getCreate_time()));
            viewHolder.questionTitle.setText(itemData.getQuestion_title());
            // Visibility is set in both branches so a recycled row hidden for one question shows
            // again for the next; an empty string still counts as present and shows an empty view.
            if (itemData.getQuestion_desc() == null) {
                viewHolder.content.setVisibility(View.GONE);
            } else {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(itemData.getQuestion_desc());
            }

            viewHolder.pariseCount.setText("赞(" + itemData.getReply_count() + ")");
            // The count goes inside parentheses after a fixed label, so 3 gives the label followed
            // by "(3)".
            viewHolder.replayCount.setText("回答(" + itemData.getReply_count() + ")");
        }
        return convertview;
    }


    /**
     * Cached in the row tag so the seven findViewById lookups run only when a row is first
     * inflated.
     */
    private static class ViewHolder {
        public CircleImageView headimage;
        public TextView userName;
        public TextView time;
        public TextView questionTitle;
        public TextView content;
        public TextView pariseCount;
        public TextView replayCount;

    }
}
