/*
 * Shows the detail of one study plan: it takes the MajorModel passed under the "major" extra, puts
 * the major name in the title and the plan text in the body, and closes when the back label is
 * tapped.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.MajorModel;
import com.torvalio.zjprod.utils.MyApplication;

//学习计划详情界面
public class StudyPlanMajorActivity extends AppCompatActivity {
    private TextView titleBack;
    private TextView titleName;
    private TextView majorDetail;
    /**
     * Read from the launching intent; InitView calls methods on it, so the activity needs an
     * intent that carries a "major" extra.
     */
    private MajorModel majorModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // This must run before InitView, which reads majorModel's plan and name to fill the screen.
        getDataFromIntent();
        InitView();
    }

    private void getDataFromIntent() {
        // getSerializableExtra returns null when the extra is missing, and the cast lets that null
        // through.
        majorModel = (MajorModel) getIntent().getSerializableExtra("major");
    }

    private void InitView() {
        setContentView(R.layout.activity_study_plan_major);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        majorDetail = (TextView) findViewById(R.id.id_major_detail);
        majorDetail.setText(majorModel.getMajor_plan());
        titleName.setText(majorModel.getMajor_name());

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
