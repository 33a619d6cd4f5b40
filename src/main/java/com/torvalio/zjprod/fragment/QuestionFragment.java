/*
 * Shows a paged list of questions from the question list API, with pull-to-refresh, load-more at
 * the bottom, and a tap that opens the question's detail screen. question_id is the paging cursor:
 * 0 requests the first page, and each non-empty page sets it to the last item's id, which the next
 * getData sends. getData is the single request path for first load, refresh, load-more and
 * onChange; its callback replaces the adapter for the first page and appends otherwise.
 * onCountChange patches the reply count of the item last opened.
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
import com.torvalio.zjprod.adapter.QuestionListAdapter;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.Main1Activity;
import com.torvalio.zjprod.module.questionmodule.QuestionDetailActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;

public class QuestionFragment extends Fragment implements Main1Activity.questionReplyCountUpdate,Main1Activity.QuestionListChange {


    private View rootView;
    private ListView listView;
    /**
     * Paging cursor sent as question_id; "0" means the first page and also tells the callback to
     * replace the adapter rather than append.
     */
    private String question_id ="0";
    private QuestionListAdapter questionListAdapter;
    private LayoutInflater mInflater;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout footview;

    /**
     * Static, so it is shared by every instance of this fragment; onCountChange uses it to find
     * the item whose reply count changed.
     */
    private static int onClickItemPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question, container, false);
        initView();
        getDataFromNet();

        return rootView;
    }



    private void initView() {
        listView = (ListView)rootView.findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(getActivity());
        // The footer is added as not selectable, which is why the scroll listener subtracts one
        // more when finding the last data row.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        // A separate load-more indicator, shown while a page loads and hidden when a page comes
        // back empty or the list holds fewer than 5 items.
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the callback rebuild the adapter from the first page.
                question_id = "0";
                getData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item的索引
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only once scrolling stops with the last data row visible, e.g. first
                // visible 10 and 6 visible rows give index 14, which matches a 15-item adapter.
                if (scrollState == SCROLL_STATE_IDLE && questionListAdapter != null && lastItemIndex == questionListAdapter.getCount() - 1)
                {
                    //到达底部
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    // Skips while a refresh or another load is running, and lists of 5 items or
                    // fewer never page.
                    if (!isRefreshing && !isLoading && questionListAdapter != null && questionListAdapter.getCount() > 5)
                    {
                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getData();

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //多减1是因为列表底部加了一个footerView
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                onClickItemPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(),QuestionDetailActivity.class);
                intent.putExtra("question",questionListAdapter.getItem(position));
                // Started from the activity, so the activity's onActivityResult, not this
                // fragment's, receives request code 1.
                getActivity().startActivityForResult(intent,1);
            }

        });
    }
    private void getDataFromNet()
    {
        // Posted so the spinner is switched on after the view is laid out, before the first
        // request starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //刷新设置为true显示下拉刷新
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        question_id = "0";
        getData();
    }
    /**
     * Set while a load-more request runs so further scrolling does not start another; every
     * response clears it.
     */
    private boolean isLoading = false;
    private void getData()
    {
        // The cursor value this request was sent with, kept for the comparison in the callback.
        final String request_question_id = question_id;
        Ion
                .with(this)
                .load(ApplicationParams.api_url_getquestion_list)
                .setBodyParameter("question_id",question_id)
                .as(new TypeToken<ZJListModel<QuestionModel>>(){})
                .setCallback(new FutureCallback<ZJListModel<QuestionModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<QuestionModel> result) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // The footer is shown on every response and hidden below only for an empty
                        // page or a list under 5 items.
                        footview.setVisibility(View.VISIBLE);
                        if (!request_question_id.equals(question_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if(!ExceptionUtils.validate(getActivity(),e))
                            return;
                        if (result == null)
                            return;
                        if ("0".equals(result.getCode()) && result.getData() != null)
                        {
                            // An empty page means the end of the list: the footer is hidden and a
                            // toast says there is no more data.
                            if (result.getData().size() != 0)
                            {
                                if (question_id.equals("0"))
                                {
                                    questionListAdapter = new QuestionListAdapter(getActivity(),result.getData());
                                    listView.setAdapter(questionListAdapter);
                                }
                                else
                                {
                                    if (questionListAdapter != null)
                                    {
                                        questionListAdapter.appendData(result.getData());
                                    }
                                }
                                // Advances the cursor to the last received item's id, so the next
                                // load-more asks for the items after it.
                                question_id = String.valueOf(result.getData().get(result.getData().size()-1).getQuestion_id());
                                if (questionListAdapter != null&&questionListAdapter.getCount() < 5)
                                {
                                    footview.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(),"无更多数据",Toast.LENGTH_SHORT).show();
                                footview.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(),result.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onCountChange(String replyCount) {
        // Updates the item at the last tapped position; replyCount must parse as an integer and
        // the adapter must already exist.
        questionListAdapter.getItem(onClickItemPosition).setReply_count(Integer.valueOf(replyCount));
        questionListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChange() {
        // Same sequence as getDataFromNet: show the spinner, reset the cursor, reload from the
        // first page.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //刷新设置为true显示下拉刷新
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        question_id = "0";
        getData();
    }
}
