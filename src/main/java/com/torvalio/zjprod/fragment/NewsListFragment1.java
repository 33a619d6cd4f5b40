/*
 * Shows the paged news list for the category at tab position 1, whose id comes from the "cate_id"
 * argument. onCreateView reads that argument, wires pull-to-refresh, bottom-scroll loading and
 * item clicks, then starts the first load. news_id works as the paging cursor: "0" fetches the
 * first page and replaces the adapter, and otherwise it holds the last loaded item's id, so the
 * reply is appended. The refresh, load-more and first-load paths share news_id, isLoading and the
 * spinner. onCountChange copies a favourite state into the item that was last clicked.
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

public class NewsListFragment1 extends Fragment implements Main1Activity.newsCollectCountUpdate {
    private View rootView;
    /**
     * Holds "0" for a first-page request, otherwise the id of the last item already shown.
     */
    private String news_id = "0";
    private LinearLayout footview;
    private ListView listView;
    private LayoutInflater mInflater;
    private NewsListAdapter newsListAdapter;
    private  String cate_id;

    /**
     * Static, so the clicked position is shared by every NewsListFragment1 instance but kept apart
     * from NewsListFragment's own copy.
     */
    private static int onClickItemPosition =0;//保存点击的item的位置

    /**
     * Blocks a second load-more until the pending request's callback clears it.
     */
    private boolean isLoading = false;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails with a NullPointerException if the fragment was created without arguments.
        cate_id= getArguments().getString("cate_id");
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);

        initView();
        getDataFromNet();

        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(getActivity());
        // The false flag keeps the footer out of item clicks, so click positions index the adapter
        // directly.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);//为listview设置footview
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page; an older load-more reply no longer matches the cursor
                // and is ignored.
                news_id = "0";
                getData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && newsListAdapter != null && lastItemIndex == newsListAdapter.getCount() - 1) {
                    // 判断是否滚动到底部
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    // Neither a refresh nor a running page load may overlap with a new load-more.
                    if (!isRefreshing && !isLoading) {
                        // Lists holding five items or fewer never ask for further pages.
                        if (newsListAdapter != null && newsListAdapter.getCount() > 5) {
                            footview.setVisibility(View.VISIBLE);
                            isLoading = true;
                            getData();
                        }
                    }
                }
            }

            // Example: first visible 12 with 6 rows on screen including the footer gives 12 + 6 -
            // 2 = 16, the last index of a 17-item adapter.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算最后可见条目的索引
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;//-1是因为上面添加了一个footview
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tab index 1 matches the position this fragment gets in NewsFragment's pager.
                Main1Activity.NewsChildFragmentPosition = 1;//告诉Main1Activity在newfragment的tablayout中的选项
                onClickItemPosition = position;//保存点击的item的位置
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsDetailActivity.class);
                intent.putExtra("news", newsListAdapter.getItem(position));
                // Request code 0; the result is delivered to the activity rather than to this
                // fragment.
                getActivity().startActivityForResult(intent, 0);
            }
        });
    }

    private void getDataFromNet() {
        // Deferred to the view's message queue so the spinner shows once the layout exists.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        news_id = "0";
        getData();
    }

    private void getData() {
        // Cursor snapshot compared with news_id when the reply arrives.
        final String request_news_id = news_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_getnews_list)
                .setBodyParameter("news_id", news_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .setBodyParameter("cate_id",cate_id)
                .as(new TypeToken<ZJListModel<NewsModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<NewsModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<NewsModel> result) {
                        // Cleared before the early returns so no path leaves the spinner, footer
                        // or loading flag stuck.
                        isLoading = false;

                        swipeRefreshLayout.setRefreshing(false);
                        footview.setVisibility(View.GONE);
                        if (!request_news_id.equals(news_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }

                        if (result == null) {
                            return;
                        }

                        // Only code "0" with a list counts as success; other codes show the
                        // server's msg.
                        if ("0".equals(result.getCode()) && (result.getData() != null)) {

                            // The cursor stays put on an empty page, so the same request repeats
                            // on the next bottom scroll.
                            if (result.getData().size() == 0) {
                                Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                footview.setVisibility(View.GONE);
                                return;
                            }

                            // A "0" cursor means a fresh first page, so the list is swapped for a
                            // new adapter.
                            if (news_id.equals("0")) {
                                newsListAdapter = new NewsListAdapter(getActivity(), result.getData());
                                listView.setAdapter(newsListAdapter);
                            } else {
                                if (newsListAdapter != null) {
                                    newsListAdapter.appendData(result.getData());
                                }
                            }

                            // Example: a page ending with item id 340 makes the next request send
                            // news_id "340".
                            news_id = result.getData().get(result.getData().size() - 1).getNews_id() + "";//将当前获取的数据中的最后一行的新闻id取出，为了往下拉

                            if (newsListAdapter != null && newsListAdapter.getCount() < 5) {
                                footview.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //更新收藏
    @Override
    public void onCountChange(String collectCount, String isCollect) {
        // Any isCollect other than "1", including null, sets the flag to 0.
        if ("1".equals(isCollect)) {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(1);
        } else {
            newsListAdapter.getItem(onClickItemPosition).setIs_favor(0);
        }
        // A collectCount that is not a decimal integer throws NumberFormatException here.
        newsListAdapter.getItem(onClickItemPosition).setFavor_count(Integer.valueOf(collectCount));
        newsListAdapter.notifyDataSetChanged();
    }
}
