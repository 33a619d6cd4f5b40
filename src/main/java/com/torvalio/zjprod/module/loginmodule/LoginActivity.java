/*
 * Serves as the app's entry screen, which either forwards an already logged-in user or shows the
 * login form. On KitKat and later it makes the status bar translucent. If MyApplication reports a
 * login, only the layout is shown and Main1Activity opens after 1.5 seconds. Otherwise initView
 * wires up the login, register and forgot-password buttons and hides a splash layer after the same
 * delay. login posts an ID-card number and a hashed password, then stores the returned user and
 * opens GuideActivity. Back must be pressed twice within 2 seconds to exit.
 */
package com.torvalio.zjprod.module.loginmodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.UserModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.module.Main1Activity;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.IDcard;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.utils.PreferencesUtils;

public class LoginActivity extends AppCompatActivity {
    private RelativeLayout appTagBgRl;
    private RelativeLayout loginRl;
    private EditText userNameInput,passwordInput;
    private TextView forgetPasswordBtn,loginBtn,registerBtn;
    /**
     * Created as the activity is constructed, so it posts to the looper of that thread, which is
     * the main thread for an activity.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private String clientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 使沉浸式状态栏生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4以上版本启用
            Window window = this.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        MyApplication.getInstance().addActivity(this);
        // In this branch initView is never called, so the views and the progress dialog stay null
        // and only the delayed jump runs. This activity is not finished after Main1Activity
        // starts.
        if (MyApplication.getInstance().isLogin()){
            setContentView(R.layout.activity_login);
            // Waits 1,500 ms before opening Main1Activity.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this,Main1Activity.class);
                    startActivity(intent);
                }
            },1500);
        } else {
            initView();
        }

    }

    private void initView(){
        setContentView(R.layout.activity_login);
        // Created here, so it exists only on the not-logged-in path, which is the only path that
        // can call login().
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍候");
        appTagBgRl = (RelativeLayout)findViewById(R.id.id_apptag_login_rl);
        loginRl = (RelativeLayout)findViewById(R.id.id_login_rl);
        userNameInput = (EditText)findViewById(R.id.id_user_name_input);
        passwordInput = (EditText)findViewById(R.id.id_user_password_input);
        forgetPasswordBtn = (TextView)findViewById(R.id.id_forget_password_btn);
        loginBtn = (TextView)findViewById(R.id.id_login_btn);
        registerBtn = (TextView)findViewById(R.id.id_register_btn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is an ID card number checked by IDcard.verify. An empty field and
                // an invalid number both give the same toast.
                IDcard iDcard = new IDcard();
                if (EditTextUtils.isEmpty(userNameInput)) {
                    Toast.makeText(LoginActivity.this,"请输入正确的身份证格式",Toast.LENGTH_SHORT).show();
                } else if (!iDcard.verify(userNameInput.getText().toString())) {
                    Toast.makeText(LoginActivity.this,"请输入正确的身份证格式",Toast.LENGTH_SHORT).show();
                } else if (EditTextUtils.isEmpty(passwordInput)) {
                    Toast.makeText(LoginActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,GetVCodeForRegisterActivity.class);
                startActivity(intent);
            }
        });

        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,GetVCodeOfForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        // After 1,500 ms the splash layer is removed, revealing the login form below it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appTagBgRl.setVisibility(View.GONE);
            }
        },1500);
    }

    private void login() {
        // The dialog is shown only if it is not already showing, so repeated taps do not call
        // show() again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Ion.with(this).load(ApplicationParams.api_url_login)
                .setBodyParameter("idcard",userNameInput.getText().toString())
                .setBodyParameter("password",PreferencesUtils.getMD5(passwordInput.getText().toString()))
                .as(new TypeToken<ZJModel<UserModel>>() {})
                .setCallback(new FutureCallback<ZJModel<UserModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<UserModel> result) {
                        progressDialog.dismiss();
                        // The result is read only after ExceptionUtils.validate accepts the error
                        // value. A "0" code is success, and anything else shows the server's
                        // message.
                        if (ExceptionUtils.validate(LoginActivity.this, e)) {
                            if (result.getCode().equals("0")) {
                                UserModel userModel = result.getData();
                                // Saves the returned user through PersonalInformationUtils and
                                // sets the flag that onCreate reads through isLogin().
                                PersonalInformationUtils.setUserInformationUtils(LoginActivity.this,userModel);
                                MyApplication.getInstance().setIsLogin(true);
                                Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                // A fresh login goes to GuideActivity, not Main1Activity, and this
                                // screen finishes.
                                intent.setClass(LoginActivity.this,GuideActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(LoginActivity.this,result.getMsg(),Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                });

    }

    /**
     * Holds the time of the last first back press. It starts at 0, so the first press always shows
     * the toast.
     */
    private long mExitTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Compares against a 2,000 ms window. For example, a press at 10,000 ms followed by
            // one at 11,500 ms gives a gap of 1,500, which calls exit(). A press at 12,500 ms
            // gives a gap of 2,500, which shows the toast again and resets the time.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                MyApplication.getInstance().exit();
            }
            // Returning true consumes the back key, so the default handling does not finish this
            // screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
