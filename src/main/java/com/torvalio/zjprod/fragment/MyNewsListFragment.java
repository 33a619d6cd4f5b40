/*
 * Lists the news items collected by the user id from PersonalInformationUtils, a page at a time,
 * in a ListView with pull-to-refresh and load-more on scroll. The String news_id is the paging
 * cursor used by the first load, refresh and scroll alike: "0" requests the first page and makes
 * getData's callback build a new adapter, any other value requests the page after that id and
 * appends. Each successful non-empty page moves the cursor to the last item's id. A tap stores the
 * row's position in a static field and opens the news detail; onListSizeChange with "0" then
 * removes that row.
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
import com.torvalio.zjprod.adapter.MyNewsListAdapter;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.newsmodule.NewsDetailActivity;
import com.torvalio.zjprod.module.personalmodule.MyCollectActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class MyNewsListFragment extends Fragment implements MyCollectActivity.OnMyCollectListChange{

    private View rootView;
    /**
     * Paging cursor sent as news_id, "0" for the first page; each request captures it so a
     * response arriving after the cursor moved is dropped.
     */
    private String news_id = "0";
    /**
     * Set when a scroll-triggered load starts and cleared in every callback, so further load-more
     * triggers are ignored until that response arrives.
     */
    private boolean isLoading = false;
    private LayoutInflater mInflater;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private LinearLayout footview;
    private MyNewsListAdapter myNewsListAdapter;
    /**
     * Static, so all instances share it; holds the adapter position of the last tapped row, which
     * onListSizeChange removes.
     */
    private static int onClickItemPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        initView();
        getDataFromNet();
        return rootView;
    }

    private void initView(){
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater =LayoutInflater.from(getActivity());
        // The non-selectable footer cannot be tapped but is counted in onScroll's
        // visibleItemCount.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);// 刷新按钮颜色
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {// 下拉刷新事件回调
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the callback rebuild the adapter, so a refresh
                // replaces the list.
                news_id = "0";
                getData();// 刷新数据
            }
        });

        // 设置滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Loads more when scrolling stops with the last data row on screen and neither a
                // refresh nor a load is running; there is no minimum list size.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && myNewsListAdapter != null
                        && lastItemIndex == myNewsListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing && isLoading == false) {
                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: rows 3 to 8 plus the footer visible give firstVisibleItem 3 and
                // visibleItemCount 7, so lastItemIndex is 8, matching getCount() - 1 for a 9-row
                // adapter.
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;// -1是因为上面加了一个footview
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                onClickItemPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsDetailActivity.class);
                // The whole NewsModel goes in the intent, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("news", myNewsListAdapter.getItem(position));
                // Started through the activity, so the result reaches the activity's
                // onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 0);
            }
        });
    }


    /*****************************
     * 从网络加载列表
     *****************************/
    private void getDataFromNet(){
        // Posted to the view's queue so the spinner is switched on after onCreateView has returned
        // the layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The cursor is reset before getData reads it, so the first load always requests the first
        // page and builds the adapter.
        news_id = "0";
        getData();
    }

    private void getData(){
        // The cursor this request carries; the callback drops the response if news_id has changed
        // since.
        final String request_news_id = news_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_collect_newslist)
                .setBodyParameter("news_id",news_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJListModel<NewsModel>>() {
                }).setCallback(new FutureCallback<ZJListModel<NewsModel>>() {
            @Override
            public void onCompleted(Exception e, ZJListModel<NewsModel> result) {
                // Loading flag and spinner are reset before the staleness check, so a dropped
                // response still ends the loading state.
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                footview.setVisibility(View.VISIBLE);
                if (!request_news_id.equals(news_id)) return; // a refresh or a later page moved the cursor since this was sent
                // Continues only when ExceptionUtils.validate accepts the error argument and a
                // body was parsed; otherwise list and cursor stay unchanged.
                if (ExceptionUtils.validate(getActivity(), e) && result != null) {
                    if ("0".equals(result.getCode()) && result.getData()!=null) {
                        if (result.getData().size() != 0) {
                            // A "0" cursor means first load or refresh, so a new adapter replaces
                            // any previous one.
                            if (news_id.equals("0")) {
                                myNewsListAdapter = new MyNewsListAdapter(getActivity(),result.getData());
                                listView.setAdapter(myNewsListAdapter);
                            } else if (myNewsListAdapter != null) {
                                myNewsListAdapter.appendData(result.getData());
                            }
                            // Example: a page ending with news id 120 sets the cursor to "120" for
                            // the next load-more.
                            news_id = String.valueOf(result.getData()
                                    .get(result.getData().size() - 1)
                                    .getNews_id());
                            if (myNewsListAdapter != null && myNewsListAdapter.getCount() < 5) {
                                footview.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page keeps the current adapter and cursor, so a refresh
                            // that returns nothing leaves the old rows in place.
                            Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                            footview.setVisibility(View.GONE);
                        }
                    } else {
                        // Any code other than "0", or a missing data list, shows the server's msg
                        // instead of changing the list.
                        Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onListSizeChange(String isCollect) {
        // "0" removes the row recorded at the last tap; other values leave the list unchanged. The
        // adapter must exist and the position must still name the opened row.
        if ("0".equals(isCollect)) {
            myNewsListAdapter.removeData(onClickItemPosition);
        }
    }

}
