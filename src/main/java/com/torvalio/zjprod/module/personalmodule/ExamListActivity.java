/*
 * Loads the signed-in user's exam list in a single request and shows it with pull-to-refresh.
 * getData posts only the user id, and each successful non-empty response replaces the adapter
 * wholesale, so there is no paging or cursor. Every row opens the exam screen and waits for a
 * result, and a RESULT_OK on request code 0 reloads the list with the spinner showing.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.ExamListAdapter;
import com.torvalio.zjprod.bean.ExamModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class ExamListActivity extends AppCompatActivity {

    /**
     * Null until the first non-empty response; that null state decides whether an empty response
     * closes the screen through the dialog.
     */
    private ExamListAdapter examListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView titleBack;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        initView();
        getDataFromNet();
    }

    private void initView() {
        setContentView(R.layout.activity_exam_list);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        listView = (ListView) findViewById(R.id.id_listView);


        /**
         * 刷新
         */
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        // A refresh repeats the same full request, and its response replaces the whole list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The mark is first compared with the string "0", then parsed with Float.valueOf;
                // "0", a mark below 60 such as "45.5", and a mark of 60 or more all open the exam
                // screen with the same extra and request code.
                if ("0".equals(examListAdapter.getItem(position).getExam_mark())) {//考试未考
                    Intent intent = new Intent();
                    intent.setClass(ExamListActivity.this, ExamActivity.class);
                    intent.putExtra("exam", examListAdapter.getItem(position));
                    startActivityForResult(intent,0);
                } else if (60 > Float.valueOf(examListAdapter.getItem(position).getExam_mark())) {//考试小于60分重考

                    Intent intent = new Intent();
                    intent.setClass(ExamListActivity.this, ExamActivity.class);
                    intent.putExtra("exam", examListAdapter.getItem(position));
                    startActivityForResult(intent,0);
                } else if (60 <= Float.valueOf(examListAdapter.getItem(position).getExam_mark())) {

                    Intent intent = new Intent();
                    intent.setClass(ExamListActivity.this, ExamActivity.class);
                    intent.putExtra("exam", examListAdapter.getItem(position));
                    startActivityForResult(intent, 0);
                }
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("考试列表");
    }


    private void getDataFromNet() {
        // Deferred with post so the spinner shows once the layout is attached, while the request
        // starts at once.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getData();
    }

    private void getData() {
        Ion.with(this)
                .load(ApplicationParams.api_url_get_exam_list)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJListModel<ExamModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<ExamModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<ExamModel> result) {
                        // The spinner stops on every completion, including errors and rejected
                        // responses.
                        swipeRefreshLayout.setRefreshing(false);//访问网络完成
                        if (ExceptionUtils.validate(ExamListActivity.this, e)) {
                            if (result != null) {
                                if ("0".equals(result.getCode()) && result.getData() != null) {
                                    // A non-empty list replaces the adapter even after a refresh,
                                    // so earlier rows are not kept.
                                    if (result.getData().size() != 0) {
                                        examListAdapter = new ExamListAdapter(ExamListActivity.this, result.getData());
                                        listView.setAdapter(examListAdapter);
                                    } else {
                                        // An empty list with no adapter yet means nothing was ever
                                        // shown, so the dialog ends the screen; if an adapter
                                        // exists the old rows stay and only the toast appears.
                                        if (examListAdapter == null) {
                                            showDialogWithNoData("请先完成课程,暂无考试");
                                        }
                                        Toast.makeText(ExamListActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A code other than "0", or code "0" with null data, shows the
                                    // server's message.
                                    Toast.makeText(ExamListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request code 0, which every row uses, reloads the list, showing the
        // spinner first as on the initial load.
        if (resultCode == RESULT_OK && requestCode == 0) {

            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getData();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialogWithNoData(String msg) {
        // Its single button dismisses the dialog and finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setIcon(null)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }

}
