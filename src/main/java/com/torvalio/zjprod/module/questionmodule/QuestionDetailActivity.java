/*
 * Shows one question passed in through the intent, lists its replies and lets the user post a new
 * reply. Replies are fetched a page at a time by getCommentListData, using reply_id as a cursor
 * that holds the id of the last reply received, with "0" asking for the first page. Professional
 * replies fill one list on the first page only, and other replies fill a second list that later
 * pages append to. Comment posts a reply and then resets the cursor and reloads from the start. It
 * also raises replyCount and returns the new count as the activity result. getDataFromIntent must
 * run before initView, because initView reads the question it stores.
 */
package com.torvalio.zjprod.module.questionmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.QuestionReplyListAdapter;
import com.torvalio.zjprod.adapter.QuestionReplyModel;
import com.torvalio.zjprod.bean.CommentQuestionModel;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.utils.TimeShowUtil;
import com.torvalio.zjprod.view.CircleImageView;
import com.torvalio.zjprod.view.DialogLoad;
import com.torvalio.zjprod.view.ListViewForScrollView;

import utils.ProgressUtils;

public class QuestionDetailActivity extends AppCompatActivity {
    private TextView titleBack;
    private TextView titleName;
    public CircleImageView headimage;
    public TextView userName;
    public TextView questionTitle;
    public TextView pariseCount;
    public TextView replayCount;
    public TextView content;
    public TextView time;
    private TextView commentBtn;
    private EditText commentInput;
    private TextView professionalReplayIndicator;
    private DialogLoad dialogLoad;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private QuestionModel questionModel;
    private QuestionReplyModel questionReplyModel;
    private QuestionReplyListAdapter questionReplyListAdapterProfessional;
    private QuestionReplyListAdapter questionReplyListAdapterOther;
    private ListViewForScrollView listViewProfessionReply;
    private ListViewForScrollView listViewOtherReply;
    private LayoutInflater mInflater;
    private TextView addMoreBtn;
    private ProgressBar addMoreProgress;
    /**
     * Paging cursor for the other-reply list: "0" means the first page, which replaces both
     * adapters. After each non-empty page it holds the id of that page's last custom reply.
     * Comment sets it back to "0".
     */
    private String reply_id = "0";
    private LinearLayout footview;
    /**
     * Set only by the load-more click and cleared at the start of every list callback, so a second
     * load-more tap is ignored while a page request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Starts at the question's reply count and goes up by one per successful comment. It is the
     * value shown on the answer label and returned to the caller.
     */
    private int replyCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new DialogLoad(this);
        MyApplication.getInstance().addActivity(this);
        // The launching intent must carry a serializable QuestionModel under "question"; the next
        // line reads its reply count straight away.
        getDataFromIntent();
        initView();
        getCommentListData();
    }

    private void getDataFromIntent() {
        questionModel = (QuestionModel) getIntent().getSerializableExtra("question");
        replyCount = questionModel.getReply_count();
    }

    private void initView() {
        setContentView(R.layout.activity_question_detail);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        headimage = (CircleImageView) findViewById(R.id.id_headimage);
        userName = (TextView) findViewById(R.id.id_user_name);
        questionTitle = (TextView) findViewById(R.id.id_question_title);
        pariseCount = (TextView) findViewById(R.id.id_parise_count);
        replayCount = (TextView) findViewById(R.id.id_replay_count);
        content = (TextView) findViewById(R.id.id_question_content);
        time = (TextView) findViewById(R.id.id_time);
        commentBtn = (TextView) findViewById(R.id.id_comment_btn);
        commentInput = (EditText) findViewById(R.id.id_comment_input);
        professionalReplayIndicator = (TextView) findViewById(R.id.id_professional_repaly_indicator);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        imageLoader.displayImage(questionModel.getUser().getUser_avatar(), headimage);
        userName.setText(questionModel.getUser().getUser_name());
        questionTitle.setText(questionModel.getQuestion_title());
        pariseCount.setText("赞(" + questionModel.getReply_count() + ")");
        replayCount.setText("回答(" + questionModel.getReply_count() + ")");
        content.setText(questionModel.getQuestion_desc());
        time.setText(TimeShowUtil.friendly_time(questionModel.getCreate_time()));
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("问答详情");
        listViewProfessionReply = (ListViewForScrollView) findViewById(R.id.id_listView_professional_reply);
        listViewOtherReply = (ListViewForScrollView) findViewById(R.id.id_listView_other_reply);
        mInflater = LayoutInflater.from(this);
        // The load-more button and its progress bar are looked up by id just below, from the
        // footer layout added here.
        listViewOtherReply.addFooterView(mInflater.inflate(R.layout.item_foot, null));
        addMoreBtn = (TextView) findViewById(R.id.id_addmore_btn);
        addMoreProgress = (ProgressBar) findViewById(R.id.progressBar);
        footview = (LinearLayout) mInflater.inflate(R.layout.item_foot, null);

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clicking send calls setFocusable(false), which takes focus away from the input.
                // When focus is lost this listener makes the field focusable again, so the user
                // can tap back into it.
                if (!hasFocus) {
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                }
            }
        });

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EditTextUtils.isEmpty(commentInput)) {
                    Toast.makeText(QuestionDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    commentInput.setFocusable(false);
                    Comment();
                }
            }
        });

        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load-more works only after a first page has produced a non-empty other-reply
                // adapter; if the first page had no custom replies, the button does nothing.
                if (!isLoading && questionReplyListAdapterOther != null && questionReplyListAdapterOther.getCount() > 0) {
                    isLoading = true;
                    addMoreProgress.setVisibility(View.VISIBLE);
                    addMoreBtn.setText("加载中...");
                    getCommentListData();
                }
            }
        });
    }


    private void getCommentListData() {
        Ion.with(this)
                .load(ApplicationParams.api_url_get_question_replylist)
                .setBodyParameter("question_id", String.valueOf(questionModel.getQuestion_id()))
                .setBodyParameter("reply_id", reply_id)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModel<QuestionReplyModel>>() {
                })
                .setCallback(new FutureCallback<ZJModel<QuestionReplyModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<QuestionReplyModel> result) {
                        // The loading state and footer are reset before any error checks, so the
                        // button works again even when the request fails or the server rejects it.
                        isLoading = false;
                        addMoreProgress.setVisibility(View.GONE);
                        addMoreBtn.setText("加载更多...");
                        if (ExceptionUtils.validate(QuestionDetailActivity.this, e)) {
                            if (result != null) {
                                if (("0").equals(result.getCode()) && result.getData() != null) {

                                    // Professional replies are only taken from the first page.
                                    // Later pages, where reply_id is not "0", leave that list
                                    // untouched even if they contain some.
                                    if (result.getData().getProfessReply() != null && ("0").equals(reply_id)) {
                                        professionalReplayIndicator.setVisibility(View.VISIBLE);
                                        questionReplyListAdapterProfessional = new QuestionReplyListAdapter(QuestionDetailActivity.this, result.getData(), QuestionReplyListAdapter.REPLY_TYPE_PROFESSIONAL);
                                        listViewProfessionReply.setAdapter(questionReplyListAdapterProfessional);
                                    }

                                    // An empty page leaves reply_id unchanged, so the next
                                    // load-more sends the same cursor again and gets the "no more
                                    // data" toast again.
                                    if (result.getData().getCustomReply().size() != 0) {

                                        // The first page builds a fresh adapter, dropping anything
                                        // shown before, such as after a comment reset; later pages
                                        // append to the existing one.
                                        if (reply_id.equals("0")) {
                                            questionReplyListAdapterOther = new QuestionReplyListAdapter(QuestionDetailActivity.this, result.getData(), QuestionReplyListAdapter.REPLY_TYPE_OTHER);
                                            listViewOtherReply.setAdapter(questionReplyListAdapterOther);
                                        } else {
                                            if (questionReplyListAdapterOther != null) {
                                                questionReplyListAdapterOther.appendData(result.getData().getCustomReply());
                                            }
                                        }

                                        // Moves the cursor to the last reply of this page. For
                                        // example, if the page ends with reply id 57, reply_id
                                        // becomes "57" and the next request sends reply_id=57.
                                        reply_id = String.valueOf(result.getData().getCustomReply().get(result.getData().getCustomReply().size() - 1).getReply_id());

                                        if(questionReplyListAdapterOther != null && questionReplyListAdapterOther.getCount() < 5){
                                        }
                                    } else {
                                        Toast.makeText(QuestionDetailActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(QuestionDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts the input text as a reply to this question, always with type "0", on behalf of the
     * current user. The loading dialog is shown for the whole request.
     */
    private void Comment() {

        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_replay_question)
                .setBodyParameter("body", commentInput.getText().toString())
                .setBodyParameter("question_id", String.valueOf(questionModel.getQuestion_id()))
                .setBodyParameter("type", "0")
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModel<CommentQuestionModel>>() {
                })
                .setCallback(new FutureCallback<ZJModel<CommentQuestionModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<CommentQuestionModel> result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        if (ExceptionUtils.validate(QuestionDetailActivity.this, e)) {
                            if (result != null) {
                                // Only the code is checked here, not the payload; a "0" code
                                // counts as success even without data.
                                if (("0").equals(result.getCode())) {
                                    commentInput.setFocusable(false);
                                    // Resetting the cursor before reloading makes the callback
                                    // rebuild both lists from the first page, so the new reply
                                    // appears without duplicating pages already appended.
                                    reply_id = "0";
                                    getCommentListData();
                                    Toast.makeText(QuestionDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                    commentInput.setText("");
                                    commentInput.setFocusable(true);
                                    commentInput.setFocusableInTouchMode(true);
                                    // The count is kept locally rather than read back from the
                                    // server. For example, a question opened with 3 replies shows
                                    // "回答(4)" after one successful comment and returns
                                    // "replyCount" = "4".
                                    replyCount++;
                                    replayCount.setText("回答(" + replyCount + ")");
                                    Intent intent = new Intent();
                                    intent.putExtra("replyCount", String.valueOf(replyCount));
                                    // The activity stays open. Each later successful comment
                                    // replaces this result, so the caller gets the count from the
                                    // last success when the screen closes.
                                    setResult(Activity.RESULT_OK, intent);

                                } else {
                                    Toast.makeText(QuestionDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }
}
