package com.torvalio.zjprod.module.personalmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.MajorMold;
import com.torvalio.zjprod.utils.MyApplication;

//学习计划详情界面
public class StudyPlanMajorActivity extends AppCompatActivity {
    private TextView titlaBack;
    private TextView titleName;
    private TextView majorDetail;
    /**
     * Filled from the "major" extra sent by StudyPlanActivity.
     */
    private MajorMold majorMold;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // This must run before InitView, which reads majorMold's plan and name to fill the screen.
        getDataFromIntent();
        InitView();
    }

    private void getDataFromIntent() {
        majorMold = (MajorMold) getIntent().getSerializableExtra("major");
    }

    private void InitView() {
        setContentView(R.layout.activity_study_plan_major);
        titlaBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        majorDetail = (TextView) findViewById(R.id.id_major_detail);
        majorDetail.setText(majorMold.getMajor_plan());
        titleName.setText(majorMold.getMajor_name());

        titlaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
