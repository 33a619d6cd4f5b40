/*
 * Lists questions for the user id read from PersonalInformationUtils, a page at a time, in a
 * ListView with pull-to-refresh and load-more on scroll. onCreateView builds the views and
 * listeners in initView, then getDataFromNet starts the first request; refresh and
 * scroll-to-bottom both go through getData. The String question_id is a paging cursor shared by
 * all these paths: "0" asks for the first page and makes the callback build a new adapter, any
 * other value asks for the page after that id and appends to the adapter. Each successful
 * non-empty page moves the cursor to its last item's id. A tapped row's position is kept in a
 * static field so onCountChange can update that row's reply count when the hosting activity
 * reports it.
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

public class MyAskQuestionListFragment extends Fragment implements MyQuestionsActivity.MyQuestionReplyCountUpdate{

    private View rootView;
    /**
     * Paging cursor sent as question_id; "0" means the first page. getData captures it per request
     * so the callback can tell whether the cursor moved while that request was out.
     */
    private String question_id = "0";
    /**
     * Set when a scroll-triggered load starts and cleared in every callback, so further load-more
     * triggers are ignored until the pending response arrives.
     */
    private boolean isLoading = false;
    private LayoutInflater mInflater;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * Loading indicator inside the layout, distinct from the list footer added in initView; shown
     * while a page loads and hidden when a page comes back short or empty.
     */
    private LinearLayout footview;
    private QuestionListAdapter questionListAdapter;
    /**
     * Static, so every instance of this fragment shares it; holds the adapter position of the last
     * tapped row, which onCountChange updates.
     */
    private static int onClickItemPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_ask_question, container, false);
        initView();
        getDataFromNet();
        return rootView;
    }

    private void initView(){
        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater =LayoutInflater.from(getActivity());
        // The footer is not selectable, so taps on it never reach the item listener, but it still
        // counts in onScroll's visibleItemCount.
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null), null, false);
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the cursor makes the callback rebuild the adapter instead of
                // appending, so a refresh replaces the list.
                question_id = "0";
                getData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;// 当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped with the last data row on screen, no
                // refresh is showing and no load-more is pending.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && questionListAdapter != null
                        && lastItemIndex == questionListAdapter.getCount() - 1) {
                    boolean isRefreshing = swipeRefreshLayout.isRefreshing();
                    if (!isRefreshing && isLoading == false) {
                        if (questionListAdapter != null) {
                            // A list of five rows or fewer never triggers load-more.
                            if (questionListAdapter.getCount() > 5) {
                                isLoading = true;
                                footview.setVisibility(View.VISIBLE);
                                getData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 16 plus the footer on screen give firstVisibleItem 10 and
                // visibleItemCount 8, so lastItemIndex is 16, which equals getCount() - 1 when the
                // adapter holds 17 rows.
                this.lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;// -1是因为上面加了一个footview
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The list position is used as the adapter index, which holds because no header
                // views are added.
                onClickItemPosition = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("question",questionListAdapter.getItem(position));
                // Started through the activity, so the result goes to the activity's
                // onActivityResult rather than this fragment's; the reply count comes back through
                // onCountChange.
                getActivity().startActivityForResult(intent,1);
            }
        });
    }

    private void getDataFromNet(){
        // Posted to the view's queue, so the spinner is switched on after onCreateView has
        // returned the layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getData();
    }

    private void getData(){
        // The cursor this request was sent with; the callback drops the response if question_id
        // has changed since.
        final String request_question_id = question_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_get_my_ask_question_list)
                .setBodyParameter("question_id", question_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJListModel<QuestionModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<QuestionModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<QuestionModel> result) {
                        // These run before the staleness check, so even a dropped response ends
                        // the loading state and stops the spinner.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        footview.setVisibility(View.VISIBLE);
                        if (!request_question_id.equals(question_id)) return; // a refresh or a later page moved the cursor since this was sent
                        // Continues only when ExceptionUtils.validate accepts the error argument
                        // and a body was parsed; otherwise the list and cursor stay as they were.
                        if (ExceptionUtils.validate(getActivity(), e) && result != null) {
                            // Code "0" with a data list is success; any other code shows the
                            // server's msg as a toast.
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                if (result.getData().size() != 0) {
                                    // A "0" cursor means this page answers the first load or a
                                    // refresh, so a new adapter replaces any old one.
                                    if (question_id.equals("0")) {
                                        questionListAdapter = new QuestionListAdapter(
                                                getActivity(),result.getData());
                                        listView.setAdapter(questionListAdapter);
                                    } else if (questionListAdapter != null) {
                                        questionListAdapter.appendData(result.getData());
                                    }
                                    // Example: a page whose last question has id 42 sets the
                                    // cursor to "42", which the next load-more sends as
                                    // question_id.
                                    question_id = String.valueOf(result.getData().get(
                                            result.getData().size() - 1).getQuestion_id());
                                    if (questionListAdapter != null && questionListAdapter.getCount() < 5) {
                                        footview.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page leaves the adapter and cursor untouched, so a
                                    // refresh that returns nothing keeps the rows already shown.
                                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT)
                                            .show();
                                    footview.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(getActivity(), result.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onCountChange(String replyCount) {
        // Needs the adapter to exist and onClickItemPosition to still name the opened row;
        // replyCount must be a decimal integer string, since Integer.valueOf throws
        // NumberFormatException otherwise.
        questionListAdapter.getItem(onClickItemPosition).setReply_count(Integer.valueOf(replyCount));
        questionListAdapter.notifyDataSetChanged();
    }
}
