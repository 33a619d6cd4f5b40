/*
 * Shows the locally stored user's avatar, ID number and name, and saves an edited name to the
 * server. onCreate reads the user once from PersonalInformationUtils and fills the views. The save
 * button refuses a blank name; otherwise updateUserName posts the user id and the trimmed name and
 * reads the reply as ZJModel<UserModel>. On success it stores the returned user, sets RESULT_OK
 * and closes. The loading dialog is shown before the request and dismissed first thing in the
 * callback.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.UserModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.CircleImageView;
import com.torvalio.zjprod.view.DialogLoad;

import utils.ProgressUtils;

/**
 * 个人资料：显示头像、姓名和身份证号，可修改姓名
 */
public class PersonalDetailActivity extends AppCompatActivity {
    private EditText nameInput;
    private DialogLoad dialogLoad;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        dialogLoad = new DialogLoad(this);
        // Must come before the views are filled, because the avatar, ID number and name are all
        // read from this model.
        userModel = PersonalInformationUtils.getUserInformationUtils(this);
        setContentView(R.layout.activity_personal_detail);
        ((TextView) findViewById(R.id.id_titile_name)).setText("个人资料");
        ImageLoader.getInstance().displayImage(userModel.getUser_avatar(), (CircleImageView) findViewById(R.id.id_headimage));
        ((TextView) findViewById(R.id.id_phone)).setText(userModel.getUser_idcard());
        nameInput = (EditText) findViewById(R.id.id_name_input);
        nameInput.setText(userModel.getUser_name());
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.id_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check trims, as the sent value does, so a name made only of spaces is
                // refused here.
                if (EditTextUtils.isEmpty(nameInput)) {
                    Toast.makeText(PersonalDetailActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else {
                    updateUserName();
                }
            }
        });
    }

    private void updateUserName() {
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this).load(ApplicationParams.api_url_update_user_name)
                .setBodyParameter("user_id", String.valueOf(userModel.getUser_id()))
                .setBodyParameter("user_name", nameInput.getText().toString().trim())
                .as(new TypeToken<ZJModel<UserModel>>() {
                })
                .setCallback(new FutureCallback<ZJModel<UserModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<UserModel> result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        // A network error shows its own toast and stops here; a null result with
                        // no error leaves the screen silent.
                        if (ExceptionUtils.validate(PersonalDetailActivity.this, e) && result != null) {
                            // Only code "0" with data counts as success, and the returned user
                            // then replaces the stored copy.
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                PersonalInformationUtils.setUserInformationUtils(PersonalDetailActivity.this, result.getData());
                                Toast.makeText(PersonalDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                // Tells the calling screen that the name was saved.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Any other code shows the server's message text.
                                Toast.makeText(PersonalDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
