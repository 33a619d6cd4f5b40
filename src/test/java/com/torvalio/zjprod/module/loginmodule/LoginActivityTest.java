/*
 * Walks the login screen through its checks against the test server: the startup overlay, local
 * input validation, a wrong password reported by the server, a good login of a seeded user, and a
 * second launch that skips the form. The second launch relies on the login state the first one
 * stored, so the steps must run in this order.
 */
package com.torvalio.zjprod.module.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;
import com.torvalio.zjprod.module.Main1Activity;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    private static void login(LoginActivity activity, String idcard, String password) {
        ((EditText) activity.findViewById(R.id.id_user_name_input)).setText(idcard);
        ((EditText) activity.findViewById(R.id.id_user_password_input)).setText(password);
        activity.findViewById(R.id.id_login_btn).performClick();
    }

    @Test
    public void refusesBadInputLogsInASeedUserAndNextTimeGoesStraightToTheMainScreen() throws Exception {
        final LoginActivity activity = TestApp.show(LoginActivity.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_apptag_login_rl).getVisibility());
        // The overlay is visible at first and hidden once two seconds of main-looper time have
        // passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, activity.findViewById(R.id.id_apptag_login_rl).getVisibility());

        login(activity, "", "123456");
        assertEquals("请输入正确的身份证格式", ShadowToast.getTextOfLatestToast());
        // The next check expects the same message, so clearing the toast record keeps it from
        // passing on the earlier toast.
        ShadowToast.reset();
        // This ID has the same length as the accepted one but a different last character, so the
        // screen checks more than the length.
        login(activity, "110105199003071238", "123456");
        assertEquals("请输入正确的身份证格式", ShadowToast.getTextOfLatestToast());
        login(activity, "110105199003071239", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(activity, "110105199003071239", "654321");
        // Only the server can say that the password is wrong, so this toast is awaited rather than
        // asserted at once.
        TestApp.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        login(activity, "110105199003071239", "123456");
        TestApp.waitUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A first login goes to the guide screen, stores the user's name and marks the app as
        // logged in.
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("张明", PersonalInformationUtils.getUserInformationUtils(RuntimeEnvironment.getApplication()).getUser_name());
        assertTrue(MyApplication.getInstance().isLogin());

        // With the stored login, a new instance goes straight to Main1Activity after the same
        // two-second delay.
        LoginActivity again = TestApp.show(LoginActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Main1Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
