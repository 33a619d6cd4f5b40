/*
 * Covers registration and password reset against the test server. Each is made of a code screen
 * that validates the phone and sends an SMS code, followed by a set-password screen. type and
 * sendCode fill fields and request a code. setPassword first proves that a mismatched confirmation
 * is refused, then confirms and expects a return to LoginActivity. Each test ends by logging in
 * with the new password and checking the name the server returns for that ID.
 */
package com.torvalio.zjprod.module.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPasswordTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits for the toast the screen shows once the server accepts the code request; callers then
     * read the real code from the server's record.
     */
    private static void sendCode(Activity activity, String phone) throws Exception {
        type(activity, R.id.id_phone_input, phone);
        activity.findViewById(R.id.id_vcode_btn).performClick();
        TestApp.waitUntil(() -> "验证码发送成功，注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void setPassword(Activity activity, String password) throws Exception {
        type(activity, R.id.id_password_input, password);
        // The confirmation is the password plus one letter, such as newpass1 against newpass1x, so
        // the mismatch toast must appear at once.
        type(activity, R.id.id_password_again_input, password + "x");
        activity.findViewById(R.id.id_confirm_btn).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.id_password_again_input, password);
        activity.findViewById(R.id.id_confirm_btn).performClick();
        TestApp.waitUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registersWithAnSmsCodeAndAnInviteCodeThenLogsInAsTheInvitedPerson() throws Exception {
        GetVCodeForRegisterActivity activity = TestApp.show(GetVCodeForRegisterActivity.class, null);
        // The next button checks fields in a fixed order with one toast per tap: empty phone, a
        // phone too short (7 digits here), empty code, then empty invite code. Each step fills
        // only the field that was just refused.
        activity.findViewById(R.id.id_next_btn).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.id_phone_input, "1390000");
        activity.findViewById(R.id.id_next_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.id_phone_input, "13900000001");
        activity.findViewById(R.id.id_next_btn).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.id_vcode_input, "000000");
        activity.findViewById(R.id.id_next_btn).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        sendCode(activity, "13900000001");
        TextView codeBtn = (TextView) activity.findViewById(R.id.id_vcode_btn);
        assertFalse(codeBtn.isEnabled());
        // After sending, the code button is disabled and counts down; 1.5 seconds later its label
        // reads 58 seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("58S后重新获取", codeBtn.getText().toString());

        // Uses the code the server recorded for this number, so the test does not depend on how
        // codes are made.
        type(activity, R.id.id_vcode_input, TestApp.server.smsCodeSentTo("13900000001"));
        type(activity, R.id.id_invate_code_input, "ZJ2016A");
        activity.findViewById(R.id.id_next_btn).performClick();
        TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPasswordForRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The invite code must reach the set-password screen as the invate_code extra.
        assertEquals("ZJ2016A", next.getStringExtra("invate_code"));

        setPassword(TestApp.show(SetPasswordForRegisterActivity.class, next), "newpass1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The new account must log in with its new password and return the name the server holds
        // for this ID.
        assertEquals("王芳", TestApp.login("440305199208157893", "newpass1").getUser_name());
    }

    @Test
    public void resetsAForgottenPasswordWithAnSmsCode() throws Exception {
        GetVCodeOfForgetPasswordActivity activity = TestApp.show(GetVCodeOfForgetPasswordActivity.class, null);
        sendCode(activity, "13800000004");
        // Picks a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(activity, R.id.id_vcode_input, "000000".equals(TestApp.server.smsCodeSentTo("13800000004")) ? "111111" : "000000");
        activity.findViewById(R.id.id_next_btn).performClick();
        TestApp.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.id_vcode_input, TestApp.server.smsCodeSentTo("13800000004"));
        activity.findViewById(R.id.id_next_btn).performClick();
        TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordOfForgetActivity.class.getName(), next.getComponent().getClassName());

        setPassword(TestApp.show(ResetPasswordOfForgetActivity.class, next), "222222");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赵丽", TestApp.login("420106199304125674", "222222").getUser_name());
    }
}
