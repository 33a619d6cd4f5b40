/*
 * Runs LessonDetailActivity against the in-process ApiServer, passing the course as a JSON object
 * that is URL-encoded into the data query value of a lesson URL. setUp returns only after the
 * video view has a path, that is, after the first lecture has been loaded. The first test checks
 * that the second lecture stays locked until the quiz shown after a seek is answered. The second
 * checks that the example and comment tabs load, that comments page, and that a posted comment
 * appears. The third builds its own activity to check that a course name holding & and = is read,
 * and that a tab tapped before the lectures arrive does not stop them.
 */
package com.torvalio.zjprod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.fragment.QuestionDialog;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LessonDetailActivityTest {
    private LessonDetailActivity activity;
    private UniversalVideoView videoView;
    private RecyclerView lectures;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // Encoding the whole JSON keeps its quotes, braces and Chinese characters together as the
        // single value of data.
        String url = "http://127.0.0.1/lesson?data=" + URLEncoder.encode("{\"course_id\":1,\"course_name\":\"安全生产基础\"}", "UTF-8");
        Intent intent = LessonDetailActivity.actionStart(RuntimeEnvironment.getApplication(), url, "2");
        // TestApp.show builds the screen while holding the server's state lock, so the layout is
        // finished before any answer comes back.
        activity = TestApp.show(LessonDetailActivity.class, intent);
        videoView = (UniversalVideoView) activity.findViewById(R.id.videoView);
        lectures = (RecyclerView) activity.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> shadowOf(videoView).getVideoPath() != null);
    }

    /**
     * RecyclerView creates view holders only after it lays out, so
     * findViewHolderForAdapterPosition returns null until then; waitUntil keeps retrying until the
     * row exists.
     */
    private void tapLecture(int position) throws Exception {
        TestApp.waitUntil(() -> lectures.findViewHolderForAdapterPosition(position) != null);
        lectures.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void keepsTheNextLectureLockedUntilTheQuizIsAnswered() throws Exception {
        assertEquals("专技创业通", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/video/lecture1.mp4"));
        // The description page URL is the constant followed by the id of lecture 1.
        assertEquals(ApplicationParams.getLectureDescription + "1",
                shadowOf((WebView) activity.findViewById(R.id.lesson_webview)).getLastLoadedUrl());

        // Tapping lecture 2 before the quiz is answered must bring up the lock message and leave
        // lecture 1 playing.
        tapLecture(1);
        assertEquals("请先完成上一课时", TestApp.latestDialogMessage());
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/video/lecture1.mp4"));

        // Seeking to 5000 ms and then running two seconds of looper time is what brings up the
        // quiz. The quiz is then found by its "dialog" tag in the framework fragment manager, and
        // option position 1 is picked before submitting.
        videoView.seekTo(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QuestionDialog dialog = (QuestionDialog) activity.getFragmentManager().findFragmentByTag("dialog");
        ((ListView) dialog.getDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        dialog.getDialog().findViewById(R.id.submit).performClick();
        assertEquals("回答正确", TestApp.latestDialogMessage());
        // Waiting for RESULT_OK lets the answer's handling finish before lecture 2 is tapped
        // again.
        TestApp.waitUntil(() -> shadowOf(activity).getResultCode() == android.app.Activity.RESULT_OK);

        tapLecture(1);
        TestApp.waitUntil(() -> shadowOf(videoView).getVideoPath().endsWith("/video/lecture2.mp4"));
    }

    @Test
    public void showsTheExamplePageAndPagesAndPostsComments() throws Exception {
        // The example page URL is the example constant followed by lecture id 1.
        activity.findViewById(R.id.example).performClick();
        assertEquals(ApplicationParams.getLectureExample + "1",
                shadowOf((WebView) activity.findViewById(R.id.lesson_webview)).getLastLoadedUrl());

        activity.findViewById(R.id.remark).performClick();
        final RecyclerView comments = (RecyclerView) activity.findViewById(R.id.i_recycler_view);
        // The comment list counts as loaded once its adapter reports 11 items.
        TestApp.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 11);

        // Counts the server's comment rows that belong to lecture 1, which is the total the paged
        // list should reach.
        int total = 0;
        for (com.google.gson.JsonObject row : TestApp.server.rows("lecture_comments")) {
            total += row.get("lecture_id").getAsInt() == 1 ? 1 : 0;
        }
        final int all = total;
        // Scrolling to row 10 and then delivering the idle state directly lets the list's scroll
        // handling see the list at rest at its end, which requests the next page.
        comments.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        comments.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The expected count is the total, plus one more item when there are at least 20 comments:
        // 15 comments expect 15 items, and 25 expect 26.
        TestApp.waitUntil(() -> comments.getAdapter().getItemCount() == all + (all >= 20 ? 1 : 0));

        // Tapping the comment field opens an editor dialog, which is the latest dialog shown.
        activity.findViewById(R.id.et_comment).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edittext)).setText("案例很有启发");
        editor.findViewById(R.id.confirm).performClick();
        // Passes once row 0 of the comment list shows the text just posted.
        TestApp.waitUntil(() -> {
            RecyclerView.ViewHolder first = comments.findViewHolderForAdapterPosition(0);
            return first != null && "案例很有启发".equals(((TextView) first.itemView.findViewById(R.id.comment)).getText().toString());
        });
    }

    @Test
    public void readsACourseNameWithAnAmpersandAndTakesATabTappedBeforeTheLectures() throws Exception {
        // Unencoded, the & and = inside the name would split the query; the activity must read the
        // whole name back as one value.
        String url = "http://127.0.0.1/lesson?data=" + URLEncoder.encode("{\"course_id\":1,\"course_name\":\"安全&健康=1\"}", "UTF-8");
        Intent intent = LessonDetailActivity.actionStart(RuntimeEnvironment.getApplication(), url, "2");
        LessonDetailActivity second;
        // Holding the lock holds back the server's answers, so the example tab is tapped before
        // any lecture has arrived.
        synchronized (TestApp.server.state) {
            second = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
            second.findViewById(R.id.example).performClick();
        }
        final UniversalVideoView secondVideo = (UniversalVideoView) second.findViewById(R.id.videoView);
        TestApp.waitUntil(() -> shadowOf(secondVideo).getVideoPath() != null);
        assertTrue(shadowOf(secondVideo).getVideoPath().endsWith("/video/lecture1.mp4"));
    }
}
