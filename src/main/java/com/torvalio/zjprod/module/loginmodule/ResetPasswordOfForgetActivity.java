/*
 * Second step of password recovery, built on the shared password form. onCreate creates an
 * anonymous SetPasswordForm that lays out and checks the screen. Its submit posts the phone and
 * code from the launching intent, plus the MD5 of the new password, to the reset endpoint, and
 * done handles the reply.
 */
package com.torvalio.zjprod.module.loginmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.bean.ZJModelWithData;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PreferencesUtils;

/**
 * 找回密码第二步：设置新密码，手机号和验证码来自第一步
 */
public class ResetPasswordOfForgetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // The form object is not stored in a field; the click listeners it installs keep it
        // reachable for as long as the activity's views exist.
        new SetPasswordForRegisterActivity.SetPasswordForm(this, "找回密码") {
            @Override
            void submit(String password) {
                Ion.with(ResetPasswordOfForgetActivity.this).load(ApplicationParams.api_url_reset_password)
                        .setBodyParameter("mobile", getIntent().getStringExtra("phone"))
                        .setBodyParameter("ver_code", getIntent().getStringExtra("vcode"))
                        .setBodyParameter("password", PreferencesUtils.getMD5(password))
                        .as(new TypeToken<ZJModelWithData>() {})
                        .setCallback(done("密码修改成功"));
            }
        };
    }
}
