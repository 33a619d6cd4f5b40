/*
 * Shows the course list of one major for study progress. The MajorModel arrives under the "major"
 * extra and supplies the title, and its major id together with the stored user id forms the
 * course-list request. A pull-down, or a return from ClassPlayerActivity with RESULT_OK, resets
 * lesson_id and reloads the list. Tapping a course opens ClassPlayerActivity for a result with
 * request code 0. In the callback, lesson_id decides whether a reply replaces the adapter or is
 * appended, and after each non-empty reply it moves to the last course id.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.MajorDetailListAdapter;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

//学习进度详情界面
public class StudyProgressMajorActivity extends AppCompatActivity {

    private TextView titleBack;
    private TextView titleName;
    private MajorModel majorModel;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LayoutInflater mInflater;
    private LinearLayout footview;
    private MajorDetailListAdapter majorDetailListAdapter;
    /**
     * Read by the callback to choose between replacing and appending; the request body itself
     * carries only major_id and user_id.
     */
    private String lesson_id = "0";
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // This must run before initView and getData, which both read majorModel for the title and
        // the request body.
        getDataFromIntent();
        initView();
        getDataFromNet();
    }

    private void getDataFromIntent() {
        majorModel = (MajorModel) getIntent().getSerializableExtra("major");
    }

    private void initView() {
        setContentView(R.layout.activity_study_progress_major);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleName.setText(majorModel.getMajor_name());

        listView = (ListView) findViewById(R.id.id_listView);

        mInflater = LayoutInflater.from(StudyProgressMajorActivity.this);
        // The footer is not selectable, so taps on it never reach the course click handler.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) findViewById(R.id.id_footview);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);// 设置SwipeRefreshLayout动画显示颜色
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                lesson_id = "0";
                // Resetting lesson_id makes the callback build a new adapter, so a pull-down
                // replaces the rows.
                getData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        && majorDetailListAdapter != null && (lastItemIndex) == majorDetailListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing) {// 获取正在刷新的状态，如果为false，表示未在刷新
                        if (!isLoading) { // 如果正在加载就停止下面的操作！
                            isLoading = true;
                            isLoading = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1 - 1;

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(StudyProgressMajorActivity.this, ClassPlayerActivity.class);
                // The tapped CourseModel goes under "course"; starting for a result with request
                // code 0 lets onActivityResult reload the list when the player ends with
                // RESULT_OK.
                intent.putExtra("course", (CourseModel) majorDetailListAdapter.getItem(position));
                startActivityForResult(intent, 0);
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDataFromNet() {
        // Resetting the cursor before getData makes the reply build a fresh adapter; this method
        // serves both the first load and the reload after the player returns.
        lesson_id = "0";
        //初次加载时刷新页面
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getData();
    }

    //获取该专业的课程列表
    private void getData() {
        Ion.with(this)
                .load(ApplicationParams.api_url_get_course_list)
                .setBodyParameter("major_id", String.valueOf(majorModel.getMajor_id()))
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJListModel<CourseModel>>() {
                }).setCallback(new FutureCallback<ZJListModel<CourseModel>>() {
            @Override
            public void onCompleted(Exception e, ZJListModel<CourseModel> result) {
                // The spinner and footer are cleared on every reply, including failures, before
                // any check runs.
                swipeRefreshLayout.setRefreshing(false);
                footview.setVisibility(View.GONE);
                if (ExceptionUtils.validate(StudyProgressMajorActivity.this, e)) {
                    if (result != null) {
                        // Only code "0" with a non-null list counts as success; any other code
                        // shows the server's message as a toast.
                        if ("0".equals(result.getCode()) && result.getData() != null) {
                            if (result.getData().size() != 0) {
                                // lesson_id is "0" after getDataFromNet or a pull-down, so such
                                // replies create a new MajorDetailListAdapter with the extra
                                // argument 2 and install it; other values append the rows to the
                                // existing adapter.
                                if (lesson_id.equals("0")) {
                                    majorDetailListAdapter = new MajorDetailListAdapter(StudyProgressMajorActivity.this, result.getData(), 2);
                                    listView.setAdapter(majorDetailListAdapter);
                                } else {
                                    if (majorDetailListAdapter != null) {
                                        //加载更多数据 数据合并进来
                                        majorDetailListAdapter.appendData(result.getData());
                                    }
                                }
                                //更新最后一条课程的ID
                                lesson_id = String.valueOf(result.getData().get(result.getData().size() - 1).getCourse_id());
                                // lesson_id now holds the last course's id, e.g. courses 3, 8, 21
                                // leave it at "21", so a later reply that arrives without a reset
                                // is appended.
                                if (majorDetailListAdapter != null) {
                                    if (majorDetailListAdapter.getCount() < 5) {
                                        //数据少于五条
                                        footview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // An empty list shows a toast and leaves both the current rows and
                                // lesson_id unchanged.
                                Toast.makeText(StudyProgressMajorActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                footview.setVisibility(View.GONE);
                            }
                        } else {
                            //获取课程失败
                            Toast.makeText(StudyProgressMajorActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used in the item click handler; any other result code
        // keeps the current list as it is.
        if (resultCode == RESULT_OK && requestCode == 0) {
            getDataFromNet();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
