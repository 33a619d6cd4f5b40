/*
 * Robolectric tests of the study-plan and study-progress screens, run against the test server with
 * the first user logged in. loadedList finds a screen's list and waits until its wrapped adapter
 * exists, and rows returns that adapter. The first test pages through the plan list and opens one
 * major's plan. The second opens a major's progress and then starts one of its courses in the
 * player.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.bean.CourseModel;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.module.classmodule.ClassPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StudyActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    /**
     * Positions on the returned adapter skip the list's header rows.
     */
    private static ListAdapter rows(ListView listView) {
        return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    /**
     * Works for any screen whose list uses id_listView, and returns only once the wrapped adapter
     * is set.
     */
    private static ListView loadedList(android.app.Activity activity) throws Exception {
        final ListView listView = (ListView) activity.findViewById(R.id.id_listView);
        TestApp.waitUntil(() -> listView.getAdapter() instanceof HeaderViewListAdapter && rows(listView) != null);
        return listView;
    }

    @Test
    public void pagesTheStudyPlansAndShowsAMajorsPlan() throws Exception {
        StudyPlanActivity activity = TestApp.show(StudyPlanActivity.class, null);
        final ListView listView = loadedList(activity);
        // The first page holds ten plans. After two scrolls the count reaches twelve.
        assertEquals(10, rows(listView).getCount());
        TestApp.scrollTwice(listView, 11);
        TestApp.waitForCount(() -> rows(listView).getCount(), 12);

        // Position 11 opens that major's plan with the major passed as an extra. The plan screen's
        // title and detail text come from that extra.
        listView.performItemClick(null, 11, 11);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyPlanMajorActivity.class.getName(), started.getComponent().getClassName());
        StudyPlanMajorActivity plan = TestApp.show(StudyPlanMajorActivity.class, started);
        assertEquals("安全工程", ((TextView) plan.findViewById(R.id.id_titile_name)).getText().toString());
        assertEquals(((MajorModel) started.getSerializableExtra("major")).getMajor_plan(),
                ((TextView) plan.findViewById(R.id.id_major_detail)).getText().toString());
    }

    @Test
    public void showsTheProgressOfAMajorsCoursesAndOpensTheCoursePlayer() throws Exception {
        StudyProgressActivity activity = TestApp.show(StudyProgressActivity.class, null);
        ListView majors = loadedList(activity);
        assertEquals("安全工程", ((MajorModel) rows(majors).getItem(0)).getMajor_name());
        majors.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyProgressMajorActivity.class.getName(), started.getComponent().getClassName());

        StudyProgressMajorActivity progress = TestApp.show(StudyProgressMajorActivity.class, started);
        ListView courses = loadedList(progress);
        assertEquals(2, rows(courses).getCount());
        // populateItems lays out the rows so child 0's course name can be read.
        shadowOf(courses).populateItems();
        assertEquals("安全生产基础", ((TextView) courses.getChildAt(0).findViewById(R.id.id_course_name)).getText().toString());
        courses.performItemClick(null, 0, 0);
        // The course player is started for a result with request code 0 and the clicked course as
        // an extra.
        ShadowActivity.IntentForResult player = shadowOf(progress).getNextStartedActivityForResult();
        assertEquals(ClassPlayerActivity.class.getName(), player.intent.getComponent().getClassName());
        assertEquals(0, player.requestCode);
        assertEquals("安全生产基础", ((CourseModel) player.intent.getSerializableExtra("course")).getLesson_name());
    }
}
