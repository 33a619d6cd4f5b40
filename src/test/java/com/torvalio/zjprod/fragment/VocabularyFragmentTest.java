/*
 * Hosts VocabularyFragment on its own, waits for its expandable adapter, and checks that the
 * groups start with # and A and that group A is expanded. It then touches the AssortView letter
 * bar at C: the list must select C's group and a popup must show "C" until the finger lifts. A
 * word row is then tapped, which must start VocabularyDetailActivity with the word's id. The
 * second test touches the bar while the server's answers are held back, and checks that the words
 * still load afterwards.
 */
package com.torvalio.zjprod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvalio.zjprod.FragmentHostActivity;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.VocabularyExpandListAdapter;
import com.torvalio.zjprod.module.vocabularymodule.VocabularyDetailActivity;
import com.torvalio.zjprod.vocabulary.helper.uitls.AssortView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VocabularyFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    @Test
    public void groupsTheWordsByLetterJumpsByTheLetterBarAndOpensAWord() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("fragment", VocabularyFragment.class.getName());
        FragmentHostActivity activity = TestApp.show(FragmentHostActivity.class, intent);
        final ExpandableListView listView = (ExpandableListView) activity.findViewById(R.id.id_exListview);
        TestApp.waitUntil(() -> listView.getExpandableListAdapter() != null);
        VocabularyExpandListAdapter adapter = (VocabularyExpandListAdapter) listView.getExpandableListAdapter();
        assertEquals("#", adapter.getGroup(0));
        assertEquals("A", adapter.getGroup(1));
        assertEquals("安全管理", adapter.getChild(1, 0).getVocabulary_name());
        assertTrue(listView.isGroupExpanded(1));

        AssortView assortView = (AssortView) activity.findViewById(R.id.id_assortView);
        int h = assortView.getHeight();
        // The bar is split into 27 equal slots, and 2.5 slot heights is the middle of the third
        // slot, which the assert below expects to be C. With h = 540, each slot is 20 px, so the
        // touch lands at y = 50.
        float yOfC = h / 27f * 2.5f;
        long now = SystemClock.uptimeMillis();
        // x = 5 lies inside the bar; the same down time and event time give a touch that has not
        // moved.
        assortView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, yOfC, 0));
        // The index of C's group is read from the adapter's own grouping, so the check holds
        // however many groups come before it.
        int groupC = adapter.getAssort().getHashList().indexOfKey("C");
        assertEquals(groupC, ExpandableListView.getPackedPositionGroup(listView.getSelectedPosition()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("C", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
        // Lifting the finger must dismiss the popup.
        assortView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, yOfC, 0));
        assertTrue(!popup.isShowing());

        // The list's child rows are built only here, so that the loop below can find them.
        shadowOf(listView).populateItems();
        TextView word = null;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            // Only a row that is itself a TextView with exactly this text matches. If none does,
            // word stays null and the click below throws.
            if (row instanceof TextView && "安全管理".equals(((TextView) row).getText().toString())) {
                word = (TextView) row;
            }
        }
        word.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VocabularyDetailActivity.class.getName(), started.getComponent().getClassName());
        // The id travels as the string "1".
        assertEquals("1", started.getStringExtra("vocabulary_id"));
    }

    @Test
    public void takesATouchOnTheLetterBarBeforeTheWordsCome() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("fragment", VocabularyFragment.class.getName());
        FragmentHostActivity activity;
        // The touch lands before any words have arrived, so the bar has no groups to jump to yet.
        synchronized (TestApp.server.state) {
            activity = org.robolectric.Robolectric.buildActivity(FragmentHostActivity.class, intent).setup().get();
            AssortView assortView = (AssortView) activity.findViewById(R.id.id_assortView);
            float yOfC = assortView.getHeight() / 27f * 2.5f;
            long now = SystemClock.uptimeMillis();
            assortView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, yOfC, 0));
            assortView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, yOfC, 0));
        }
        final ExpandableListView listView = (ExpandableListView) activity.findViewById(R.id.id_exListview);
        // Passes once the words load after the early touch.
        TestApp.waitUntil(() -> listView.getExpandableListAdapter() != null);
    }
}
