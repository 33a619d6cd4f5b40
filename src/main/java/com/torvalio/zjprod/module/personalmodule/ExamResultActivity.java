/*
 * Shows the outcome of a finished exam from values passed in the intent, together with the user's
 * avatar and a bottom button whose action depends on the scores. The exam score decides the first
 * split: below 60 only that score is shown and the button retakes the exam. Otherwise the class
 * and final scores from string extras are shown too, and the class score decides whether the
 * button opens the certificate list or does nothing. The title's right action opens wrong-answer
 * review unless the score is exactly 100.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.ExamModel;
import com.torvalio.zjprod.bean.ExamResultModel;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.CircleImageView;

import java.math.BigDecimal;

public class ExamResultActivity extends AppCompatActivity {

    private TextView titleBack;
    private TextView titleName;
    private TextView titleRight;
    private CircleImageView headImage;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ExamResultModel examResultModel;
    private TextView examScore;
    private TextView dairyScore;
    private TextView finalScore;
    private TextView bottomBtn;

    /**
     * The exam being shown, handed back to the exam screen when the user retakes it.
     */
    private ExamModel examModel;
    /**
     * Read only when the exam score is 60 or more, and parsed with Float.valueOf at that point.
     */
    private String classScoreStr;//平时成绩
    private String finalScoreStr;//综合成绩

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // The extras must be read first, because initView and showResult both dereference
        // examResultModel.
        getDataFromIntent();
        initView();
        showResult();
    }

    private void getDataFromIntent() {
        examResultModel = (ExamResultModel) getIntent().getSerializableExtra("exam_result");
        examModel = (ExamModel) getIntent().getSerializableExtra("exam");
        classScoreStr = getIntent().getStringExtra("class_score");
        finalScoreStr = getIntent().getStringExtra("final_score");

    }

    private void initView() {
        setContentView(R.layout.activity_exam_result);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        titleRight = (TextView) findViewById(R.id.id_title_right);
        headImage = (CircleImageView) findViewById(R.id.id_headimage);
        examScore = (TextView) findViewById(R.id.id_exam_score);
        dairyScore = (TextView) findViewById(R.id.id_dairy_score);
        finalScore = (TextView) findViewById(R.id.id_common_score);
        bottomBtn = (TextView) findViewById(R.id.id_bottomBtn);
        titleName.setText("考试结果");
        titleRight.setText("查看错题");
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a score of exactly 100 skips the review screen; any lower score opens it
                // with the same result object.
                if (100 == examResultModel.getScore()) {//满分

                    Toast.makeText(ExamResultActivity.this, "无错题", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ExamResultActivity.this, WrongAnswerReviewActivity.class);
                    intent.putExtra("exam_result", examResultModel);
                    startActivity(intent);
                }
            }
        });


    }


    private void showResult() {

        // The score is rounded half-up to two places for display; a score of 85.5 shows as
        // "85.50".
        BigDecimal bd = new BigDecimal(examResultModel.getScore());
        String score = String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP));//保留2位小数


        // The avatar URL comes from the stored user information, not from the intent.
        imageLoader.displayImage(PersonalInformationUtils.getUserInformationUtils(this).getUser_avatar(), headImage);


        // The branch is chosen on the raw score, before any rounding.
        if (examResultModel.getScore() < 60.00) {/**考试不及格不用给赋值平时成绩和综合成绩**/
            examScore.setText("考试成绩:" + score);
            dairyScore.setVisibility(View.GONE);
            finalScore.setVisibility(View.GONE);
            bottomBtn.setText("重新申请考试");
            bottomBtn.setBackgroundColor(Color.parseColor("#FFFF4747"));
            // Retaking opens a new exam screen with the same exam and closes this result, so going
            // back does not return here.
            bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ExamResultActivity.this, ExamActivity.class);
                    intent.putExtra("exam", examModel);
                    startActivity(intent);
                    finish();
                }
            });
        } else {/*考试通过给赋值平时成绩和综合成绩*/
            examScore.setText("考试成绩:" + score);

            // Both extras are parsed as floats and shown rounded half-up to two places, the same
            // way as the exam score.
            BigDecimal classscore = new BigDecimal(Float.valueOf(classScoreStr));
            String classScore = String.valueOf(classscore.setScale(2, BigDecimal.ROUND_HALF_UP));//保留2位小数


            BigDecimal finalscore = new BigDecimal(Float.valueOf(finalScoreStr));
            String finalScores = String.valueOf(finalscore.setScale(2, BigDecimal.ROUND_HALF_UP));//保留2位小数


            dairyScore.setText("平时成绩:" + classScore);
            finalScore.setText("综合成绩:" + finalScores);

            // A class score below 60 installs an empty click listener, so the button only shows
            // the notice; 60 or more lets it open the certificate list and close this screen.
            if (Float.valueOf(classScoreStr) < 60.00) {/*平时成绩不及格不能申请证书*/

                bottomBtn.setText("＊请提高平时成绩来获取资格认证");
                bottomBtn.setBackgroundColor(Color.parseColor("#FF76C7EE"));
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {/*平时成绩及格可以申请证书*/

                bottomBtn.setText("申请认证");
                bottomBtn.setBackgroundColor(Color.parseColor("#FF02ACFD"));
                bottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(ExamResultActivity.this, CertificateListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        }
    }

}
