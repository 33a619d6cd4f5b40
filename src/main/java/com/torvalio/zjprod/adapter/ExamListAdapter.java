/*
 * Shows the user's exams in a ListView, each row with the major's cover image, the exam name, the
 * mark, and a state label. The state label's text, colour and background depend on the mark: a
 * mark of "0" offers a start button that opens ExamActivity with the whole ExamModel. Any other
 * mark below 60 shows a failed state, and 60 or more a retake state. Rows are recycled through a
 * ViewHolder in the view's tag. appendData and clearData both act on the caller's list object, and
 * only appendData redraws.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.ExamModel;
import com.torvalio.zjprod.module.personalmodule.ExamActivity;

import java.util.List;

public class ExamListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ExamModel> list;
    private LayoutInflater mInflater = null;
    /**
     * One Universal Image Loader instance loads every row's cover image asynchronously.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    public ExamListAdapter(Context context, List<ExamModel> mlist) {
        mContext = context;
        list = mlist;
    }
    //添加新的条目
    public void appendData(List<ExamModel> appendList) {
        list.addAll(appendList);
        notifyDataSetChanged();
    }
    //清空条目
    public void clearData() {
        // The list is emptied without notifyDataSetChanged, so the ListView updates only when a
        // later call such as appendData notifies it.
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
    public ExamModel getItem(int position) {
        ExamModel itemData = null;
        // An out-of-range position makes list.get throw; this check only maps a null stored
        // element to null, which leaves the row unbound.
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
            convertview = mInflater.inflate(R.layout.exam_list_item, null);
            viewHolder.examName = (TextView) convertview.findViewById(R.id.id_exam_name);
            viewHolder.score = (TextView) convertview.findViewById(R.id.id_score);
            viewHolder.examState = (TextView) convertview.findViewById(R.id.id_exam_state);
            viewHolder.examPic = (ImageView) convertview.findViewById(R.id.id_exam_pic);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        // final so the anonymous click listener below can capture this row's exam.
        final  ExamModel itemData = getItem(position);
        if (itemData != null) {
            // The exam item and its major must both be non-null, since the cover URL and the name
            // are read through them.
            imageLoader.displayImage(itemData.getExamItem().getMajor().getMajor_cover(), viewHolder.examPic);
            viewHolder.examName.setText(itemData.getExamItem().getExam_name());
            viewHolder.score.setText(itemData.getExam_mark());
            //复用的条目可能还带着上一个考试的点击事件
            viewHolder.examState.setOnClickListener(null);
            // Matching is on the exact string "0", so a mark such as "0.0" falls through to the
            // numeric checks and, parsing to 0, shows as failed rather than as not yet taken.
            if("0".equals(itemData.getExam_mark())){
                viewHolder.examState.setTextColor(Color.parseColor("#FF02ACFD"));
                viewHolder.examState.setBackgroundResource(0); //全局设置的背景首先要清除
                viewHolder.examState.setBackgroundResource(R.mipmap.examination_list_bluer);
                viewHolder.examState.setText("开始考试");
                viewHolder.examState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始考试
                        Intent intent=new Intent();
                        intent.setClass(mContext,ExamActivity.class);
                        // The whole ExamModel goes into the intent, which putExtra only accepts as
                        // Serializable or Parcelable.
                        intent.putExtra("exam", itemData);
                        mContext.startActivity(intent);
                    }
                });
            }
            else if (60.0f>Float.valueOf(itemData.getExam_mark())){
                viewHolder.examState.setTextColor(Color.parseColor("#FFE74C4C"));
                viewHolder.examState.setBackgroundResource(0); //全局设置的背景首先要清除
                viewHolder.examState.setBackgroundResource(R.mipmap.examination_list_red);
                viewHolder.examState.setText("不合格");
            }else if (60.0f<=Float.valueOf(itemData.getExam_mark())){
                viewHolder.examState.setTextColor(Color.parseColor("#FF6E9148"));
                viewHolder.examState.setBackgroundResource(0); //全局设置的背景首先要清除
                viewHolder.examState.setBackgroundResource(R.mipmap.examination_list_green);
                viewHolder.examState.setText("重新考试");
            }
        }
        return convertview;
    }

    private static class ViewHolder {
        public TextView examName;
        public TextView score;
        public TextView examState;
        public ImageView examPic;
    }
}
