/*
 * Tests QuestionDetailActivity on questions fetched from the test server with the first user
 * logged in. open() picks the first question matching a keyword and launches the activity with it.
 * The tests then check the expert reply and the paged other replies, a praise and unpraise of one
 * reply (compared with the server's favour count), and a refused empty reply followed by a posted
 * reply. The posted reply must raise the shown count and the count handed back in the result.
 */
package com.torvalio.zjprod.module.questionmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.QuestionReplyListAdapter;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.bean.ZJListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {
    /**
     * Both fields are set by open(). question keeps the reply count as it was before the test, for
     * the comparison after posting.
     */
    private QuestionDetailActivity activity;
    private QuestionModel question;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * Asks getquestion_searchlist for the first page of matches (question_id=0) and takes item 0.
     * If nothing matches the keyword, get(0) throws. The keyword is concatenated into the body as
     * is, so callers pass it already percent-encoded.
     */
    private void open(String keyword) throws Exception {
        question = TestApp.post("getquestion_searchlist", "question_id=0&keyword=" + keyword,
                new TypeToken<ZJListModel<QuestionModel>>() {}).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("question", question);
        activity = TestApp.show(QuestionDetailActivity.class, intent);
    }

    private static QuestionReplyListAdapter replies(ListView listView) {
        return (QuestionReplyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void showsTheExpertReplyAndPagesTheOtherReplies() throws Exception {
        // Percent-encoded UTF-8 of the keyword in the trailing comment.
        open("%E5%AE%89%E5%85%A8%E5%91%98"); // 安全员
        final ListView others = (ListView) activity.findViewById(R.id.id_listView_other_reply);
        // Exactly ten replies is the first page of other replies.
        TestApp.waitUntil(() -> others.getAdapter() instanceof HeaderViewListAdapter && replies(others).getCount() == 10);
        assertEquals("安全员证书怎么考？", ((TextView) activity.findViewById(R.id.id_question_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_professional_repaly_indicator).getVisibility());
        ListView expert = (ListView) activity.findViewById(R.id.id_listView_professional_reply);
        // The expert list's count is read from getAdapter directly, without unwrapping, and must
        // be exactly one.
        assertEquals(1, expert.getAdapter().getCount());

        activity.findViewById(R.id.id_addmore_btn).performClick();
        // ">= 11" only requires that the second page added at least one reply, whatever its size.
        TestApp.waitUntil(() -> replies(others).getCount() >= 11);
    }

    @Test
    public void praisesAndUnpraisesAReply() throws Exception {
        open("%E5%AE%89%E5%85%A8%E5%91%98");
        final ListView others = (ListView) activity.findViewById(R.id.id_listView_other_reply);
        TestApp.waitUntil(() -> others.getAdapter() instanceof HeaderViewListAdapter && replies(others).getCount() > 0);
        // The reply id is taken before clicking, so the server's favour count can be checked for
        // this reply afterwards.
        int replyId = replies(others).getItem(0).getReply_id();
        shadowOf(others).populateItems();
        final TextView praise = (TextView) others.getChildAt(0).findViewById(R.id.id_parise_count);
        assertEquals("顶(0)", praise.getText().toString());
        praise.performClick();
        TestApp.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Rows are laid out again and child 0 is looked up afresh, because the view read before
        // the click may no longer be the shown row.
        shadowOf(others).populateItems();
        assertEquals("顶(1)", ((TextView) others.getChildAt(0).findViewById(R.id.id_parise_count)).getText().toString());
        assertEquals(1, TestApp.server.favorCount("reply", replyId));

        // A second click on the same reply removes the praise, and the server count goes from 1
        // back to 0.
        others.getChildAt(0).findViewById(R.id.id_parise_count).performClick();
        TestApp.waitUntil(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestApp.server.favorCount("reply", replyId));
    }

    @Test
    public void refusesAnEmptyReplyAndPostsOneRaisingTheCount() throws Exception {
        // This question must start with no replies, since after one post the list is waited on to
        // hold exactly one.
        open("%E7%89%B9%E7%A7%8D"); // 特种
        final ListView others = (ListView) activity.findViewById(R.id.id_listView_other_reply);
        activity.findViewById(R.id.id_comment_btn).performClick();
        // Checked straight after the click, so an empty reply is refused before any request.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.id_comment_input)).setText("一般三年复审一次");
        activity.findViewById(R.id.id_comment_btn).performClick();
        TestApp.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitUntil(() -> others.getAdapter() instanceof HeaderViewListAdapter && replies(others).getCount() == 1);
        assertEquals("一般三年复审一次", replies(others).getItem(0).getBody());
        // The expected count is the original reply_count plus one, for example 0 becomes "回答(1)".
        // The result intent carries the same number as the String extra "replyCount".
        String count = String.valueOf(question.getReply_count() + 1);
        assertEquals("回答(" + count + ")", ((TextView) activity.findViewById(R.id.id_replay_count)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(count, shadowOf(activity).getResultIntent().getStringExtra("replyCount"));
    }
}
