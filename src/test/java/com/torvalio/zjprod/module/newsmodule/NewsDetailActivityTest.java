/*
 * Opens a news article as user 1 and checks the read record and the favourite toggle against the
 * test server. newsOfCategory fetches the first article of a category fresh on each call, so the
 * test can compare the screen, the result intent and the server's own counts before and after each
 * tap.
 */
package com.torvalio.zjprod.module.newsmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.bean.NewsModel;
import com.torvalio.zjprod.bean.ZJListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * Fetches the category's list as user 1 and returns its first entry; the test calls it again
     * after each toggle to read the server's current favourite flag and count.
     */
    private static NewsModel newsOfCategory(int cateId) throws Exception {
        return TestApp.post("getnews_list", "news_id=0&user_id=1&cate_id=" + cateId,
                new TypeToken<ZJListModel<NewsModel>>() {}).getData().get(0);
    }

    @Test
    public void showsTheArticleMarksItReadAndCollectsThenUncollects() throws Exception {
        final NewsModel news = newsOfCategory(3);
        int countBefore = news.getFavor_count();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news", news);
        Activity activity = TestApp.show(NewsDetailActivity.class, intent);

        assertEquals(news.getNews_title(), ((TextView) activity.findViewById(R.id.id_news_name)).getText().toString());
        // Opening the article must make the server store a read row for this article and user 1;
        // the loop returns true on the first match.
        TestApp.waitUntil(() -> {
            for (JsonObject read : TestApp.server.rows("news_reads")) {
                if (read.get("news_id").getAsInt() == news.getNews_id() && read.get("user_id").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        });

        final TextView collect = (TextView) activity.findViewById(R.id.id_collect_count);
        assertEquals("收藏本文", collect.getText().toString());
        collect.performClick();
        TestApp.waitUntil(() -> "已收藏".equals(collect.getText().toString()));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the count and flag as strings. With a starting count of 4,
        // collecting sets collect_count to 5 and is_collect to 1, and uncollecting sets them back
        // to 4 and 0.
        assertEquals(String.valueOf(countBefore + 1), shadow.getResultIntent().getStringExtra("collect_count"));
        assertEquals("1", shadow.getResultIntent().getStringExtra("is_collect"));
        NewsModel onServer = newsOfCategory(3);
        assertEquals(1, onServer.getIs_favor());
        assertEquals(countBefore + 1, onServer.getFavor_count());

        // A second tap on the same view undoes the favourite, so the label, the result extras and
        // the server count all return to their starting values.
        collect.performClick();
        TestApp.waitUntil(() -> "收藏本文".equals(collect.getText().toString()));
        assertEquals(String.valueOf(countBefore), shadow.getResultIntent().getStringExtra("collect_count"));
        assertEquals("0", shadow.getResultIntent().getStringExtra("is_collect"));
        onServer = newsOfCategory(3);
        assertEquals(0, onServer.getIs_favor());
        assertEquals(countBefore, onServer.getFavor_count());
    }
}
