/*
 * Shows a failed real-name verification. onCreate reads the error text, the agreement number and a
 * check-back flag from the launching intent's extras, and shows the error with a suffix. When the
 * flag is set and the agreement number is non-empty, it also asks the backend for the verification
 * result, whose outcome is only logged. Every way out (the custom back button, the retry button
 * and the system back key) reports false with the label "非实名" to BCStartVerifyManager and then
 * calls exit on BCActivityUtilManager, the registry this page joins in onCreate.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCGetResultHttpManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCStartVerifyManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCIDaaSHttpCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

public class BCVeriFailActivity extends AppCompatActivity implements View.OnClickListener {

    private BCBackBtn bcActivityFailBackBtn;
    private Button doitAgain2Btn;

    private String errorMsg;
    private String aggreeNo;
    private boolean bccheckBack;
    private TextView showErrorMsgTextV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
        setContentView(R.layout.activity_b_c_veri_fail2);
        BCActivityUtilManager.getInstance().addActivity(this);

        bcActivityFailBackBtn = (BCBackBtn)findViewById(R.id.bcActivityFailBackBtn);
        bcActivityFailBackBtn.setOnClickListener(this);
        // Type 1 is the value given to every BCBackBtn on these result pages.
        bcActivityFailBackBtn.type = 1;

        doitAgain2Btn = (Button)findViewById(R.id.doAgainBtn2);
        doitAgain2Btn.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle msg = intent.getExtras();
        errorMsg = msg.getString("msg");
        aggreeNo = msg.getString("agreementNo");
        bccheckBack = msg.getBoolean("bcCheckBack");

        showErrorMsgTextV = (TextView)findViewById(R.id.showErrorMsgTextV);

        // The message is shown only when it is non-empty; otherwise the view keeps the text from
        // the layout.
        if(!TextUtils.isEmpty(errorMsg)){
            showErrorMsgTextV.setText(errorMsg+"(实名核验)");
        }

        // All three conditions must hold, so a null or empty agreement number skips the result
        // query entirely.
        if((bccheckBack == true) && (aggreeNo!=null) && (!aggreeNo.equalsIgnoreCase(""))){
            successGetResult(aggreeNo, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and v is never inspected, so retry and back behave the
        // same way.
        BCStartVerifyManager.getInstance().askForCallBack(false, "非实名");
        // 此处要关销毁所有的实名界面
        BCActivityUtilManager.getInstance().exit();
    }

    public void onBackPressed(){
        // The superclass call comes first, so this page finishes before the failure outcome is
        // reported.
        super.onBackPressed();
        BCStartVerifyManager.getInstance().askForCallBack(false, "非实名");
        // 此处要关销毁所有的实名界面
        BCActivityUtilManager.getInstance().exit();
    }

    //查询结果
    public void successGetResult(String result, Context context){
        // The agreement number arrives as result. The user id is read through the given context,
        // while the domain and session ticket are read through this activity; these are the same
        // object for the call made in onCreate.
        String userid = BCSaveManager.getUSERIDNOS(context);
        BCGetResultHttpManager bc = new BCGetResultHttpManager();
        try {

            bc.getResultFromBack(context, userid, result, BCSaveManager.getDomain(this),BCSaveManager.getSessionTicks(this),new BCIDaaSHttpCallBack() {

                @Override
                public void onFailure(Object t, Throwable e) {
                    // Neither callback changes the screen; the query outcome goes only to the
                    // debug log.
                    Log.d(TAG, "OneAccess======失败页面获取核验结果失败："+e.getMessage());
                }

                @Override
                public void onSuccess(String t, String strMethod) {
                    Log.d(TAG, "OneAccess======失败页面获取核验结果："+t);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the request is printed and logged, and the page
            // stays as it is.
            e.printStackTrace();
            Log.d(TAG, "OneAccess======失败页面获取核验结果异常"+e.getMessage());
        }
    }

}
