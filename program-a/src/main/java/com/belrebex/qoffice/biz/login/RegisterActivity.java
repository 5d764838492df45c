/*
 * Collects a password (plus a name and an account for type 1) or only a code, and submits it
 * through the login manager or the red-packet manager, depending on the inherited mType. init()
 * shapes the form for the type, check() keeps the submit button enabled only while the visible
 * required fields are filled, and complete() validates the input and sends the request. Password
 * flows end in the two nested observers, which call handleSuccess to drop any current session and
 * log in with the new credentials. Code flows just finish the activity on success. The display
 * switch hides the confirm field, so check() and complete() both skip the confirm comparison while
 * it is on.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;
import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Relies on inherited state: mType picks the flow, mCodeView supplies the code sent with every
 * request, mPhoneNumber is the phone used for reset and register, and mLoginManager and
 * mCompositeSubscription run the requests.
 */
public class RegisterActivity extends CodeBaseActivity {

    @BindView(R.id.register_passwod_1)
    EditText mPasswordFirst;
    @BindView(R.id.register_passwod_2)
    EditText mPasswordSecond;
    @BindView(R.id.register_username)
    EditText mUserNameView;
    @BindView(R.id.password_layout)
    View passwordLayout;
    @BindView(R.id.name_devide_1)
    View devide1;
    @BindView(R.id.name_devide_2)
    View devide2;
    @BindView(R.id.register_account)
    EditText mAccountView;
    @BindView(R.id.display_password)
    SwitchButton mDisplayView;
    @BindView(sansec.saas.R.id.title)
    TextView mTitleView;
    @BindView(com.belrebex.base.R.id.next_step)
    CustomizedButton mSubmitView;
    @BindView(com.belrebex.push.R.id.divider)
    View mDivideView;
    @BindView(R.id.red_password_hint_tv)
    TextView redPasswordHintTv;
    @BindView(R.id.more_layout)
    LinearLayout moreLayout;


