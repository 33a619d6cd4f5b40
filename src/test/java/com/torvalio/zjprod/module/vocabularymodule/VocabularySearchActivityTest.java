/*
 * Tests VocabularySearchActivity with the first user logged in. The keyword "管理" loads 10 results
 * and then 12 after scrolling. Clicking the first row opens VocabularyDetailActivity with its id.
 * A new instance lists the keyword in its history, and clicking it reruns the search. An empty
 * keyword is refused. An unknown word shows the no-result indicator and an apply button, and
 * applying stores a row in the server's vocabulary_applies table under user 1.
 */
package com.torvalio.zjprod.module.vocabularymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.VocabularyListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VocabularySearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    private static VocabularyListAdapter adapter(ListView listView) {
        return (VocabularyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static void search(VocabularySearchActivity activity, String keyword) {
        EditText searchBtn = (EditText) activity.findViewById(R.id.id_search_btn);
        searchBtn.setText(keyword);
        searchBtn.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void findsWordsPageByPageKeepsTheHistoryAndOpensAResult() throws Exception {
        VocabularySearchActivity activity = Robolectric.buildActivity(VocabularySearchActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        search(activity, "管理");
        // The static ListType must equal LIST_TYPE_SEARCH, so the list shows results rather than
        // history.
        TestApp.waitUntil(() -> VocabularySearchActivity.ListType == VocabularySearchActivity.LIST_TYPE_SEARCH
                && adapter(listView).getCount() == 10);
        TestApp.scrollTwice(listView, 11);
        // The second page adds only two words, giving 12 matches for this keyword.
        TestApp.waitForCount(() -> adapter(listView).getCount(), 12);

        shadowOf(listView).populateItems();
        TextView first = (TextView) listView.getChildAt(0);
        assertEquals("5S管理", first.getText().toString());
        first.performClick();
        // A plain startActivity, not one for a result, and the id is passed as the String "12".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VocabularyDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("vocabulary_id"));

        VocabularySearchActivity again = Robolectric.buildActivity(VocabularySearchActivity.class).setup().get();
        final ListView history = (ListView) again.findViewById(R.id.id_listView);
        shadowOf(history).populateItems();
        // As in the question search, the saved keyword is read from child 1 of the new instance's
        // list.
        TextView keyword = (TextView) history.getChildAt(1);
        assertEquals("管理", keyword.getText().toString());
        keyword.performClick();
        TestApp.waitUntil(() -> VocabularySearchActivity.ListType == VocabularySearchActivity.LIST_TYPE_SEARCH
                && adapter(history).getCount() == 10);
    }

    @Test
    public void refusesAnEmptyKeywordAndAppliesForAnExplanationOfAnUnknownWord() throws Exception {
        VocabularySearchActivity activity = Robolectric.buildActivity(VocabularySearchActivity.class).setup().get();
        // The empty string is refused with the same toast the question search uses.
        search(activity, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        search(activity, "区块链");
        final View apply = activity.findViewById(R.id.id_apply_explain);
        TestApp.waitUntil(() -> apply.getVisibility() == View.VISIBLE);
        // A word with no match shows both the no-result indicator and the apply button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_no_vocabulary_indicator).getVisibility());
        apply.performClick();
        TestApp.waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        boolean recorded = false;
        // The flag is OR-ed over every applies row, so any row with this word and user id 1
        // passes.
        for (JsonObject row : TestApp.server.rows("vocabulary_applies")) {
            recorded |= "区块链".equals(row.get("apply_string").getAsString()) && row.get("user_id").getAsInt() == 1;
        }
        assertTrue(recorded);
    }
}
