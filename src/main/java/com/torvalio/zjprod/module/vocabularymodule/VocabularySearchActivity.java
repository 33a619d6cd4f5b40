/*
 * Shows a vocabulary keyword search screen. On start it lists earlier search keywords read from
 * the local DAO under type id 1. Submitting the search box, or tapping a row through
 * onKeyWordClick, stores the keyword and posts it to the search API through Ion. Results arrive
 * page by page, with vocabulary_id as the paging cursor: it is reset to 0 for a new search or a
 * pull-to-refresh and moved to the last returned id after each page. The isLoading flag and the
 * static ListType decide when scrolling to the bottom fetches another page. An empty search shows
 * a notice and a button that sends the search text and user id to an apply-for-explanation API.
 */
package com.torvalio.zjprod.module.vocabularymodule;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.VocabularyListAdapter;
import com.torvalio.zjprod.bean.VocabularyModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.DialogLoad;
import com.zj.bean.VocabularyBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.ProgressUtils;
import utils.VocabularyDaoHelper;

/**
 * Implements the adapter's SearchVocabularyByHistory callback, so the adapter can hand a keyword
 * back to this activity to search.
 */
public class VocabularySearchActivity extends AppCompatActivity implements VocabularyListAdapter.SearchVocabularyByHistory {

    private TextView titleBack;
    private EditText searchBtn;
    private TextView titleRight;
    private TextView noVocabularyIndicator;
    private TextView applyVocabularyExplainBtn;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout footview; // 底部label空间
    private LayoutInflater mInflater;
    private VocabularyListAdapter vocabularyListAdapter; // 词汇适配器
    private VocabularyModel vocabularyModel;
    /**
     * The value is sent as the vocabulary_id body parameter. getSearchVocabularyList compares it
     * with the value captured at send time to drop responses that no longer match.
     */
    private int vocabulary_id = 0; // 分页用的最后一条词汇id，0表示从头加载
    /**
     * Set just before a scroll-triggered page request and cleared in every search callback, so
     * that only one bottom-of-list page request runs at a time.
     */
    private boolean isLoading = false;  // 是否正在加载
    /**
     * Built at field initialisation from the application context, so it is ready before onCreate
     * calls getHistoryList.
     */
    private VocabularyDaoHelper vocabularyDaoHelper = new VocabularyDaoHelper(MyApplication.getInstance().getContext());
    /*本地VocabularyBean实例存在数据库，VocabularyModel实例在界面展示，准备不同对象的链表*/
    private List<VocabularyBean> historyList = new ArrayList<VocabularyBean>(); //存储本地历史搜索关键字
    /**
     * Filled once in getHistoryList with one name-only VocabularyModel per stored keyword, because
     * the adapter takes VocabularyModel rows rather than VocabularyBean rows.
     */
    private List<VocabularyModel> historyListRequire = new ArrayList<VocabularyModel>(); //本地关键字集合实例化成VocabularyModel对象存储
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which for an
     * activity is the main thread. It is used only to end the refresh spinner after a delay.
     */
    private Handler handler = new Handler();
    private DialogLoad dialogLoad;

    public static final int LIST_TYPE_HISTORY = 0;
    public static final int LIST_TYPE_SEARCH = 1;

