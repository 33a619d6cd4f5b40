/*
 * Shows the selected lecture's teacher avatar, name and description, and the lecture's own
 * description. Nothing is filled in at creation; all content arrives through onLectureChange,
 * which writes to the views found in initView and therefore needs onCreateView to have run first.
 * HTML descriptions are turned into plain text by Html2Text before display.
 */
package com.torvalio.zjprod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CourseLecture;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;
import com.torvalio.zjprod.utils.Html2Text;

public class CourseDescriptionFragment extends Fragment implements ClassPlayerActivity.OnLectureChange {
    private View rootView;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageView teacherHeadImage;
    private TextView teacherName;
    private TextView teacherDescription;
    private TextView courseDescription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_description, container,
                false);
        initView();
        getDataFromNet();
        return rootView;
    }

    /**
     * Looks up the four views that onLectureChange fills in.
     */
    private void initView() {
        teacherHeadImage = (ImageView) rootView.findViewById(R.id.id_teacher_headimage);
        teacherName = (TextView) rootView.findViewById(R.id.id_teacher_name);
        teacherDescription = (TextView) rootView.findViewById(R.id.id_teacher_introduction);
        courseDescription = (TextView) rootView.findViewById(R.id.id_course_introduction);
    }

    private void getDataFromNet() {

    }

    /**
     * The avatar is loaded into the ImageView asynchronously by the shared ImageLoader instance;
     * the name and description text are set immediately.
     */
    @Override
    public void onLectureChange(CourseLecture courseLecture, CourseLecture.Teacher teacher) {
        imageLoader.displayImage(teacher.getTeacher_avatar(), teacherHeadImage);
        teacherName.setText(teacher.getTeacher_name());
        // An empty description clears the previous lecture's text. Html2Text output has "&nbsp"
        // sequences removed.
        if (teacher.getTeacher_desc() != null && teacher.getTeacher_desc().length() != 0)
            teacherDescription.setText(Html2Text.Html2Text(teacher.getTeacher_desc()).replaceAll("&nbsp", ""));
        else
            teacherDescription.setText("");
        if (courseLecture.getLecture_desc() != null && courseLecture.getLecture_desc().length() != 0)
            courseDescription.setText(Html2Text.Html2Text(courseLecture.getLecture_desc()).replaceAll("&nbsp", ""));
        else
            courseDescription.setText("");
    }
}
