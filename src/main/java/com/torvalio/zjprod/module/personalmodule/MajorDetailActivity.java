/*
 * Shows one major passed in by the caller: its name in the title, its description in a list header
 * that can be collapsed, and the list of its courses loaded from the server. onCreate reads the
 * major, builds the views and starts the first load. Pull-to-refresh and a successful return from
 * the course player rerun the same load. getData fetches the course list for the major and the
 * current user, and its callback either replaces the adapter or appends to it depending on
 * lesson_id, which also records the last course id received. Tapping a course opens the player, or
 * shows a notice when the course has no lessons.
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
import com.torvalio.zjprod.adapter.MajorDetailListAdapter;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.Html2Text;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

/**
 * 专业详情界面
 */
public class MajorDetailActivity extends AppCompatActivity {
    private TextView titleBack;
    private TextView openOrCloseBtn;
    private ListView listView;
    /**
     * Paging cursor: "0" marks a load from the first page, so the callback in getData builds a new
     * adapter, and any other value makes it append. After each non-empty response it holds the
     * last course's id as a string.
     */
    private String lesson_id="0";
    private LayoutInflater mInflater;
    /**
     * Null until the first non-empty response arrives; the scroll listener checks for that, while
     * the item click listener reads it directly.
     */
    private MajorDetailListAdapter majorDetailListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Guard read only in the scroll listener, together with the refresh state, before it sets and
     * clears the flag.
     */
    private boolean isLoading=false;
    private TextView titleName;
    private LinearLayout footview;
    private TextView majorDescription;
    private TextView majorDescriptionIndicator;
    private View div;

    private MajorModel majorModel;
    /**
     * True while the description and divider are shown; both toggle listeners flip it and swap the
     * button icon to match.
     */
    private boolean isopen=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // majorModel must be read before initView, which reads its name and abstract, and initView
        // must run before getDataFromNet, which uses the refresh layout and foot view.
        MyApplication.getInstance().addActivity(this);

