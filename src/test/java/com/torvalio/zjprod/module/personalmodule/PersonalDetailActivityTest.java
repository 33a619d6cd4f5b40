/*
 * Robolectric test of the profile edit screen after one account logs in. The name field starts
 * with the stored name. Saving a new name must finish the screen with RESULT_OK and update both
 * the profile stored through PersonalInformationUtils and the users table on the test server.
 */
package com.torvalio.zjprod.module.personalmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.login("510107198808081234", "888888");
    }

    @Test
    public void changesTheNameOnTheServerAndInTheStoredProfile() throws Exception {
        final PersonalDetailActivity activity = TestApp.show(PersonalDetailActivity.class, null);
        EditText name = (EditText) activity.findViewById(R.id.id_name_input);
        assertEquals("周杰", name.getText().toString());
        name.setText("周建国");
        activity.findViewById(R.id.id_save_btn).performClick();
        // The screen finishes asynchronously after saving, so the test waits for isFinishing
        // before checking the result.
        TestApp.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("周建国", PersonalInformationUtils.getUserInformationUtils(RuntimeEnvironment.getApplication()).getUser_name());
        // Row index 2 of the server's users table is the account logged in during setUp.
        assertEquals("周建国", TestApp.server.rows("users").get(2).get("user_name").getAsString());
    }
}
