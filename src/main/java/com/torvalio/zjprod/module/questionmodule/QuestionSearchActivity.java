/*
 * Shows a search screen for questions: it starts with the locally saved keyword history and
 * switches to server results once a keyword is submitted. Submitting a keyword, whether typed or
 * picked from history, saves it through QuestionDaoHelper under type id 1 and calls
 * getSearchQuestionList. The server is asked one page at a time, using question_id as a cursor.
 * The callback shares the isLoading flag and the static ListType with the scroll, refresh and
 * click listeners, and these decide whether paging, refreshing or opening a detail screen is
 * allowed. Reply counts come back from QuestionDetailActivity through onActivityResult.
 */
package com.torvalio.zjprod.module.questionmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.QuestionSearchListAdapter;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.view.DialogLoad;
import com.zj.bean.QuestionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.ProgressUtils;
import utils.QuestionDaoHelper;

public class QuestionSearchActivity extends AppCompatActivity implements QuestionSearchListAdapter.SearchQuestionByHistory{

    private TextView titleBack;
    private TextView titleRight;



    private SwipeRefreshLayout swipeRefreshLayout;// 刷新
    /**
     * A value of 0 asks for the first page, and the callback then replaces the adapter. After each
     * non-empty page it holds the question_id of that page's last item.
     */
    private int question_id = 0;// 加载更多时使用的最后一条问答 id
    /**
     * Set true by the scroll listener just before it requests the next page, and cleared in the
     * request callback, so that repeated idle-at-bottom events cannot start overlapping page
     * loads.
     */
    private boolean isLoading = false;// 加载更多时的判断变量


    private EditText searchBtn;
    private ListView listView;
    private LinearLayout footview;
    private QuestionDaoHelper questionDaoHelper;
    private List<QuestionBean> historyList;
    private List<QuestionModel> historyListRequire;
    private QuestionModel questionModel;
    private LayoutInflater mInflater;
    private QuestionSearchListAdapter questionSearchListAdapter;//搜索列表适配器
    public static final int  LIST_TYPE_HISTORY= 0;//搜索历史标记
    public static final int  LIST_TYPE_SEARCH = 1;//搜索内容标记
    /**
     * Because this is static, its value outlives an instance of the activity. onCreate therefore
     * resets it, and the list-type checks all read this shared value.
     */
    public static int ListType = LIST_TYPE_HISTORY;//当前是哪种列表
    /**
     * Static so that onActivityResult can find the row whose reply count the detail screen may
     * have changed.
     */
    public static int onItemClickPosition;//判断是哪个被点击
    private TextView noQuestionIndicator;//还没有提问的标记
    private DialogLoad dialogLoad;