        //接收从他处传递来的数据
        getDataFromIntent();
        //初始化布局控件
        initView();
        //从网络获取数据
        getDataFromNet();
    }

    private void getDataFromIntent() {
        // If the "major" extra is missing, majorModel is null and initView fails on its first
        // getMajor_name call.
        majorModel = (MajorModel) getIntent().getSerializableExtra("major");
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        setContentView(R.layout.activity_major_detail);
        titleBack= (TextView) findViewById(R.id.id_title_back);//返回按钮
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleName.setText(majorModel.getMajor_name());

        listView = (ListView) findViewById(R.id.id_listView);

        // The footer is added with isSelectable false, so taps on it never reach the item click
        // listener.
        mInflater = LayoutInflater.from(this);
        //添加FootView
        listView.addFooterView(
                mInflater.inflate(R.layout.item_foot1, null), null, false);
        // The header is added after the footer but still sits at position 0, which is why the item
        // click listener skips position 0 and reads the adapter at position - 1.
        listView.addHeaderView(
                mInflater.inflate(R.layout.major_detail_list_headview,null)
        );

        openOrCloseBtn= (TextView) findViewById(R.id.id_open_close_btn);
        majorDescription= (TextView) findViewById(R.id.id_content);
        majorDescriptionIndicator= (TextView) findViewById(R.id.id_major_des_indicator);
        // replaceAll takes a regex, but "&nbsp" holds no special characters, so every literal
        // "&nbsp" is removed from the converted text.
        majorDescription.setText(Html2Text.Html2Text(majorModel.getMajor_abstract()).replaceAll("&nbsp", ""));
        div= findViewById(R.id.id_div);
        footview= (LinearLayout) findViewById(R.id.id_footview);
        //点击收缩或者展开课程简介
        openOrCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides both the description and the divider below it, and expanding
                // shows both again, so the two views share one visibility.
                if (isopen){
                    majorDescription.setVisibility(View.GONE);
                    div.setVisibility(View.GONE);
                    openOrCloseBtn.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen=false;
                }else {
                    majorDescription.setVisibility(View.VISIBLE);
                    div.setVisibility(View.VISIBLE);
                    openOrCloseBtn.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen=true;
                }
            }
        });
        //点击收缩或者展开课程简介
        majorDescriptionIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the button above, so tapping either view flips the same isopen
                // state and keeps the icon in step.
                if (isopen){
                    majorDescription.setVisibility(View.GONE);
                    div.setVisibility(View.GONE);
                    openOrCloseBtn.setBackgroundResource(R.mipmap.open_specialty_instruction);
                    isopen=false;
                }else {
                    majorDescription.setVisibility(View.VISIBLE);
                    div.setVisibility(View.VISIBLE);
                    openOrCloseBtn.setBackgroundResource(R.mipmap.shut_specialty_instruction);
                    isopen=true;
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        //设置刷新时，动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //下拉刷新时，重新加载数据
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the callback in getData replace the adapter rather
                // than append to it.
                lesson_id="0";
                getData();
            }
        });

        //上拉加载触发的函数
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //最后一项储存的position值
            private int lastItemIndex;
            // Acts only when scrolling stops, an adapter exists and the last visible row computed
            // in onScroll equals the adapter's final index.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //如果滑动停止且滑到了列表的底部
                if (scrollState == SCROLL_STATE_IDLE && majorDetailListAdapter != null && lastItemIndex == majorDetailListAdapter.getCount() - 1) {
                    //判断是否处于刷新状态
                    boolean flag = swipeRefreshLayout.isRefreshing();
                    //若不处于刷新或者加载状态
                    if (!flag && !isLoading) {
                        isLoading = true;
                        isLoading=false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //-1是减去前面的headView,-1是减去后面的FootView
                lastItemIndex = firstVisibleItem +visibleItemCount -1 -1-1;
            }
        });

        //点击（非headView）项目.....
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view and course rows start at 1, so position - 1 is the
                // adapter index. Example: the third course row arrives as position 3 and reads
                // adapter item 2.
                if (position!=0){
                    /**
                     * 跳转至课时播放界面
                     */
                    if (majorDetailListAdapter.getItem(position-1).getClass_count()==0){
                        //提示无课时
                        showNoLectureDialog();
                    }else{
                        // The course object itself travels as the "course" extra; request code 0
                        // is what onActivityResult matches to reload the list.
                        Intent intent=new Intent();
                        intent.setClass(MajorDetailActivity.this, ClassPlayerActivity.class);
                        intent.putExtra("course",majorDetailListAdapter.getItem(position-1));
                        startActivityForResult(intent,0);
                    }
                }
            }
        });
        //返回按钮触发动作
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 刷新函数
     */
    private void getDataFromNet() {
        // Always a first-page load, because the cursor is reset before getData runs.
        lesson_id="0";
        // Posted rather than called directly, so the spinner is switched on after onCreate returns
        // and the layout is in place; it shows while the request from getData is in flight.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //获取数据
        getData();

    }

    /**
     * 从网络获取数据并进行处理
     */
    private void getData() {
        // The URL carries only the major id and the current user's id from
        // PersonalInformationUtils. The request is asynchronous, and the callback below runs once
        // with either an exception or a parsed ZJListModel of courses.
        final String url= ApplicationParams.api_url_get_course_list+
                "?major_id="+majorModel.getMajor_id()+"&user_id="+String.valueOf(PersonalInformationUtils.getUserInformationUtils(MajorDetailActivity.this).getUser_id());
        Ion.with(MajorDetailActivity.this)
                .load("GET", url)
                .as(new TypeToken<ZJListModel<CourseModel>>(){})
                .setCallback(new FutureCallback<ZJListModel<CourseModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CourseModel> result) {
                        //刷新完成，标识完成
                        swipeRefreshLayout.setRefreshing(false);
                        // The spinner is stopped and the foot view hidden before any check, so
                        // both are cleared on success, on an error and on a server message alike.
                        footview.setVisibility(View.GONE);
                        if (ExceptionUtils.validate(MajorDetailActivity.this, e) && result!=null)
                        {
                            // The server signals success with code "0"; any other code, or a null
                            // data list, shows the server's message instead.
                            if ("0".equals(result.getCode())&&result.getData()!=null)
                            {

                                // An empty page leaves the current adapter and the cursor
                                // unchanged and only shows a toast.
                                if (result.getData().size()==0){
                                    Toast.makeText(MajorDetailActivity.this,"无更多数据",Toast.LENGTH_SHORT).show();
                                    footview.setVisibility(View.GONE);
                                }else{
                                    // Example: after a refresh lesson_id is "0", so a response of
                                    // 8 courses becomes a new adapter and the cursor then holds
                                    // the eighth course's id. A later response that arrives while
                                    // the cursor is set is appended instead.
                                    if (lesson_id.equals("0")){
                                        majorDetailListAdapter = new MajorDetailListAdapter(MajorDetailActivity.this,result.getData(),1);
                                        listView.setAdapter(majorDetailListAdapter);
                                    }else{
                                        if (majorDetailListAdapter!=null){
                                            majorDetailListAdapter.appendData(result.getData());
                                        }
                                    }

                                    //储存id，供加载更多时使用
                                    lesson_id =String.valueOf(result.getData().get(result.getData().size()-1).getCourse_id());
                                    //当数据少于5条时，隐藏FootView
                                    if(majorDetailListAdapter!=null && majorDetailListAdapter.getCount()<5){
                                        footview.setVisibility(View.GONE);
                                    }

                                }

                            }else
                            {

                                Toast.makeText(MajorDetailActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    /**
     * 弹出提示对话框
     */
    private void showNoLectureDialog(){
        // Used only when a tapped course reports zero lessons; the single button just dismisses
        // the dialog.
        new AlertDialog.Builder(MajorDetailActivity.this)
                .setIcon(null)
                .setTitle("提示")
                .setMessage("暂无课时")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the course player started in the item click listener; only a
        // RESULT_OK return triggers a full reload from the first page.
        if (resultCode==RESULT_OK &&requestCode==0){
            getDataFromNet();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
