/*
 * Plays a course's lectures as video and pauses at timed checkpoints to ask a question. onCreate
 * parses the course JSON carried in the start URL, fetches the lecture list, and plays a lecture
 * when it is selected; only lectures marked viewable can be selected. A one-second Handler poll
 * compares the playback second with each checkpoint time of the selected lecture and opens a
 * QuestionDialog on a match. The dialog's answer is posted to the server, can unlock the next
 * lecture and restarts playback. A bottom radio bar switches the panel under the video between two
 * web pages and a paged comment list, where the user can also post comments.
 */
package com.torvalio.zjprod.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.adapter.BaseSingleSelectStatusAdapter;
import com.torvalio.zjprod.adapter.CommentAdapter;
import com.torvalio.zjprod.adapter.LessonDetailAdapter;
import com.torvalio.zjprod.bean.CommentResponse;
import com.torvalio.zjprod.bean.JointAnswerResponse;
import com.torvalio.zjprod.bean.Lecture;
import com.torvalio.zjprod.bean.LessonDetail;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.fragment.QuestionDialog;
import com.torvalio.zjprod.utils.ApplicationParams;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides being an Activity, it receives video scale and playback callbacks, bottom-bar tab
 * changes, answers from the question dialog, and clicks on the comment entry bar.
 */
public class LessonDetailActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback,RadioGroup.OnCheckedChangeListener, QuestionDialog.OnDismissListener, View.OnClickListener {
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private static final String TAG = "LessonDetailActivity";
    private WebView lessonWebview;
    private String lessonDetailUrl = "";
    /**
     * Parsed from the "data" query parameter; stays null when the start URL has no query, and then
     * no lecture list is loaded.
     */
    private LessonDetail lessonDetail;
    private RecyclerView mRecyclerView;
    private Toolbar toolbar;
    public RadioGroup bottombar;
    public RadioButton radioButton1, radioButton2, radioButton3;

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    View mVideoLayout;

    View mBottomLayout;

