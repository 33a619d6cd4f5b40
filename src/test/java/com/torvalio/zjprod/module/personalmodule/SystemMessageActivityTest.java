/*
 * Tests SystemMessageActivity against the test server that setUp starts, with the first user
 * logged in before each test. The first test checks paging: ten rows at a time, newest message
 * first. It also checks that all 25 messages are kept in the local store for user 1. The second
 * test deletes a row through the long-press listener and its confirm dialog. Both tests read
 * counts through rows(), which unwraps the HeaderViewListAdapter so that header and footer views
 * never count as messages.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.bean.SystemMessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import utils.SystemMessageDaoHelper;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * The cast only succeeds once the list holds a HeaderViewListAdapter, which is why each test
     * waits for that adapter first. getWrappedAdapter returns the data adapter, so getCount and
     * getItem work in message indices only.
     */
    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static void scrollToEnd(ListView listView) {
        int count = rows(listView).getCount();
        // Targets one position past the last data row, so with 10 rows it scrolls to 11, beyond
        // the ten data positions.
        TestApp.scroll(listView, count + 1);
        // Advances the paused main looper by two seconds of simulated time, so delayed callbacks
        // due in that time run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void keepsTheMessagesAndShowsThemTenAtATime() throws Exception {
        SystemMessageActivity activity = TestApp.show(SystemMessageActivity.class, null);
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(10, rows(listView).getCount());
        // Index 0 holds message 25, the highest number of the 25, so the list is ordered newest
        // first.
        assertEquals("系统通知25：请按时完成本周的学习任务。", ((SystemMessageModel) rows(listView).getItem(0)).getContent());
        assertEquals(25, new SystemMessageDaoHelper(RuntimeEnvironment.getApplication()).getSystemMessageListByUserId(1).size());

        // Each scroll adds one page: 10 rows become 20, then 25, because the third page holds only
        // the 5 remaining messages. Only after that does the "no more messages" toast appear.
        scrollToEnd(listView);
        assertEquals(20, rows(listView).getCount());
        scrollToEnd(listView);
        assertEquals(25, rows(listView).getCount());
        assertEquals("无更多消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesAMessageOnALongPress() throws Exception {
        SystemMessageActivity activity = TestApp.show(SystemMessageActivity.class, null);
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter);
        // Lays out the child views so that getChildAt returns a row instead of null.
        shadowOf(listView).populateItems();
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_confirm).performClick();
        // The count drops from 10 to 9 and index 1 now holds message 23. So one of the first two
        // messages was removed, and no row from the next page filled the gap.
        assertEquals(9, rows(listView).getCount());
        assertEquals("系统通知23：请按时完成本周的学习任务。", ((SystemMessageModel) rows(listView).getItem(1)).getContent());
        // Lays out the rows again over the shrunk adapter, so an error in building the remaining
        // rows would fail the test.
        shadowOf(listView).populateItems();
    }
}
