/*
 * Lists and posts comments for the lecture the player activity has selected. The activity passes
 * the lecture through onLectureChange, which stores it, sets the paging cursor lcomment_id back to
 * "0" and fetches the first page. Pull-to-refresh also restarts from "0", and scrolling to the
 * bottom fetches the next page from the current cursor. Each response is dropped if the cursor has
 * moved since its request was sent. A successful post reloads the list from the first page.
 * getCommentListData and Comment both read courseLecture, so onLectureChange has to have run
 * before either one is reached.
 */
package com.torvalio.zjprod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.CoursePointCommentListAdapter;
import com.torvalio.zjprod.bean.CommentCoursePointResponse;
import com.torvalio.zjprod.bean.CourseLecture;
import com.torvalio.zjprod.bean.CoursePointCommentModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

public class CourseCommentFragment extends Fragment implements ClassPlayerActivity.OnLectureChange {
    private View rootView;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private TextView commentBtn;
    private EditText commentInput;
    private ListView listView;
    private LinearLayout footview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LayoutInflater mInflater;
    /**
     * Set when a scroll-triggered load starts and cleared in every list callback, so scrolling
     * cannot start a second load while one is in flight; pull-to-refresh does not check it.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor: "0" means load the first page and replace the list; any other value is the id
     * of the last comment received, sent with the next request so its page is appended.
     */
    private String lcomment_id = "0";
    private CoursePointCommentListAdapter coursePointCommentListAdapter;
    private CourseLecture courseLecture;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_comment, container,
                false);

        initView();
        return rootView;
    }

    private void initView() {
        commentBtn = (TextView) rootView.findViewById(R.id.id_comment_btn);
        commentInput = (EditText) rootView.findViewById(R.id.id_comment_input);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);


        listView = (ListView) rootView.findViewById(R.id.id_listView);
        mInflater = LayoutInflater.from(getActivity());
        listView.addFooterView(mInflater.inflate(R.layout.item_foot1, null));
        footview = (LinearLayout) rootView.findViewById(R.id.id_footview);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blueStatus);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor first makes the callback build a new adapter instead of
                // appending to the old one.
                lcomment_id = "0";
                getCommentListData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItemIndex;//当前ListView中最后一个Item的索引

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped, the last adapter row is visible, no
                // load is running and the adapter holds more than 5 items, the same threshold at
                // which the footer is hidden after a load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && coursePointCommentListAdapter != null && lastItemIndex == coursePointCommentListAdapter.getCount() - 1 && !isLoading && coursePointCommentListAdapter.getCount() > 5) {
                    //到达底部
                    isLoading = true;
                    footview.setVisibility(View.VISIBLE);
                    getCommentListData();
                }
            }

            // firstVisibleItem + visibleItemCount - 1 is the last visible row counting the footer
            // added in initView; the extra -1 removes that footer so the value can be compared
            // with the adapter's last index. Example: first 3, 8 visible gives rows 3..10, row 10
            // is the footer, lastItemIndex is 9, which matches an adapter of 10 items.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算底部位置
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
            }
        });

        // Focusability is switched back on whenever the input loses focus, so the focus dropped by
        // the send button does not stay off.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                }

            }
        });
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; otherwise focus is dropped from the input before
                // the post is sent.
                if (EditTextUtils.isEmpty(commentInput)) {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    commentInput.setFocusable(false);
                    Comment();
                }
            }
        });
    }

    private void getDataFromNet() {

    }

    private void getCommentListData() {
        // Captures the cursor as it was when the request went out, so the callback can tell
        // whether a newer request has replaced this one.
        final String request_lcomment_id = lcomment_id;
        Ion.with(this)
                .load(ApplicationParams.api_url_getCourse_point_commentlist)
                .setBodyParameter("lcomment_id", lcomment_id)
                .setBodyParameter("lecture_id", String.valueOf(courseLecture.getLecture_id()))
                .as(new TypeToken<ZJListModel<CoursePointCommentModel>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<CoursePointCommentModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CoursePointCommentModel> result) {
                        // These resets run before the staleness check, so a discarded response
                        // still clears isLoading, the refresh spinner and the footer.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                        footview.setVisibility(View.GONE);
                        if (!request_lcomment_id.equals(lcomment_id)) return; // a refresh or a later page moved the cursor since this was sent
                        // A request error, as judged by ExceptionUtils.validate, ends the callback
                        // here.
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (result != null) {

                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                // An empty page leaves the list and the cursor unchanged and only
                                // shows a toast.
                                if (result.getData().size() == 0) {
                                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                                    footview.setVisibility(View.GONE);
                                } else {
                                    // Cursor "0" means this is a first page, so a fresh adapter
                                    // replaces whatever the list showed before, for example an
                                    // earlier lecture's comments.
                                    if (lcomment_id.equals("0")) {
                                        coursePointCommentListAdapter = new CoursePointCommentListAdapter(getActivity(), result.getData());
                                        listView.setAdapter(coursePointCommentListAdapter);
                                    } else {
                                        if (coursePointCommentListAdapter != null) {
                                            coursePointCommentListAdapter.appendData(result.getData());
                                        }
                                    }
                                    // The cursor moves to the id of the last comment on this page;
                                    // if that comment's id is 31, the next scroll-triggered load
                                    // sends lcomment_id "31".
                                    lcomment_id = String.valueOf(result.getData().get(result.getData().size() - 1).getLcomment_id());
                                    //不超过五条数据，隐藏加载更多
                                    if (coursePointCommentListAdapter != null && coursePointCommentListAdapter.getCount() <= 5) {
                                        footview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // A non-"0" code shows the server's message and leaves the list
                                // and cursor as they were.
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

    }

    /**
     * Posts the input text with the current lecture id and the stored user's id.
     */
    private void Comment() {
        Ion.with(this)
                .load(ApplicationParams.api_url_comment_course_point)
                .setBodyParameter("body", commentInput.getText().toString())
                .setBodyParameter("lecture_id", String.valueOf(courseLecture.getLecture_id()))
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(getActivity()).getUser_id()))
                .as(new TypeToken<ZJModel<CommentCoursePointResponse>>() {
                })
                .setCallback(new FutureCallback<ZJModel<CommentCoursePointResponse>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<CommentCoursePointResponse> result) {
                        if (!ExceptionUtils.validate(getActivity(), e)) {
                            return;
                        }
                        if (result != null) {
                            if ("0".equals(result.getCode())) {
                                commentInput.setFocusable(false);
                                // Resetting the cursor before the reload makes the list rebuild
                                // from the first page.
                                lcomment_id = "0";
                                getCommentListData();
                                Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                                // toggleSoftInput with HIDE_NOT_ALWAYS is used to put the keyboard
                                // away after sending.
                                InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                                // The text is cleared only on success, so a failed post leaves the
                                // typed comment in place for another try.
                                commentInput.setText("");
                                commentInput.setFocusable(true);
                                commentInput.setFocusableInTouchMode(true);
                            } else {
                                Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * Called by the player activity when the lecture changes; the teacher argument is not used by
     * this fragment.
     */
    @Override
    public void onLectureChange(CourseLecture courseLecture, CourseLecture.Teacher teacher) {
        this.courseLecture = courseLecture;
        lcomment_id = "0";
        getCommentListData();
    }
}
