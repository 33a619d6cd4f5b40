/*
 * Shows a pull-to-refresh list of majors for study progress, loaded page by page from the
 * study-progress endpoint; tapping a row opens StudyProgressMajorActivity. onCreate builds the
 * views and getDataFromNet starts the first load. A pull-down resets the cursor and reloads, and
 * stopping a scroll at the last row fetches more. major_id is the paging cursor shared by the
 * listeners and the callback: "0" requests the first page, and after a non-empty reply it holds
 * the last row's major id. isLoading stops a second scroll-triggered load while one is in flight.
 * Rows are shown with StudyPlanListAdapter.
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
import com.torvalio.zjprod.adapter.StudyPlanListAdapter;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;

public class StudyProgressActivity extends AppCompatActivity {
    private ListView listView;
    private StudyPlanListAdapter studyPlanListAdapter;
    private LinearLayout footview;
    /**
     * Value sent as major_id: "0" for the first page, otherwise the id of the last major already
     * listed.
     */
    private String major_id = "0";
    /**
     * True only between a scroll-triggered request and its callback; pull refreshes and the first
     * load do not set it.
     */
    private boolean isLoading = false;
    private LayoutInflater mInflater;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleName;
    private TextView titleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        initView();
        getDataFromNet();
    }

    private void initView() {
        setContentView(R.layout.activity_study_progress);

        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);

        listView = (ListView) findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(StudyProgressActivity.this);
        // The footer is added as not selectable, so item clicks never report it, yet it still
        // occupies one position in the visible range.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        // Progress footer shown while the next page loads; every callback hides it.
        footview = (LinearLayout) findViewById(R.id.id_footview);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);// 设置SwipeRefreshLayout动画显示颜色
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                major_id = "0";
                // With the cursor at "0", the reply replaces the adapter rather than being
                // appended.
                getData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Last visible data row, updated by onScroll and compared when scrolling stops.
            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requires an idle scroll with the last data row visible, no pull refresh, no
                // pending load and more than five rows; with 8 rows it triggers once lastItemIndex
                // is 7, and 5 rows or fewer never trigger it.
                if (scrollState == SCROLL_STATE_IDLE
                        && studyPlanListAdapter != null && (lastItemIndex) == studyPlanListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing) {// 获取正在刷新的状态，如果为false，表示未在刷新
                        if (!isLoading) { // 如果正在加载就停止下面的操作！
                            if (studyPlanListAdapter != null && studyPlanListAdapter.getCount() > 5) {
                                //上拉加载更多
                                isLoading = true;
                                footview.setVisibility(View.VISIBLE);
                                getData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The first minus one gives the last visible position and the second removes the
                // footer; 12 rows with first=6 and visible=7 give position 12 for the footer and
                // 11 here, equal to getCount()-1.
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(StudyProgressActivity.this, StudyProgressMajorActivity.class);
                // With no header views, position is the adapter index; the row travels under
                // "major", the key StudyProgressMajorActivity reads.
                intent.putExtra("major", (MajorModel) studyPlanListAdapter.getItem(position));
                startActivity(intent);
            }
        });

        titleName.setText("学习进度");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Resets the cursor and shows the spinner through post, so the call waits until the layout has
     * been attached instead of running inside onCreate.
     */
    private void getDataFromNet() {
        major_id = "0";
        //初次加载时刷新页面
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getData();
    }

    private void getData() {
        // Cursor value at send time; the callback drops the reply if major_id has changed since
        // then.
        final String request_major_id = major_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_get_study_progress_list)
                .setBodyParameter("major_id", major_id)
                .as(new TypeToken<ZJListModel<MajorModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<MajorModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<MajorModel> result) {
                        // The pending flag, spinner and footer are reset first, so a stale or
                        // failed reply still ends the loading state.
                        isLoading = false;
                        //刷新完毕 FootView消失
                        swipeRefreshLayout.setRefreshing(false);
                        footview.setVisibility(View.GONE);
                        if (!request_major_id.equals(major_id)) return; // a refresh or a later page moved the cursor since this was sent
                        // Only replies that ExceptionUtils.validate accepts go on; a null result
                        // after that is silently ignored.
                        if (ExceptionUtils.validate(StudyProgressActivity.this, e)) {
                            if (result != null) {
                                //请求成功
                                if ("0".equals(result.getCode()) && result.getData() != null) {
                                    if (result.getData().size()!=0) {
                                        // The cursor has not moved yet, so "0" here means a
                                        // first-page reply, which builds and installs a new
                                        // adapter; other values append the rows.
                                        if (major_id.equals("0")) {
                                            studyPlanListAdapter = new StudyPlanListAdapter(StudyProgressActivity.this, result.getData());
                                            listView.setAdapter(studyPlanListAdapter);
                                        } else {
                                            if (studyPlanListAdapter != null) {
                                                //加载更多数据 数据合并进来
                                                studyPlanListAdapter.appendData(result.getData());
                                            }
                                        }
                                        //更新最后一条专业的ID
                                        major_id = String.valueOf(result.getData().get(result.getData().size() - 1).getMajor_id());
                                        // The cursor now holds the last row's major id, e.g. ids
                                        // 4, 9, 30 give "30", which the next load-more request
                                        // sends.
                                        if (studyPlanListAdapter!=null){
                                            if (studyPlanListAdapter.getCount()<5){
                                                //数据少于五条
                                                footview.setVisibility(View.GONE);
                                            }
                                        }
                                    }else{
                                        //无更多数据
                                        Toast.makeText(StudyProgressActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                        // After an empty page the cursor stays where it was, so
                                        // the next load-more repeats the same request.
                                        footview.setVisibility(View.GONE);
                                    }
                                } else {
                                    //获取学习进度失败
                                    Toast.makeText(StudyProgressActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

}