    /**
     * Opens this screen for a result with request code 111. The code argument is stored under the
     * extra key "userId", next to "phone" and "type".
     */
    public static void startActivity(Activity activity, String phone, String code, int type) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", code);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus keeps no reference once the
        // activity is gone.
        EventBus.getDefault().register(this);
        initBack();
        initBase();
        init();
        // Starts disabled. In this class only check() turns it back on, once the required fields
        // are filled.
        mSubmitView.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets visibility, button text and title from mType. Password watchers are attached in every
     * branch, but the name and account watchers are attached only in the final branch, which is
     * the one taken for type 1.
     */
    private void init() {
        // types 4 and 5 only need the sms code, type 2 only sets a password
        if (mType == 4 || mType == 5) {
            // Types 4 and 5 ask for a code as soon as the screen opens.
            resendCheckCode();
            moreLayout.setVisibility(View.GONE);
            redPasswordHintTv.setVisibility(View.VISIBLE);
            mSubmitView.setText(com.belrebex.base.R.string.confirm);
        } else if (mType == 2) {
            // Hidden fields are skipped by check(), which tests visibility before it requires
            // text.
            mUserNameView.setVisibility(View.GONE);
            mAccountView.setVisibility(View.GONE);
            redPasswordHintTv.setVisibility(View.GONE);
            devide1.setVisibility(View.GONE);
            devide2.setVisibility(View.GONE);
        } else {
            mUserNameView.addTextChangedListener(mTextWatcher);
            mAccountView.addTextChangedListener(mTextWatcher);
            moreLayout.setVisibility(View.VISIBLE);
            redPasswordHintTv.setVisibility(View.GONE);
            mSubmitView.setText(com.belrebex.base.R.string.complete);
        }
        // When checked, the first password shows as plain text and the confirm field and its
        // divider are hidden. When unchecked, masking and the confirm field come back.
        mDisplayView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPasswordFirst.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.GONE);
                    mDivideView.setVisibility(View.GONE);
                } else {
                    mPasswordFirst.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPasswordSecond.setVisibility(View.VISIBLE);
                    mDivideView.setVisibility(View.VISIBLE);
                }
            }
        });

        if (mType == 1) {
            mTitleView.setText(com.belrebex.base.R.string.register_complete);
        } else if (mType == 4 || mType == 5) {
            mTitleView.setText(com.belrebex.base.R.string.login_set_code);
        } else {
            mTitleView.setText(com.belrebex.base.R.string.login_set_password);
        }

        mPasswordFirst.addTextChangedListener(mTextWatcher);
        mPasswordSecond.addTextChangedListener(mTextWatcher);
    }

    @Override
    public int provideLayout() {
        return R.layout.register;
    }

    /**
     * Runs on the debounced click of next_step. Code flows (types 4 and 5) send only the code.
     * Every other type validates the passwords, then registers for type 1 or resets the password
     * for all remaining types.
     */
    @OnClick(com.belrebex.base.R.id.next_step)
    void complete() {
        hideKeyBoard();
        if (mType == 4 || mType == 5) {
            // replace(" ", "") removes only plain spaces, so "12 34" becomes "1234", while tabs
            // and other whitespace stay.
            String newCode = mCodeView.getText().toString().replace(" ", "");

            showProgressDialog();
            if (mType == 5) {
                // Type 5 unbinds with the code. On success the activity finishes; on failure the
                // error message is toasted and the screen stays open.
                mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager().unbindAliAccount(newCode)
                        .compose(TransformUtils.completablesSchedule())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                ToastUtil.show(RegisterActivity.this, e.getMessage());
                            }
                        }));
            } else {
                // Type 4 logs a click event before it verifies the code with the "bindAccount"
                // purpose string.
                DataClick.onEvent(EventConstant.my_red_envelope_withdraw_deposit_record_click);
                mCompositeSubscription.add(ServiceManager.getInstance().getRedPacketManager().verifySmsCode(newCode, "bindAccount")
                        .compose(TransformUtils.completablesSchedule())
                        .subscribeWith(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {
                                hideProgressDialog();
                                finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                ToastUtil.show(RegisterActivity.this, e.getMessage());
                            }
                        }));
            }
        } else {

            String newPwd = mPasswordFirst.getText().toString().replace(" ", "");
            String newConfirmPwd = mPasswordSecond.getText().toString().replace(" ", "");
            String newCode = mCodeView.getText().toString().replace(" ", "");

            // With the display switch on, the confirm field is hidden and its content is ignored.
            // Otherwise both fields must match after spaces are stripped, so "ab c" and "abc"
            // count as equal.
            if (mDisplayView.isChecked() || newPwd.equals(newConfirmPwd)) {

                // The empty check runs after the match test, so two empty fields get this toast
                // rather than the mismatch one.
                if (TextUtils.isEmpty(newPwd)) {
                    showToast(getString(com.belrebex.base.R.string.password_not_null));
                } else {

                    // Type 1 checks run in order: name present, account present, account pattern,
                    // then name accepted by CommonUtils.isGoodName. The first failure toasts and
                    // returns without sending a request.
                    if (mType == 1) {
                        String name = mUserNameView.getText().toString().replaceAll(" ", "");
                        if (TextUtils.isEmpty(name)) {
                            showToast(getString(com.belrebex.base.R.string.name_not_null));
                            return;
                        }
                        final String account = mAccountView.getText().toString().replace(" ", "");
                        if (TextUtils.isEmpty(account)) {
                            showToast("账号不能为空");
                            return;
                        }

                        // The pattern needs one or more ASCII letters, digits or underscores:
                        // "user_01" passes, while "user-01" fails.
                        if (!account.matches("^[a-zA-Z0-9_]{1,}$")) {
                            showToast("账号只能为数字、字母和下划线的组合");
                            return;
                        }

                        if (!CommonUtils.isGoodName(name)) {
                            showToast(getString(com.belrebex.base.R.string.name_not_good));
                            return;
                        }

                        showProgressDialog();
                        // A successful registration goes through RegisterLoginObserver, which logs
                        // in with the account chosen here.
                        mCompositeSubscription.add(mLoginManager.register(mPhoneNumber, name, account, newCode, newPwd)
                                .compose(TransformUtils.completablesSchedule())
                                .subscribeWith(new RegisterLoginObserver(this, account, newPwd)));
                    } else {
                        // Every type other than 1 that reaches this point resets the password for
                        // mPhoneNumber. The observer then logs in with the phone number as the
                        // account.
                        showProgressDialog();
                        mCompositeSubscription.add(mLoginManager.resetPassword(mPhoneNumber, newCode, newPwd)
                                .compose(TransformUtils.completablesSchedule())
                                .subscribeWith(new ResetPasswordLoginObserver(this, newPwd)));
                    }
                }
            } else {
                showToast(getString(com.belrebex.base.R.string.two_password_different));
            }
        }
    }

    /**
     * Shared success path of both observers. It ends any current session through logout(false) so
     * the following login starts signed out, then calls login with the given account and the new
     * password.
     */
    final void handleSuccess(final String account, final String newPwd) {
        hideProgressDialog();
        if (AccountManager.getInstance().isLogin()) {
            AccountManager.getInstance().logout(false);
        }
        login(account, newPwd, false, false);
    }

    /**
     * Recomputes whether submit is enabled. Code flows need only a non-empty code. Other flows
     * need a password and a code, plus the confirm field unless the switch is on, plus name and
     * account whenever those are visible. Example: type 2, password "abc", code "1234", switch
     * off, empty confirm gives disabled.
     */
    @Override
    protected void check() {
        if (mType == 4 || mType == 5) {
            String newCode = mCodeView.getText().toString().replace(" ", "");
            mSubmitView.setEnabled(!TextUtils.isEmpty(newCode));
        } else {
            String newPwd = mPasswordFirst.getText().toString().replace(" ", "");
            String newConfirmPwd = mPasswordSecond.getText().toString().replace(" ", "");
            String newCode = mCodeView.getText().toString().replace(" ", "");

            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newCode)) {
                mSubmitView.setEnabled(false);
                return;
            }

            if (!mDisplayView.isChecked() && TextUtils.isEmpty(newConfirmPwd)) {
                mSubmitView.setEnabled(false);
                return;
            }

            // Visibility gates the requirement, so type 2, which hides both fields, passes these
            // two tests with them empty.
            if (mUserNameView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mUserNameView.getText().toString().replaceAll(" ", ""))) {
                mSubmitView.setEnabled(false);
                return;
            }
            if (mAccountView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mAccountView.getText().toString().replace(" ", ""))) {
                mSubmitView.setEnabled(false);
                return;
            }
            mSubmitView.setEnabled(true);
        }
    }

    /**
     * Static, so it reaches the activity only through its own field. Account and password are
     * captured at submit time, so later edits to the fields don't change the values login
     * receives.
     */
    static class RegisterLoginObserver extends DisposableCompletableObserver {
        final RegisterActivity activity;
        final String newPwd;
        final String account;

        RegisterLoginObserver(final RegisterActivity activity, final String account, final String newPwd) {
            super();
            this.activity = activity;
            this.account = account;
            this.newPwd = newPwd;
        }

        @Override
        public void onComplete() {
            this.activity.handleSuccess(this.account, this.newPwd);
        }

        @Override
        public void onError(final Throwable t) {
            this.activity.hideProgressDialog();
            // The error goes to ErrorCodeUtil.handleLogin, and whatever message it reports is
            // toasted on the activity.
            ErrorCodeUtil.handleLogin(t, (errorCode, errorMsg) -> {
                ToastUtil.show(this.activity, errorMsg);
            });
        }
    }

    /**
     * Works like RegisterLoginObserver, but at completion it reads the activity's mPhoneNumber and
     * uses it as the login account.
     */
    static class ResetPasswordLoginObserver extends DisposableCompletableObserver {
        final RegisterActivity activity;
        final String newPwd;

        ResetPasswordLoginObserver(final RegisterActivity activity, final String newPwd) {
            super();
            this.activity = activity;
            this.newPwd = newPwd;
        }

        @Override
        public void onComplete() {
            this.activity.handleSuccess(this.activity.mPhoneNumber, this.newPwd);
        }

        @Override
        public void onError(final Throwable t) {
            this.activity.hideProgressDialog();
            ErrorCodeUtil.handleLogin(t, (errorCode, errorMsg) -> {
                ToastUtil.show(this.activity, errorMsg);
            });
        }
    }
}
