/*
 * Shows one category's news in a ListView with pull-to-refresh and load-more, paging by the id of
 * the last item received. onCreateView takes cate_id from the arguments, wires the listeners in
 * initView and triggers the first request. Every request goes through getData, which posts
 * news_id, the user id and cate_id. The callback rebuilds the adapter when the cursor is "0",
 * otherwise appends, and then moves the cursor on. onCountChange rewrites the favourite fields of
 * the item last opened.
 */
package com.torvalio.zjprod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.NewsListAdapter;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.Main1Activity;
import com.torvalio.zjprod.module.newsmodule.NewsDetailActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class NewsListFragment6 extends Fragment implements Main1Activity.newsCollectCountUpdate {
    /*消息适配器*/
    private NewsListAdapter newsListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private View rootView ;
    //当前新闻的id
    private String news_id="0";
    //数据是否在加载
    private boolean isLoading = false;
    /**
     * Static, so one value serves every instance of this class; it is set on tap and used by
     * onCountChange.
     */
    private  static  int  onClickItemPosition  =  0 ;
    private LinearLayout footview;

    private LayoutInflater mInflater;

    //新闻分类ID
    private String cate_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle bundle = getArguments();
        cate_id=bundle.getString("cate_id");
        rootView = inflater.inflate(R.layout.fragment_news_list,container,false);
        initView();
        getDataFromNet();
        return rootView;
    }

    private void initView()
    {
        listView = (ListView)rootView.findViewById(R.id.id_listView);
        // Because the footer below is added with isSelectable false, it takes no clicks, and item
        // positions equal adapter indexes since there is no header.
        mInflater=LayoutInflater.from(getActivity());
        //为listview底部添加正在加载布局
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview=(LinearLayout)rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        // 顶部刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Going back to cursor "0" means the reply rebuilds the adapter. While the spinner
                // shows, isRefreshing keeps the scroll listener from paging.
                NewsListFragment6.this.news_id = "0";
                getData();
            }
        });
        // Listview滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;

            // 滚动状态改变时调用
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (newsListAdapter != null && lastItemIndex == newsListAdapter.getCount() - 1) {
                        boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                        // 正在刷新或加载时不继续执行
                        if (isRefreshing || isLoading){
                            return;
                        }
                        // Lists of five items or fewer never page. isLoading is raised first, so
                        // further idle events do nothing until the reply arrives.
                        if (newsListAdapter!=null&&newsListAdapter.getCount()>5)
                        {
                            footview.setVisibility(View.VISIBLE);
                            isLoading = true;
                            getData();
                        }
                    }
                }
            }
            // The last visible position is the footer, so one more is subtracted. For example,
            // first 0, 11 visible and 10 items gives 0+11-2 = 9 = getCount()-1.
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                //为防止当用户手动拉动listview再熟悉下拉刷新控件,该处剪去基础布局和底部控件,可以精确获取最后一条数据的位置
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // startActivityForResult is called on the activity with code 0, so the detail
                // result is delivered to the activity, not this fragment.
                Main1Activity.NewsChildFragmentPosition =6 ;
                onClickItemPosition = position ;
                Intent intent=new Intent();
                intent.setClass(getActivity(), NewsDetailActivity.class);
                intent.putExtra("news",newsListAdapter.getItem(position));
                getActivity().startActivityForResult(intent,0);
            }
        });
    }


    private void getDataFromNet()
    {
        // Deferred through post because the view has not been laid out yet inside onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        NewsListFragment6.this.news_id="0";
        getData();
    }
    //获取数据交互
    private void getData()
    {
        // Snapshot of the cursor sent, compared with news_id when the reply comes back.
        final String request_news_id = news_id;

        Ion.with(this).load(ApplicationParams.api_url_getnews_list).
                setBodyParameter("news_id", news_id).
                setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id())).
                setBodyParameter("cate_id", cate_id).
                as(new TypeToken<ZJListModel<NewsModel>>() {
                }).
                setCallback(new FutureCallback<ZJListModel<NewsModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<NewsModel> result) {
                        // Cleared ahead of the stale check, so even an ignored reply ends the
                        // spinner, hides the footer and releases isLoading.
                        isLoading = false;
                        NewsListFragment6.this.swipeRefreshLayout.setRefreshing(false);
                        NewsListFragment6.this.footview.setVisibility(View.GONE);
                        // For example, the bottom is reached with news_id "30", then a refresh
                        // resets it to "0". The "30" reply then differs and is dropped rather than
                        // appended to the fresh list.
                        if (!request_news_id.equals(news_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (ExceptionUtils.validate(getActivity(), e) && result != null) {
                            // Success means code "0" and a non-null data list; any other code
                            // shows result's msg in a toast.
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                if (result.getData().size() != 0) {
                                    //如果news_id为0
                                    if (NewsListFragment6.this.news_id.equals("0")) {
                                        // news_id still holds the value sent with this request, as
                                        // a response whose cursor has moved was dropped above.
                                        newsListAdapter = new NewsListAdapter(getActivity(),result.getData());
                                        listView.setAdapter(NewsListFragment6.this.newsListAdapter);
                                    }
                                    //如果news_id有值
                                    else {
                                        // If no adapter exists yet, this page is lost while
                                        // news_id still moves forward.
                                        if (newsListAdapter != null) {
                                            newsListAdapter.appendData(result.getData());
                                        }
                                    }
                                    //获取到最后列表元素的id
                                    NewsListFragment6.this.news_id = String.valueOf(result.getData().get(result.getData().size() - 1).getNews_id());
                                    // The cursor has just become the id of the page's last item,
                                    // e.g. "17" when the final item has id 17.
                                    if (newsListAdapter != null && newsListAdapter.getCount() < 5) {
                                        NewsListFragment6.this.footview.setVisibility(View.GONE);
                                    }

                                } else {
                                    // With an empty page news_id is unchanged, so scrolling to the
                                    // bottom again repeats the same request.
                                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                    NewsListFragment6.this.footview.setVisibility(View.GONE);
                                }

                            } else {
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onCountChange(String collectCount, String isCollect) {
        // Only "1" sets the favourite flag; any other value, or null, resets it to 0.
        if ("1".equals(isCollect))
        {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(1);
        }else
        {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(0);
        }
        // A non-numeric collectCount makes Integer.valueOf throw NumberFormatException. Otherwise
        // the count is set and notifyDataSetChanged redraws the row.
        newsListAdapter.getItem(onClickItemPosition).setFavor_count(Integer.valueOf(collectCount));
        newsListAdapter.notifyDataSetChanged();
    }
}
