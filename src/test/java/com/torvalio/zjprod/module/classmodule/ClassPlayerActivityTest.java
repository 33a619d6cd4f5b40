/*
 * Drives the course player screen end to end against the test server. setUp logs in the first
 * user, fetches the first course of major 1, opens the player with it and waits until the video
 * view has a path. The tests then reach into the pager's tab fragments through tab and unwrap list
 * adapters through wrapped. They answer in-video questions through answerTheQuestionAt and check
 * both the screen and the rows the server recorded. Server rows are shared between tests, so a
 * test that edits them puts the old values back in a finally block.
 */
package com.torvalio.zjprod.module.classmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.TabPageIndicatorAdapter;
import com.torvalio.zjprod.bean.CaseModel;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.fragment.QuestionDialog;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClassPlayerActivityTest {
    /**
     * The player under test. setUp assigns it, and one test replaces it with a fresh instance
     * built from the same intent.
     */
    private ClassPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
        // Asks the server for major 1's course list as user 1 and takes the first entry, so an
        // empty list fails here with an index error.
        CourseModel course = TestApp.post("get_course_list", "major_id=1&user_id=1",
                new TypeToken<ZJListModel<CourseModel>>() {}).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassPlayerActivity.class).putExtra("course", course);
        activity = TestApp.show(ClassPlayerActivity.class, intent);
        final UniversalVideoView videoView = (UniversalVideoView) activity.findViewById(R.id.videoView);
        // Waiting for a video path makes every test start after the activity has picked its first
        // lecture; the first test expects that lecture to be lecture1.
        TestApp.waitUntil(() -> shadowOf(videoView).getVideoPath() != null);
    }

    /**
     * Returns the root view of the fragment the pager adapter gives for a tab position. The tests
     * use 0 for lecture and teacher text, 1 for cases, 2 for comments and 3 for courseware.
     */
    private View tab(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Fragment fragment = ((TabPageIndicatorAdapter) pager.getAdapter()).getItem(position);
        return fragment.getView();
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added, so
     * counts and items would include those rows. This returns the inner adapter, or the adapter
     * itself when there is no wrapper.
     */
    private static ListAdapter wrapped(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void playsTheFirstLectureAndAsksItsQuestionAtItsSecond() throws Exception {
        UniversalVideoView videoView = (UniversalVideoView) activity.findViewById(R.id.videoView);
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/video/lecture1.mp4"));
        assertEquals("陈老师", ((TextView) tab(0).findViewById(R.id.id_teacher_name)).getText().toString());
        assertEquals("安全生产的概念、方针与原则。", ((TextView) tab(0).findViewById(R.id.id_course_introduction)).getText().toString());

        // Jumping to 5000 ms and then letting two seconds of main-looper time pass is what the
        // test expects to bring up the first lecture's question dialog, which it finds by its
        // fragment tag.
        videoView.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuestionDialog dialog = (QuestionDialog) activity.getFragmentManager().findFragmentByTag("dialog");
        // The question pauses playback; the last assertion checks that playback resumes after a
        // right answer.
        assertTrue(!videoView.isPlaying());
        TextView title = (TextView) dialog.getDialog().findViewById(R.id.title);
        assertEquals("提问:我国安全生产的方针是？(单选)", title.getText().toString());
        ListView options = (ListView) dialog.getDialog().findViewById(R.id.list_view);
        // Picks the option at position 1, the second one, which the test expects to be judged
        // correct.
        options.performItemClick(null, 1, 1);
        dialog.getDialog().findViewById(R.id.submit).performClick();

        assertEquals("回答正确", TestApp.latestDialogMessage());
        // The scan of answer rows below runs only after the activity has set RESULT_OK.
        TestApp.waitUntil(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        boolean recorded = false;
        // Scans every answers row and sets recorded if any one belongs to user 1 and joint 1 with
        // result 1; since |= only turns the flag on, other rows never clear it.
        for (JsonObject answer : TestApp.server.rows("answers")) {
            recorded |= answer.get("user_id").getAsInt() == 1 && answer.get("joint_id").getAsInt() == 1
                    && answer.get("result").getAsInt() == 1;
        }
        assertTrue(recorded);
        assertTrue(videoView.isPlaying());
    }

    /**
     * Seeks to the given second (5 becomes 5000 ms), lets two seconds of main-looper time run,
     * checks the dialog title and submits the first option; it does not check whether that answer
     * was right.
     */
    private void answerTheQuestionAt(int seconds, String title) throws Exception {
        UniversalVideoView videoView = (UniversalVideoView) activity.findViewById(R.id.videoView);
        videoView.seekTo(seconds * 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuestionDialog dialog = (QuestionDialog) activity.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(title, ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
        ((ListView) dialog.getDialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        dialog.getDialog().findViewById(R.id.submit).performClick();
    }

    @Test
    public void asksTheNextLecturesQuestionAtTheSameSecondAndShowsOnlyItsOwnTabs() throws Exception {
        // Edits the seeded third joint and lecture in place, so that lecture's question also falls
        // at second 5 and its lecture and teacher descriptions are empty. The finally block
        // restores time 3 and the saved texts, since other tests read the same rows.
        JsonObject joint = TestApp.server.rows("joints").get(2);
        JsonObject lecture = TestApp.server.rows("lectures").get(2);
        JsonObject teacher = lecture.getAsJsonObject("teacher");
        String lectureDesc = lecture.get("lecture_desc").getAsString();
        String teacherDesc = teacher.get("teacher_desc").getAsString();
        joint.addProperty("time", 5);
        lecture.addProperty("lecture_desc", "");
        teacher.addProperty("teacher_desc", "");
        try {
            // A new player is shown from the current intent so that it reads the edited rows.
            activity = TestApp.show(ClassPlayerActivity.class, activity.getIntent());
            final ListView cases = (ListView) tab(1).findViewById(R.id.id_listView);
            // The first lecture has three cases; waiting for them means the tab has loaded before
            // the question is answered.
            TestApp.waitUntil(() -> cases.getAdapter() != null && cases.getAdapter().getCount() == 3);
            answerTheQuestionAt(5, "提问:我国安全生产的方针是？(单选)");

            final android.support.v7.widget.RecyclerView lectures =
                    (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view);
            // Position 2 in the lecture list is the third lecture, the one whose rows were edited;
            // its holder exists only once the list has laid it out.
            TestApp.waitUntil(() -> lectures.findViewHolderForAdapterPosition(2) != null);
            lectures.findViewHolderForAdapterPosition(2).itemView.performClick();
            final UniversalVideoView videoView = (UniversalVideoView) activity.findViewById(R.id.videoView);
            TestApp.waitUntil(() -> shadowOf(videoView).getVideoPath().endsWith("/video/lecture3.mp4"));
            // Empty descriptions on the server must show as empty text, not as text left over from
            // the first lecture.
            assertEquals("", ((TextView) tab(0).findViewById(R.id.id_course_introduction)).getText().toString());
            assertEquals("", ((TextView) tab(0).findViewById(R.id.id_teacher_introduction)).getText().toString());
            // The cases list must empty out, either by dropping the adapter or by reaching a count
            // of zero.
            TestApp.waitUntil(() -> cases.getAdapter() == null || cases.getAdapter().getCount() == 0);

            // The same second must now bring up the third lecture's own question rather than the
            // first lecture's.
            answerTheQuestionAt(5, "提问:应急预案应当定期演练吗？(单选)");
        } finally {
            joint.addProperty("time", 3);
            lecture.addProperty("lecture_desc", lectureDesc);
            teacher.addProperty("teacher_desc", teacherDesc);
        }
    }

    @Test
    public void comesBackWhereTheUserPausedTheVideo() throws Exception {
        org.robolectric.android.controller.ActivityController<ClassPlayerActivity> controller;
        // Building and setting up the activity while holding the server's state object as a
        // monitor keeps any server code that synchronizes on that object from running until setup
        // returns.
        synchronized (TestApp.server.state) {
            controller = org.robolectric.Robolectric.buildActivity(ClassPlayerActivity.class, activity.getIntent()).setup();
        }
        final UniversalVideoView videoView = (UniversalVideoView) controller.get().findViewById(R.id.videoView);
        TestApp.waitUntil(() -> shadowOf(videoView).getVideoPath() != null);
        videoView.seekTo(3000);
        videoView.pause();
        // Takes the activity through a full pause, stop, restart, start and resume cycle while the
        // video is paused, then checks the position playback comes back at.
        controller.pause().stop().restart().start().resume();
        assertEquals(4000, videoView.getCurrentPosition());
    }

    @Test
    public void expandsACaseAndCollectsThenUncollectsIt() throws Exception {
        final ListView cases = (ListView) tab(1).findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> cases.getAdapter() != null && cases.getAdapter().getCount() == 3);
        // populateItems makes the shadow ListView create its child rows, so getChildAt returns
        // real views.
        shadowOf(cases).populateItems();
        View row = cases.getChildAt(0);
        CaseModel first = (CaseModel) cases.getAdapter().getItem(0);
        // Tapping the case name opens that row's detail area.
        row.findViewById(R.id.id_case_name).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_rl_case_detail).getVisibility());

        row.findViewById(R.id.id_collectBtn).performClick();
        TestApp.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must now hold one favourite of type case for this case id, and the button
        // label shows that count once the rows are rebuilt.
        assertEquals(1, TestApp.server.favorCount("case", first.getCase_id()));
        shadowOf(cases).populateItems();
        assertEquals("收藏(1)", ((TextView) cases.getChildAt(0).findViewById(R.id.id_collectBtn)).getText().toString());

        // A second tap on the same button removes the favourite, bringing the server count back to
        // 0.
        cases.getChildAt(0).findViewById(R.id.id_collectBtn).performClick();
        TestApp.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestApp.server.favorCount("case", first.getCase_id()));

        // The row stayed open through the favourite taps; recycled for another case, it folds.
        shadowOf(cases).populateItems();
        View open = cases.getChildAt(0);
        assertEquals(View.VISIBLE, open.findViewById(R.id.id_rl_case_detail).getVisibility());
        cases.getAdapter().getView(1, open, cases);
        assertEquals(View.GONE, open.findViewById(R.id.id_rl_case_detail).getVisibility());
    }

    @Test
    public void pagesTheLectureCommentsAndPostsOne() throws Exception {
        View commentTab = tab(2);
        final ListView comments = (ListView) commentTab.findViewById(R.id.id_listView);
        // The first page of comments holds 10 items; scrolling to position 11 must load more, so
        // the count goes past 10.
        TestApp.waitUntil(() -> comments.getAdapter() != null && wrapped(comments).getCount() == 10);
        TestApp.scroll(comments, 11);
        TestApp.waitUntil(() -> wrapped(comments).getCount() > 10);

        // Tapping send with an empty input only shows a toast.
        commentTab.findViewById(R.id.id_comment_btn).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) commentTab.findViewById(R.id.id_comment_input)).setText("老师讲得很好");
        commentTab.findViewById(R.id.id_comment_btn).performClick();
        TestApp.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a post, the list reloads to a first page of 10 with the new comment first.
        TestApp.waitUntil(() -> wrapped(comments).getCount() == 10
                && "老师讲得很好".equals(((com.torvalio.zjprod.bean.CoursePointCommentModel) wrapped(comments).getItem(0)).getBody()));
    }

    @Test
    public void listsTheCoursewareAndSharesThroughTheSharePanel() throws Exception {
        final ListView assets = (ListView) tab(3).findViewById(R.id.id_listView);
        // The lecture has two courseware items; the first one's download button must start a VIEW
        // intent for its file URL.
        TestApp.waitUntil(() -> assets.getAdapter() != null && assets.getAdapter().getCount() == 2);
        shadowOf(assets).populateItems();
        assets.getChildAt(0).findViewById(R.id.id_download_btn).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/img/50b36b.png"));

        // The title bar's right button opens the share panel as an AlertDialog, and its item list
        // is what gets checked.
        activity.findViewById(R.id.id_title_right).performClick();
        ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(4, panel.getItems().length);
        assertEquals("微信", panel.getItems()[0].toString());
    }
}
