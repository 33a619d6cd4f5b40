/*
 * Displays a category's news in a swipe-to-refresh ListView that fetches further pages by sending
 * the id of the last item loaded. onCreateView reads cate_id, sets up views and listeners, then
 * issues the first request. getData is the single request path for the first load, refresh and
 * load-more. Its callback either creates a new adapter for cursor "0" or appends to the existing
 * one, then advances news_id. A tapped position is stored so onCountChange can update that item's
 * favourite state.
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

public class NewsListFragment7 extends Fragment implements  Main1Activity.newsCollectCountUpdate {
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
     * Static, so it is shared across all instances of this class; onItemClick stores the tapped
     * position here for onCountChange.
     */
    private   static  int  onClickItemPosition =  0 ;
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
        // The footer added below is not selectable, so clicks land only on data rows, whose
        // positions match adapter indexes.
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
                // A "0" cursor makes the coming reply replace the adapter. Load-more stays blocked
                // through isRefreshing while the spinner is on.
                NewsListFragment7.this.news_id = "0";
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
                        // No paging for five items or fewer. isLoading is set before sending, so
                        // repeated idle events wait for the callback to clear it.
                        if (newsListAdapter!=null&&newsListAdapter.getCount()>5)
                        {
                            footview.setVisibility(View.VISIBLE);
                            isLoading = true;
                            getData();
                        }
                    }
                }
            }
            // Subtracting one more removes the footer row. With 20 items, first visible 12 and 9
            // rows, the result is 12+9-2 = 19 = getCount()-1, the last data row.
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                //为防止当用户手动拉动listview再熟悉下拉刷新控件,该处剪去基础布局和底部控件,可以精确获取最后一条数据的位置
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity launches the detail screen with request code 0, so the result
                // returns to the activity instead of this fragment.
                Main1Activity.NewsChildFragmentPosition =7 ;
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
        // Queued with post because this runs during onCreateView, before the view is laid out.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        NewsListFragment7.this.news_id="0";
        getData();
    }
    //获取数据交互
    private void getData()
    {
        // Holds the cursor this request carried, for comparison once the reply arrives.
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
                        // Reset before the stale check, so an ignored reply still stops the
                        // spinner, hides the footer and frees isLoading.
                        isLoading = false;
                        NewsListFragment7.this.swipeRefreshLayout.setRefreshing(false);
                        NewsListFragment7.this.footview.setVisibility(View.GONE);
                        // For example, a page is requested with "55", then a refresh sets news_id
                        // to "0". The "55" reply no longer matches and is skipped instead of being
                        // appended to the new list.
                        if (!request_news_id.equals(news_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (ExceptionUtils.validate(getActivity(), e) && result != null) {
                            // Only code "0" with non-null data is treated as success; other codes
                            // show the msg from result in a toast.
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                if (result.getData().size() != 0) {
                                    //如果news_id为0
                                    if (news_id.equals("0")) {
                                        // news_id still holds the value sent with this request, as
                                        // a response whose cursor has moved was dropped above.
                                        newsListAdapter = new NewsListAdapter(getActivity(),result.getData());
                                        listView.setAdapter(NewsListFragment7.this.newsListAdapter);
                                    }
                                    //如果news_id有值
                                    else {
                                        // When there is no adapter, the items are dropped though
                                        // the cursor still advances.
                                        if (newsListAdapter != null) {
                                            newsListAdapter.appendData(result.getData());
                                        }
                                    }
                                    //获取到最后列表元素的id
                                    news_id = String.valueOf(result.getData().get(result.getData().size() - 1).getNews_id());
                                    // news_id was just set to the last item's id, e.g. "8" if the
                                    // page ends with id 8.
                                    if (newsListAdapter != null && newsListAdapter.getCount() < 5) {
                                        footview.setVisibility(View.GONE);
                                    }

                                } else {
                                    // An empty page keeps news_id, so the next bottom reach
                                    // requests the same cursor again.
                                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                    footview.setVisibility(View.GONE);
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
        // Only "1" marks the item as favoured; anything else, null included, sets 0.
        if ("1".equals(isCollect))
        {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(1);
        }else
        {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(0);
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric count; otherwise the
        // item's count is replaced and the list redrawn.
        newsListAdapter.getItem(onClickItemPosition).setFavor_count(Integer.valueOf(collectCount));
        newsListAdapter.notifyDataSetChanged();
    }
}
