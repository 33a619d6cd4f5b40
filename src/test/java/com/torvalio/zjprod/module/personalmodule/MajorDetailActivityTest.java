/*
 * Robolectric test of the major detail screen, run against the test server with the first user
 * logged in. It takes a major from the server's major list, passes it in the "major" extra, and
 * waits until the course adapter appears inside a HeaderViewListAdapter. It then checks the loaded
 * courses, the folding of the description, and what a click on each course opens.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.adapter.MajorDetailListAdapter;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.bean.ZJListModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MajorDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    @Test
    public void foldsTheDescriptionListsTheCoursesAndOpensOneWithLectures() throws Exception {
        // The screen's input is the first entry of the server's list for major_id=2.
        MajorModel major = TestApp.post("getmajor_list", "major_id=2", new TypeToken<ZJListModel<MajorModel>>() {}).getData().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MajorDetailActivity.class).putExtra("major", major);
        MajorDetailActivity activity = TestApp.show(MajorDetailActivity.class, intent);
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() != null);
        // Positions on the unwrapped adapter count courses from 0, without the list's header rows.
        MajorDetailListAdapter courses = (MajorDetailListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        assertEquals(2, courses.getCount());
        CourseModel first = courses.getItem(0);
        assertEquals("安全生产基础", first.getLesson_name());
        assertEquals(3, first.getClass_count());

        View content = activity.findViewById(R.id.id_content);
        assertEquals("安全工程专业面向在职专业技术人员，系统讲授安全工程的基础知识与实务。",
                ((android.widget.TextView) content).getText().toString());
        // The open/close button hides the description and the indicator shows it again, and both
        // act on the same content view.
        activity.findViewById(R.id.id_open_close_btn).performClick();
        assertEquals(View.GONE, content.getVisibility());
        activity.findViewById(R.id.id_major_des_indicator).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());

        // The list has a header at position 0, so position 1 is course 0. That course has
        // lectures, so the click opens the player with that course.
        listView.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("安全生产基础", ((CourseModel) started.getSerializableExtra("course")).getLesson_name());

        // Position 2 is the second course, which has no lectures, so a dialog says so instead of
        // opening the player.
        listView.performItemClick(null, 2, 2);
        assertEquals("暂无课时", TestApp.latestDialogMessage());
    }
}
