/*
 * Queries the backend for the verification result of the agreement number passed in the launching
 * intent, then turns a single screen into either a success view or a failure view. onCreate hides
 * both result images and starts the query. The callback then calls jumpToSuccess or jumpToFail,
 * which toggle the images, fill the texts and set isSuccess. That flag is the state shared with
 * the exits: every button and the system back key report true with "已实名" or false with "非实名" to
 * BCStartVerifyManager, depending on the flag, and then call exit on BCActivityUtilManager.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.succesFailPage;

import static android.content.ContentValues.TAG;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCGetResultHttpManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCStartVerifyManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCIDaaSHttpCallBack;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCGsonUtils;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

import java.util.Map;

public class BCWaitingForVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout.LayoutParams lp;
    /**
     * Holds the outcome of the latest result callback. It stays false until jumpToSuccess runs, so
     * leaving before an answer arrives reports failure.
     */
    private boolean isSuccess;
    private TextView failPageShowErrorTextV;
    private TextView showNamTextVi;
    private TextView showCardNOTextVi;
    private BCBackBtn successBackBtn;
    private BCBackBtn failBackBtn;
    private Button goDoitagainBtn;
    private Button sucessExitBtn;

    public static int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
        // Reset on every creation so that a recreated page starts as not verified.
        isSuccess = false;
        setContentView(R.layout.activity_b_c_waiting_for_verify);
        BCActivityUtilManager.getInstance().addActivity(this);

        // Success and failure controls sit in one layout and only the images are toggled in this
        // class, so all four buttons are wired to the same handler.
        goDoitagainBtn = (Button)findViewById(R.id.fail_1_doAgainBtn);
        goDoitagainBtn.setOnClickListener(this);
        showNamTextVi = (TextView)findViewById(R.id.showNameTextVi);
        showCardNOTextVi = (TextView)findViewById(R.id.showCardNOTextVi);
        failPageShowErrorTextV = (TextView)findViewById(R.id.firstWaitingPageShowErrorTextV);

        successBackBtn = (BCBackBtn)findViewById(R.id.waitingSuccessBackBtn);
        successBackBtn.setOnClickListener(this);
        failBackBtn =  (BCBackBtn)findViewById(R.id.fail_1_waitingFailBackBtn);
        failBackBtn.setOnClickListener(this);

        sucessExitBtn = (Button)findViewById(R.id.sucessExitBtn);
        sucessExitBtn.setOnClickListener(this);

        // 适配颜色
        successBackBtn.type = 1;
        failBackBtn.type = 1;

        View successView = findViewById(R.id.successImage);
        View failView = findViewById(R.id.failImage);
        // Both images start hidden, so neither outcome shows until the query answers or fails.
        failView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String agreeMentNo = bundle.getString("agreementNo");

        // The agreement number travels in the result parameter.
        successGetResult(null, agreeMentNo, this);
    }

    @Override
    public void onClick(View v) {
        // Which control was tapped is not checked; the report depends only on isSuccess.
        if(isSuccess){
            BCStartVerifyManager.getInstance().askForCallBack(true, "已实名");
        }else{
            BCStartVerifyManager.getInstance().askForCallBack(false, "非实名");
        }
        // 此处要关销毁所有的实名界面
        BCActivityUtilManager.getInstance().exit();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        if(isSuccess){
            BCStartVerifyManager.getInstance().askForCallBack(true, "已实名");
        }else{
            BCStartVerifyManager.getInstance().askForCallBack(false, "非实名");
        }
        // 此处要关销毁所有的实名界面
        BCActivityUtilManager.getInstance().exit();
    }

    //第一次的查询结果
    public void successGetResult(String token, String result, Context context){
        // The user id is read through the given context, while the domain and session ticket are
        // read through this activity.
        String userid = BCSaveManager.getUSERIDNOS(context);

        BCGetResultHttpManager bc = new BCGetResultHttpManager();
        try {
            bc.getResultFromBack(context, userid, result, BCSaveManager.getDomain(this),BCSaveManager.getSessionTicks(this),new BCIDaaSHttpCallBack() {

                @Override
                public void onFailure(Object t, Throwable e) {
                    // A request failure shows a long toast and then the failure view with the same
                    // message.
                    Toast.makeText(getApplicationContext(),"获取结果出错："+e.getMessage(), Toast.LENGTH_LONG).show();
                    jumpToFail(context, "获取结果出错："+e.getMessage());
                }

                @Override
                public void onSuccess(String t, String strMethod) {
                    BCGsonUtils bcGsonUtils = new BCGsonUtils();
                    try {
                        // The response body is parsed into a map and its "code" entry is compared
                        // with the string "0". Any other value selects the failure view with a
                        // fixed message.
                        Map<?, ?> tempMap = bcGsonUtils.bcjsonToMap(t);
                        String resultCode = (String) tempMap.get("code");
                        // A missing code leaves resultCode null, so equals throws. That exception,
                        // like a non-string code failing the cast, lands in the catch below, which
                        // shows the failure view.
                        boolean requestSuccess = resultCode.equals("0");
                        if(requestSuccess){
                            jumpToSuccess(context);
                        }else{
                            jumpToFail(context, "获取结果出错：code!=0");
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"获取结果出错："+e.getMessage(), Toast.LENGTH_LONG).show();
                        jumpToFail(context, "获取结果出错："+e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // If starting the request throws, no view is toggled. A dialog with an empty title and
            // an OK button that does nothing shows the message, both images stay hidden and
            // isSuccess stays false.
            e.printStackTrace();
            Log.d(TAG, "OneAccess======获取结果异常"+e.getMessage());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("")
                    .setMessage("获取结果出错！："+ e.getLocalizedMessage())
                    .setIcon(R.mipmap.ic_launcher)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        }
    }


    // 成功时显示姓名和打码后的身份证号
    public void jumpToSuccess(Context context){
        // The images are looked up again rather than kept in fields, and the failure image is
        // hidden before the success image is shown.
        isSuccess = true;
        View successView = findViewById(R.id.successImage);
        View failView = findViewById(R.id.failImage);
        failView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        // 取出名字，包括身份证号
        String getPersionName = BCSaveManager.getPersonName(this);
        String getCardNo = BCSaveManager.getIdCardNo(this);

        showNamTextVi.setText(getPersionName);
        if(!TextUtils.isEmpty(getCardNo)){
            try {
                // The mask keeps the first three and last four characters around eleven asterisks.
                // A number shorter than four characters throws; the exception is logged and the
                // card text stays unchanged.
                String showTempIDCardStart = getCardNo.substring(0,3);
                int idCardLength = getCardNo.length();
                String showTempIDCardEnd = getCardNo.substring(idCardLength - 4,idCardLength);
                String tempIdCard = showTempIDCardStart+"***********"+showTempIDCardEnd;

                showCardNOTextVi.setText(tempIdCard);
            } catch (Exception e) {
                Log.e("BCOneAccess_realauthSDK", "身份证号切割错误",e);
            }
        }
    }
    public void jumpToFail(Context context, String errorMsg){
        // Clearing the flag here makes a later exit report failure even if a success view was
        // shown earlier.
        isSuccess = false;
        // The same suffix as on the standalone failure page is appended to every message shown
        // here.
        failPageShowErrorTextV.setText(errorMsg+"(实名核验)");
        View successView = findViewById(R.id.successImage);
        View failView = findViewById(R.id.failImage);
        failView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }
}