    /**
     * Static, so it is shared by every instance. onCreate resets it to history, and it switches to
     * search only when a search returns a non-empty page.
     */
    public static int ListType = LIST_TYPE_HISTORY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new DialogLoad(this);
        MyApplication.getInstance().addActivity(this);
        // Must run before getHistoryList so that a value left by an earlier instance cannot make
        // the scroll and refresh listeners treat the history list as search results.
        ListType = LIST_TYPE_HISTORY;
        initView();
        getHistoryList();
    }

    private void initView() {
        setContentView(R.layout.activity_vocabulary_search);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        titleRight.setTextColor(getResources().getColor(R.color.colorWhite)); //白色
        searchBtn = (EditText) findViewById(R.id.id_search_btn);
        noVocabularyIndicator = (TextView) findViewById(R.id.id_no_vocabulary_indicator);
        applyVocabularyExplainBtn = (TextView) findViewById(R.id.id_apply_explain);
        searchBtn.setVisibility(View.VISIBLE);
        titleRight.setText("取消");
        listView = (ListView) findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(this);
        // The footer counts as a list row but not as an adapter item. This is why lastItemIndex in
        // the scroll listener subtracts an extra 1.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null));
        footview = (LinearLayout) findViewById(R.id.id_footview);

//        申请词条说明
        applyVocabularyExplainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyExplainVocabulary();
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        // 表示进入页面时不自动刷新
        swipeRefreshLayout.setRefreshing(false);
        // 设置下拉刷新时的操作
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page. The new cursor also causes any
                // page response still in flight to be discarded when it arrives.
                vocabulary_id = 0;
                if (ListType == LIST_TYPE_SEARCH) {
                    getSearchVocabularyList(searchBtn.getText().toString());
                } else {
                    // History mode has nothing to reload from the server, so the spinner is simply
                    // cleared after 500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                }
            }
        });

        // 设置滑动监听器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex; //当前ListView中最后一个Item的索引
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reads the adapter without a null check. This relies on getHistoryList having set
                // an adapter in onCreate before any scrolling can happen.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItemIndex == vocabularyListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    // 如果不是下拉刷新状态
                    if (!isRefreshing) {
                        if (!isLoading) {
                            // 搜索列表时加载下一页
                            if (ListType == LIST_TYPE_SEARCH) {
                                // Lists of five rows or fewer never request another page, even
                                // when scrolled to the bottom.
                                if (vocabularyListAdapter != null && vocabularyListAdapter.getCount() > 5) {
                                    footview.setVisibility(View.VISIBLE);// 底部label可见
                                    isLoading = true;
                                    getSearchVocabularyList(searchBtn.getText().toString());
                                }
                            }
                        }
                    }
                }
            }

            // firstVisibleItem表示在当前屏幕显示的第一个item的位置
            // visibleItemCount当前呈现在屏幕中的item数量
            // totalItemCount ListView中Item的总数量
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: 10 adapter rows with the footer at index 10, firstVisibleItem 3 and
                // visibleItemCount 8. The last visible row is 10, so the value is 9, which equals
                // getCount() - 1 and marks the bottom as reached.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //        监听软键盘的确认按钮
        searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key-down. The event can
                // be null for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (EditTextUtils.isEmpty(searchBtn)) {
                        Toast.makeText(VocabularySearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        vocabulary_id = 0;
//                        存储搜索关键字（搜索类型：1）
                        VocabularyBean vocabularyBean = new VocabularyBean();
                        vocabularyBean.setVocabulary_name(searchBtn.getText().toString());
                        vocabularyBean.setVocabulary_type_id(1);
                        vocabularyDaoHelper.addData(vocabularyBean);
//                        执行搜索
                        getSearchVocabularyList(searchBtn.getText().toString());

                    }
                    // The key is consumed for both empty and non-empty input, so the default
                    // editor action does not also run.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onKeyWordClick(String key) {

        searchBtn.setText(key);
        //                        存储搜索关键字（搜索类型：1）
        VocabularyBean vocabularyBean = new VocabularyBean();
        vocabularyBean.setVocabulary_name(key);
        vocabularyBean.setVocabulary_type_id(1);
        vocabularyDaoHelper.addData(vocabularyBean);
