/*
 * Exercises news search against the test server: a keyword search with paging, the history list a
 * new screen shows, an empty keyword, and a search with no results followed by one with results.
 * search types the keyword and taps the title bar's right button. adapter unwraps the list's
 * HeaderViewListAdapter to reach the NewsSearchListAdapter. The tests read
 * NewsSearchActivity.ListType, a static field, to tell when the list holds search results.
 */
package com.torvalio.zjprod.module.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.NewsSearchListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * Assumes that the list has a header or footer; the cast fails if the adapter is not wrapped.
     */
    private static NewsSearchListAdapter adapter(ListView listView) {
        return (NewsSearchListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static void search(NewsSearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.id_search_btn)).setText(keyword);
        activity.findViewById(R.id.id_title_right).performClick();
    }

    @Test
    public void findsNewsPageByPageAndKeepsTheKeywordInHistory() throws Exception {
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        search(activity, "培训");
        // The first page has 10 results, with the newest issue first.
        TestApp.waitUntil(() -> NewsSearchActivity.ListType == NewsSearchActivity.LIST_TYPE_SEARCH
                && adapter(listView).getCount() == 10);
        assertEquals("职业培训动态第12期", adapter(listView).getItem(0).getNews_title());

        // Scrolling past the first page loads the rest. There are 12 matches in all, so the last
        // one, at index 11, is issue 1.
        TestApp.scrollTwice(listView, 11);
        TestApp.waitForCount(() -> adapter(listView).getCount(), 12);
        assertEquals("职业培训动态第1期", adapter(listView).getItem(11).getNews_title());

        // A second screen, built after the search, opens with its history: a header row, then the
        // saved keyword. Tapping the keyword runs the same search again.
        NewsSearchActivity again = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        final ListView history = (ListView) again.findViewById(R.id.id_listView);
        shadowOf(history).populateItems();
        assertEquals("*搜索历史", ((TextView) history.getChildAt(0)).getText().toString());
        TextView keyword = (TextView) history.getChildAt(1);
        assertEquals("培训", keyword.getText().toString());
        keyword.performClick();
        TestApp.waitUntil(() -> NewsSearchActivity.ListType == NewsSearchActivity.LIST_TYPE_SEARCH
                && adapter(history).getCount() == 10);
    }

    @Test
    public void refusesAnEmptyKeywordAndShowsResultsAgainAfterANoResultSearch() throws Exception {
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        final View noResult = activity.findViewById(R.id.id_noresult);

        // A keyword made only of spaces is refused with a toast, so blank input counts as empty.
        search(activity, "  ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // A search with no matches hides the list and shows the no-result view; the next search
        // must swap the two back.
        search(activity, "没有这样的资讯");
        TestApp.waitUntil(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, listView.getVisibility());

        search(activity, "安全");
        TestApp.waitUntil(() -> NewsSearchActivity.ListType == NewsSearchActivity.LIST_TYPE_SEARCH);
        assertEquals(View.VISIBLE, listView.getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals("安全生产新规发布", adapter(listView).getItem(0).getNews_title());
    }
}
