/*
 * Shows a waiting page that asks the backend for the secondary-verification result and then
 * reveals one of three panels hidden at start: plain success, first-success with the person's name
 * and masked ID number, or failure with an error text. A JSON reply whose "code" is "0" picks a
 * success panel, by whether the saved start type marks a new customer; any other reply, parse
 * error or request failure shows the failure panel. Leaving the page by any click, a back press or
 * the two-second timer after a plain success reports code "0" or "1", depending on isSuccess, to
 * BCSecondaryStartVerifyManager and then calls exit. hasGoneBack keeps the timer from reporting
 * again after the user has already left.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage.secondaryVerify;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCSecondaryGetResultHttpManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCSecondaryStartVerifyManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCIDaaSHttpCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCSecondaryVerifyResults;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCGsonUtils;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSecondaryVeriSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

import java.util.Map;

/**
 * All five buttons share one listener, so every click leaves the page with whatever outcome is
 * currently recorded.
 */
public class BCSecondaryWaitingForVeriActivity extends AppCompatActivity implements View.OnClickListener {
    private View successImageView;
    private View failImageView;
    private Button doItAgianBtn;
    private BCBackBtn goBackBtnSucess;
    private BCBackBtn goBackBtnFail;
    private BCBackBtn goBackBtnFirstSuccess;
    /**
     * Set only by the jump methods; decides whether goBackToWhereStarted reports success ("0") or
     * failure ("1").
     */
    private boolean isSuccess;
    private Button returnBtnFirstSuccess;
    private TextView certNameTextV;
    private TextView certIDTextV;
    /**
     * When true, a successful reply opens the first-success panel without an automatic return;
     * when false, the plain success panel with the two-second timer.
     */
    private boolean isNewSuccess;//是否是新用户二次实证
    private View viewSuccessInnerFirstView;
    private TextView secondaryShowErrorTextV;
    /**
     * Becomes true the first time the page is left, and the timer handler checks it before
     * reporting.
     */
    private boolean hasGoneBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCUncaughtException ex = BCUncaughtException.getInstance();
        ex.setDefaultUnCachExceptionHandler();
        setContentView(R.layout.activity_b_c_secondary_waiting_for_veri);
        BCActivityUtilManager.getInstance()
                .addActivity(BCSecondaryWaitingForVeriActivity.this);
        returnBtnFirstSuccess = (Button) findViewById(R.id.sucessExitBtn);
        doItAgianBtn = (Button) findViewById(R.id.fail_1_doAgainBtn);
        goBackBtnFail = (BCBackBtn) findViewById(R.id.fail_1_waitingFailBackBtn);
        goBackBtnSucess = (BCBackBtn) findViewById(R.id.secondarySucessBackBtn);
        goBackBtnFirstSuccess = (BCBackBtn) findViewById(R.id.waitingSuccessBackBtn);
        secondaryShowErrorTextV = (TextView) findViewById(R.id.firstWaitingPageShowErrorTextV);
        certNameTextV = (TextView) findViewById(R.id.showNameTextVi);
        certIDTextV = (TextView) findViewById(R.id.showCardNOTextVi);

        doItAgianBtn.setOnClickListener(this);
        goBackBtnSucess.setOnClickListener(this);
        goBackBtnFail.setOnClickListener(this);
        goBackBtnFirstSuccess.setOnClickListener(this);
        returnBtnFirstSuccess.setOnClickListener(this);

        successImageView = findViewById(R.id.successImage_secondary);
        failImageView = findViewById(R.id.failImage_secondary);
        viewSuccessInnerFirstView = findViewById(R.id.successImage_secondary_inner_first);

