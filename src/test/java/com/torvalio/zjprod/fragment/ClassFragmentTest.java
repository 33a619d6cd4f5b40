/*
 * Hosts ClassFragment on its own in FragmentHostActivity, after starting the server and logging in
 * the first user. openWithTheFirstMajors returns once the list has wrapped its adapter in a
 * HeaderViewListAdapter and the first page of 10 majors has arrived. The first test checks the
 * banners, pages the majors to 12 and opens one. The second replaces the server's banners with
 * unreadable data and checks that the majors still load and the refresh spinner stops. The server
 * is static and shared across tests, so the second test puts the original banners back in a
 * finally block.
 */
package com.torvalio.zjprod.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torvalio.zjprod.FragmentHostActivity;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.ClassMajorListAdapter;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.module.personalmodule.MajorDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * Valid only after the header or footer has been added; before that, the cast to
     * HeaderViewListAdapter fails.
     */
    private static ClassMajorListAdapter majors(ListView listView) {
        return (ClassMajorListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static FragmentHostActivity openWithTheFirstMajors() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("fragment", ClassFragment.class.getName());
        FragmentHostActivity activity = TestApp.show(FragmentHostActivity.class, intent);
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        // The type check runs first so that the cast is never tried on a bare or null adapter.
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() != null && majors(listView).getCount() == 10);
        return activity;
    }

    @Test
    public void showsTheBannersAndPagesTheMajorsAndOpensOne() throws Exception {
        FragmentHostActivity activity = openWithTheFirstMajors();
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        ViewPager banner = (ViewPager) activity.findViewById(R.id.id_viewpager);
        // One indicator dot is shown for each of the three banners.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_points)).getChildCount());
        // A count of Integer.MAX_VALUE lets the banner page on without reaching an end.
        assertEquals(Integer.MAX_VALUE, banner.getAdapter().getCount());
        assertEquals("人力资源", majors(listView).getItem(0).getMajor_name());

        // 12 visible rows means the header plus 10 majors plus the footer. The list is brought to
        // rest twice while answers are held back, and waitForCount then checks the list settles at
        // 12 rather than taking a page twice.
        TestApp.scrollTwice(listView, 12);
        TestApp.waitForCount(() -> majors(listView).getCount(), 12);
        assertEquals("安全工程", majors(listView).getItem(11).getMajor_name());

        // A tap reaches the list's item listener only on an enabled row; the loading footer is not one.
        assertFalse(listView.getAdapter().isEnabled(listView.getCount() - 1));
        // Position 12 is the last major: the header is at 0, the majors at 1 to 12 and the footer
        // at 13. The started intent carries that major, whose id is 1.
        listView.performItemClick(null, 12, 12);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MajorDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((MajorModel) started.getSerializableExtra("major")).getMajor_id());
    }

    @Test
    public void loadsTheMajorsWhenTheBannersFail() throws Exception {
        // The original element is kept so that it can be restored.
        JsonElement banners = TestApp.server.state.get("banners");
        JsonArray unreadable = new JsonArray();
        unreadable.add(1);
        // An array holding only the number 1 cannot be read as banner entries.
        TestApp.server.state.add("banners", unreadable);
        try {
            FragmentHostActivity activity = openWithTheFirstMajors();
            // The spinner must have stopped even though the banner request failed.
            assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.SwipeRefreshLayout)).isRefreshing());
        } finally {
            TestApp.server.state.add("banners", banners);
        }
    }
}
