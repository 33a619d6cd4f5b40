/*
 * Shows the downloadable assets for the lesson the player activity has selected. onLessonChange
 * passes the lesson to getDownloadList, which posts the lesson id together with asset_id and
 * replaces the list adapter with each response. There is no paging, so every response holds the
 * lesson's whole list. onLectureChange does nothing, so switching lectures within the same lesson
 * leaves the list as it is.
 */
package com.torvalio.zjprod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.DownloadListAdapter;
import com.torvalio.zjprod.bean.CourseDownloadModel;
import com.torvalio.zjprod.bean.CourseLecture;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;

public class CourseDownloadFragment extends Fragment implements ClassPlayerActivity.OnLessonChange, ClassPlayerActivity.OnLectureChange {
    private View rootView;

    private DownloadListAdapter downloadListAdapter;
    private ListView listView;
    /**
     * Sent as the asset_id parameter on every request; nothing in this class changes it from "0".
     */
    private String asset_id = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_download, container,
                false);
        initView();
        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.id_listView);
    }

    /**
     * Only the lesson id is read from the CourseModel argument.
     */
    private void getDownloadList(CourseModel lessonName) {
        Ion.with(this).load(ApplicationParams.api_url_getCourseLecture_assetDownloadList)
                .setBodyParameter("asset_id", asset_id)
                .setBodyParameter("lesson_id", String.valueOf(lessonName.getLesson_id()))
                .as(new TypeToken<ZJListModel<CourseDownloadModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<CourseDownloadModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CourseDownloadModel> result) {
                        // A request error, as judged by ExceptionUtils.validate, ends the callback
                        // without touching the list.
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (result != null) {
                            // Only code "0" with non-null data updates the list; any other code
                            // shows the server's message, and a null result is ignored.
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                // An empty result clears the list, so the previous lesson's list
                                // doesn't stay on screen.
                                if (result.getData().size() != 0) {
                                    // A new adapter is built for each response instead of
                                    // appending, because each response replaces the previous
                                    // lesson's list.
                                    downloadListAdapter = new DownloadListAdapter(getActivity(), result.getData());
                                    listView.setAdapter(downloadListAdapter);
                                } else {
                                    listView.setAdapter(null);
                                }
                            } else {
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onLessonChange(CourseModel lessonName) {
        getDownloadList(lessonName);
    }

    @Override
    public void onLectureChange(CourseLecture courseLecture, CourseLecture.Teacher teacher) {

    }
}