//                        执行搜索
        getSearchVocabularyList(key);
    }

    //    获取本地历史搜索关键字
    private void getHistoryList() {
        // Only entries with type id 1 are read, which is the same type id the search paths write.
        historyList = vocabularyDaoHelper.getVocabularyListByTypeId(1);
        if (historyList != null && historyList.size() != 0) {
            for (int i = 0; i < historyList.size(); i++) {
                vocabularyModel = new VocabularyModel();
                vocabularyModel.setVocabulary_name(historyList.get(i).getVocabulary_name());
                historyListRequire.add(vocabularyModel);
            }
            // Shows the rows in the reverse of the order the DAO returned them.
            Collections.reverse(historyListRequire);
        }
        footview.setVisibility(View.GONE);
        ListType = LIST_TYPE_HISTORY;
        vocabularyListAdapter = new VocabularyListAdapter(this, historyListRequire);
        listView.setAdapter(vocabularyListAdapter);
    }

    //    获取词汇搜索列表
    private void getSearchVocabularyList(String key) {
        // Captures the cursor sent with this request, so the callback can tell whether the cursor
        // changed while the request was pending.
        final int request_vocabulary_id = vocabulary_id;
        // During pull-to-refresh the spinner already shows progress, so the loading dialog is only
        // shown for other requests.
        if(!swipeRefreshLayout.isRefreshing()){
            ProgressUtils.progressShow(dialogLoad);
        }
        noVocabularyIndicator.setVisibility(View.GONE);
        applyVocabularyExplainBtn.setVisibility(View.GONE);
        Ion.with(this)
                .load(ApplicationParams.api_url_get_search_vocabulary_list)
                .setBodyParameter("vocabulary_id", String.valueOf(vocabulary_id))
                .setBodyParameter("keyword", key)
                .as(new TypeToken<ZJListModel<VocabularyModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<VocabularyModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<VocabularyModel> result) {
                        // The loading flag, spinner and dialog are cleared before the staleness
                        // check, so a discarded response still leaves the screen idle.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (request_vocabulary_id != vocabulary_id) return; // a refresh or a later page moved the cursor since this was sent
                        if (ExceptionUtils.validate(VocabularySearchActivity.this, e)) {
                            if (result != null) {
                                // A code of "0" with a non-null list counts as success. Any other
                                // code shows the server's message, and a null result shows
                                // nothing.
                                if ("0".equals(result.getCode()) && result.getData() != null) {
                                    if (result.getData().size() != 0) {
                                        footview.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.VISIBLE);
//                                        成功取得搜索词汇数据
                                        ListType = LIST_TYPE_SEARCH;
                                        // A cursor of 0 means a first page, so the adapter is
                                        // replaced. Any later page is appended to the existing
                                        // adapter.
                                        if (vocabulary_id == 0) {

                                            vocabularyListAdapter = new VocabularyListAdapter(VocabularySearchActivity.this, result.getData());
                                            listView.setAdapter(vocabularyListAdapter);
                                        } else {
                                            if (vocabularyListAdapter != null) {
                                                vocabularyListAdapter.appendData(result.getData());
                                            }
                                        }
                                        footview.setVisibility(View.GONE);
                                        // Example: a page holding ids 57 down to 48 sets the
                                        // cursor to 48, and the next scroll-triggered request
                                        // sends 48.
                                        vocabulary_id = result.getData().get(result.getData().size() - 1).getVocabulary_id();
//                                        如果数据小于十条，表示已经加载完毕
                                        if (vocabularyListAdapter != null && vocabularyListAdapter.getCount() < 10) {
                                            footview.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // An empty page ends paging. Whether the empty notice
                                        // replaces the list depends on the current mode and
                                        // cursor.
                                        Toast.makeText(VocabularySearchActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                        footview.setVisibility(View.GONE);
                                        if (vocabularyListAdapter != null) {
                                            // Still in history mode, meaning no search has yet
                                            // returned results. The list is hidden only if it
                                            // holds at most four keyword rows. Example: 3 history
                                            // rows and an empty search result show the notice,
                                            // while 6 rows keep the list visible.
                                            if (vocabularyListAdapter.getCount() <= 4 && ListType == LIST_TYPE_HISTORY) {
                                                listView.setVisibility(View.GONE);
                                                noVocabularyIndicator.setVisibility(View.VISIBLE); // 没有搜索结果时显示‘暂无数据’
                                                applyVocabularyExplainBtn.setVisibility(View.VISIBLE);
                                            }
                                            // In search mode a cursor of 0 means a fresh search
                                            // found nothing, so the previous results are hidden. A
                                            // later empty page (non-zero cursor) keeps the loaded
                                            // rows.
                                            if (vocabulary_id == 0 && ListType == LIST_TYPE_SEARCH) {
                                                listView.setVisibility(View.GONE);
                                                noVocabularyIndicator.setVisibility(View.VISIBLE); // 没有搜索结果时显示‘暂无数据’
                                                applyVocabularyExplainBtn.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            noVocabularyIndicator.setVisibility(View.VISIBLE); // 没有搜索结果时显示‘暂无数据’
                                            applyVocabularyExplainBtn.setVisibility(View.VISIBLE);
                                        }

                                    }

                                } else {
                                    Toast.makeText(VocabularySearchActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    //    申请词汇解释
    private void applyExplainVocabulary() {
        // Sends whatever text the search box currently holds, together with the logged-in user's
        // id. It shows no loading dialog and reports the outcome only through a toast.
        Ion.with(this)
                .load(ApplicationParams.api_url_applyvocabulary_explain)
                .setBodyParameter("apply_string", searchBtn.getText().toString())
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        if (ExceptionUtils.validate(VocabularySearchActivity.this, e)) {
                            if (result != null) {
                                // A code of "0" means the request was accepted. Any other code
                                // shows the server's message, and a null result or a failed
                                // validation shows nothing.
                                if ("0".equals(result.getCode())) {
                                    Toast.makeText(VocabularySearchActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(VocabularySearchActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }
}
