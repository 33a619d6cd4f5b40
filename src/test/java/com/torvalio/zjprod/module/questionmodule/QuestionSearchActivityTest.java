/*
 * Tests QuestionSearchActivity with the first user logged in. A keyword submitted through the
 * keyboard's send action loads up to two pages of matching questions, checked against a count over
 * the server's questions table. Clicking a result starts QuestionDetailActivity for a result, with
 * that question. A second instance then shows the saved keyword in its history list, and clicking
 * it reruns the search. Blank keywords are refused, and a keyword with no match shows the empty
 * indicator.
 */
package com.torvalio.zjprod.module.questionmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.QuestionSearchListAdapter;
import com.torvalio.zjprod.bean.QuestionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    private static QuestionSearchListAdapter adapter(ListView listView) {
        return (QuestionSearchListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /**
     * The search field is the EditText with id id_search_btn. Calling onEditorAction with
     * IME_ACTION_SEND submits it as the keyboard's send key would.
     */
    private static void search(QuestionSearchActivity activity, String keyword) {
        EditText searchBtn = (EditText) activity.findViewById(R.id.id_search_btn);
        searchBtn.setText(keyword);
        searchBtn.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void findsQuestionsPageByPageKeepsTheHistoryAndOpensAResult() throws Exception {
        QuestionSearchActivity activity = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        search(activity, "？");
        // ListType is a static field read off the class, so every instance shares it, including
        // the second activity opened below.
        TestApp.waitUntil(() -> QuestionSearchActivity.ListType == 1 && adapter(listView).getCount() == 10);
        // Scrolling to position 11 reaches past the first page of ten and asks for the next one.
        TestApp.scrollTwice(listView, 11);
        int matching = 0;
        // Counts server questions whose title joined with their description contains the keyword.
        // The expected row count is that number capped at two pages. For example, 14 matches
        // expect 14 rows and 30 matches expect 20.
        for (com.google.gson.JsonObject question : TestApp.server.rows("questions")) {
            matching += (question.get("question_title").getAsString() + question.get("question_desc").getAsString()).contains("？") ? 1 : 0;
        }
        TestApp.waitForCount(() -> adapter(listView).getCount(), Math.min(matching, 20));

        // Clicking position 0 with a null view must start the detail screen for a result. The
        // "question" extra must carry the id of adapter item 0.
        listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuestionDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(adapter(listView).getItem(0).getQuestion_id(),
                ((QuestionModel) started.intent.getSerializableExtra("question")).getQuestion_id());

        QuestionSearchActivity again = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        final ListView history = (ListView) again.findViewById(R.id.id_listView);
        shadowOf(history).populateItems();
        // The saved keyword is read from child 1, not child 0, of the new instance's list.
        TextView keyword = (TextView) history.getChildAt(1);
        assertEquals("？", keyword.getText().toString());
        keyword.performClick();
        TestApp.waitUntil(() -> QuestionSearchActivity.ListType == 1 && adapter(history).getCount() == 10);
    }

    @Test
    public void refusesAnEmptyKeywordAndSaysWhenNothingMatches() throws Exception {
        QuestionSearchActivity activity = Robolectric.buildActivity(QuestionSearchActivity.class).setup().get();
        // A single space is refused like an empty keyword, with no wait before the toast is read.
        search(activity, " ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        search(activity, "区块链");
        final View none = activity.findViewById(R.id.id_no_vocabulary_indicator);
        TestApp.waitUntil(() -> none.getVisibility() == View.VISIBLE);
    }
}
