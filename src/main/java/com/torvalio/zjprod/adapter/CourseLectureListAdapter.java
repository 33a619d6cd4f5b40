package com.torvalio.zjprod.adapter;

import android.content.Context;

import com.torvalio.zjprod.bean.CourseLecture;

public class CourseLectureListAdapter extends SingleSelectAdapter<CourseLecture> {

    public CourseLectureListAdapter(Context context) {
        super(context);
    }


    /**
     * Each row's title is the lecture name of the item at that position.
     */
    @Override
    public String getItemTitle(int position) {
        return getItemData(position).getLecture_name();
    }
}
