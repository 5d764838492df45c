/*
 * Confirms a device by SMS code during password login. The caller passes phone, password and a
 * remember flag. The typed code is mirrored one character per box into six TextViews. A
 * 6-character entry or the next button sends verifyCheckCode with this device's IMEI and
 * manufacturer_model. On success login runs with the stored phone and password; on failure the
 * progress dialog is hidden and the login error message is toasted.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GuardDevicesCheckCodeActivity extends CodeBaseActivity implements View.OnClickListener {

    @BindView(com.belrebex.base.R.id.next_step)
    Button mNextStep;

    /**
     * Password from the intent, handed to login once the code is accepted.
     */
    private String strPassWd;
    private boolean isChecked;

    /**
     * Six boxes in display order; the watcher writes character i of the input into box i.
     */
    private int[] mTvIds = new int[]{R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour, R.id.tvFive, R.id.tvSix};
    private ArrayList<TextView> mTextViews = new ArrayList<>();


    public static void startActivity(Activity activity, String phone, String password, boolean isChecked) {
        Intent intent = new Intent(activity, GuardDevicesCheckCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        intent.putExtra("isChecked", isChecked);
        // Started for a result with request code 111, so the caller can tell this screen's result
        // apart.
        activity.startActivityForResult(intent, 111);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus drops this screen when it
        // closes.
        EventBus.getDefault().register(this);
        strPassWd = getIntent().getStringExtra("password");
        isChecked = getIntent().getBooleanExtra("isChecked", false);
        // Fills the inherited rememberedAccountsMap before any login call can follow.
        rememberedAccountsMap = CommonUtils.loadRememberedAccountInfo();
        initBack();
        // Both initBase and initView add watchers to mCodeView. TextView calls every onTextChanged
        // before any afterTextChanged, so the boxes refresh before check() can auto-submit.
        initBase();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mCodeView.addTextChangedListener(mFullVerifyCodeWatcher);
        for (int i = 0; i < mTvIds.length; i++) {
            mTextViews.add((TextView) findViewById(mTvIds[i]));
        }
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void next() {
        CommonUtils.hideSoftKeyBoard(this, mCodeView);
        judgeCodeIsReasonable();
    }

    @OnClick(R.id.tvLinear)
    void touchCode() {
        mCodeView.setFocusable(true);
        mCodeView.setFocusableInTouchMode(true);
        mCodeView.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void judgeCodeIsReasonable() {
        // Spaces are stripped for both the empty check and the request, so "12 34 56" is sent as
        // 123456.
        if (!TextUtils.isEmpty(mCodeView.getText().toString().replace(" ", ""))) {
            showProgressDialog();
            // The right code makes this device trusted, and the password login the 325 answer
            // stopped is sent again; a wrong one shows the server's reason.
            com.belrebex.protocol.baaslogin.GuardDevice device = new com.belrebex.protocol.baaslogin.GuardDevice();
            // The device is identified by IMEI and by manufacturer and model joined with an
            // underscore.
            device.setImei(CommonUtils.getImei(this));
            device.setModel(Build.MANUFACTURER + "_" + Build.MODEL);
            mCompositeSubscription.add(mLoginManager.verifyCheckCode(mPhoneNumber, mCodeView.getText().toString().replace(" ", ""), device)
                    .compose(TransformUtils.completablesSchedule())
                    .subscribe(() -> login(mPhoneNumber, strPassWd, isChecked, false), e -> {
                        hideProgressDialog();
                        ErrorCodeUtil.handleLogin(e, (code, message) -> showToast(message));
                    }));
        } else {
            showToast(getString(com.belrebex.base.R.string.please_write_right_code));
        }
    }

    @Override
    protected void check() {
        // An empty code after stripping spaces disables next and greys its text; any other value
        // enables it. Exactly 6 characters submits at once, e.g. typing the sixth digit of 123456
        // calls next() with no tap.
        String codeStr = mCodeView.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(codeStr)) {
             mNextStep.setEnabled(false);
             mNextStep.setTextColor(Color.parseColor("#f6f6f6"));
        } else {
            mNextStep.setEnabled(true);
        }
        if (codeStr.length() == 6) {
            next();
        }
    }

    /**
     * Clears all six boxes, then fills one box per character. Deleting a digit therefore empties
     * the trailing box, and characters past the sixth are not shown.
     */
    private TextWatcher mFullVerifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            for (int i = 0; i < mTextViews.size(); i++) {
                TextView textView = mTextViews.get(i);
                textView.setText("");
            }

            for (int i = 0; i < s.length() && i < mTextViews.size(); i++) {
                TextView textView = mTextViews.get(i);
                char index = s.charAt(i);
                textView.setText(index + "");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int provideLayout() {
        return R.layout.activity_get_code_commonly_devices;
    }
}
