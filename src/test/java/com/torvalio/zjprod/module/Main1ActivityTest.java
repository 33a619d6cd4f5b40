/*
 * Logs in the first user and shows Main1Activity, which starts on the class tab, then drives the
 * bottom tabs. tab taps a tab and waits until the fragment tagged "tag" plus that id sits in
 * R.id.fragment with its view created. opened and openedForResult tap a view and read the next
 * intent recorded by the shadow. rows and loadedList unwrap the header-wrapped list adapters.
 * Tests cover each tab's title, its search and title-bar buttons with their request codes, news
 * and question paging, the counts sent back from detail screens, reloading after publishing, the
 * personal screen rows and leaving the app with two back presses.
 */
package com.torvalio.zjprod.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.fragment.ClassFragment;
import com.torvalio.zjprod.module.newsmodule.NewsDetailActivity;
import com.torvalio.zjprod.module.newsmodule.NewsSearchActivity;
import com.torvalio.zjprod.module.personalmodule.CertificateListActivity;
import com.torvalio.zjprod.module.personalmodule.ExamListActivity;
import com.torvalio.zjprod.module.personalmodule.MyCollectActivity;
import com.torvalio.zjprod.module.personalmodule.MyQuestionsActivity;
import com.torvalio.zjprod.module.personalmodule.PersonalDetailActivity;
import com.torvalio.zjprod.module.personalmodule.StudyPlanActivity;
import com.torvalio.zjprod.module.personalmodule.StudyProgressActivity;
import com.torvalio.zjprod.module.personalmodule.SystemMessageActivity;
import com.torvalio.zjprod.module.questionmodule.PublishQuestionActivity;
import com.torvalio.zjprod.module.questionmodule.QuestionDetailActivity;
import com.torvalio.zjprod.module.questionmodule.QuestionSearchActivity;
import com.torvalio.zjprod.module.vocabularymodule.VocabularySearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Main1ActivityTest {
    private Main1Activity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
        // A null intent lets Robolectric build the activity with a default intent.
        activity = TestApp.show(Main1Activity.class, null);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.id_titile_name)).getText().toString();
    }

    private Fragment shownTab() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Taps a bottom tab and waits until its fragment is shown. */
    private View tab(final int id) throws Exception {
        activity.findViewById(id).performClick();
        // Checking the tag ensures the new tab's fragment has been found rather than the one shown
        // before; while shownTab() is still null, the thrown exception is caught by waitUntil and
        // the wait retries.
        TestApp.waitUntil(() -> ("tag" + id).equals(shownTab().getTag()) && shownTab().getView() != null);
        return shownTab().getView();
    }

    private String opened(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
        // next one; if nothing was started it returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private ShadowActivity.IntentForResult openedForResult(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static ListView loadedList(View root) throws Exception {
        final ListView listView = (ListView) root.findViewById(R.id.id_listView);
        // Waits until the list has its header or footer wrapper and a wrapped adapter.
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter && rows(listView) != null);
        return listView;
    }

    private static void scrollToEnd(ListView listView) {
        // The visible count is the data rows plus one, so 10 rows give 11, which reaches past the
        // last row; scrollTwice brings the list to rest there twice while answers are held back.
        int rows = rows(listView).getCount() + 1;
        TestApp.scrollTwice(listView, rows);
    }

    @Test
    public void startsOnTheClassTabAndEachTabSetsItsTitleBarAndSearch() throws Exception {
        assertEquals("课    堂", title());
        assertTrue(shownTab() instanceof ClassFragment);

        tab(R.id.rb_menu_news);
        assertEquals("资    讯", title());
        assertEquals(NewsSearchActivity.class.getName(), opened(R.id.id_setting));

        tab(R.id.rb_menu_vocabulary);
        assertEquals("词    汇", title());
        assertEquals(VocabularySearchActivity.class.getName(), opened(R.id.id_search_btn));

        tab(R.id.rb_menu_question);
        assertEquals(QuestionSearchActivity.class.getName(), opened(R.id.id_search_btn));
        // On the question tab, the right-hand title button opens the publish screen with request
        // code 3.
        ShadowActivity.IntentForResult publish = openedForResult(activity.findViewById(R.id.id_title_right));
        assertEquals(PublishQuestionActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(3, publish.requestCode);

        tab(R.id.rb_menu_personal);
        assertEquals("个人中心", title());
        // On the personal tab, the settings button uses request code 4 and the left-hand title
        // button opens the messages screen with code 2.
        assertEquals(4, openedForResult(activity.findViewById(R.id.id_setting)).requestCode);
        ShadowActivity.IntentForResult messages = openedForResult(activity.findViewById(R.id.id_title_left));
        assertEquals(SystemMessageActivity.class.getName(), messages.intent.getComponent().getClassName());
        assertEquals(2, messages.requestCode);
    }

    @Test
    public void theNewsTabHasAPagePerCategoryPagesItsNewsAndTakesBackTheCollectCount() throws Exception {
        View newsTab = tab(R.id.rb_menu_news);
        final TabLayout tabs = (TabLayout) newsTab.findViewById(R.id.tabLayout);
        // One tab is shown for each of the three news categories.
        TestApp.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("政策法规", tabs.getTabAt(1).getText().toString());

        // The pager's first page fragment; its list exists only once the view has been created.
        Fragment firstPage = ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager)
                newsTab.findViewById(R.id.pager)).getAdapter()).getItem(0);
        TestApp.waitUntil(() -> firstPage.getView() != null);
        final ListView news = loadedList(firstPage.getView());
        assertEquals(10, rows(news).getCount());
        scrollToEnd(news);
        // One more page brings the list from 10 to 12 rows and it must stay at 12.
        TestApp.waitForCount(() -> rows(news).getCount(), 12);

        ShadowActivity.IntentForResult detail;
        news.performItemClick(null, 1, 1);
        detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewsDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(0, detail.requestCode);
        // collect_count "9" and is_collect "1" come back as strings and must land in row 1 as the
        // numbers 9 and 1.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK,
                new Intent().putExtra("collect_count", "9").putExtra("is_collect", "1"));
        NewsModel row = (NewsModel) rows(news).getItem(1);
        assertEquals(9, row.getFavor_count());
        assertEquals(1, row.getIs_favor());
    }

    @Test
    public void theQuestionTabPagesTakesBackTheReplyCountAndReloadsAfterPublishing() throws Exception {
        final ListView questions = loadedList(tab(R.id.rb_menu_question));
        assertEquals(10, rows(questions).getCount());
        scrollToEnd(questions);
        // Two pages of 10 at most: with 14 questions on the server the list expects 14 rows, and
        // with 30 it expects 20.
        TestApp.waitForCount(() -> rows(questions).getCount(), Math.min(TestApp.server.rows("questions").size(), 20));

        questions.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuestionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(1, detail.requestCode);
        // The reply count comes back as the string "7" and is read into row 0 as the number 7.
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("replyCount", "7"));
        assertEquals(7, ((QuestionModel) rows(questions).getItem(0)).getReply_count());

        // Publishes a question directly through the server, with its title form-encoded as UTF-8.
        // The RESULT_OK returned by the publish screen must then make the list reload so that the
        // new question is row 0.
        QuestionModel published = TestApp.post("publishquestion", "user_id=1&question_title=%E6%96%B0%E9%97%AE%E9%A2%98&question_desc=",
                new TypeToken<ZJModel<QuestionModel>>() {}).getData();
        ShadowActivity.IntentForResult publish = openedForResult(activity.findViewById(R.id.id_title_right));
        shadowOf(activity).receiveResult(publish.intent, Activity.RESULT_OK, null);
        TestApp.waitUntil(() -> ((QuestionModel) rows(questions).getItem(0)).getQuestion_id() == published.getQuestion_id());
    }

    @Test
    public void thePersonalTabShowsTheUserAndOpensItsScreensAndLeavesOnTwoBackPresses() throws Exception {
        View personal = tab(R.id.rb_menu_personal);
        assertEquals("张明", ((TextView) personal.findViewById(R.id.id_name)).getText().toString());
        // The id card is shown masked, keeping only its first three characters and its last one.
        assertEquals("110**************9", ((TextView) personal.findViewById(R.id.id_phone)).getText().toString());
        // Each row id is paired by index with the screen it must open.
        int[] rowIds = {R.id.rl_study_plan, R.id.rl_study_progress, R.id.rl_class_exam, R.id.rl_level_comfirm,
                R.id.rl_my_question, R.id.rl_my_collect};
        Class<?>[] screens = {StudyPlanActivity.class, StudyProgressActivity.class, ExamListActivity.class,
                CertificateListActivity.class, MyQuestionsActivity.class, MyCollectActivity.class};
        for (int i = 0; i < rowIds.length; i++) {
            personal.findViewById(rowIds[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        ShadowActivity.IntentForResult detail = openedForResult(activity.findViewById(R.id.id_setting));
        assertEquals(PersonalDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Posts the displayed user name to the server's update_user_name path.
        TestApp.post("update_user_name", "user_id=1&user_name=%E5%BC%A0%E6%98%8E", new TypeToken<ZJModel<Object>>() {});

        // The first back press only shows the exit hint and the activity keeps running; the second
        // one, right after, finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
