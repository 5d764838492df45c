/*
 * Runs the first screen of the real-name check. onCreate prefills name and ID number from the
 * store. A click checks the entries, and startVerify saves them and sends the start request, whose
 * answer arrives on the main-thread handler. A message with what 100 carries the server's JSON,
 * which startFace parses into BCVerifyInitInfo and passes to initVerify to start the face SDK. Any
 * other message, a nonzero code or a parse error ends in jumpToFail. layoutId, the two saved-value
 * getters, startVerify, initVerify and jumpToFail are the protected hooks a subclass overrides to
 * reuse this flow.
 */
package com.ixvifen.oneaccess2c_realauth.authManager.starterPage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvifen.oneaccess2c_realauth.R;
import com.ixvifen.oneaccess2c_realauth.authManager.BCRealAuthManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCStartVeriHttpManager;
import com.ixvifen.oneaccess2c_realauth.authManager.httpManager.BCUncaughtException;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCActivityUtilManager;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCBaseResponse;
import com.ixvifen.oneaccess2c_realauth.authManager.model.BCVerifyInitInfo;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCGsonUtils;
import com.ixvifen.oneaccess2c_realauth.authManager.util.BCSaveManager;
import com.ixvifen.oneaccess2c_realauth.authManager.util.graph.BCBackBtn;

import java.util.Map;

/**
 * First step of the real-name check: the user gives name and ID card number, the server starts a
 * face check for them, and the face SDK runs with the parameters it returns. The secondary
 * verification's starter is this screen with its own layout, store, server calls and fail page.
 */
public class BCVerifyStarterActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idCardEdit;

    /**
     * The handler is bound to the main looper, so startFace and jumpToFail touch views and start
     * screens on the UI thread whichever thread posts the message. The same handler is handed to
     * the request and to the face SDK manager.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 100 means the start request answered, and msg.obj is then the raw JSON body.
            // Every other what is a failure whose obj becomes the message; String.valueOf turns a
            // null obj into the text "null".
            if (msg.what == 100) {
                startFace((String) msg.obj);
            } else {
                jumpToFail(String.valueOf(msg.obj), "");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash logger is installed first, so a crash later in onCreate is still logged. It
        // skips reinstalling when it is already the default handler, so each page can call it.
        BCUncaughtException.getInstance().setDefaultUnCachExceptionHandler();
        BCActivityUtilManager.getInstance().addActivity(this);
        setContentView(layoutId());
        nameEdit = (EditText) findViewById(R.id.bcStarterNameEdit);
        idCardEdit = (EditText) findViewById(R.id.bcStarterIdCardEdit);
        Button startBtn = (Button) findViewById(R.id.bcStarterStartBtn);
        startBtn.setOnClickListener(this);
        BCBackBtn backBtn = (BCBackBtn) findViewById(R.id.bcStarterBackBtn);
        backBtn.type = 1;
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The prefill goes through the overridable getters, so a subclass reads its own store. A
        // value never saved is null and leaves the field empty.
        nameEdit.setText(savedPersonName());
        idCardEdit.setText(savedIdCardNo());
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Both entries are trimmed first, so input of only spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        startVerify(idCard, name);
    }

    /**
     * Only code "0" counts as success. Gson reads the Object-typed data field into a Map, which is
     * then converted into BCVerifyInitInfo.
     */
    private void startFace(String result) {
        try {
            BCGsonUtils gsonUtils = new BCGsonUtils();
            BCBaseResponse response = gsonUtils.parseResponse(result);
            if (!"0".equals(response.getCode())) {
                jumpToFail(response.getMessage(), "");
                return;
            }
            // If data is absent, mapToObject returns null and initVerify throws on info. If data
            // is not a JSON object, the cast throws. Both cases land in the catch below.
            initVerify(gsonUtils.mapToObject((Map<String, Object>) response.getData(), BCVerifyInitInfo.class));
        } catch (Exception e) {
            // The catch also covers malformed JSON and a null body. Gson returns null for a null
            // string, so response.getCode() throws.
            jumpToFail("获取初始化参数接口解析错误", "");
        }
    }

    protected int layoutId() {
        return R.layout.activity_b_c_verify_starter;
    }

    protected String savedPersonName() {
        return BCSaveManager.getPersonName(this);
    }

    protected String savedIdCardNo() {
        return BCSaveManager.getIdCardNo(this);
    }

    /** Keeps the entries and asks the server to start a face check; the answer comes to handler. */
    protected void startVerify(String idCard, String name) {
        // The entries are saved before the request, so the next visit prefills them even if the
        // check fails.
        BCSaveManager.saveIdCardAndPersonName(this, idCard, name);
        // The account id, domain and certificate flag come from the store. The flag reads true if
        // it was never saved.
        new BCStartVeriHttpManager().verifyInitHttp(this, handler, idCard, name, BCSaveManager.getUSERIDNOS(this),
                BCSaveManager.getDomain(this), "APP_SDK", BCSaveManager.getSSLCertific(this));
    }

    protected void initVerify(BCVerifyInitInfo info) {
        BCRealAuthManager.getInstance().initVerify(handler, this, info.getOpen_api_app_id(), info.getAgreement_no(),
                info.getOpen_api_sign(), info.getFace_id(), info.getOpen_api_nonce(), info.getOpen_api_user_id(),
                info.getSdk_license(), info.getOpen_api_app_version());
    }

    /**
     * The secondary starter overrides this hook to open its own fail page with the agreement
     * number.
     */
    protected void jumpToFail(String msg, String agreementNo) {
        BCRealAuthManager.getInstance().jumpToFail(this, msg, false, "");
    }
}
