/*
 * Tests VocabularyDetailActivity for server words chosen by id, with the first user logged in.
 * Word 1 shows its name, spelling and meaning, and its comments are paged ten at a time. Word 2
 * refuses an empty comment, then posts one under the logged-in user and clears the input. Word 3
 * toggles collection, and each toggle is checked three ways: the counter, the result intent, and
 * the server's is_favor value read through detail().
 */
package com.torvalio.zjprod.module.vocabularymodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.VocabularyCommentListAdapter;
import com.torvalio.zjprod.bean.VocabularyDetailModel;
import com.torvalio.zjprod.bean.ZJModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VocabularyDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * The id travels as a String extra named vocabulary_id, not as an int.
     */
    private static VocabularyDetailActivity open(String vocabularyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocabularyDetailActivity.class)
                .putExtra("vocabulary_id", vocabularyId);
        return TestApp.show(VocabularyDetailActivity.class, intent);
    }

    private static VocabularyCommentListAdapter comments(ListView listView) {
        return (VocabularyCommentListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void showsTheWordAndPagesItsComments() throws Exception {
        VocabularyDetailActivity activity = open("1");
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        // Ten comments is the first page.
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter && comments(listView).getCount() == 10);
        // The view with id id_vocabulary_name_and_spell shows only the name; the spelling is
        // checked in its own view on the next line.
        assertEquals("安全管理", ((TextView) activity.findViewById(R.id.id_vocabulary_name_and_spell)).getText().toString());
        assertEquals("ān quán guǎn lǐ", ((TextView) activity.findViewById(R.id.id_spell)).getText().toString());
        assertEquals("对生产过程中安全问题的计划、组织和控制。", ((TextView) activity.findViewById(R.id.id_mean)).getText().toString());

        // Scrolling to 12 loads the second page, which for word 1 holds one comment, giving 11.
        TestApp.scrollTwice(listView, 12);
        TestApp.waitForCount(() -> comments(listView).getCount(), 11);
        // Index 10, the eleventh comment, is comment number 1, so comments are listed newest
        // first.
        assertEquals("第1条评论：很实用的词汇。", comments(listView).getItem(10).getBody());
    }

    @Test
    public void refusesAnEmptyCommentAndPostsOne() throws Exception {
        VocabularyDetailActivity activity = open("2");
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        // Only the wrapped adapter is waited on here; word 2 must have no comments, as exactly one
        // is expected after posting.
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter);
        EditText input = (EditText) activity.findViewById(R.id.id_comment_input);
        activity.findViewById(R.id.id_comment_btn).performClick();
        // Read straight after the click, so an empty comment is refused before any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        input.setText("这个词汇解释得很清楚");
        activity.findViewById(R.id.id_comment_btn).performClick();
        TestApp.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.waitUntil(() -> comments(listView).getCount() == 1);
        assertEquals("这个词汇解释得很清楚", comments(listView).getItem(0).getBody());
        // The posted comment belongs to the logged-in first user, whose name must match the
        // server's user 1.
        assertEquals("张明", comments(listView).getItem(0).getUser().getUser_name());
        // A successful post empties the input field.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void collectsAndUncollectsTheWordAndHandsBackTheState() throws Exception {
        VocabularyDetailActivity activity = open("3");
        final TextView collect = (TextView) activity.findViewById(R.id.id_collect_count);
        // Word 3 starts with zero collections.
        TestApp.waitUntil(() -> "收藏(0)".equals(collect.getText().toString()));

        collect.performClick();
        TestApp.waitUntil(() -> "收藏(1)".equals(collect.getText().toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent reports the state as the String "1" or "0", the same value detail()
        // reads from the server as is_favor.
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("is_collect"));
        assertEquals(1, detail("3").getIs_favor());

        collect.performClick();
        TestApp.waitUntil(() -> "收藏(0)".equals(collect.getText().toString()));
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("is_collect"));
        assertEquals(0, detail("3").getIs_favor());
    }

    /**
     * Queries getvocabulary_detail directly for user 1, bypassing the UI, and unwraps the ZJModel
     * to its data.
     */
    private static VocabularyDetailModel detail(String id) throws Exception {
        return TestApp.post("getvocabulary_detail", "user_id=1&vocabulary_id=" + id,
                new TypeToken<ZJModel<VocabularyDetailModel>>() {}).getData();
    }
}
