/*
 * Lists the answer options of an exam question, labelling each with a letter from A to H and
 * marking the correct option. Each row shows a RadioButton, the option text prefixed with its
 * letter, and a correct-answer indicator. The option list is the caller's own list object, and
 * appendData and deleteData change it and redraw, while clearData only empties it. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.torvalio.zjprod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.LectureJoint;

import java.util.HashMap;
import java.util.List;

public class ExamAnswerListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Maps an option's position to its letter label; only positions 0 to 7 have an entry, so 8
     * options at most get a letter.
     */
    private HashMap<Integer, String> ABCMap;
    private LayoutInflater mInflater = null;
    private List<LectureJoint.Test.Options> list;


    public ExamAnswerListAdapter(Context context, List<LectureJoint.Test.Options> joints) {
        mContext = context;
        list = joints;
        ABCMap = new HashMap<>();
        ABCMap.put(0, "A");
        ABCMap.put(1, "B");
        ABCMap.put(2, "C");
        ABCMap.put(3, "D");
        ABCMap.put(4, "E");
        ABCMap.put(5, "F");
        ABCMap.put(6, "G");
        ABCMap.put(7, "H");
    }

    //添加新的条目
    public void appendData(List<LectureJoint.Test.Options> appendList) {
        // Appended options take the next positions, so their letters continue from the current
        // count, e.g. two options added to three become D and E.
        list.addAll(appendList);
        notifyDataSetChanged();
    }

    //清空条目
    public void clearData() {
        if (list.size() > 0) {
            list.clear();
        }
    }

    public void deleteData(int position) {
        // Removing an option shifts every later option up one position, so their letters change on
        // the redraw, e.g. deleting B turns the old C into B.
        list.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int itemCount = 0;
        if (list.size() != 0) {
            itemCount = list.size();
        }
        return itemCount;
    }

    @Override
    public LectureJoint.Test.Options getItem(int position) {
        LectureJoint.Test.Options itemData = null;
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
            convertview = mInflater.inflate(R.layout.item_check_text_exam_mistakes, null);
            viewHolder.radioButton = (RadioButton) convertview.findViewById(R.id.checked_view);
            viewHolder.textView = (TextView) convertview.findViewById(R.id.text);
            viewHolder.correctIndicator = (TextView) convertview.findViewById(R.id.id_correct_answer_indicator);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        LectureJoint.Test.Options itemData = getItem(position);
        if (itemData != null) {
            // Only an is_correct value of exactly 1 counts as correct; both branches set the check
            // state and the indicator, so a recycled row never keeps the previous option's
            // marking.
            if (1 == itemData.getIs_correct()) {
                viewHolder.radioButton.setChecked(true);
                viewHolder.correctIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.radioButton.setChecked(false);
                viewHolder.correctIndicator.setVisibility(View.GONE);
            }
            // The label is built from the position, not from the option data; for position 2 and
            // body "x" the text is "C.x", and a position past 7 has no map entry, so the lookup
            // gives null and the text starts with "null.".
            viewHolder.textView.setText(ABCMap.get(position) + "." + itemData.getOption_body());
        }
        return convertview;
    }

    private static class ViewHolder {
        public RadioButton radioButton;
        public TextView textView;
        public TextView correctIndicator;
    }
}