    /**
     * Video height in pixels for the non-fullscreen layout; set by setVideoAreaSize and reused
     * when fullscreen ends.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    private LessonDetailAdapter adapter;
    private List<Lecture> lectureList;
    /**
     * Last tab id handled, so onCheckedChanged skips repeat events for the same tab; starts at 0,
     * so the first real tab id always passes.
     */
    private int myCheckedId;
    /**
     * Overwritten in onCreate from the intent extra and sent as user_id with every request.
     */
    private String SessionIDUser = "-1";
    private IRecyclerView iRecyclerView;
    /**
     * Set once a comment page comes back with fewer than 10 items; getMoreData then sends no more
     * requests until the remark tab resets it.
     */
    private boolean noMoreData;
    private LinearLayout etComment;
    /**
     * Created once in onCreate and reused by every showEditDialog call.
     */
    private AlertDialog dlg;
    /**
     * Playback position in milliseconds, captured in onPause only while video is playing, and
     * carried through the instance-state bundle.
     */
    private int mSeekPosition;
    private boolean isPlaying;
    private Handler handler = new Handler();
    /**
     * Checkpoint poll: it re-posts itself every second while it runs, and stops itself when a
     * question opens; onDismiss posts it again and onDestroy removes it.
     */
    private Runnable run = new Runnable() {
        public void run() {
            // (xx毫秒后要做的事情)
            if (mVideoView != null && mVideoView.isPlaying()) {
                // Milliseconds are cut down to whole seconds to match the checkpoint times, e.g.
                // 65400 ms gives 65 and matches a joint whose time is 65.
                int current = mVideoView.getCurrentPosition() / 1000;
                Log.d(TAG, "current=" + current);
                Lecture lecture = lectureList.get(adapter.getCurrentSelect());
                if (lecture != null && lecture.getJointList() != null) {
                    for (Lecture.JointListEntity jointListEntity : lecture.getJointList()) {
                        if (jointListEntity.getTime() == current) {
                            QuestionDialog questionDialog = QuestionDialog.newInstance(jointListEntity.getTest(), String.valueOf(jointListEntity.getJoint_id()));
                            questionDialog.setOnDismissListener(LessonDetailActivity.this);
                            questionDialog.show(getFragmentManager(), "dialog");
                            // The poll is removed and the video paused before returning, so no
                            // second dialog opens while the question is shown; the poll restarts
                            // in onDismiss.
                            handler.removeCallbacks(run);
                            mVideoView.pause();
                            return;
                        }
                    }
                }
            }
            // Reached when nothing matched or nothing is playing, so polling goes on while the
            // video is paused or loading.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Position of the lecture now playing; -1 until the first valid selection, and the place a
     * rejected selection falls back to.
     */
    private int itemSelectedPosition = -1;

    /**
     * Builds the launch intent, or returns null for an empty URL, so callers must check the
     * result; a null URL is not caught here and still yields an intent.
     */
    public static Intent actionStart(Context context, String lessonDetailUrl, String SessionIDUser) {
        if ("".equals(lessonDetailUrl))
            return null;
        return new Intent(context, LessonDetailActivity.class)
                .putExtra("lessonDetailUrl", lessonDetailUrl)
                .putExtra("SessionIDUser", SessionIDUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_detail);
        // The URL is expected to carry the course as JSON in a "data" query parameter, which
        // decodeUrlAndGetLessonDetail reads.
        lessonDetailUrl = getIntent().getStringExtra("lessonDetailUrl");
        SessionIDUser = getIntent().getStringExtra("SessionIDUser");

        Log.d(TAG, lessonDetailUrl);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run before initView, which reads lessonDetail for the toolbar title, and initView
        // must run before setLessonDetailData, which uses the views it finds.
        decodeUrlAndGetLessonDetail();

        initView();
        setLessonDetailData();

        dlg = new AlertDialog.Builder(LessonDetailActivity.this).create();

        Log.d(TAG, ":SessionIDUser==>" + SessionIDUser);
    }

    /**
     * Called on each new lecture; setCurrentItem is called directly because checking an already
     * checked button fires no change event, so the description page would not reload for the new
     * lecture otherwise.
     */
    private void setDefaultRadioButton() {
        radioButton1.setChecked(true);
        setCurrentItem(R.id.description);
    }

    private void decodeUrlAndGetLessonDetail() {
        String output = null;
        try {
            // The fully decoded copy is used only to test for a query part; the parameters
            // themselves are taken from the raw URL.
            output = URLDecoder.decode(lessonDetailUrl, "UTF-8");
            Log.d(TAG, output);

            if (output.indexOf("?") > 0) {   //是否有参数
                // Split before decoding, so an encoded & or = inside a value stays in it.
                String[] arrUrl = lessonDetailUrl.split("\\?");
                // Each pair is split on "=" and only its value is decoded, e.g. "data=%7B%7D&x=1"
                // gives the map {data={}, x=1}.
                String[] arrArg = arrUrl[1].split("&");
                Log.i("webview_url_arg=>>", arrUrl[1]);
                HashMap<String, String> mapArg = new HashMap<>();
                for (int i = 0; i < arrArg.length; i++) {
                    String[] tmp = arrArg[i].split("=");
                    mapArg.put(tmp[0], URLDecoder.decode(tmp[1], "UTF-8"));
                }
                Log.i("mapinfo=>>", mapArg.toString());
                String arg = mapArg.get("data");
                // Gson maps the JSON text of "data" onto LessonDetail; if the query has no "data"
                // key, arg is null and nothing is parsed.
                lessonDetail = new Gson().fromJson(arg, LessonDetail.class);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d(TAG, "URLDecoder fail");
        }
    }

    /**
     * Wires the horizontal lecture strip and the tab listener only when a course was parsed; with
     * no course, the activity shows just the empty views.
     */
    private void setLessonDetailData() {
        if (lessonDetail != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapter = new LessonDetailAdapter(this);
            lectureList = new ArrayList<>();
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            getLectureList();
            bottombar.setOnCheckedChangeListener(this);
        }
    }


    /**
     * Posts course_id and user_id and expects a ZJModel whose code "0" means success with the
     * lecture list in data.
     */
    private void getLectureList() {
        Ion.with(this).load(ApplicationParams.getClassListV1)
                .setBodyParameter("course_id", String.valueOf(lessonDetail.getCourse_id()))
                .setBodyParameter("user_id", SessionIDUser)
                .as(new TypeToken<ZJModel<List<Lecture>>>() {
                })
                .setCallback(new FutureCallback<ZJModel<List<Lecture>>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<List<Lecture>> result) {
                        if (e == null) {
                            if ("0".equals(result.getCode())) {
                                lectureList = result.getData();
                                adapter.addItems(lectureList);
                                adapter.setOnSelectListener(new BaseSingleSelectStatusAdapter.OnSelectListener() {
                                    @Override
                                    public void onItemSelected(int position) {
                                        // A locked lecture shows a notice and moves the highlight
                                        // back to the lecture still playing, e.g. playing 2,
                                        // tapping locked 4 returns the highlight to 2.
                                        if (!("yes").equals(lectureList.get(position).getCanView())) {
                                            showDialogWithMsg("请先完成上一课时");
                                            adapter.setCurrentSelect(itemSelectedPosition);
                                        } else {
                                            // Tapping the lecture already playing does nothing, so
                                            // playback is not restarted.
                                            if (itemSelectedPosition != position) {
                                                itemSelectedPosition = position;
                                                getLectureDetail(position);
                                                setDefaultRadioButton();
                                            }

                                        }
                                    }
                                });
                                // Highlights the first lecture and starts the checkpoint poll one
                                // second later.
                                adapter.setCurrentSelect(0);
                                handler.postDelayed(run, 1000);
                            } else {
                                showToast(result.getMsg());
                            }
                        } else {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void initView() {
        initRadioGroup();
        initWebView();

        mVideoLayout = findViewById(R.id.video_layout);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        iRecyclerView = (IRecyclerView) findViewById(R.id.i_recycler_view);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        etComment = (LinearLayout) findViewById(R.id.et_comment);
        etComment.setOnClickListener(this);

        // Null when the start URL had no course data; the toolbar then keeps its default title.
        if (lessonDetail != null) {
            toolbar.setTitle(lessonDetail.getCourse_name());
        }
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView.setMediaController(mMediaController);
        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        // Returning false leaves every info event to the player's default handling.
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });
    }

    private void initRadioGroup() {
        bottombar = (RadioGroup) findViewById(R.id.bottombar_container);
        radioButton1 = (RadioButton) findViewById(R.id.description);
        radioButton2 = (RadioButton) findViewById(R.id.example);
        radioButton3 = (RadioButton) findViewById(R.id.remark);
    }

    /**
     * JavaScript and DOM storage are on for the description and example pages loaded in
     * setCurrentItem; wide viewport with overview mode fits those pages to the screen width.
     */
    private void initWebView() {
        lessonWebview = (WebView) findViewById(R.id.lesson_webview);
        lessonWebview.getSettings().setLoadWithOverviewMode(true);
        lessonWebview.getSettings().setUseWideViewPort(true);
        //设置是否启用对webview的缩放
        lessonWebview.getSettings().setSupportZoom(false);
        //设置是否自动加载图片
        lessonWebview.getSettings().setLoadsImagesAutomatically(true);
        lessonWebview.getSettings().setDomStorageEnabled(true);
        lessonWebview.getSettings().setJavaScriptEnabled(true);

    }

    /**
     * Checks the viewable flag again, then plays the lecture, first fetching its checkpoints if
     * they have not been fetched yet.
     */
    private void getLectureDetail(int position) {
        final Lecture lecture = lectureList.get(position);
        if (!("yes").equals(lecture.getCanView())) {
            showDialogWithMsg("请先完成上一课时");
        } else {
            Log.d(TAG, "lecture_id" + lecture.getLecture_id());

            // The hadGetDetail flag caches the checkpoint list on the Lecture object, so choosing
            // a lecture again plays it at once with no request.
            if (!lecture.isHadGetDetail()) {
                Ion.with(LessonDetailActivity.this).load(ApplicationParams.getClassDetailV1)
                        .setBodyParameter("lecture_id", String.valueOf(lecture.getLecture_id()))
                        .setBodyParameter("user_id", SessionIDUser)
                        .as(new TypeToken<ZJModel<Lecture>>() {
                        })
                        .setCallback(new FutureCallback<ZJModel<Lecture>>() {
                            @Override
                            public void onCompleted(Exception e, ZJModel<Lecture> result) {
                                if (e == null) {
                                    if (result.getCode().equals("0")) {
                                        // Only the checkpoint list is copied from the detail
                                        // response; the video URL and name still come from the
                                        // list entry.
                                        lecture.setJointList(result.getData().getJointList());
                                        lecture.setHadGetDetail(true);
                                        startVideoByLecture(lecture);
                                    } else {
                                        showToast(result.getMsg());
                                    }

                                } else {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                startVideoByLecture(lecture);
            }

        }
    }


    /**
     * Replaces whatever is playing with the lecture's video and starts it from the beginning.
     */
    private void startVideoByLecture(Lecture lecture) {
        mVideoView.setVideoPath(lecture.getVideo_url());
        mVideoView.requestFocus();
        mVideoView.start();
        mMediaController.setTitle(lecture.getLecture_name());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause ");
        // The position is stored only when video is playing, so a pause while already paused keeps
        // the earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    private void setVideoAreaSize() {
        // Posted so it runs after layout, when getWidth returns the real width instead of 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Keeps a 720:405 (16:9) ratio, e.g. a width of 1080 gives 1080 * 405 / 720 =
                // 607.5, cut to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves the value captured in onPause, not the current position shown in the log.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    /**
     * Fullscreen fills the screen and hides the panel and action bar; leaving it restores the 16:9
     * height computed in setVideoAreaSize.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            // GONE the unconcerned views to leave room for video and controller
            mBottomLayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    protected void onDestroy() {
        // Removes any pending poll so it does not run against a destroyed activity.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first; only a second press while not fullscreen closes the
        // activity.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lesson_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                umengShare();
                break;
            default:
                break;
        }
        // Returns true for every item, so no item falls through to default handling.
        return true;
    }

    /**
     * Opens the share board with four share targets, a fixed text, title and link, and the app
     * icon as the image.
     */
    private void umengShare() {
        UMImage umImage = new UMImage(LessonDetailActivity.this, R.mipmap.app_icon);
        SHARE_MEDIA[] displaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        new ShareAction(LessonDetailActivity.this).setDisplayList(displaylist).
                withText("你好").
                withTitle("专技创业通").withTargetUrl("http://share.example/share.html").
                withMedia(umImage)
                .open();
    }

    /**
     * Shows the panel for the chosen tab for the lecture now highlighted; the two page tabs load a
     * fixed address with the lecture id appended, and the remark tab loads comments.
     */
    private void setCurrentItem(int checkedId) {
        // No lecture yet while the list is still on its way.
        Lecture lecture = lectureList.isEmpty() ? null : lectureList.get(adapter.getCurrentSelect());

        if (lecture != null) {
            switch (checkedId) {
                case R.id.description:
                    lessonWebview.setVisibility(View.VISIBLE);
                    iRecyclerView.setVisibility(View.GONE);
                    etComment.setVisibility(View.GONE);
                    lessonWebview.loadUrl(ApplicationParams.getLectureDescription + lecture.getLecture_id());
                    break;
                case R.id.example:
                    lessonWebview.setVisibility(View.VISIBLE);
                    iRecyclerView.setVisibility(View.GONE);
                    etComment.setVisibility(View.GONE);
                    lessonWebview.loadUrl(ApplicationParams.getLectureExample + lecture.getLecture_id());
                    break;
                case R.id.remark:
                    // Cleared so paging works again for a fresh comment list.
                    noMoreData = false;
                    etComment.setVisibility(View.VISIBLE);
                    iRecyclerView.setVisibility(View.VISIBLE);
                    lessonWebview.setVisibility(View.GONE);
                    getCommentList(lecture);
                    break;
            }
        }
    }

    /**
     * comment_id "0" asks for the first page; each call builds a new adapter, so the list is
     * replaced, not appended.
     */
    private void getCommentList(final Lecture lecture) {
        Ion.with(LessonDetailActivity.this).load(ApplicationParams.getCommentList)
                .setBodyParameter("user_id", SessionIDUser)
                .setBodyParameter("comment_id", "0")
                .setBodyParameter("lecture_id", String.valueOf(lecture.getLecture_id()))
                .as(new TypeToken<ZJModel<List<CommentResponse>>>() {
                })
                .setCallback(new FutureCallback<ZJModel<List<CommentResponse>>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<List<CommentResponse>> result) {
                        if (e == null) {
                            if ("0".equals(result.getCode())) {
                                final CommentAdapter commentAdapter = new CommentAdapter(LessonDetailActivity.this, result.getData());
                                iRecyclerView.setLayoutManager(new LinearLayoutManager(LessonDetailActivity.this));
                                iRecyclerView.setIAdapter(commentAdapter);

                                // Pages hold up to 10 comments; a first page of 7 turns load-more
                                // off, a full page of 10 turns it on with a footer.
                                if (result.getData().size() < 10) {
                                    iRecyclerView.setLoadMoreEnabled(false);
                                } else {
                                    iRecyclerView.setLoadMoreEnabled(true);
                                    iRecyclerView.setLoadMoreFooterView(R.layout.layout_irecyclerview_load_more_footer);
                                    iRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore(View loadMoreView) {
                                            getMoreData(commentAdapter, String.valueOf(lecture.getLecture_id()));
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the id of the last comment shown as the cursor for the next page.
     */
    public void getMoreData(final CommentAdapter commentAdapter, String lecture_id) {
        if (!noMoreData) {
            Ion.with(LessonDetailActivity.this).load(ApplicationParams.getCommentList)
                    .setBodyParameter("user_id", SessionIDUser)
                    .setBodyParameter("comment_id", String.valueOf(commentAdapter.getLastCommentId()))
                    .setBodyParameter("lecture_id", lecture_id)
                    .as(new TypeToken<ZJModel<List<CommentResponse>>>() {
                    })
                    .setCallback(new FutureCallback<ZJModel<List<CommentResponse>>>() {
                        @Override
                        public void onCompleted(Exception e, ZJModel<List<CommentResponse>> result) {
                            if (e == null) {
                                if ("0".equals(result.getCode())) {
                                    commentAdapter.addCommentResponses(result.getData());
                                    // Only a full page of 10 or more leaves paging on; e.g. a page
                                    // of 9 sets noMoreData, turns load-more off and removes the
                                    // footer.
                                    noMoreData = !(result.getData().size() >= 10);
                                    if (noMoreData) {
                                        iRecyclerView.setLoadMoreEnabled(false);
                                        iRecyclerView.removeView(iRecyclerView.getLoadMoreFooterView());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (myCheckedId != checkedId) {
            myCheckedId = checkedId;
            setCurrentItem(checkedId);
        }
    }

    /**
     * Called when the question dialog closes; the answer is reported and playback resumes at once,
     * without waiting for the server reply.
     */
    @Override
    public void onDismiss(final boolean isCorrect, String msg, String jointId) {
        Ion.with(LessonDetailActivity.this).load(ApplicationParams.setClassJointAnswerV1)
                .setBodyParameter("user_id", SessionIDUser)
                .setBodyParameter("joint_id", jointId)
                .setBodyParameter("correct", isCorrect ? "1" : "0")
                .as(new TypeToken<ZJModel<JointAnswerResponse>>() {
                })
                .setCallback(new FutureCallback<ZJModel<JointAnswerResponse>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<JointAnswerResponse> result) {
                        if (e == null) {
                            if (result != null && result.getCode().equals("0")) {
                                // Tells the caller of this activity that progress may have
                                // changed.
                                setResult(RESULT_OK);
                                // Unlocks the next lecture only when the server marks the
                                // checkpoint complete and the current one is not last, e.g. with 5
                                // lectures, current 2 unlocks 3, current 4 unlocks none.
                                if (adapter.getCurrentSelect() < adapter.getItemCount() - 1 && "yes".equals(result.getData().getHasComplete())) {
                                    lectureList.get(adapter.getCurrentSelect() + 1).setCanView("yes");
                                }
                            }
                        } else {
                            e.printStackTrace();
                        }
                    }
                });

        setCheckMsgForDialog(isCorrect, msg);
        if (mVideoView != null && !mVideoView.isPlaying()) {
            // The first poll waits two seconds, leaving playback time to move past the second that
            // opened this question before checking resumes.
            handler.postDelayed(run, 2000);
            mVideoView.start();
        }
    }


    private void setCheckMsgForDialog(boolean isCorrect, String msg) {
        // The ternary covers the whole second part, so msg is shown only on a wrong answer, e.g.
        // "回答错误," followed by msg.
        showDialogWithMsg("回答" + (isCorrect ? "正确" : "错误" + "," + msg));
    }

    private void showDialogWithMsg(String msg) {
        new android.support.v7.app.AlertDialog.Builder(LessonDetailActivity.this).setIcon(null).setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_comment:
                showEditDialog();
                break;
        }
    }

    /**
     * Clearing FLAG_ALT_FOCUSABLE_IM and setting an EditText lets the dialog window take the soft
     * keyboard; the window's content is then replaced by the edit_dialog layout.
     */
    private void showEditDialog() {
        dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText editText = new EditText(this);
        dlg.setView(editText);
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.edit_dialog);
        window.setGravity(Gravity.CENTER);
        TextView title = (TextView) window.findViewById(R.id.title);
        final EditText edittext = (EditText) window.findViewById(R.id.edittext);
        TextView confirm = (TextView) window.findViewById(R.id.confirm);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        title.setText("发布评论");
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Asks for the keyboard to show once the field has focus, which the
                    // requestFocus call below gives it.
                    dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        edittext.requestFocus();
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String s = edittext.getText().toString();
                // Empty input is ignored and the dialog stays open; otherwise the comment goes to
                // the lecture now highlighted.
                if (!TextUtils.isEmpty(s)) {

                    submitComment(String.valueOf(lectureList.get(adapter.getCurrentSelect()).getLecture_id()), s);
                    dlg.cancel();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * On success reloads the first comment page of the highlighted lecture so the new comment
     * appears; a failed request or a non-zero code shows a failure toast.
     */
    public void submitComment(String lecture_id, String content) {
        Ion.with(LessonDetailActivity.this).load(ApplicationParams.setComment)
                .setBodyParameter("user_id", SessionIDUser)
                .setBodyParameter("content", content)
                .setBodyParameter("lecture_id", lecture_id)
                .as(new TypeToken<ZJModel<String>>() {
                })
                .setCallback(new FutureCallback<ZJModel<String>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<String> result) {
                        if (e == null && "0".equals(result.getCode())) {
                            getCommentList(lectureList.get(adapter.getCurrentSelect()));
                        } else {
                            Toast.makeText(LessonDetailActivity.this, "提交评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
