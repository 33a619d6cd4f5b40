/*
 * Drives PublishQuestionActivity through a refused publish and then a successful one, with the
 * first user logged in. A click with an empty title only raises a toast. Once title and content
 * are filled in, the activity finishes with RESULT_OK. The test server's questions table must then
 * hold a row with that title and user id 1.
 */
package com.torvalio.zjprod.module.questionmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.loginFirstUser();
    }

    @Test
    public void refusesAnEmptyTitleAndPublishesAQuestionUnderTheUser() throws Exception {
        final PublishQuestionActivity activity = Robolectric.buildActivity(PublishQuestionActivity.class).setup().get();
        activity.findViewById(R.id.id_publish_btn).performClick();
        // This toast is read straight after the click, with no waiting, so the empty-title check
        // runs before any request is sent.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.id_title_input)).setText("注册安全工程师报考条件？");
        ((EditText) activity.findViewById(R.id.id_question_content)).setText("工作满几年可以报考");
        activity.findViewById(R.id.id_publish_btn).performClick();
        // Publishing completes asynchronously, and isFinishing is the signal that it has finished.
        TestApp.waitUntil(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The flag is OR-ed across every row, so it is true if any stored question has this title
        // and user id 1. Row order does not matter.
        boolean kept = false;
        for (JsonObject question : TestApp.server.rows("questions")) {
            kept |= "注册安全工程师报考条件？".equals(question.get("question_title").getAsString())
                    && question.get("user_id").getAsInt() == 1;
        }
        assertTrue(kept);
    }
}
