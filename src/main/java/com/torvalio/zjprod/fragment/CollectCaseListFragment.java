/*
 * Lists the signed-in user's collected cases under a swipe-refresh layout, paging by cursor.
 * case_id holds "0" for the first page or the id of the last case loaded. getDataFromNet and
 * pull-to-refresh reset it, and scrolling to the end sends the next page. getCaseList's callback
 * replaces the adapter on a first page or appends otherwise, then moves the cursor.
 */
package com.torvalio.zjprod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.CollectCaseListAdapter;
import com.torvalio.zjprod.bean.CaseModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

/**
 * 收藏的案例列表
 */
public class CollectCaseListFragment extends Fragment {

    private View rootView;
    private ListView listView;
    private CollectCaseListAdapter collectCaseListAdapter;
    private LinearLayout footview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LayoutInflater mInflater;
    /**
     * Paging cursor: "0" for the first page, otherwise the case_id of the last case shown.
     */
    private String case_id = "0";
    /**
     * Guards load-more so only one runs at a time; any response clears it.
     */
    private boolean isLoading = false;

    public CollectCaseListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collect_case_list, container, false);
        initView();
        getDataFromNet();
        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(getActivity());
        // No header here, so list positions match adapter indexes up to the footer.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null));
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                case_id = "0";
                getCaseList();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastItemIndex;//最后一个条目的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //移动停止且最后一条可见
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && collectCaseListAdapter != null && lastItemIndex == collectCaseListAdapter.getCount() - 1) {

                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();//正在刷新时不加载更多
                    // Any list length qualifies; only a running refresh or load-more holds it
                    // back.
                    if (!isRefreshing && !isLoading) {

                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getCaseList();
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //firstVisibleItem  -- 表示屏幕第一个ITEM的位置
                //visibleItemCount -- 表示屏幕总共有多少个ITEM

                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {
        // Reset so the first response builds a new adapter; the spinner is posted so it shows once
        // the view is attached.
        case_id = "0";
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getCaseList();

    }

    /**
     * 获取收藏的案例列表数据
     */
    private void getCaseList() {
        // Cursor at send time. A response whose cursor no longer matches is dropped after the
        // loading state is cleared.
        final String request_case_id = case_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_get_collect_case_list)
                .setBodyParameter("case_id", case_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJListModel<CaseModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<CaseModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CaseModel> result) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        if (!request_case_id.equals(case_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (null == result) {
                            return;
                        }
                        if (!"0".equals(result.getCode()) || null == result.getData()) {
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            if (result.getData().size() != 0) {
                                footview.setVisibility(View.VISIBLE);
                                // After the stale check this equals the sent cursor, so "0" means
                                // a first page, which replaces the adapter.
                                if ("0".equals(case_id)) {
                                    collectCaseListAdapter = new CollectCaseListAdapter(getActivity(), result.getData());
                                    listView.setAdapter(collectCaseListAdapter);
                                } else {
                                    if (null != collectCaseListAdapter) {
                                        collectCaseListAdapter.appendData(result.getData());
                                    }
                                }

                                // The footer ends hidden after every non-empty page, so it shows
                                // only between a load-more scroll and its response.
                                footview.setVisibility(View.GONE);
                                // The next request asks for the cases after the last one received.
                                case_id = String.valueOf(result.getData().get(result.getData().size() - 1).getCase_id());
                                if (collectCaseListAdapter != null && collectCaseListAdapter.getCount() < 10) {
                                    footview.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page leaves the cursor unchanged, so a later scroll to
                                // the end repeats the same request.
                                Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                footview.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

}
