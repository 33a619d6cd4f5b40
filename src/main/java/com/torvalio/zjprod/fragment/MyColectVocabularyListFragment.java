/*
 * Lists the vocabulary entries collected by the user id from PersonalInformationUtils, a page at a
 * time, in a ListView with pull-to-refresh and load-more on scroll. The int vocabulary_id is the
 * paging cursor shared by the first load, refresh and scroll: 0 requests the first page and makes
 * getVocabularyList's callback build a new adapter, while any other value requests the page after
 * that id and appends to the adapter. Each successful non-empty page moves the cursor to its last
 * entry's id. Tapping a row records its position in a static field and opens the detail screen;
 * when the activity later calls onListSizeChange with "0", that row is removed from the adapter.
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
import com.torvalio.zjprod.adapter.CollectVocabularyListAdapter;
import com.torvalio.zjprod.bean.VocabularyModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.personalmodule.MyCollectActivity;
import com.torvalio.zjprod.module.vocabularymodule.VocabularyDetailActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class MyColectVocabularyListFragment extends Fragment implements
        MyCollectActivity.OnMyCollectListChange{
    private View rootView;
    /**
     * Paging cursor, 0 for the first page; each request captures it so a response that arrives
     * after the cursor moved can be dropped.
     */
    private int vocabulary_id = 0;
    /**
     * Set when a scroll-triggered load starts and cleared in every callback, so further load-more
     * triggers are ignored until that response comes back.
     */
    private boolean isLoading = false;
    private LayoutInflater mInflater;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * Loading indicator inside the layout, distinct from the list footer; made visible while a
     * page loads and hidden once a page has been handled.
     */
    private LinearLayout footview;
    private CollectVocabularyListAdapter collectVocabularyListAdapter;
    /**
     * Static and shared across instances. It holds the row last opened, which onListSizeChange
     * removes.
     */
    private static int onClickItemPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collect_vocabulary_list, container, false);
        initView();
        getDataFromNet();
        return rootView;
    }

    private void initView(){
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater =LayoutInflater.from(getActivity());
        // The non-selectable footer cannot be tapped but still counts in onScroll's
        // visibleItemCount, which the index arithmetic below offsets.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);// 刷新按钮颜色
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {// 下拉刷新事件回调
            @Override
            public void onRefresh() {
                // 刷新数据
                vocabulary_id = 0;
                // With the cursor back at 0 the callback rebuilds the adapter, so a refresh
                // replaces the list rather than appending to it.
                getVocabularyList();
            }
        });

        // 设置滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // No minimum row count applies here: any list whose last data row is on screen
                // when scrolling stops may load more, unless a refresh or load is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && collectVocabularyListAdapter != null
                        && lastItemIndex == collectVocabularyListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing && isLoading == false) {
                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getVocabularyList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: rows 0 to 9 plus the footer on screen give firstVisibleItem 0 and
                // visibleItemCount 11, so lastItemIndex is 9, matching getCount() - 1 for a 10-row
                // adapter.
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;// -1是因为上面加了一个footview
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The list position is used directly as the adapter index, which holds because no
                // header views are added.
                onClickItemPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), VocabularyDetailActivity.class);
                // Only the id is passed, as a String, so the detail screen loads the entry itself
                // rather than receiving the model.
                intent.putExtra("vocabulary_id", String.valueOf(collectVocabularyListAdapter.getItem(position).getVocabulary_id()));
                // The result is delivered to the activity. The activity then calls
                // onListSizeChange.
                getActivity().startActivityForResult(intent,1);
            }
        });
    }

    /*****************************
     * 从网络加载列表
     *****************************/
    private void getDataFromNet(){
        // Resetting the cursor here ensures the first load builds a fresh adapter even if the
        // cursor moved earlier.
        vocabulary_id = 0;
        // Posted to the view's queue so the spinner is switched on after onCreateView has returned
        // the layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        getVocabularyList();
    }

    private void getVocabularyList(){
        // The cursor this request carries; the callback compares it with vocabulary_id and drops
        // the response if they differ.
        final int request_vocabulary_id = vocabulary_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_get_my_collect_vacabulary_list)
                .setBodyParameter("vocabulary_id",String.valueOf(vocabulary_id))
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJListModel<VocabularyModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<VocabularyModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<VocabularyModel> result) {
                        // These run before the staleness check, so a dropped response still stops
                        // the spinner and lets load-more start again.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        if (request_vocabulary_id != vocabulary_id) return; // a refresh or a later page moved the cursor since this was sent
                        // Continues only when ExceptionUtils.validate accepts the error argument
                        // and a body was parsed; otherwise the list and cursor stay unchanged.
                        if (ExceptionUtils.validate(getActivity(), e) && result!=null) {
                            // Code "0" with a data list is success; any other code shows the
                            // server's msg as a toast.
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                if (result.getData().size() != 0) {
                                    footview.setVisibility(View.VISIBLE);
                                    // A cursor of 0 means the first load or a refresh, so a new
                                    // adapter replaces any existing one.
                                    if (vocabulary_id == 0) {
                                        collectVocabularyListAdapter = new CollectVocabularyListAdapter(
                                                getActivity(),result.getData());
                                        listView.setAdapter(collectVocabularyListAdapter);
                                    } else if (collectVocabularyListAdapter != null) {
                                        collectVocabularyListAdapter.appendData(result.getData());
                                    }
                                    // After a non-empty page is placed the indicator ends hidden;
                                    // only the next load-more makes it visible again.
                                    footview.setVisibility(View.GONE);
                                    // Example: a page ending with vocabulary id 57 sets the cursor
                                    // to 57, which the next load-more sends as vocabulary_id.
                                    vocabulary_id = result.getData().get(result.getData().size()-1).getVocabulary_id();
                                    if (collectVocabularyListAdapter != null && collectVocabularyListAdapter.getCount() < 10) {
                                        footview.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page leaves adapter and cursor as they were, so a
                                    // refresh that returns nothing keeps the rows already listed.
                                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
                                            .show();
                                    footview.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
    }


    @Override
    public void onListSizeChange(String isCollect) {
        // A value of "0" removes the row recorded at the last tap; any other value leaves the list
        // as it is. This needs the adapter to exist and that position to still name the opened
        // row.
        if ("0".equals(isCollect)) {
            collectVocabularyListAdapter.removeData(onClickItemPosition);
        }
    }

}
