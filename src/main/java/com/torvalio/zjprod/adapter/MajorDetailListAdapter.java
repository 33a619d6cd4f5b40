/*
 * Shows courses of a major in a ListView, each row with the lesson name, cover image, a progress
 * bar and a percentage text, plus a lesson-count line whose display depends on the type given at
 * construction. The progress value arrives as a fractional string and is scaled to a percentage
 * for both the text and the bar. Rows are recycled through a ViewHolder cached in each view's tag.
 * The adapter changes the caller's own list: appendData adds and redraws, clearData only empties.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CourseModel;

import java.util.List;

public class MajorDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<CourseModel> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Fixed per adapter: 1 shows the lesson count, 2 hides that line, and any other value leaves
     * it as inflated.
     */
    private int type;

    public MajorDetailListAdapter(Context context, List<CourseModel> courses,int type) {
        mContext = context;
        list = courses;
        this.type=type;
    }

    //添加新的条目
    public void appendData(List<CourseModel> Courselist) {
        list.addAll(Courselist);
        notifyDataSetChanged();
    }

    //清空条目
    public void clearData() {
        // Emptying the list does not notify the ListView; a later notifying call such as
        // appendData is needed before the rows change.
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
    public CourseModel getItem(int position) {
        CourseModel itemData = null;
        // For an out-of-range position list.get throws, so only a null element stored in the list
        // produces a null result here.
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
            convertview = mInflater.inflate(R.layout.major_detail_listitem, null);
            viewHolder.course_name=(TextView) convertview.findViewById(R.id.id_course_name);
            viewHolder.pic=(ImageView) convertview.findViewById(R.id.id_pic);
            viewHolder.course_count=(TextView) convertview.findViewById(R.id.id_course_count);
            viewHolder.progressBar=(ProgressBar) convertview.findViewById(R.id.id_progressBar);
            viewHolder.progressText=(TextView)convertview.findViewById(R.id.id_progressText);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        final CourseModel itemData = getItem(position);
        if (itemData != null) {
            viewHolder.course_name.setText(itemData.getLesson_name());
            if(1==type) {
                // The count is concatenated before String.valueOf, so a class count of 12 gives
                // the text "共12课时".
                viewHolder.course_count.setText("共"+String.valueOf(itemData.getClass_count()+"课时"));
            }else if(2==type){
                // Because type never changes, every row of a type-2 adapter hides this line, and a
                // type-1 adapter never needs to make it visible again.
                viewHolder.course_count.setVisibility(View.GONE);
            }
            imageLoader.displayImage(itemData.getLesson_cover(), viewHolder.pic);
            //进度显示
            float  process=Float.valueOf(itemData.getProcess())*100;
            viewHolder.progressText.setText("进度"+process+"%");
            // The cast to int drops the fraction, so a value of about 25.7 sets the bar to 25
            // while the text still shows the decimal.
            int  pro=(int)(Float.valueOf(itemData.getProcess())*100);
            viewHolder.progressBar.setProgress(pro);

        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView course_name;
        public ImageView pic;
        private TextView course_count;
        private ProgressBar progressBar;
        private TextView progressText;
    }

}
