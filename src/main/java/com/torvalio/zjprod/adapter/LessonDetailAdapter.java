package com.torvalio.zjprod.adapter;

import android.content.Context;

import com.torvalio.zjprod.bean.Lecture;

/**
 * 教程列表数据适配器
 */
public class LessonDetailAdapter extends SingleSelectAdapter<Lecture> {

    public LessonDetailAdapter(Context context) {
        super(context);
    }

    /**
     * The row title is the lecture name of the item at that position.
     */
    @Override
    public String getItemTitle (int position) {
        return getItemData(position).getLecture_name();
    }

}
