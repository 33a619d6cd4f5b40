/*
 * Lets the user apply for a certificate. onCreate reads the CertificateListModel from the
 * "certificate" extra. initView fills the form with the certificate name, the price and the
 * applicant details already stored on the record. The apply button checks the name, the address
 * and an 11-character phone before applyCertificate posts them with the record id and the current
 * user id. While the request runs a loading dialog is shown. On code "0" with data, the returned
 * status, name, address and phone go back to the caller as RESULT_OK extras and the screen closes.
 */
package com.torvalio.zjprod.module.personalmodule;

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
import com.torvalio.zjprod.bean.CertificateListModel;
import com.torvalio.zjprod.bean.ZJModel;
import com.torvalio.zjprod.utils.ApplicationParams;
import com.torvalio.zjprod.utils.EditTextUtils;
import com.torvalio.zjprod.utils.ExceptionUtils;
import com.torvalio.zjprod.utils.MyApplication;
import com.torvalio.zjprod.utils.PersonalInformationUtils;
import com.torvalio.zjprod.view.DialogLoad;

import utils.ProgressUtils;

/**
 * 申请证书：填写姓名、邮寄地址和手机号后提交，成功后把新状态和所填信息返回给证书列表
 */
public class ApplyCertificateActivity extends AppCompatActivity {
    private TextView titleBack, titleName, certificateName, fee, applyBtn;
    private EditText nameInput, addressInput, phoneInput;
    /**
     * Must be present in the launch intent, because initView and applyCertificate dereference it
     * with no null check.
     */
    private CertificateListModel certificateListModel;
    private DialogLoad dialogLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        dialogLoad = new DialogLoad(this);
        // Read before initView, since the form is filled from it.
        certificateListModel = (CertificateListModel) getIntent().getSerializableExtra("certificate");
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_apply_certificate);
        titleBack = (TextView) findViewById(R.id.id_title_back);
        titleName = (TextView) findViewById(R.id.id_titile_name);
        certificateName = (TextView) findViewById(R.id.id_certificate_name);
        fee = (TextView) findViewById(R.id.id_fee);
        nameInput = (EditText) findViewById(R.id.id_name_input);
        addressInput = (EditText) findViewById(R.id.id_address_input);
        phoneInput = (EditText) findViewById(R.id.id_phone_input);
        applyBtn = (TextView) findViewById(R.id.id_apply_btn);
        titleName.setText("申请认证");
        certificateName.setText(certificateListModel.getCertificate().getCert_name());
        // The price is shown with the yuan sign appended, e.g. a price of 99 shows "99元".
        fee.setText(certificateListModel.getCert_price() + "元");
        // The inputs start from the record's stored applicant fields, so existing values can be
        // edited instead of typed again.
        nameInput.setText(certificateListModel.getApply_name());
        addressInput.setText(certificateListModel.getApply_address());
        phoneInput.setText(certificateListModel.getApply_mobile());
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (name, address, phone) and stop at the first failure, so
                // only one toast shows per tap.
                if (EditTextUtils.isEmpty(nameInput)) {
                    Toast.makeText(ApplyCertificateActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (EditTextUtils.isEmpty(addressInput)) {
                    Toast.makeText(ApplyCertificateActivity.this, "请输入邮寄地址", Toast.LENGTH_SHORT).show();
                } else if (11 != phoneInput.getText().toString().length()) {
                    Toast.makeText(ApplyCertificateActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    applyCertificate();
                }
            }
        });
    }

    private void applyCertificate() {
        // The dialog is dismissed first in the callback, so it closes on the success, server-error
        // and network-error paths alike.
        ProgressUtils.progressShow(dialogLoad);
        Ion.with(this).load(ApplicationParams.api_url_apply_certificate)
                .setBodyParameter("capply_id", String.valueOf(certificateListModel.getCapply_id()))
                .setBodyParameter("user_id", String.valueOf(PersonalInformationUtils.getUserInformationUtils(this).getUser_id()))
                .setBodyParameter("apply_name", nameInput.getText().toString())
                .setBodyParameter("apply_address", addressInput.getText().toString())
                .setBodyParameter("apply_mobile", phoneInput.getText().toString())
                .as(new TypeToken<ZJModel<CertificateListModel>>() {
                })
                .setCallback(new FutureCallback<ZJModel<CertificateListModel>>() {
                    @Override
                    public void onCompleted(Exception e, ZJModel<CertificateListModel> result) {
                        ProgressUtils.progressDismiss(dialogLoad);
                        // ExceptionUtils.validate gates on the network error; a null result is
                        // skipped without any message.
                        if (ExceptionUtils.validate(ApplyCertificateActivity.this, e) && result != null) {
                            if ("0".equals(result.getCode()) && result.getData() != null) {
                                Toast.makeText(ApplyCertificateActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // status is converted to a string, so every extra in the returned
                                // intent is a String.
                                intent.putExtra("status", String.valueOf(result.getData().getStatus()));
                                intent.putExtra("name", result.getData().getApply_name());
                                intent.putExtra("address", result.getData().getApply_address());
                                intent.putExtra("phone", result.getData().getApply_mobile());
                                // setResult must come before finish for the caller to receive this
                                // intent.
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // A non-zero code or missing data shows the server message and
                                // keeps the form open for another try.
                                Toast.makeText(ApplyCertificateActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
