/*
 * Robolectric tests of the my-questions screen, whose pager holds the asked questions at position
 * 0 and the answered ones at position 1. Both tests start the test server and log in the same
 * account. questions unwraps the question adapter from its header wrapper, and page reaches a
 * page's list through the pager adapter. The second test rebuilds the screen and finds the
 * answered list by the fragment tag FragmentPagerAdapter assigns. It then checks that a reply
 * count returned from the detail screen reaches the rebuilt list's data.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.QuestionListAdapter;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.module.questionmodule.QuestionDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionsActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.login("310104198511224568", "abc123");
    }

    /**
     * Only valid once the list's adapter is a HeaderViewListAdapter, otherwise the cast fails.
     */
    private static QuestionListAdapter questions(ListView listView) {
        return (QuestionListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /**
     * getItem returns the fragment for that page, and its view must already exist for the list
     * lookup to work.
     */
    private static ListView page(MyQuestionsActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        return (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position)
                .getView().findViewById(R.id.id_listView);
    }

    @Test
    public void listsTheQuestionsIAskedAndAnsweredAndOpensThem() throws Exception {
        MyQuestionsActivity activity = TestApp.show(MyQuestionsActivity.class, null);
        final ListView asked = page(activity, 0);
        final ListView answered = page(activity, 1);
        TestApp.waitUntil(() -> asked.getAdapter() instanceof HeaderViewListAdapter
                && answered.getAdapter() instanceof HeaderViewListAdapter);
        // Every question in the asked list belongs to the logged-in user, and there are at least
        // four of them.
        for (int i = 0; i < questions(asked).getCount(); i++) {
            assertEquals("李华", questions(asked).getItem(i).getUser().getUser_name());
        }
        assertTrue(questions(asked).getCount() >= 4);
        assertEquals("安全员证书怎么考？", questions(answered).getItem(0).getQuestion_title());

        // The answers button switches the pager to page 1.
        activity.findViewById(R.id.id_my_answer_btn).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        answered.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuestionDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // Question detail is started with request code 2 and gets the clicked question model as an
        // extra.
        assertEquals(2, started.requestCode);
        assertEquals(1, ((QuestionModel) started.intent.getSerializableExtra("question")).getQuestion_id());
    }

    @Test
    public void takesBackTheReplyCountAfterTheScreenIsRebuilt() throws Exception {
        org.robolectric.android.controller.ActivityController<MyQuestionsActivity> controller;
        // Any thread that synchronises on the server state object waits until setup returns, and
        // the same holds for recreate below.
        synchronized (TestApp.server.state) {
            controller = org.robolectric.Robolectric.buildActivity(MyQuestionsActivity.class).setup();
        }
        final ListView before = page(controller.get(), 1);
        TestApp.waitUntil(() -> before.getAdapter() instanceof HeaderViewListAdapter);
        synchronized (TestApp.server.state) {
            // recreate destroys the activity and builds a new one, so the list view from before is
            // no longer the one on screen.
            controller.recreate();
        }
        MyQuestionsActivity activity = controller.get();
        // The new fragment is restored under the "android:switcher:<pager id>:1" tag, so it is
        // looked up through the fragment manager.
        final ListView answered = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> answered.getAdapter() instanceof HeaderViewListAdapter);
        answered.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The reply count comes back as the string "7", and the answered list's first question
        // must hold it as the integer 7.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("replyCount", "7"));
        assertEquals(7, questions(answered).getItem(0).getReply_count());
    }
}
