/*
 * Shows the failure page of a secondary verification and reports the failure back to whoever
 * started the flow. onCreate reads the message, agreement number and a check-back flag from the
 * intent extras. It prefixes the message with a tag chosen from the saved start type, and when the
 * flag is set it queries the backend for the result, which is only logged. Any button click or
 * back press builds a result with code "1", passes it to BCSecondaryStartVerifyManager's
 * askForCallBack, then calls exit on BCActivityUtilManager, where onCreate registered this
 * activity.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage.secondaryVerify;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCSecondaryGetResultHttpManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCSecondaryStartVerifyManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCIDaaSHttpCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCSecondaryVerifyResults;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSecondaryVeriSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

/**
 * The back button and the retry button share this one listener, so both lead to the same failure
 * report.
 */
public class BCSecondaryVeriFailActivity extends AppCompatActivity implements View.OnClickListener {
    private BCBackBtn bcActivityFailBackBtn;
    private String errorMsg;
    /**
     * Agreement number from the extras; it is sent as the certificate string of the result query.
     */
    private String aggreeNo;
    /**
     * When true and the agreement number is non-empty, onCreate queries the backend result again.
     */
    private boolean bccheckBack;
    private TextView showErrorMsgTextV;
    private Button doitAgain2Btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uncaught-exception handler is installed before the layout is inflated, so failures
        // from then on go through it.
        BCUncaughtException ex = BCUncaughtException.getInstance();
        ex.setDefaultUnCachExceptionHandler();
        setContentView(R.layout.activity_b_c_secondary_veri_fail);
        BCActivityUtilManager.getInstance()
                .addActivity(BCSecondaryVeriFailActivity.this);
        bcActivityFailBackBtn = (BCBackBtn) findViewById(R.id.bc_Secondary_fail_ActivityFailBackBtn);
        bcActivityFailBackBtn.setOnClickListener(this);
        bcActivityFailBackBtn.type = 1;
        doitAgain2Btn = (Button) findViewById(R.id.secondary_fail_doAgainBtn2);
        doitAgain2Btn.setOnClickListener(this);
        // Keys read are "msg", "agreementNo" and "bcCheckBack"; a missing boolean reads as false,
        // which skips the backend query.
        Bundle params = getIntent().getExtras();
        errorMsg = params.getString("msg");
        aggreeNo = params.getString("agreementNo");
        bccheckBack = params.getBoolean("bcCheckBack");
        showErrorMsgTextV = (TextView) findViewById(R.id.secondary_fail_showErrorMsgTextV);
        // The tag stays empty when the saved type matches neither case, so only the raw message
        // shows; for an old customer, "超时" becomes "(二次认证)超时".
        if (!TextUtils.isEmpty(errorMsg)) {
            String tag = "";
            String type = BCSecondaryVeriSaveManager.getVerifyStartType(this);
            switch (type) {
                case "BC_Verify_Secondary_Verify_oldCustomer":
                    //老用户
                    tag = "(二次认证)";
                    break;
                case "BC_Verify_Secondary_Verify_newCustomer":
                    //新用户
                    tag = "(二次实证)";
                    break;
            }
            showErrorMsgTextV.setText(tag + errorMsg);
        }
        if (bccheckBack) {
            // equalsIgnoreCase("") is true only for the empty string, so this accepts any
            // non-null, non-empty number.
            if (aggreeNo != null && !aggreeNo.equalsIgnoreCase("")) {
                successGetResult(aggreeNo, BCSecondaryVeriFailActivity.this);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The clicked view is not inspected; every registered button ends the flow with a failure.
        backToWhereStarted();
    }

    /**
     * 回到二次认证开始的页面
     */
    public void backToWhereStarted() {
        // A fixed failure result; only veriType depends on how the flow was started.
        BCSecondaryVerifyResults results = new BCSecondaryVerifyResults();
        results.resultCode = "1";
        results.message = "核验失败";
        String type = BCSecondaryVeriSaveManager.getVerifyStartType(this);
        // Old customers get veriType "1" and new customers "2"; any other saved type leaves
        // veriType as this method found it.
        switch (type) {
            case "BC_Verify_Secondary_Verify_oldCustomer":
                //老用户
                results.veriType = "1";
                break;
            case "BC_Verify_Secondary_Verify_newCustomer":
                //新用户
                results.veriType = "2";
                break;
        }
        // The result is delivered before exit is called, so the callback runs while this page is
        // still registered.
        BCSecondaryStartVerifyManager.getInstance().askForCallBack(results);
        BCActivityUtilManager.getInstance().exit();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the failure is still reported just as for
        // a button click.
        super.onBackPressed();
        backToWhereStarted();
    }

    //查询核验结果
    public void successGetResult(String zhengshuStr, final Context context) {
        // The user id, domain and session ticks all come from the values saved for the current
        // secondary-verification session.
        String useridnos = BCSecondaryVeriSaveManager.getUSERIDNOS(context);
        BCSecondaryGetResultHttpManager getResultHttpManager = new BCSecondaryGetResultHttpManager();
        try {
            getResultHttpManager.getResultFromBack(context, useridnos,
                    zhengshuStr, BCSecondaryVeriSaveManager.getDomain(this),
                    BCSecondaryVeriSaveManager.getSessionTicks(this), new BCIDaaSHttpCallBack() {
                        // Both outcomes are only logged; the page text and buttons are unchanged
                        // whatever the backend answers.
                        @Override
                        public void onFailure(Object request, Throwable error) {

                            Log.d("ContentValues", "OneAccess======失败页面获取核验结果失败：" + error.getMessage());
                        }

                        @Override
                        public void onSuccess(String result, String extra) {
                            Log.d("ContentValues", "OneAccess======失败页面获取核验结果：" + result);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ContentValues", "OneAccess======失败页面获取核验结果异常" + e.getMessage());
        }
    }
}
