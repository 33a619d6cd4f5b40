/*
 * Shows the cases for the lecture the player activity is on. It implements
 * ClassPlayerActivity.OnLectureChange, and each change sends the lecture id and the signed-in
 * user's id, then replaces the list with the response. There is no paging: each response stands
 * for the whole list. The callback writes to listView, which is set only in onCreateView.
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
import com.torvalio.zjprod.adapter.CaseListAdapter;
import com.torvalio.zjprod.bean.CaseModel;
import com.torvalio.zjprod.bean.CourseLecture;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

/**
 * 本课案例fragment
 */
public class CourseCaseFragment extends Fragment implements ClassPlayerActivity.OnLectureChange{

    private View rootView;
    private ListView listView;//案例列表
    private CaseListAdapter caseListAdapter;


    public CourseCaseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_case, container, false);
        initView();
        return rootView;
    }

    private void initView(){
        listView = (ListView) rootView.findViewById(R.id.id_listView);
    }

    /**
     * 获取本课案例list
     */
    private void getCaseList(CourseLecture courseLecture){
        // A failed request, a null result or a non-zero code leaves the previous lecture's list in
        // place; only code "0" with data changes it.
        Ion.with(this)
                .load(ApplicationParams.api_url_getcourse_piont_caselist)
                .setBodyParameter("lecture_id", String.valueOf(courseLecture.getLecture_id()))
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJListModel<CaseModel>>(){})
                .setCallback(new FutureCallback<ZJListModel<CaseModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CaseModel> result) {
                        if(!ExceptionUtils.validate(getActivity(), e)){
                            return;
                        }
                        if(null == result){
                            return;
                        }
                        if(!"0".equals(result.getCode()) || null == result.getData()){
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;

                        }else{
                            // An empty result clears the list, so the earlier lecture's cases
                            // don't stay on screen.
                            if(result.getData().size()!=0){
                                // A new adapter is built each time, so nothing from the earlier
                                // lecture is kept.
                                caseListAdapter=new CaseListAdapter(getActivity(), result.getData());
                                listView.setAdapter(caseListAdapter);
                            }else{
                                listView.setAdapter(null);
                            }
                        }
                    }
                });
    }

    /**
     * 课程章节发生改变
     * @param courseLecture 展示的课程章节
     * @param teacher   章节对应老师
     */
    @Override
    public void onLectureChange(CourseLecture courseLecture, CourseLecture.Teacher teacher) {
        // Each call sends its own request, and responses are applied in the order they arrive.
        getCaseList(courseLecture);
    }
}
