/*
 * Lists the current user's questions from the my-answer endpoint, paged by a question_id cursor.
 * The first page loads on creation with the refresh spinner showing. Pull-to-refresh sets the
 * cursor back to "0", and scrolling to the bottom loads the page after the last question received.
 * A response is dropped if the cursor has moved since its request was sent. Tapping a row opens
 * QuestionDetailActivity and records the row position. The host activity later reports a new reply
 * count through onCountChange, which updates that row.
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
import com.torvalio.zjprod.module.personalmodule.MyQuestionsActivity;
import com.torvalio.zjprod.module.questionmodule.QuestionDetailActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class MyAnswerQuestionListFragment extends Fragment implements MyQuestionsActivity.MyQuestionReplyCountUpdate {
    private View rootView;

    private QuestionListAdapter questionListAdapter;
    private ListView listView;
    private LinearLayout footview;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging cursor: "0" means load the first page and replace the list; any other value is the id
     * of the last question received.
     */
    private String question_id = "0";
    private LayoutInflater mInflater;
    /**
     * Set when a scroll-triggered load starts and cleared in every callback, so only one load-more
     * request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Static, so the value is shared by every instance of this fragment; onCountChange updates the
     * row at this position.
     */
    private static int onClickItemPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_ask_question, container,
                false);
        initView();
        getDataFromNet();
        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(getActivity());
        // The footer is added as not selectable, so tapping it fires no item click.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                question_id = "0";
                getData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Besides the bottom-reached check, a load is skipped while the refresh spinner
                // shows or a load is running, and it needs more than 5 items in the adapter.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && questionListAdapter != null && lastItemIndex == questionListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing && !isLoading && questionListAdapter.getCount() > 5) {
                        //到达底部
                        isLoading = true;
                        footview.setVisibility(View.VISIBLE);
                        getData();
                    }
                }
            }

            // The extra -1 removes the footer row so the value lines up with the adapter's last
            // index; with first 0 and 7 visible, lastItemIndex is 5, which matches an adapter of 6
            // items.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算底部位置
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItemPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("question", questionListAdapter.getItem(position));

                // Started through the activity, so the result with request code 2 goes to the host
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(intent, 2);
            }
        });
    }

    private void getDataFromNet() {
        // setRefreshing is posted so it runs on the layout's message queue instead of directly
        // during onCreateView.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout
                        .setRefreshing(true);
            }
        });
        getData();
    }

    private void getData() {
        // Captures the cursor at send time, so the callback can spot a response that a refresh or
        // a later page has overtaken.
        final String request_question_id = question_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_get_my_answer_question_list)
                .setBodyParameter("question_id", question_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJListModel<QuestionModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<QuestionModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<QuestionModel> result) {
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        // The footer is shown first and hidden below only for an empty page or
                        // fewer than 5 items, so after a stale or failed response it stays
                        // visible.
                        footview.setVisibility(View.VISIBLE);
                        if (!request_question_id.equals(question_id)) return; // a refresh or a later page moved the cursor since this was sent
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (result != null) {
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                if (result.getData().size() == 0) {
                                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                    footview.setVisibility(View.GONE);
                                } else {
                                    // Cursor "0" means a first page, so a fresh adapter replaces
                                    // the list.
                                    if (question_id.equals("0")) {
                                        questionListAdapter = new QuestionListAdapter(getActivity(), result.getData());
                                        listView.setAdapter(questionListAdapter);
                                    } else {
                                        if (questionListAdapter != null) {
                                            questionListAdapter.appendData(result.getData());
                                        }
                                    }
                                    // The cursor moves to the id of the last question on this
                                    // page; if that id is 120, the next load sends question_id
                                    // "120".
                                    question_id = String.valueOf(result.getData().get(result.getData().size() - 1).getQuestion_id());
                                    //不够五条数据，隐藏加载更多
                                    if (questionListAdapter != null && questionListAdapter.getCount() < 5) {
                                        footview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onCountChange(String replyCount) {
        // The count arrives as a string and is parsed with Integer.valueOf; the adapter must
        // already exist and contain the row recorded at onClickItemPosition.
        questionListAdapter.getItem(onClickItemPosition).setReply_count(Integer.valueOf(replyCount));
        questionListAdapter.notifyDataSetChanged();
    }
}
