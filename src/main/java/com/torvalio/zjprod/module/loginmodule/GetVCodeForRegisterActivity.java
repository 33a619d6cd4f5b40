/*
 * Runs the first step of registration, where the user requests an SMS verification code for a
 * phone number and then submits the phone number, the code and an invitation code to the server
 * for checking. The click listeners validate input locally before any request is made. SendVCode
 * posts the phone number. On a "0" response it disables the code button and starts a 60-second
 * CountDownTimer, which relabels the button each second and re-enables it at the end. CheckVCode
 * posts all three fields and, on success, passes them on to SetPasswordForRegisterActivity. Both
 * requests show the shared DialogLoad while pending, and the timer is built in initView.
 */
package com.torvalio.zjprod.module.loginmodule;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.view.DialogLoad;

import utils.ProgressUtils;

public class GetVCodeForRegisterActivity extends AppCompatActivity {
    private TextView titleBack,nextBtn,titleName;
    private EditText phoneInput,vCodeInput,invateCodeInput;
    private TextView vCodeBtn;
    /**
     * Created once in initView and reused for every countdown. It is started only from a
     * successful SendVCode response, so it never runs before a code has been sent.
     */
    private CountDownTimer timer;
    /**
     * Built in onCreate before initView, so it already exists by the time any listener can fire a
     * request.
     */
    private DialogLoad dialogLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLoad = new DialogLoad(this);
        // Registers this screen with the application singleton, the same object on which
        // LoginActivity later calls exit().
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView(){
        setContentView(R.layout.activity_get_vcode_for_register);
        titleBack =(TextView)findViewById(R.id.id_title_back);
        phoneInput=(EditText)findViewById(R.id.id_phone_input);
        vCodeInput = (EditText)findViewById(R.id.id_vcode_input);
        invateCodeInput = (EditText)findViewById(R.id.id_invate_code_input);
        vCodeBtn = (TextView)findViewById(R.id.id_vcode_btn);
        nextBtn = (TextView)findViewById(R.id.id_next_btn);
        titleName = (TextView)findViewById(R.id.id_titile_name);
        titleName.setText("注册");

        // Starts a new LoginActivity and finishes this screen, so this screen does not stay on the
        // back stack behind the login page.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GetVCodeForRegisterActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        vCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone check looks at length alone. Any 11-character text passes, while a
                // 10-character entry gets the second toast. Only input that passes both checks
                // triggers a request.
                if (EditTextUtils.isEmpty(phoneInput)){
                    Toast.makeText(GetVCodeForRegisterActivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                } else if (11!=phoneInput.getText().toString().length()){
                    Toast.makeText(GetVCodeForRegisterActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                } else {
                    SendVCode();
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so a tap shows at most
                // one toast. Here the invitation code is mandatory as well as the phone number and
                // the code.
                if (EditTextUtils.isEmpty(phoneInput)){
                    Toast.makeText(GetVCodeForRegisterActivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                } else if (11!=phoneInput.getText().toString().length()){
                    Toast.makeText(GetVCodeForRegisterActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                } else if (EditTextUtils.isEmpty(vCodeInput)){
                    Toast.makeText(GetVCodeForRegisterActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                } else if (EditTextUtils.isEmpty(invateCodeInput)){
                    Toast.makeText(GetVCodeForRegisterActivity.this,"邀请码不能为空",Toast.LENGTH_SHORT).show();
                } else {
                    CheckVCode();
                }
            }
        });

        // The timer runs for 60,000 ms in total and ticks every 1,000 ms.
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds. For example, 59,999 ms
                // left is shown as 59.
                vCodeBtn.setText(millisUntilFinished/1000+"S后重新获取");
            }

            // Puts the button back in its pre-send state: enabled, with the not-sent background
            // and the original label, so another code can be requested.
            @Override
            public void onFinish() {
                vCodeBtn.setBackgroundResource(0);//为了刷新图片背景
                vCodeBtn.setBackgroundResource(R.mipmap.verification_code_not_send);
                vCodeBtn.setEnabled(true);
                vCodeBtn.setText("获取验证码");
            }
        };

    }

    /**
     * Shows the loader, then posts the phone number as the mobile form field to the send-code
     * endpoint. The reply is parsed as a ZJModelWithData.
     */
    private void SendVCode(){
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this).load(ApplicationParams.api_url_send_vcode)
                .setBodyParameter("mobile",phoneInput.getText().toString())
                .as(new TypeToken<ZJModelWithData>() {})
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        // The loader is dismissed first, so it clears whether the request failed
                        // or succeeded.
                        ProgressUtils.progressDismiss(dialogLoad);
                        // The result is read only when ExceptionUtils.validate accepts the
                        // transport error. After that, a code of "0" means success and any other
                        // code shows the server's message.
                        if (ExceptionUtils.validate(GetVCodeForRegisterActivity.this, e)) {
                            if (result.getCode().equals("0")) {
                                Toast.makeText(GetVCodeForRegisterActivity.this,"验证码发送成功，注意查收",Toast.LENGTH_LONG).show();
                                // The button is disabled before the timer starts, so no second
                                // request can be sent during the countdown. Only onFinish enables
                                // it again.
                                vCodeBtn.setEnabled(false);
                                vCodeBtn.setBackgroundResource(0);
                                vCodeBtn.setBackgroundResource(R.mipmap.verification_code_send);
                                timer.start();
                            } else {
                                Toast.makeText(GetVCodeForRegisterActivity.this,result.getMsg(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Posts the mobile, ver_code and invitecode fields to the check endpoint, and moves to the
     * password step only on a "0" code.
     */
    private void CheckVCode(){
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this).load(ApplicationParams.api_url_check_vcode)
                .setBodyParameter("mobile",phoneInput.getText().toString())
                .setBodyParameter("ver_code",vCodeInput.getText().toString())
                .setBodyParameter("invitecode",invateCodeInput.getText().toString())
                .as(new TypeToken<ZJModelWithData>() {})
                .setCallback(new FutureCallback<ZJModelWithData>() {
                    @Override
                    public void onCompleted(Exception e, ZJModelWithData result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        // The transport error is tested directly here. When e is non-null the
                        // callback does nothing after dismissing the loader.
                        if (e == null) {
                            if (result.getCode().equals("0")) {
                                // Forwards the three inputs under the keys phone, vcode and
                                // invate_code. This activity is not finished, so going back
                                // returns to it.
                                Intent intent = new Intent();
                                intent.setClass(GetVCodeForRegisterActivity.this,SetPasswordForRegisterActivity.class);
                                intent.putExtra("phone",phoneInput.getText().toString());
                                intent.putExtra("vcode",vCodeInput.getText().toString());
                                intent.putExtra("invate_code",invateCodeInput.getText().toString());
                                startActivity(intent);
                            } else {
                                Toast.makeText(GetVCodeForRegisterActivity.this,result.getMsg(),Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }
}
