/*
 * Plays the lecture videos of one course, passed in the intent as "course", and stops at timed
 * checkpoints to quiz the user. onCreate reads the course and builds the title bar, the video view
 * and four tabbed fragments, then requests the lecture list. Selecting a lecture pushes it to
 * three fragments, fetches its checkpoint list once and starts its video. While the video plays, a
 * runnable posted on the shared handler checks the position every second; when the position equals
 * a checkpoint time, it pauses and shows a QuestionDialog. Dismissing that dialog posts the
 * answer, may unlock the next lecture and restarts playback, and the video view's onStart callback
 * is what posts the poll again.
 */
package com.torvalio.zjprod.module.classmodule;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.torvalio.zjprod.adapter.CourseLectureListAdapter;
import com.torvalio.zjprod.adapter.TabPageIndicatorAdapter;
import com.torvalio.zjprod.bean.CourseLecture;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.LectureJoint;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.fragment.CourseCaseFragment;
import com.torvalio.zjprod.fragment.CourseCommentFragment;
import com.torvalio.zjprod.fragment.CourseDescriptionFragment;
import com.torvalio.zjprod.fragment.CourseDownloadFragment;
import com.torvalio.zjprod.fragment.QuestionDialog;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.DensityUtil;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog's dismiss listener so each answered checkpoint comes back to onDismiss.
 */
public class ClassPlayerActivity extends AppCompatActivity implements QuestionDialog.OnDismissListener {

    private TextView titleBack;
    private TextView titleName;
    private TextView titleRight;
    private CourseModel courseModel;
    private RecyclerView mRecyclerView;
    private List<CourseLecture> lectureList;
    private CourseLectureListAdapter courseLectureListAdapter;
    private TabLayout tabLayout;
    private ViewPager pager;
    private List<Fragment> list_fragment;
    private List<String> list_title;
    private FragmentPagerAdapter fAdapter;
    private View mVideoLayout;
    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private OnLessonChange onLessonChange;
    private CourseDownloadFragment courseDownloadFragment;
    /**
     * Mirrors the video view's last scale change; it is set only in onScaleChange.
     */
    public boolean isFullscreen = false;
    /**
     * Pixel height that DensityUtil.dip2px returns for 177f in onCreate, restored as the video
     * area's height when leaving fullscreen.
     */
    public int cachedHeight;
    private View titleLayout;
    private RelativeLayout mBottomLayout;
    /**
     * Playback position in milliseconds. It is set to the checkpoint second times 1000 when a
     * question opens, overwritten in onPause, and used by onResume to seek.
     */
    private int mSeekPosition;

    private static final String TAG = "COURSE_PLAYER";
    private CourseDescriptionFragment courseDescriptionFragment;
    /**
     * Reused holder that is pointed at each fragment in turn just before it is called.
     */
    private OnLectureChange onLectureChange;
    private CourseCaseFragment courseCaseFragment;
    private CourseCommentFragment courseCommentFragment;
    /**
     * Second of the last checkpoint that opened a dialog, so the same second is not asked twice
     * while playback is still inside it; it is reset to 0 for each new lecture.
     */
    private int lastcurrent=0;

