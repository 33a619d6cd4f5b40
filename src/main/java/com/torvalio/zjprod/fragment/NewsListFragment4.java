/*
 * Presents one category's news from the server as a paged list with pull-to-refresh and load-more
 * at the bottom. onCreateView reads cate_id, prepares the views and sends the first request. Both
 * refresh and scroll call getData, and its callback either replaces or extends the list. news_id
 * acts as the cursor, reset to "0" for a fresh list and advanced to the last id received. The row
 * tapped to open details is remembered so onCountChange can later update its favourite flag and
 * count.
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

public class NewsListFragment4 extends Fragment implements Main1Activity.newsCollectCountUpdate {


    private View rootView;

    private ListView listView;
    private LayoutInflater mInflater;

    private String cate_id;

    private NewsListAdapter newsListAdapter;

    /**
     * Paging cursor: "0" for the first page, then the last received item's id, so each load-more
     * continues after what is shown.
     */
    private String news_id = "0"; //起始id

    private boolean isLoading = false;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout footview;

    /**
     * Row position of the last tap, read by onCountChange; static, so it is one value for all
     * instances of this class.
     */
    private static int onClickItemPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //获取cate_id
        cate_id = getArguments().getString("cate_id");

        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

        initView();

        getDataFromNet();

        return rootView;
    }

    //初始化View
    private void initView() {

        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(getActivity());
        // Not selectable, so taps on it are ignored; it adds one row to the list beyond the
        // adapter, which onScroll subtracts.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);

        //下拉刷新动作
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview); //加载更多时的loading条
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                news_id = "0"; //刷新后从第一条记录开始
                getData();
            }
        });
        //向上拉加载事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex; // 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当用户滚到底端并停下时, 加载更多信息; ListView总共有(count+1)个Item(最后一个Item为加载条)
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && newsListAdapter != null && lastItemIndex == newsListAdapter.getCount() - 1) {
                    boolean isrefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isrefreshing && !isLoading) { //加上判断条件，当前没在数据更新中，且从后台没有加载完成
                        //到了最底部的处理
                        if (null != newsListAdapter && newsListAdapter.getCount() > 5) { //在有5条以上数据时才追加显示加载框
                            footview.setVisibility(View.VISIBLE); //底部加载框显示
                            isLoading = true;
                            getData();
                        }
                    }
                }
            }

            // Example: 10 items and the footer give rows 0 to 10; with first 2 and count 9, 2 + 9
            // - 1 - 1 = 9 = getCount() - 1, so the bottom is reached.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一个可见Item的索引, 因为去掉最后一个loading条, 所以再-1
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }

        });

        //点击项目获取该条资讯更详细的信息
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts 4 in Main1Activity's static field; NewsListFragment2 and NewsListFragment3
                // put 2 and 3, so the field holds which class handled the latest tap.
                Main1Activity.NewsChildFragmentPosition = 4;
                onClickItemPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(),NewsDetailActivity.class);
                intent.putExtra("news",newsListAdapter.getItem(position));
                // Uses the activity's startActivityForResult with code 0, so the result arrives in
                // the activity's onActivityResult.
                getActivity().startActivityForResult(intent,0);
            }
        });
    }

    //刷新时先请求网络数据
    private void getDataFromNet() {
        // Posted, so setRefreshing(true) runs later on the main thread, after onCreateView has
        // returned the view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        news_id = "0"; //刷新后从第一条记录开始
        getData();
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        // The cursor in effect when sending; compared in the callback to ignore a reply that
        // news_id has since moved past.
        final String request_news_id = news_id;
        Ion
                .with(this)
                .load(ApplicationParams.api_url_getnews_list)
                .setBodyParameter("news_id",news_id)
                .setBodyParameter("user_id",String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .setBodyParameter("cate_id",cate_id)
                .as(new TypeToken<ZJListModel<NewsModel>>(){})
                .setCallback(new FutureCallback<ZJListModel<NewsModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<NewsModel> result) {
                        // Placed before all early returns so a stale, failed or empty reply still
                        // resets isLoading, the spinner and the footer.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        footview.setVisibility(View.GONE);
                        if (!request_news_id.equals(news_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if(ExceptionUtils.validate(getActivity(),e)){
                            if(null == result){
                                return ;
                            }
                            if("0".equals(result.getCode()) && null != result.getData()){
                                if(0 != result.getData().size()){
                                    // With cursor "0" the list is rebuilt from a new adapter; any
                                    // other cursor appends, and does nothing when no adapter
                                    // exists yet.
                                    if(news_id.equals("0")){
                                        newsListAdapter = new NewsListAdapter(getActivity(),result.getData());
                                        listView.setAdapter(newsListAdapter);
                                    } else if(null != newsListAdapter){
                                        //上拉加载的从末尾开始追加记录
                                        newsListAdapter.appendData(result.getData());
                                    }
                                    // Example: a page ending with id 88 sets the cursor to "88"
                                    // for the next load.
                                    news_id = String.valueOf(result.getData().get(result.getData().size()-1).getNews_id());
                                    if(null != newsListAdapter && newsListAdapter.getCount() < 5){
                                        footview.setVisibility(View.GONE); //如果当前新闻数少于一页，则隐藏上拉加载条
                                    }
                                } else {
                                    // Nothing is changed on an empty page: the cursor stays, and
                                    // after a refresh the previous items remain.
                                    Toast.makeText(getActivity(),"无更多数据",Toast.LENGTH_SHORT).show();
                                    footview.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(getActivity(),result.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 收藏数量改变
     */
    @Override
    public void onCountChange(String collectCount, String isCollect) {
        // Assumes the adapter exists and onClickItemPosition is within it. Only "1" sets the
        // favourite flag; any other value, null included, clears it.
        if("1".equals(isCollect)){
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(1);
        } else {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(0);
        }
        // Integer.valueOf throws NumberFormatException when collectCount is not numeric, after the
        // flag has already changed.
        newsListAdapter.getItem(onClickItemPosition).setFavor_count(Integer.valueOf(collectCount));
        newsListAdapter.notifyDataSetChanged();
    }
}
