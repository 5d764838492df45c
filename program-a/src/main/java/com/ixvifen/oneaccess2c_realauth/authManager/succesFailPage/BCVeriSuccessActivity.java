/*
 * Shows a successful real-name verification, with the user's name and a masked ID card number
 * taken from the launching intent's extras. The exit button, the custom back button and the system
 * back key all report true with the label "已实名" to BCStartVerifyManager, then call exit on
 * BCActivityUtilManager, which this page registers with in onCreate.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCStartVerifyManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

public class BCVeriSuccessActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView nameTextVi;
    private TextView cardTextVi;
    private Button activityExitBtn;
    private BCBackBtn bcActivitySuccessBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
        BCActivityUtilManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_b_c_veri_success);
        Intent intent = getIntent();

        nameTextVi = (TextView) findViewById(R.id.textViNameShow);
        cardTextVi = (TextView)findViewById(R.id.textViIDCardShow);
        activityExitBtn = (Button)findViewById(R.id.activityExitBtn);
        activityExitBtn.setOnClickListener(this);

        bcActivitySuccessBackBtn = (BCBackBtn)findViewById(R.id.bcActivitySuccessBackBtn);
        bcActivitySuccessBackBtn.setOnClickListener(this);

        // 适配颜色
        bcActivitySuccessBackBtn.type = 1;

        Bundle bundle = intent.getExtras();
        String idCardNo = bundle.getString("idCardNO");
        String userName = bundle.getString("userName");

        // The mask keeps the first three and last four characters around eleven asterisks, so
        // "110101199001011234" shows as "110***********1234". A number shorter than four
        // characters gives an invalid substring index; the exception is logged and the card view
        // keeps its layout text.
        if(!TextUtils.isEmpty(idCardNo)){
            try {
                String showTempIDCardStart = idCardNo.substring(0,3);
                int idCardLength = idCardNo.length();
                String showTempIDCardEnd = idCardNo.substring(idCardLength - 4,idCardLength);
                String tempIdCard = showTempIDCardStart+"***********"+showTempIDCardEnd;

                cardTextVi.setText(tempIdCard);
            } catch (Exception e) {
                Log.e("BCOneAccess_realauthSDK", "身份证号切割错误",e);
            }
        }
        // The name is set whether or not the extra exists, so a missing name shows as empty.
        nameTextVi.setText(userName);
    }

    @Override
    public void onBackPressed(){
        // The superclass call finishes this page first, then the success outcome is reported
        // exactly as onClick does.
        super.onBackPressed();
        BCStartVerifyManager.getInstance().askForCallBack(true, "已实名");
        // 此处要关销毁所有的实名界面
        BCActivityUtilManager.getInstance().exit();
    }

    @Override
    public void onClick(View v){
        BCStartVerifyManager.getInstance().askForCallBack(true, "已实名");
        // 此处要关销毁所有的实名界面
        BCActivityUtilManager.getInstance().exit();
    }

}
