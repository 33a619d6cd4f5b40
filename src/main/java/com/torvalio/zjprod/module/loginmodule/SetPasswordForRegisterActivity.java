/*
 * Second step of registration, plus the password form it shares with password recovery.
 * SetPasswordForm sets the activity's content view and title and wires the back and confirm
 * buttons. Confirm checks the two inputs, then calls the subclass's submit, which posts the
 * request with the callback from done. On code "0" done shows the success text and returns to
 * LoginActivity; on any other code it shows the server message.
 */
package com.torvalio.zjprod.module.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PreferencesUtils;

/**
 * 注册第二步：设置密码，手机号、验证码和邀请码来自第一步
 */
public class SetPasswordForRegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // The extras are read when submit runs, not when the form is built, so they come from
        // whatever intent the activity holds when confirm is tapped.
        new SetPasswordForm(this, "注册") {
            @Override
            void submit(String password) {
                Ion.with(SetPasswordForRegisterActivity.this).load(ApplicationParams.api_url_register)
                        .setBodyParameter("mobile", getIntent().getStringExtra("phone"))
                        .setBodyParameter("ver_code", getIntent().getStringExtra("vcode"))
                        .setBodyParameter("invitecode", getIntent().getStringExtra("invate_code"))
                        .setBodyParameter("password", PreferencesUtils.getMD5(password))
                        .as(new TypeToken<ZJModelWithData>() {})
                        .setCallback(done("注册成功"));
            }
        };
    }

    /**
     * 设置密码的表单：两次输入一致才提交，成功后回到登录界面；找回密码也用它
     */
    abstract static class SetPasswordForm {
        /**
         * Kept so the click listeners and done can show toasts, start activities and finish on the
         * owning screen.
         */
        private final AppCompatActivity activity;
        /**
         * Both fields are looked up once, in the constructor, from the layout it installs.
         */
        private final EditText passwordInput, passwordAgainInput;

        /**
         * Replaces the activity's content view and then looks up views in it, so it must be built
         * in onCreate after super.onCreate and before any other view access.
         */
        SetPasswordForm(final AppCompatActivity activity, String title) {
            this.activity = activity;
            activity.setContentView(R.layout.activity_set_password);
            ((TextView) activity.findViewById(R.id.id_titile_name)).setText(title);
            passwordInput = (EditText) activity.findViewById(R.id.id_password_input);
            passwordAgainInput = (EditText) activity.findViewById(R.id.id_password_again_input);
            activity.findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            activity.findViewById(R.id.id_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = passwordInput.getText().toString();
                    // An empty first field is reported before a mismatch. For example, empty and
                    // "abc" shows the empty-password message, not the mismatch one.
                    if (EditTextUtils.isEmpty(passwordInput)) {
                        Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (!password.equals(passwordAgainInput.getText().toString())) {
                        Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a non-empty password equal to the second entry gets here. The raw
                        // text is passed on, and each subclass hashes it with getMD5 before
                        // sending.
                        submit(password);
                    }
                }
            });
        }

        abstract void submit(String password);

        /**
         * Builds the reply callback for a submit request; successMsg is the only part that differs
         * between registration and reset.
         */
        FutureCallback<ZJModelWithData> done(final String successMsg) {
            return new FutureCallback<ZJModelWithData>() {
                @Override
                public void onCompleted(Exception e, ZJModelWithData result) {
                    if (e == null) {
                        // Success means code "0". Any other code shows the server's msg and leaves
                        // the user on the form to try again.
                        if (result.getCode().equals("0")) {
                            Toast.makeText(activity, successMsg, Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.setClass(activity, LoginActivity.class);
                            // CLEAR_TOP brings an existing LoginActivity in the task to the front
                            // and clears the screens above it; finish then also closes this form.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }
    }
}
