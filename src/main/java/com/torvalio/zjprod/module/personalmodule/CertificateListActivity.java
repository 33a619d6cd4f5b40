/*
 * Shows the signed-in user's certificate applications as a paged list with pull-to-refresh and
 * loading of more rows when the list is scrolled to its end. getData posts the cursor field
 * capply_id and the user id to the list endpoint. Its callback either replaces the adapter, when
 * the cursor is "0", or appends to it, then moves the cursor to the last returned row's capply_id.
 * A refresh resets the cursor to "0", reaching the footer row loads the next page, and isLoading
 * together with the refresh spinner keeps the two from overlapping. Tapping a row routes by its
 * status, and onActivityResult writes the returned fields back into the tapped row.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.torvalio.zjprod.adapter.CertificateListAdapter;
import com.torvalio.zjprod.bean.CertificateListModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class CertificateListActivity extends AppCompatActivity {

    private TextView titleBack;
    private TextView titleName;
    private ListView listView;
    private LinearLayout footview;
    private LayoutInflater mInflater;

    private CertificateListAdapter certificateListAdapter;
    /**
     * Paging cursor sent as capply_id; "0" asks for the first page and also tells the callback to
     * rebuild the adapter instead of appending to it.
     */
    private String capply_id = "0";
    /**
     * Set when a scroll-triggered load starts and cleared by the callback, so a second
     * idle-at-bottom event cannot start a duplicate page request.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Position of the last tapped row, read back in onActivityResult to find the item to update;
     * being static, it is shared by every instance of this activity.
     */
    private static int onClickItemPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        initView();
        getDataFromNet();
    }

    private void initView() {
        setContentView(R.layout.activity_certificate_list);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleName.setText("证书列表");
        listView = (ListView) findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(this);
        // The footer is added as not selectable, so it takes no clicks; it sits after the data
        // rows, which is why the scroll listener subtracts one more from the last visible index.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) findViewById(R.id.id_footview);

        //实例化下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        //设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response rebuild the adapter from the first page,
                // and any page request still in flight is then dropped by the cursor check in the
                // callback.
                capply_id = "0";
                getData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A next page is requested only when scrolling stops with the last data row
                // visible, the adapter exists and neither a refresh nor another page load is
                // running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && certificateListAdapter != null
                        && lastItemIndex == certificateListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing && !isLoading) {
                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible data row, leaving out the footer: with
                // firstVisibleItem 0 and 6 visible views (5 rows plus footer) this gives 4, which
                // equals getCount() - 1 for a 5-row adapter and triggers a load.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                onClickItemPosition = position;
                // Statuses 4 and 0 open the apply screen and wait for a result that updates this
                // row; status 1 opens the same screen without waiting, 2 opens the detail screen,
                // and 3 does nothing.
                if (4 == certificateListAdapter.getItem(position).getStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(CertificateListActivity.this, ApplyCertificateActivity.class);
                    intent.putExtra("certificate", certificateListAdapter.getItem(position));
                    startActivityForResult(intent,0);
                } else if (certificateListAdapter.getItem(position).getStatus() == 0) {
                    Intent intent = new Intent();
                    intent.setClass(CertificateListActivity.this, ApplyCertificateActivity.class);
                    intent.putExtra("certificate", certificateListAdapter.getItem(position));
                    startActivityForResult(intent, 0);

                } else if (1 == certificateListAdapter.getItem(position).getStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(CertificateListActivity.this, ApplyCertificateActivity.class);
                    intent.putExtra("certificate", certificateListAdapter.getItem(position));
                    startActivity(intent);
                } else if (2 == certificateListAdapter.getItem(position).getStatus()) {
                    Intent intent = new Intent();
                    intent.setClass(CertificateListActivity.this, CertificateDetailActivity.class);
                    intent.putExtra("certificate", certificateListAdapter.getItem(position));
                    startActivity(intent);
                } else if (3 == certificateListAdapter.getItem(position).getStatus()) {

                }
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
        // Posting setRefreshing(true) defers it until the layout is attached, so the spinner
        // appears on first load, while the request itself starts right away.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getData();
    }

    private void getData() {
        // The cursor value at send time, compared in the callback with the current one to spot a
        // response that was overtaken by a refresh or a later page.
        final String request_capply_id = capply_id;

        Ion.with(this)
                .load(ApplicationParams.api_url_get_CertificateList)
                .setBodyParameter("capply_id", capply_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJListModel<CertificateListModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<CertificateListModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CertificateListModel> result) {
                        // These resets run before the stale check, so even a dropped response ends
                        // the loading state and stops the spinner.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);//访问网络完成
                        footview.setVisibility(View.VISIBLE);
                        if (!request_capply_id.equals(capply_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (ExceptionUtils.validate(CertificateListActivity.this, e)) {
                            if (result != null) {
                                if ("0".equals(result.getCode()) && result.getData() != null) {
                                    if (result.getData().size() != 0) {
                                        // Since the stale check passed, capply_id still equals the
                                        // cursor that was sent, so "0" here means a first page or
                                        // a refresh.
                                        if (capply_id.equals("0")) {//第一次请求网络
                                            certificateListAdapter = new CertificateListAdapter(CertificateListActivity.this, result.getData());
                                            listView.setAdapter(certificateListAdapter);
                                        } else {//再一次请求网络
                                            if (certificateListAdapter != null)
                                                certificateListAdapter.appendData(result.getData());
                                        }
                                        // The last returned row's capply_id becomes the next
                                        // cursor; for returned ids 12, 9, 7 the next request sends
                                        // "7".
                                        capply_id = String.valueOf(result.getData().get(result.getData().size() - 1).getCapply_id());//返回的最后一个id

                                        if (certificateListAdapter != null) {//过滤适配器为空的情况
                                            // With fewer than five rows in the adapter the footer
                                            // is hidden.
                                            if (certificateListAdapter.getCount() < 5) {
                                                footview.setVisibility(View.GONE);
                                            }
                                        }

                                    } else {
                                        // An empty result while no adapter exists means nothing
                                        // was ever listed, so the dialog closes the screen;
                                        // otherwise the existing rows stay and paging just ends.
                                        if (certificateListAdapter == null) {
                                            showDialogWithNoData("请先完成课程和考试,暂无证书可申请");
                                        }
                                        Toast.makeText(CertificateListActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                        footview.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A code other than "0", or code "0" with null data, shows the
                                    // server's message and leaves the list as it was.
                                    Toast.makeText(CertificateListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes only from rows with status 4 or 0; the "status" extra is a string
        // parsed to an integer, and "name", "address" and "phone" overwrite the tapped row's apply
        // fields before the list redraws.
        if (resultCode == RESULT_OK && requestCode == 0) {//申请成功
            certificateListAdapter.getItem(onClickItemPosition).setStatus(Integer.valueOf(data.getStringExtra("status")));
            certificateListAdapter.getItem(onClickItemPosition).setApply_name(data.getStringExtra("name"));
            certificateListAdapter.getItem(onClickItemPosition).setApply_address(data.getStringExtra("address"));
            certificateListAdapter.getItem(onClickItemPosition).setApply_mobile(data.getStringExtra("phone"));
            certificateListAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialogWithNoData(String msg) {
        // Its only button dismisses the dialog and finishes the activity.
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
