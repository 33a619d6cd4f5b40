/*
 * Runs a news search screen that first lists past search keywords read from a local database and
 * switches to server results once a keyword is submitted. A keyword submitted from the keyboard,
 * from the title's right button or through the adapter's onKeyWordClick callback is stored in the
 * database and passed to getSearchResult. The news_id field is a paging cursor shared by every
 * request path: it is reset to 0 for a fresh search, set to the last returned item's id after each
 * page, and sent with the next request. The static ListType records which list the adapter holds,
 * and it gates item clicks, pull-to-refresh and scroll-triggered paging. Tapping a result opens
 * NewsDetailActivity, and onActivityResult writes the returned favourite state back into the
 * tapped row.
 */
package com.torvalio.zjprod.module.newsmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.torvalio.zjprod.adapter.NewsSearchListAdapter;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.DialogLoad;
import com.zj.bean.NewsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.NewsDaoHelper;
import utils.ProgressUtils;

public class NewsSearchActivity extends AppCompatActivity implements NewsSearchListAdapter.SearchNewsByHistory {

    private TextView titleBack;
    private TextView titleRight;
    private EditText searchBtn;
    private ListView listView;
    private LinearLayout footview;
    private NewsSearchListAdapter newsSearchListAdapter;
    /**
     * Paging cursor: 0 asks the server for the first page; otherwise it holds the news_id of the
     * last item received, so the next request continues after it.
     */
    private int news_id = 0;
    /**
     * True only while a scroll-triggered page request is in flight, so the scroll listener cannot
     * start a second one until onCompleted clears it.
     */
    private boolean isLoading = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LayoutInflater mInflater;
    private NewsDaoHelper newsDaoHelper;//数据库操作对象
    private List<NewsBean> historyList;//历史数据集
    /**
     * History keywords wrapped as NewsModel with only the title set, so one adapter type can show
     * both history and search results.
     */
    private List<NewsModel> historyListRequire;//符合接口返回的历史数据集
    private NewsModel newsModel;
    private TextView noResultText;
    private View div;

    public static final int LIST_TYPE_HISTORY = 0;//历史列表
    public static final int LIST_TYPE_SEARCH = 1;//搜索列表

    /**
     * Static, so it outlives this instance; onCreate resets it to history. It becomes
     * LIST_TYPE_SEARCH only when a search returns at least one item.
     */
    public static int ListType = LIST_TYPE_HISTORY;//当前类别 0历史记录,1搜索列表

    private DialogLoad dialogLoad;

    private Handler handler;

