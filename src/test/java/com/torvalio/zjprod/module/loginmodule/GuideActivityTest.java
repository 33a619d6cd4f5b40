/*
 * Opens the guide screen without the test server and pages to its last page. It checks that only
 * that page shows the start button, and that tapping the button starts Main1Activity and finishes
 * the guide.
 */
package com.torvalio.zjprod.module.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.FragmentPagerAdapter;
import com.torvalio.zjprod.module.Main1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void pagesThroughTheGuideAndTheLastPageStartsTheMainScreen() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // The first of the three pages hides the start button.
        assertEquals(View.GONE, pages.getItem(0).getView().findViewById(R.id.id_start_btn).getVisibility());

        // ViewPager creates only the pages next to the current one, so page 2's fragment view
        // appears only after jumping to it; false skips the scroll animation.
        pager.setCurrentItem(2, false);
        TestApp.waitUntil(() -> pages.getItem(2).getView() != null);
        View start = pages.getItem(2).getView().findViewById(R.id.id_start_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(Main1Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
