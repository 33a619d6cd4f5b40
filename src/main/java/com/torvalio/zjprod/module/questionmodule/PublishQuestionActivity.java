/*
 * Lets the user write a question with a title and description and send it to the server, closing
 * the screen with an OK result once the server accepts it. The layout is set up in initView, which
 * wires the back, publish and background-tap listeners. The publish click checks the title and
 * then calls PublishQuestion. PublishQuestion shares the loading dialog created in onCreate: it
 * shows the dialog before the request and dismisses it when the callback arrives.
 */
package com.torvalio.zjprod.module.questionmodule;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.QuestionModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.DialogLoad;

import utils.ProgressUtils;

public class PublishQuestionActivity extends AppCompatActivity{
    private TextView titleBack;
    private TextView titleName;
    private EditText questionContentInput;
    private EditText titleInput;
    private TextView publishBtn;
    private DialogLoad dialogLoad;
    private RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView so the dialog already exists when PublishQuestion shows it.
        dialogLoad = new DialogLoad(this);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_publish_question);
        relativeLayout = (RelativeLayout)findViewById(R.id.id_rl);
        titleBack = (TextView)findViewById(R.id.id_title_back);
        titleName = (TextView)findViewById(R.id.id_titile_name);
        titleInput = (EditText)findViewById(R.id.id_title_input);
        questionContentInput = (EditText)findViewById(R.id.id_question_content);
        publishBtn = (TextView) findViewById(R.id.id_publish_btn);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("发布问题");
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is required; an empty description is still sent as an empty
                // "question_desc" value.
                if (EditTextUtils.isEmpty(titleInput)){
                    Toast.makeText(PublishQuestionActivity.this,"请输入标题",Toast.LENGTH_SHORT).show();
                }else{
                    PublishQuestion();
                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state, so a tap on the background hides an
                // open keyboard but shows a closed one.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
    }

    private void PublishQuestion(){
        // The dialog is dismissed at the start of the callback, before any checks, so it closes on
        // network errors, null results and server rejections alike.
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this)
                .load(ApplicationParams.api_url_publishquestion)
                .setBodyParameter("question_desc",questionContentInput.getText().toString())
                .setBodyParameter("question_title",titleInput.getText().toString())
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .as(new TypeToken<ZJModel<QuestionModel>>() {})
                .setCallback(new FutureCallback<ZJModel<QuestionModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<QuestionModel> result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        // The result is handled only when ExceptionUtils.validate accepts the
                        // exception; a null result after that is ignored without any message.
                        if(ExceptionUtils.validate(PublishQuestionActivity.this,e)){
                            if(result != null){
                                // Success needs both code "0" and a non-null data payload; a "0"
                                // code with no data falls through to showing the server message.
                                if(("0").equals(result.getCode()) && result.getData() != null) {
                                    Toast.makeText(PublishQuestionActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                                    // RESULT_OK is set only on success, so the screen that
                                    // launched this one can tell a question was published.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }else {
                                    Toast.makeText(PublishQuestionActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
    }
}
