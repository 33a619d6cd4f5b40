/*
 * Robolectric tests of the favourites screen, whose pager holds one list each for news, vocabulary
 * and cases. setUp starts the test server and logs in. Before the screen is shown, it collects
 * eleven news items, one word and two cases through collect, so every page has data on its first
 * load. page takes a list out of the pager's fragment and waits for its wrapped adapter, which
 * rows returns. uncollectInDetail plays a detail screen returning is_collect "0", which should
 * drop that row from the list.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.TabPageIndicatorAdapter;
import com.torvalio.zjprod.bean.CaseModel;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.module.newsmodule.NewsDetailActivity;
import com.torvalio.zjprod.module.vocabularymodule.VocabularyDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    /**
     * This is the screen shown in setUp, shared by page and uncollectInDetail.
     */
    private MyCollectActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.login("510107198808081234", "888888");
        // Eleven news items are one more than a first page of ten, so loading the second page can
        // be checked.
        for (int newsId = 101; newsId <= 111; newsId++) {
            collect("collect_news", "news_id=" + newsId);
        }
        collect("collect_or_canclecollect_vocabulary", "vocabulary_id=5");
        collect("collect_or_cancle_collect_case", "case_id=4");
        collect("collect_or_cancle_collect_case", "case_id=1");
        activity = TestApp.show(MyCollectActivity.class, null);
    }

    /**
     * Posts a collect request for user 3 with type 1. The reply is only parsed as ZJModelWithData
     * and never checked.
     */
    private static void collect(String path, String item) throws Exception {
        TestApp.post(path, "user_id=3&type=1&" + item, new TypeToken<ZJModelWithData>() {});
    }

    private ListView page(int position) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The list sits inside the fragment's view, so the pager must already have created that
        // fragment.
        final ListView listView = (ListView) ((TabPageIndicatorAdapter) pager.getAdapter()).getItem(position)
                .getView().findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter && rows(listView) != null);
        return listView;
    }

    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private void uncollectInDetail(ShadowActivity.IntentForResult started) {
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("is_collect", "0"));
    }

    @Test
    public void pagesTheCollectedNewsAndDropsOneUncollectedInItsDetail() throws Exception {
        final ListView news = page(0);
        // The first page holds ten items, and scrolling loads the eleventh.
        assertEquals(10, rows(news).getCount());
        TestApp.scrollTwice(news, 11);
        TestApp.waitForCount(() -> rows(news).getCount(), 11);

        news.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewsDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // The uncollect result removes the clicked news row, so the count falls back to ten.
        uncollectInDetail(started);
        assertEquals(10, rows(news).getCount());
    }

    @Test
    public void dropsAWordUncollectedInItsDetailAndACaseUncollectedInTheList() throws Exception {
        ListView words = page(1);
        assertEquals(1, rows(words).getCount());
        words.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VocabularyDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // Word detail is started with request code 1 and receives the word id as a string extra.
        assertEquals(1, started.requestCode);
        assertEquals("5", started.intent.getStringExtra("vocabulary_id"));
        uncollectInDetail(started);
        assertEquals(0, rows(words).getCount());

        final ListView cases = page(2);
        assertEquals(2, rows(cases).getCount());
        shadowOf(cases).populateItems();
        View open = cases.getChildAt(0);
        // Tapping a case name expands its detail. Binding the same view to position 1 collapses it
        // again, so the expanded state is not carried over to another case when the view is
        // reused.
        open.findViewById(R.id.id_case_name).performClick();
        assertEquals(View.VISIBLE, open.findViewById(R.id.id_rl_case_detail).getVisibility());
        rows(cases).getView(1, open, cases);
        assertEquals(View.GONE, open.findViewById(R.id.id_rl_case_detail).getVisibility());

        // The view is bound back to case 0, so the collect button click below acts on the case
        // whose server count was read.
        rows(cases).getView(0, open, cases);
        final CaseModel first = (CaseModel) rows(cases).getItem(0);
        // The server's favour count is read before the click, so the test can show that
        // uncollecting from the list lowers it by exactly one. The row is gone once the success
        // toast appears.
        int favours = TestApp.server.favorCount("case", first.getCase_id());
        cases.getChildAt(0).findViewById(R.id.id_collectBtn).performClick();
        TestApp.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(cases).getCount());
        assertEquals(favours - 1, TestApp.server.favorCount("case", first.getCase_id()));
    }
}