    /**
     * Shared by the polling runnable and the delayed fragment notice; removing run from it stops
     * polling.
     */
    private Handler handler = new Handler();
    // Polls playback once a second and pauses at a lecture joint to show its question.
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Polls only while playing; when paused or stopped it just reschedules itself.
            if(mVideoView!=null&&mVideoView.isPlaying()){
                // Whole seconds, truncated: 65999 ms gives 65, so a checkpoint at 65 matches on
                // any poll within that second.
                int current=mVideoView.getCurrentPosition()/1000;
                Log.d(TAG, "current="+current);
                Log.d(TAG, "mSeekPosition="+mSeekPosition);
                // The adapter's selected index is also used as an index into lectureList, since
                // the adapter was filled from that same list.
                CourseLecture currentSelectedLecture = lectureList.get(courseLectureListAdapter.getCurrentSelect());
                if(currentSelectedLecture!=null&&currentSelectedLecture.getLectureJointList()!=null)
                for (LectureJoint lectureJoint : currentSelectedLecture.getLectureJointList()) {
                    if (lectureJoint.getTime()==current){
                        // Dismissing the question restarts playback still inside the same second,
                        // and without this check the same checkpoint would open again; breaking
                        // out still reaches the reschedule below.
                        if(lastcurrent==current){
                            break;
                        }
                        lastcurrent=current;
                        QuestionDialog questionDialog = QuestionDialog.newInstance(lectureJoint.getTest(), String.valueOf(lectureJoint.getJoint_id()));
                        questionDialog.setOnDismissListener(ClassPlayerActivity.this);
                        questionDialog.show(getFragmentManager(), "dialog");
                        // Polling stops here without rescheduling, and it resumes only when
                        // playback starts again.
                        handler.removeCallbacks(run);
                        // Kept in milliseconds; a checkpoint at 65 s stores 65000.
                        mSeekPosition= current*1000;
                        mVideoView.pause();
                        return;
                    }
                }
            }
            // Reached when nothing matched or the repeated checkpoint was skipped, and keeps
            // polling once a second.
            handler.postDelayed(run,1000);

        }
    };
    /**
     * Last lecture index handled by the selection listener; it starts at -1 so the first
     * selection, index 0, always passes its check.
     */
    private int itemSelectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        cachedHeight = DensityUtil.dip2px(this,177f);
        // Order matters: initView reads courseModel for the title, and setLessonDetailData sends
        // its lesson id in the request.
        getDataFromIntent();
        initView();
        setLessonDetailData();
    }

    private void getDataFromIntent() {
        // The caller must supply a CourseModel under "course", because initView and the lecture
        // request dereference it with no null check.
        courseModel = (CourseModel) getIntent().getSerializableExtra("course");
    }

    private void initView() {
        setContentView(R.layout.activity_class_player);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        titleRight.setBackgroundResource(R.mipmap.share_icon);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.pager);
        list_fragment = new ArrayList<>();
        list_title = new ArrayList<>();
        titleLayout = findViewById(R.id.id_titlebar);
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        mBottomLayout = (RelativeLayout) findViewById(R.id.mBottomLayout);
        mVideoView =  (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        // Attaches the controller so its play bar drives this view.
        mVideoView.setMediaController(mMediaController);

        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {

            @Override
            public void onScaleChange(boolean isFullscreen) {
                // Fullscreen stretches the video frame to its parent and hides the bottom and
                // title layouts; leaving fullscreen restores cachedHeight and shows both again.
                ClassPlayerActivity.this.isFullscreen = isFullscreen;
                if (isFullscreen) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);
                    mBottomLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                } else {

                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = cachedHeight;
                    mVideoLayout.setLayoutParams(layoutParams);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onPause UniversalVideoView callback");

            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onStart UniversalVideoView callback");
                // Every start, including restarts after a question, schedules the next poll one
                // second later.
                handler.postDelayed(run,1000);
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onBufferingStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onBufferingEnd UniversalVideoView callback");

            }
        });

        titleName.setText(courseModel.getLesson_name());
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                umengShare();
            }
        });
        initPager();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause ");
        if (mVideoView != null) {
            // Saved in milliseconds so onResume can seek back to it, also where the user paused.
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
            if (mVideoView.isPlaying()) mVideoView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy ");
        // Stops polling so the runnable no longer touches the view once the activity is destroyed.
        handler.removeCallbacks(run);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Start, seek, then pause leaves the player parked one second past the saved point without
        // playing; a saved 65000 gives a paused frame at 66000, and a saved 0 gives 1000.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
            mVideoView.seekTo(mSeekPosition+1000);
            mVideoView.pause();
        }
    }
    private void startVideo() {
        // Uses a fixed address and title that are unrelated to the lecture list; lectures play
        // through startVideoByLecture.
        mVideoView.setVideoPath("http://media.example/video/sample_360p.mp4");
        mVideoView.requestFocus();
        mVideoView.start();
        mMediaController.setTitle("name");
    }

    private void startVideoByLecture(CourseLecture lecture) {
        lastcurrent = 0; // a new lecture's joints are asked from its start
        mVideoView.setVideoPath(lecture.getVideo_url());
        mVideoView.requestFocus();
        mVideoView.start();
        mMediaController.setTitle(lecture.getLecture_name());
    }
    private void umengShare() {
        // The share panel offers four platforms with the app icon, a fixed text and title and a
        // fixed target link, so nothing about the current lecture is shared.
        final UMImage umImage = new UMImage(ClassPlayerActivity.this, R.mipmap.app_icon);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};
        new ShareAction(ClassPlayerActivity.this)
                .setDisplayList(displaylist)
                .withText("赶快来学习")
                .withTitle("专技创业通")
                .withTargetUrl("http://share.example/share.html")
                .withMedia(umImage)
                .open();
    }
    private void initPager() {
        // Titles and fragments are added in the same order, so tab i shows fragment i.
        list_title.add("简介");
        list_title.add("案例");
        list_title.add("评论");
        list_title.add("课件");
        // initView already creates the list, and clearing it keeps exactly the four fragments
        // below even if this runs again.
        if (list_fragment==null) {
            list_fragment = new ArrayList<>();
        }
        list_fragment.clear();
        courseDescriptionFragment = new CourseDescriptionFragment();
        courseCaseFragment = new CourseCaseFragment();
        courseCommentFragment = new CourseCommentFragment();
        courseDownloadFragment = new CourseDownloadFragment();
        list_fragment.add(courseDescriptionFragment);
        list_fragment.add(courseCaseFragment);
        list_fragment.add(courseCommentFragment);
        list_fragment.add(courseDownloadFragment);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < list_title.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(list_title.get(i)));
        }
        fAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), list_fragment, list_title);
        // A limit of 4 covers every page, so no fragment's page is dropped when the user swipes
        // away from it.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(fAdapter);
        // All three callbacks are empty; the tabs follow the pager through setupWithViewPager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(pager);
        // The course reaches the download fragment through its OnLessonChange interface one second
        // after setup, not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLessonChange = courseDownloadFragment;
                onLessonChange.onLessonChange(courseModel);
            }
        }, 1000);
    }

    private void setLessonDetailData() {
        // Lectures scroll horizontally, and lectureList stays empty until the list request
        // answers.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        courseLectureListAdapter = new CourseLectureListAdapter(this);
        lectureList = new ArrayList<>();
        mRecyclerView.setAdapter(courseLectureListAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        getLectureList();
    }

    private void getLectureList() {
        // Posts lesson_id and parses the reply into a list wrapper whose code "0" means success.
        Ion.with(this)
                .load(ApplicationParams.api_url_get_lecture_list)
                .setBodyParameter("lesson_id", String.valueOf(courseModel.getLesson_id()))
                .as(new TypeToken<ZJListModel<CourseLecture>>() {
                })
                .setCallback(new FutureCallback<ZJListModel<CourseLecture>>() {
                    @Override
                    public void onCompleted(Exception e, ZJListModel<CourseLecture> result) {
                        if (e == null) {
                            if ("0".equals(result.getCode())) {
                                lectureList = result.getData();
                                // An empty or missing list leaves the screen without lectures, and
                                // no video starts.
                                if(lectureList !=null&& lectureList.size()>0){
                                    // The first lecture is made viewable; later ones are unlocked
                                    // by successful submissions in onDismiss.
                                    lectureList.get(0).setCanView(true);
                                    courseLectureListAdapter.addItems(lectureList);
                                    courseLectureListAdapter.setOnSelectListener(new BaseSingleSelectStatusAdapter.OnSelectListener() {
                                        @Override
                                        public void onItemSelected(final int position) {
                                            // Re-selecting the current lecture does nothing, so
                                            // the fragments are not refreshed and the video is not
                                            // restarted.
                                            if (itemSelectedPosition != position) {
                                                itemSelectedPosition = position;
                                                // The description, comment and case fragments each
                                                // get the lecture and its teacher, in that order,
                                                // before its video is loaded.
                                                onLectureChange = courseDescriptionFragment;
                                                onLectureChange.onLectureChange(lectureList.get(position), lectureList.get(position).getTeacher());
                                                onLectureChange = courseCommentFragment;
                                                onLectureChange.onLectureChange(lectureList.get(position), lectureList.get(position).getTeacher());
                                                onLectureChange = courseCaseFragment;
                                                onLectureChange.onLectureChange(lectureList.get(position), lectureList.get(position).getTeacher());
                                                getLectureDetail(position);
                                            }
                                        }
                                    });
                                    // Selects the first lecture after the listener above has been
                                    // attached.
                                    courseLectureListAdapter.setCurrentSelect(0);
                                }
                            } else {
                                // On a non-zero code the server's message is shown and nothing is
                                // listed.
                                Toast.makeText(ClassPlayerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A network or parse failure is only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void getLectureDetail(final int position) {
        final CourseLecture lecture = lectureList.get(position);
        Log.d(TAG, "lecture_id" + lecture.getLecture_id());
        // Checkpoints are fetched once per lecture; later selections play at once using the stored
        // list.
        if(!lecture.isHasGetDetail()){
            Ion.with(this)
                    .load(ApplicationParams.api_url_get_lecture_point_list)
                    .setBodyParameter("lecture_id", String.valueOf(lecture.getLecture_id()))
                    .as(new TypeToken<ZJListModel<LectureJoint>>() {
                    })
                    .setCallback(new FutureCallback<ZJListModel<LectureJoint>>() {
                        @Override
                        public void onCompleted(Exception e, ZJListModel<LectureJoint> result) {
                            if (e == null) {
                                if (result.getCode().equals("0")) {
                                    // Stored on the lecture object that the poll reads through
                                    // getLectureJointList for the selected lecture.
                                    lectureList.get(position).setLectureJointList(result.getData());
                                    // Marked only on success, so a failed fetch is retried the
                                    // next time this lecture is selected.
                                    lectureList.get(position).setHasGetDetail(true);
                                    // A lecture picked meanwhile keeps playing.
                                    if (itemSelectedPosition == position)
                                        startVideoByLecture(lecture);
                                }else{
                                    // On a non-zero code the message is shown and the lecture does
                                    // not play.
                                    Toast.makeText(ClassPlayerActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            startVideoByLecture(lecture);
        }

    }

    @Override
    public void onDismiss(boolean isCorrect,String msg,String jointId){
        // Posts the user id, the joint id and "1" or "0" for the answer; the message dialog and
        // video restart below happen right away, not after the response.
        Ion.with(this).load(ApplicationParams.api_url_commit_result_to_course_point)
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("joint_id", jointId)
                .setBodyParameter("result", isCorrect ? "1" : "0")
                .as(new TypeToken<ZJModelWithData>() {
                })
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        if(e==null){
                            if(result!=null&&result.getCode().equals("0")){
                                // Marks the activity's result as OK for whichever caller started
                                // it for a result.
                                setResult(RESULT_OK);
                                // Unlocks the next lecture unless the current one is last: with 3
                                // items and index 1 selected, 1 < 2 unlocks index 2, while with
                                // index 2 nothing changes.
                                if(courseLectureListAdapter.getCurrentSelect() < (courseLectureListAdapter.getItemCount() -1)){
                                    lectureList.get(courseLectureListAdapter.getCurrentSelect()+1).setCanView(true);
                                }
                            }
                        }else{
                            e.printStackTrace();
                        }
                    }
                });

        // Shown whatever the server answers.
        setCheckMsgForDialog(isCorrect,msg);
        // Restarts playback from the paused checkpoint; polling resumes through onStart, and
        // lastcurrent keeps the same second from asking again.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
        }

    }

    private void setCheckMsgForDialog(boolean isCorrect,String msg){
        // A correct answer shows the fixed prefix alone, while a wrong one appends msg after a
        // comma.
        showDialogWithMsg("回答"+(isCorrect?"正确":"错误,"+msg));
    }
    private void showDialogWithMsg(String msg){
        // A single-button alert whose button only dismisses it.
        new AlertDialog.Builder(this)
                .setIcon(null)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }
    /**
     * Implemented by the download fragment, which receives the whole course.
     */
    public   interface OnLessonChange{
        void onLessonChange(CourseModel lesson);
    }
    /**
     * Implemented by the description, comment and case fragments, each receiving the selected
     * lecture and its teacher.
     */
    public   interface OnLectureChange{
        void onLectureChange(CourseLecture lecture, CourseLecture.Teacher teacher);
    }




}
