/*
 * Displays one issued certificate. onCreate reads the CertificateListModel from the "certificate"
 * extra, then sets the title, the certificate name and the holder line. It loads the certificate
 * picture through the shared ImageLoader instance and makes the back arrow finish the screen.
 */
package com.torvalio.zjprod.module.personalmodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvalio.zjprod.R;
import com.torvalio.zjprod.bean.CertificateListModel;
import com.torvalio.zjprod.utils.MyApplication;

/**
 * 证书详情：证书图片、证书名称和持证人
 */
public class CertificateDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // The extra must be present, because the lines below dereference it directly.
        CertificateListModel certificateListModel = (CertificateListModel) getIntent().getSerializableExtra("certificate");
        setContentView(R.layout.activity_certificate_detail);
        ((TextView) findViewById(R.id.id_titile_name)).setText("证书详情");
        ((TextView) findViewById(R.id.id_certificate_name)).setText(certificateListModel.getCertificate().getCert_name());
        ((TextView) findViewById(R.id.id_name)).setText("持证人:" + certificateListModel.getApply_name());
        // The shared ImageLoader must already be initialised, or displayImage throws instead of
        // loading.
        ImageLoader.getInstance().displayImage(certificateListModel.getCert_pic(), (ImageView) findViewById(R.id.id_certificate_pic));
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