    /**
     * Holds the position passed to onItemClick so onActivityResult can find the same row after the
     * detail screen returns; being static, it is shared by all instances.
     */
    private static int onClickItemPosition = 0;//新闻原来的位置返回后继续操作哪条新闻

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new DialogLoad(this);
        handler = new Handler();
        newsDaoHelper = new NewsDaoHelper(MyApplication.getInstance().getContext());
        historyList = new ArrayList<>();
        historyListRequire = new ArrayList<>();
        ListType = LIST_TYPE_HISTORY;
        MyApplication.getInstance().addActivity(this);
        // initView must run first because getHistoryList uses footview and listView, which
        // initView looks up.
        initView();
        getHistoryList();

    }

    private void initView() {
        setContentView(R.layout.activity_news_search);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        titleRight.setTextColor(getResources().getColor(R.color.colorWhite));
        noResultText = (TextView) findViewById(R.id.id_noresult);
        div = findViewById(R.id.id_div);
        searchBtn = (EditText) findViewById(R.id.id_search_btn);
        searchBtn.setVisibility(View.VISIBLE);
        titleRight.setText("搜索");
        searchBtn.setHint("输入您想要搜索的内容");
        listView = (ListView) findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(this);
        // This footer is why the list has one more row than the adapter, which the scroll
        // listener's index arithmetic accounts for.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);//添加此行必须在listView.setAdapter();之前添加
        // Loading indicator shown while a further page is requested and hidden once results
        // arrive.
        footview = (LinearLayout) findViewById(R.id.id_footview);
        //swipe下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
        //设置进度条颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);

        searchBtn.addTextChangedListener(new EditChangedListener());

        searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key-down; event is null
                // for pure IME actions, hence the null check before reading it.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (EditTextUtils.isEmpty(searchBtn)) {
                        Toast.makeText(NewsSearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // A zero cursor makes the response callback replace the adapter instead of
                        // appending to it.
                        news_id = 0;
                        NewsBean newsBean = new NewsBean();
                        newsBean.setNews_name(searchBtn.getText().toString());
                        newsBean.setNews_type_id(1);
                        // Stored with type id 1, the same id getHistoryList reads back.
                        newsDaoHelper.addData(newsBean);//将搜索内容存入到数据库
                        getSearchResult(searchBtn.getText().toString());
                        // Returning true consumes the action; for empty input the code falls
                        // through and returns false after the toast.
                        return true;
                    }
                }
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In search mode a pull reloads from the first page; in history mode there is
                // nothing to fetch, so the spinner is just stopped after 500 ms.
                news_id = 0;
                if (ListType == LIST_TYPE_SEARCH) {
                    getSearchResult(searchBtn.getText().toString());
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 500);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到底部并且滚动状态是停止时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemIndex == newsSearchListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing && !isLoading) {
                        if (ListType == LIST_TYPE_SEARCH) {
                            // More than 5 rows are required before paging, so very short result
                            // lists never trigger a further page request.
                            if (newsSearchListAdapter != null && newsSearchListAdapter.getCount() > 5) {
                                footview.setVisibility(View.VISIBLE);
                                isLoading = true;
                                getSearchResult(searchBtn.getText().toString());
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // visibleItemCount includes the footer row, so one extra is subtracted to get an
                // adapter index. Example: firstVisibleItem 3 and visibleItemCount 6 (five rows
                // plus footer) give 3 + 6 - 2 = 7, matching getCount() - 1 for an 8-item adapter.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (ListType == LIST_TYPE_SEARCH) {
                    // The list has no header view, so the position here indexes the adapter
                    // directly.
                    onClickItemPosition = position;
                    Intent intent = new Intent();
                    intent.setClass(NewsSearchActivity.this, NewsDetailActivity.class);
                    intent.putExtra("news", newsSearchListAdapter.getItem(position));
                    // Request code 0 is the one onActivityResult handles.
                    NewsSearchActivity.this.startActivityForResult(intent, 0);//请求返回标识符为0
                }
            }
        });

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Same submit path as the keyboard action: validate, reset the cursor, save the keyword,
        // search.
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditTextUtils.isEmpty(searchBtn)) {
                    Toast.makeText(NewsSearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    news_id = 0;
                    NewsBean newsBean = new NewsBean();
                    newsBean.setNews_name(searchBtn.getText().toString());
                    newsBean.setNews_type_id(1);
                    newsDaoHelper.addData(newsBean);//将搜索内容存入到数据库
                    getSearchResult(searchBtn.getText().toString());
                }
            }
        });
    }


    private void getSearchResult(String key) {
        // Snapshot of the cursor at send time, compared in the callback to discard responses that
        // no longer match the current cursor.
        final int request_news_id = news_id;
        // Avoids showing the dialog on top of the pull-to-refresh spinner.
        if (!swipeRefreshLayout.isRefreshing()) {
            ProgressUtils.progressShow(dialogLoad);//进度条
        }
        Ion.with(this)
                .load(ApplicationParams.api_url_getnews_search_list)
                .setBodyParameter("news_id", String.valueOf(news_id))
                .setBodyParameter("keyword", key)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJListModel<NewsModel>>() {
                }).setCallback(new FutureCallback<ZJListModel<NewsModel>>() {
            @Override
            public void onCompleted(Exception e, ZJListModel<NewsModel> result) {
                // Cleanup runs before the staleness check, so spinner, dialog and loading flag are
                // reset even when the response is discarded.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                noResultText.setVisibility(View.GONE);
                div.setVisibility(View.GONE);//搜索无数据提示
                ProgressUtils.progressDismiss(dialogLoad);//关闭进度条
                if (request_news_id != news_id) return; // a refresh or a later page moved the cursor since this was sent
                // Continues only when ExceptionUtils.validate returns true for the request's
                // exception.
                if (ExceptionUtils.validate(NewsSearchActivity.this, e)) {
                    if (result != null) {
                        // Code "0" with non-null data is treated as success; any other code shows
                        // the server's message.
                        if ("0".equals(result.getCode()) && result.getData() != null) {
                            if (result.getData().size() != 0) {
                                footview.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                ListType = LIST_TYPE_SEARCH;
                                // news_id still equals the sent cursor here; 0 means a first page,
                                // so a new adapter replaces whatever list was showing, history
                                // included.
                                if (news_id == 0) {
                                    newsSearchListAdapter = new NewsSearchListAdapter(NewsSearchActivity.this, result.getData());
                                    listView.setAdapter(newsSearchListAdapter);
                                } else {
                                    if (newsSearchListAdapter != null) {
                                        newsSearchListAdapter.appendData(result.getData());
                                    }
                                }
                                footview.setVisibility(View.GONE);
                                // Advances the cursor. Example: if the page ends with an item
                                // whose news_id is 537, the next page request sends "537".
                                news_id = result.getData().get(result.getData().size() - 1).getNews_id();
                                if (newsSearchListAdapter != null && newsSearchListAdapter.getCount() < 10) {
                                    footview.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page leaves ListType unchanged, so the checks below
                                // distinguish a first search from the history view and from a
                                // later page.
                                Toast.makeText(NewsSearchActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                footview.setVisibility(View.GONE);
                                if (newsSearchListAdapter != null) {
                                    // Still in history mode (no search has returned items yet)
                                    // with at most 4 rows: the list is hidden in favour of the
                                    // no-result view. With 5 or more history rows the history
                                    // stays visible.
                                    if (newsSearchListAdapter.getCount() <= 4 && ListType == LIST_TYPE_HISTORY) {
                                        listView.setVisibility(View.GONE);
                                        noResultText.setVisibility(View.VISIBLE);
                                        div.setVisibility(View.VISIBLE);
                                    }
                                    // A fresh search while already in search mode that returns
                                    // nothing hides the earlier results.
                                    if (news_id == 0 && ListType == LIST_TYPE_SEARCH) {
                                        listView.setVisibility(View.GONE);//无搜索结果界面
                                        noResultText.setVisibility(View.VISIBLE);
                                        div.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // No adapter at all: only the no-result view is shown.
                                    noResultText.setVisibility(View.VISIBLE);
                                    div.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(NewsSearchActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Attached in initView; beforeTextChanged keeps the previous text in temp, and none of the
     * callbacks changes the list or starts a search.
     */
    public class EditChangedListener implements TextWatcher {
        private CharSequence temp;  //监听前的文本
        private int editStart;  //光标开始位置
        private int editEnd;      //光标结束位置
        private final int charMaxNum = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null && s.length() == 0) {
            }

        }
    }

    /**
     * Called by the adapter when a history keyword is chosen; filling the edit box matters because
     * refresh and paging read the keyword from searchBtn.
     */
    @Override
    public void onKeyWordClick(String key) {
        news_id = 0;
        searchBtn.setText(key);
        NewsBean newsBean = new NewsBean();
        newsBean.setNews_name(key);
        newsBean.setNews_type_id(1);
        newsDaoHelper.addData(newsBean);//将搜索内容存入到数据库
        getSearchResult(key);
    }

    private void getHistoryList() {
        // Reads only entries saved with type id 1, which every submit path uses.
        historyList = newsDaoHelper.getNewsListByTypeId(1);
        if (historyList != null && historyList.size() != 0) {
            for (int i = 0; i < historyList.size(); i++) {
                newsModel = new NewsModel();
                newsModel.setNews_title(historyList.get(i).getNews_name());
                historyListRequire.add(newsModel);
            }
            Collections.reverse(historyListRequire);//获取集合后逆序输出
        }
        footview.setVisibility(View.GONE);
        ListType = LIST_TYPE_HISTORY;
        // An adapter is set even when the history is empty, so the scroll and click listeners
        // always have one to query.
        newsSearchListAdapter = new NewsSearchListAdapter(NewsSearchActivity.this, historyListRequire);
        listView.setAdapter(newsSearchListAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request code 0 is handled; an is_collect of "1" marks the
        // tapped row as favoured, and any other value, including a missing extra, clears it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if ("1".equals(data.getStringExtra("is_collect"))) {
                        newsSearchListAdapter.getItem(onClickItemPosition).setIs_favor(1);
                    } else {
                        newsSearchListAdapter.getItem(onClickItemPosition).setIs_favor(0);
                    }
                    // Redraws the list so the changed favourite state shows.
                    newsSearchListAdapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