        // All three result panels start hidden, so until a reply arrives only the waiting layout
        // shows.
        failImageView.setVisibility(View.GONE);
        successImageView.setVisibility(View.GONE);
        viewSuccessInnerFirstView.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();//得到传过来的bundle
        // This value is passed but not read by successGetResult; the query uses the agreement
        // number.
        String zhengshuStr = null;
        String aggreeNo = bundle.getString("agreementNo");
        // The request starts before isNewSuccess is assigned below; the result callbacks read that
        // field only when they run.
        successGetResult(zhengshuStr, aggreeNo, BCSecondaryWaitingForVeriActivity.this);
        //根据二次认证开始类型区分新老用户
        String type = BCSecondaryVeriSaveManager.getVerifyStartType(this);
        switch (type) {
            case "BC_Verify_Secondary_Verify_oldCustomer":
                //老用户
                isNewSuccess = false;
                break;
            case "BC_Verify_Secondary_Verify_newCustomer":
                //新用户
                isNewSuccess = true;
                break;
        }
    }

    //查询核验结果
    public void successGetResult(String zhengshuStr, String aggreeNo, final Context context) {
        String userid = BCSecondaryVeriSaveManager.getUSERIDNOS(context);

        BCSecondaryGetResultHttpManager secondaryGetResultHttpManager = new BCSecondaryGetResultHttpManager();
        try {
            secondaryGetResultHttpManager.getResultFromBack(context, userid, aggreeNo,
                    BCSecondaryVeriSaveManager.getDomain(this),
                    BCSecondaryVeriSaveManager.getSessionTicks(this),
                    new BCIDaaSHttpCallBack() {
                        @Override
                        public void onFailure(Object request, final Throwable error) {
                            // A request failure shows a toast and also switches to the failure
                            // panel with the error text.
                            Toast.makeText(getApplicationContext(), "获取结果出错：" + error.getMessage(), Toast.LENGTH_LONG).show();
                            jumpToFail(context, error.getMessage());
                        }

                        @Override
                        public void onSuccess(final String result, final String extra) {
                            BCGsonUtils gsonUtils = new BCGsonUtils();
                            try {
                                // A missing "code" makes code.equals throw, and a non-string code
                                // fails the cast; both land in the catch below and show the
                                // failure panel.
                                Map<String, Object> stringObjectMap = gsonUtils.bcjsonToMap(result);
                                String code = (String) stringObjectMap.get("code");
                                if (code.equals("0")) {
                                    //认证成功
                                    if (isNewSuccess) {
                                        //如果是新用户
                                        jumpToFirstSuccessPage(context);
                                    } else {
                                        //老用户，二次认证
                                        jumpToSuccess(context);
                                    }
                                } else {
                                    // For a reply of {"code":"5","message":"x"}, the text becomes
                                    // "获取结果出错：code=5,x", and jumpToFail adds the "(二次认证)" or
                                    // "(二次实证)" prefix.
                                    String message = (String) stringObjectMap.get("message");
                                    jumpToFail(context, "获取结果出错：code=" + code
                                            + "," + message);
                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "获取结果出错：" + e.getMessage(), Toast.LENGTH_LONG).show();
                                jumpToFail(context, "获取结果出错：" + e.getMessage());
                            }

                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ContentValues", "OneAccess======获取结果异常" + e.getMessage());
            // The dialog's OK button does nothing more, so the page stays with all result panels
            // hidden until the user leaves.
            AlertDialog alertDialog = new AlertDialog.Builder(BCSecondaryWaitingForVeriActivity.this)
                    .setTitle("")
                    .setMessage("获取结果出错了！：" + e.getLocalizedMessage())
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
            alertDialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the outcome recorded so far is reported, so backing out
        // before a reply reports a failure.
        super.onBackPressed();
        goBackToWhereStarted();
    }

    @Override
    public void onClick(View v) {
        goBackToWhereStarted();
    }

    /**
     * 回到二次认证开始的页面,
     */
    public void goBackToWhereStarted() {
        // Set before reporting so that a timer message arriving later does not report a second
        // time.
        hasGoneBack = true;
        if (isSuccess) {
            BCSecondaryVerifyResults results = new BCSecondaryVerifyResults();
            results.resultCode = "0";
            results.message = "核验成功";
            // veriType follows isNewSuccess alone: "2" for a new customer and "1" otherwise, for
            // success and failure alike.
            if (isNewSuccess) {
                results.veriType = "2";
            } else {
                results.veriType = "1";
            }
            BCSecondaryStartVerifyManager.getInstance().askForCallBack(results);
        } else {
            BCSecondaryVerifyResults results = new BCSecondaryVerifyResults();
            results.resultCode = "1";
            results.message = "核验失败";
            if (isNewSuccess) {
                results.veriType = "2";
            } else {
                results.veriType = "1";
            }
            BCSecondaryStartVerifyManager.getInstance().askForCallBack(results);
        }
        // Exit runs after the result has been handed to the callback, whichever branch built it.
        BCActivityUtilManager.getInstance().exit();
    }

    /**
     * 跳转到成功页面
     */
    public void jumpToSuccess(Context context) {
        // Only this success path starts the timer; the new-customer success panel waits for the
        // user.
        isSuccess = true;
        failImageView.setVisibility(View.GONE);
        successImageView.setVisibility(View.VISIBLE);
        viewSuccessInnerFirstView.setVisibility(View.GONE);

        // The two-second wait runs on a separate thread so the UI thread keeps drawing the success
        // panel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.e("ContentValues", "BCOneAccess=======2秒计时错误", e);
                }
                // The message is sent even if the sleep is interrupted. If the user leaves first,
                // the handler ignores it.
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    /**
     * Uses the no-argument Handler constructor, so the handler is bound to the Looper of the
     * thread that builds this activity. Any message triggers the exit unless the page was left.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!hasGoneBack) {
                goBackToWhereStarted();
            }
        }
    };

    /**
     * 获取结果出错，跳转到失败页面
     */
    public void jumpToFail(Context context, String errorMsg) {
        // Records failure so that a later click or back press reports code "1".
        isSuccess = false;
        failImageView.setVisibility(View.VISIBLE);
        successImageView.setVisibility(View.GONE);
        viewSuccessInnerFirstView.setVisibility(View.GONE);
        String tag = "";
        if (isNewSuccess) {
            //新用户
            tag = "二次实证";
        } else {
            tag = "二次认证";
        }
        // For a new customer with error "E", the text reads "(二次实证)E".
        String show = "(" + tag + ")" + errorMsg;
        secondaryShowErrorTextV.setText(show);
    }

    /**
     * 新用户二次实证成功跳转到一次认证成功页面
     */
    public void jumpToFirstSuccessPage(Context context) {
        // Records success; unlike jumpToSuccess, no timer is started here, so the user must press
        // a button to return.
        isSuccess = true;
        failImageView.setVisibility(View.GONE);
        successImageView.setVisibility(View.GONE);
        viewSuccessInnerFirstView.setVisibility(View.VISIBLE);
        String name = BCSecondaryVeriSaveManager.getPersonName(this);
        String idCardNo = BCSecondaryVeriSaveManager.getIdCardNo(this);
        //设置姓名，身份证
        certNameTextV.setText(name);
        if (!TextUtils.isEmpty(idCardNo)) {
            try {
                // The ID number is masked as its first 3 characters, eleven asterisks and its last
                // 4, so "ABCDEFGHIJKLMNOPQR" shows as "ABC***********OPQR".
                String before3 = idCardNo.substring(0, 3);//获取前3位
                //获取身份证号长度
                int length = idCardNo.length();
                // For 3 characters, length − 4 is negative and substring throws; the catch logs it
                // and the ID text stays unchanged, while the name is already shown.
                String after4 = idCardNo.substring(length - 4, length);//获取后4位
                String show = before3 + "***********" + after4;
                certIDTextV.setText(show);
            } catch (Exception e) {
                Log.e("BCOneAccess_realauthSDK", "身份证号切割错误", e);
            }
        }
    }
}