    //处理刷新
    private Handler handler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyList = new ArrayList<>();
        historyListRequire = new ArrayList<>();
        handler = new Handler();
        questionDaoHelper = new QuestionDaoHelper(MyApplication.getInstance().getContext());
        dialogLoad = new DialogLoad(this);
        MyApplication.getInstance().addActivity(this);
        // Resets the mode left over from an earlier instance before the history list is built.
        ListType = LIST_TYPE_HISTORY;
        initView();
        getHistoryList();
    }





    private void initView(){
        setContentView(R.layout.activity_question_search);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        titleRight.setTextColor(getResources().getColor(R.color.colorWhite));
        searchBtn = (EditText) findViewById(R.id.id_search_btn);
        noQuestionIndicator = (TextView) findViewById(R.id.id_no_vocabulary_indicator);
        searchBtn.setVisibility(View.VISIBLE);
        searchBtn.setHint("输入你想要搜索的问答");
        titleRight.setText("取消");
        listView = (ListView) findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(this);
        // This footer is not selectable, and questionSearchListAdapter.getCount() does not count
        // it. That is why the scroll listener subtracts an extra 1.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) findViewById(R.id.id_footview);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from the first page, so the callback will
                // replace the adapter rather than append to it.
                question_id =0;
                if (ListType == LIST_TYPE_SEARCH){
                    getSearchQuestionList(searchBtn.getText().toString());
                }else{
                    // The history list has nothing to fetch, so the spinner is simply hidden after
                    // 500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    },500);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is considered only once scrolling has stopped with the last adapter row
                // visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == questionSearchListAdapter.getCount()-1) {
                    // 如果列表在刷新完成之前，滑到尾部，会再次请求服务器，所以做了是否停止刷新的判断
                    boolean is_me = swipeRefreshLayout.isRefreshing();
                    // This skips paging while a pull-to-refresh or an earlier page request is
                    // still running.
                    if (!is_me && !isLoading) {
                        // 允许取下一页数据了
                        if (ListType == LIST_TYPE_SEARCH){
                            // Paging happens only in search mode and only when more than 5 results
                            // are shown. Short result lists therefore never request a second page.
                            if (questionSearchListAdapter!=null && questionSearchListAdapter.getCount() > 5){
                                footview.setVisibility(View.VISIBLE);
                                isLoading = true;
                                getSearchQuestionList(searchBtn.getText().toString());
                            }
                        }


                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first minus 1 turns a count into an index, and the second leaves out the
                // footer. For example, with first 0 and 11 visible rows (10 items plus the
                // footer), the result is 9, which matches getCount() - 1 for 10 items.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on history rows do nothing here. Only search results open the detail
                // screen, and the passed position is remembered for the returned reply count.
                if (ListType == LIST_TYPE_SEARCH){
                    onItemClickPosition = position;
                    Intent intent = new Intent();
                    intent.setClass(QuestionSearchActivity.this,QuestionDetailActivity.class);
                    intent.putExtra("question",questionSearchListAdapter.getItem(position));
                    // Request code 0 is the value onActivityResult checks before updating the row.
                    startActivityForResult(intent,0);
                }
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts either the keyboard's send action or a hardware Enter key-down.
                // Returning true consumes the event, even when the input is empty.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER )) {
                    if (EditTextUtils.isEmpty(searchBtn)){
                        Toast.makeText(QuestionSearchActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                    }else{
                        // A new search starts at the first page. The keyword is also saved as
                        // history with type id 1, which is the type getHistoryList reads.
                        question_id = 0;
                        QuestionBean questionBean = new QuestionBean();
                        questionBean.setQuestion_name(searchBtn.getText().toString());
                        questionBean.setQuestion_type_id(1);
                        questionDaoHelper.addData(questionBean);
                        getSearchQuestionList(searchBtn.getText().toString());
                    }
                    return true;
                }

                return false;
            }

        });

    }


    /**
     * Same as submitting from the keyboard, but the keyword is put into the field first. Later
     * refreshes and page loads read the field, so they reuse this keyword.
     */
    @Override
    public void onKeyWordClick(String key) {
        searchBtn.setText(key);
        QuestionBean questionBean = new QuestionBean();
        questionBean.setQuestion_name(key);
        questionBean.setQuestion_type_id(1);
        questionDaoHelper.addData(questionBean);
        question_id = 0;
        getSearchQuestionList(key);
    }


    /**
     * 获取所有的搜索历史
     */
    private void getHistoryList(){
        // Reads only rows of type id 1, which is the type both search paths save under.
        historyList = questionDaoHelper.getQuestionListByTypeId(1);
        if (historyList != null && historyList.size() !=0){
            // Wraps each saved keyword in a QuestionModel that only has a title, so the history
            // can use the same adapter as the search results.
            for (int i =0;i<historyList.size();i++){
                questionModel = new QuestionModel();
                questionModel.setQuestion_title(historyList.get(i).getQuestion_name());
                historyListRequire.add(questionModel);
            }
            // Reverses the list, so the last row returned by the DAO is shown first.
            Collections.reverse(historyListRequire);
        }
        footview.setVisibility(View.GONE);
        ListType = LIST_TYPE_HISTORY;
        // The adapter is created even for an empty history, so later code that reads getCount()
        // finds an adapter.
        questionSearchListAdapter = new QuestionSearchListAdapter(this,historyListRequire);
        listView.setAdapter(questionSearchListAdapter);
    }



    private void getSearchQuestionList(String key){
        // Records which cursor this request was sent with. The callback compares it with the
        // current cursor to drop a response that is no longer current.
        final int request_question_id = question_id;

        noQuestionIndicator.setVisibility(View.GONE);

        // The loading dialog is shown only when the refresh spinner is not already showing, so the
        // two indicators never appear together.
        if (!swipeRefreshLayout.isRefreshing())
            ProgressUtils.progressShow(dialogLoad);

        Ion.with(this).load(ApplicationParams.api_url_getquestion_searchlist)
                .setBodyParameter("question_id",String.valueOf(question_id))
                .setBodyParameter("keyword",key)
                .as(new TypeToken<ZJListModel<QuestionModel>>(){})
                .setCallback(new FutureCallback<ZJListModel<QuestionModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<QuestionModel> result) {
                        // The loading state and both indicators are cleared before the staleness
                        // check. A dropped response still ends the spinner and unblocks paging.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (request_question_id != question_id) return; // a refresh or a later page moved the cursor since this was sent
                        // The response is handled only when ExceptionUtils.validate accepts the
                        // request exception.
                        if (ExceptionUtils.validate(QuestionSearchActivity.this, e)) {
                            if (result != null) {
                                // A code of "0" with a non-null data list means success. Any other
                                // code shows the server's message instead.
                                if ("0".equals(result.getCode()) && result.getData() != null){
                                    if (result.getData().size() != 0){
                                        footview.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.VISIBLE);
                                        ListType = LIST_TYPE_SEARCH;
                                        // A cursor of 0 means a fresh search or refresh, so the
                                        // history or old results are replaced. Any other cursor
                                        // appends the page to the current adapter.
                                        if (question_id == 0 ){
                                            questionSearchListAdapter = new QuestionSearchListAdapter(QuestionSearchActivity.this,result.getData());
                                            listView.setAdapter(questionSearchListAdapter);
                                        }else{
                                            if (questionSearchListAdapter!=null)
                                                questionSearchListAdapter.appendData(result.getData());
                                        }
                                        footview.setVisibility(View.GONE);
                                        // Moves the cursor forward. For example, if a page ends
                                        // with question_id 37, the next page request sends 37.
                                        question_id = result.getData().get(result.getData().size()-1).getQuestion_id();
                                        if (questionSearchListAdapter!=null && questionSearchListAdapter.getCount() < 10){
                                            footview.setVisibility(View.GONE);
                                        }

                                    }else{
                                        // An empty page means either no further results or, on the
                                        // first request, no match at all.
                                        Toast.makeText(QuestionSearchActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                        footview.setVisibility(View.GONE);
                                        if (questionSearchListAdapter!=null){
                                            // This case applies while the list is still in history
                                            // mode, where the adapter holds history rows. With 4
                                            // or fewer rows, the list is swapped for the "no
                                            // questions" indicator.
                                            if (questionSearchListAdapter.getCount() <= 4 && ListType == LIST_TYPE_HISTORY){
                                                listView.setVisibility(View.GONE);
                                                noQuestionIndicator.setVisibility(View.VISIBLE);
                                            }
                                            // A first-page search that returns nothing while
                                            // search mode is active hides the old results and
                                            // shows the indicator.
                                            if (question_id == 0 && ListType == LIST_TYPE_SEARCH){
                                                listView.setVisibility(View.GONE);
                                                noQuestionIndicator.setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            noQuestionIndicator.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }else{
                                    Toast.makeText(QuestionSearchActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 0){
            // The detail screen returns the new reply count as the string extra "replyCount". It
            // is parsed and written into the clicked item so the row shows the updated count.
            questionSearchListAdapter.getItem(onItemClickPosition).setReply_count(Integer.valueOf(data.getStringExtra("replyCount")));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
