/*
 * Collects a phone number and, based on the integer "type" passed in the intent, either requests
 * an auth code or fetches a check code, then opens InputCodeActivity or RegisterActivity. onCreate
 * reads the type and adjusts the screen: 7 changes the title and hint, and 8 locks the number
 * field and shows a tappable service number. next() validates the number and picks sendNewCode or
 * checkCode by type. Each request is added to mCompositeSubscription and shows a progress dialog
 * that onNext or onError hides. The activity is registered with EventBus between onCreate and
 * onDestroy and finishes when an EventLoginFinish arrives.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.base.qoffice.common.EventConstant;
import com.belrebex.base.qoffice.file.DataClick;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.gesture.LinkMovementClickMethod;
import com.belrebex.component.widget.textview.NoneEmojiEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.TextHandler;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.router.model.EventLoginFinish;
import com.belrebex.uban.Constants;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class InputPhoneActivity extends SwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleTopBar title;

    @BindView(com.belrebex.base.R.id.next_step)
    View mNextView;

    @BindView(R.id.register_phone)
    NoneEmojiEditText mPhoneView;

    @BindView(R.id.clear_phone_number)
    View mClearView;

    @BindView(R.id.input_phone_text1)
    TextView inputPhoneText1;
    @BindView(R.id.input_phone_text2)
    LinearLayout inputPhoneText2;
    @BindView(R.id.input_phone_text3)
    TextView inputPhoneText3;
    @BindView(R.id.input_phone_text4)
    TextView inputPhoneText4;
    @BindView(R.id.service_agreement)
    TextView agreementText;

    /**
     * Set once in onCreate from the "type" extra, defaulting to 2. 7 and 8 choose the change-phone
     * and verify-old-number flows. 3 and 2 choose the check-code variant in checkCode.
     */
    int mType;

    /**
     * Launched for a result with request code 111, so the calling activity receives 111 in
     * onActivityResult.
     */
    public static void startActivity(Activity activity, String phone, int type) {
        Intent intent = new Intent(activity, InputPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Without this registration onEventMainThread is never called; onDestroy undoes it.
        EventBus.getDefault().register(this);
        String phone = getIntent().getStringExtra("phone");
        // The watcher is attached before any prefilled text is set, so setText below already runs
        // it and enables the button.
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled only while getPhoneNumber returns at least one
                // character. An empty field, for example after the clear button, disables it.
                if (mPhoneView.getPhoneNumber().length() >= 1) {
                    mNextView.setEnabled(true);
                } else {
                    mNextView.setEnabled(false);
                }
            }
        });
        // With no phone passed in, the watcher never fires, so the button must be disabled here
        // explicitly. The cursor goes to the end of a prefilled number.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneView.setText(phone);
            mPhoneView.setSelection(mPhoneView.getText().toString().length());
        } else {
            mNextView.setEnabled(false);
        }
        // A missing extra falls back to 2, which makes next() take the checkCode path with
        // getCheckCode(phone, 2).
        mType = getIntent().getIntExtra("type", 2);
        // 7: change phone number
        if (mType == 7) {
            title.setTitle(com.belrebex.base.R.string.change_phone);
            mPhoneView.setHint("请输入新手机号码");
        }
        // 8: verify the old phone number before data transfer
        if (mType == 8){
            title.setTitle(com.belrebex.base.R.string.data_translate);
            inputPhoneText4.setVisibility(View.VISIBLE);
            inputPhoneText4.setText("为了信息安全，需要对旧手机号码进行验证");
            inputPhoneText3.setVisibility(View.VISIBLE);
            // Without a movement method, the clickable span set below would not receive taps.
            inputPhoneText3.setMovementMethod(LinkMovementClickMethod.getInstance());
            // Read once and kept final so the span's click handler dials the same number that is
            // shown in the text.
            final String phoneNum = getString(com.belrebex.base.R.string.phone_num);
            SpannableString ss = new SpannableString("温馨提示:\n1.修改成功后，新手机号码将会和旧手机号码账号进行关联\n2.如果旧手机号码不再使用，请联系客服："+ phoneNum);
            // 54 is the length of the tip text before the service phone number
            ss.setSpan(new TextHandler.NoLineClickSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap on the number part of the tip dials it.
                    AppCommonUtils.doAPhoneCall(InputPhoneActivity.this,phoneNum);
                }
            }, 54 , 54 + phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputPhoneText3.setText(ss);
            // In type 8 the number passed in is verified as it is, so editing is disabled and the
            // keyboard is kept hidden. The clear button gets no listener in this branch.
            mPhoneView.setEnabled(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else {
            // In every other type, the clear button empties the field, and the watcher then
            // disables next.
            mClearView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    mPhoneView.setText("");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a finished activity no longer receives login
        // events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(com.belrebex.base.R.id.next_step)
    void next() {
        // An empty number shows a toast and stops, even though the watcher normally keeps the
        // button disabled in that case.
        String phone = mPhoneView.getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, com.belrebex.base.R.string.rolodex_edit_no_phone);
            return;
        }

        // Type 7 refuses a number equal to the account's current phone. Otherwise it logs the
        // click event and requests a code with type 1. Type 8 requests one with type 0.
        if (mType == 7) {
            if (phone.equals(AccountManager.getInstance().getPhone())) {
                ToastUtil.show(this, "手机号码未更换");
                return;
            } else {
                DataClick.onEvent(EventConstant.seeting_enter_new_phone_number_next_step_click);
            }
            sendNewCode(phone, 1);
        } else if (mType == 8) {
            sendNewCode(phone, 0);
        } else {
            // Only this path shows the dialog here, because sendNewCode shows its own.
            showProgressDialog();
            checkCode(phone);
        }

    }

    /**
     * Calls getAuthCode(phone, 0, type). On success it opens InputCodeActivity with an empty code
     * and the current mType. Errors go through handleCommon and show its message as a toast.
     * onComplete does nothing, because the dialog is already hidden in onNext or onError.
     */
    private void sendNewCode(final String phone, int type) {
        showProgressDialog();
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().getAuthCode(phone, 0, type)
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorCodeUtil.handleCommon(e, (errorCode, errorMsg) ->
                                ToastUtil.show(InputPhoneActivity.this, errorMsg));
                    }

                    @Override
                    public void onNext(Object object) {
                        hideProgressDialog();
                        InputCodeActivity.startActivity(InputPhoneActivity.this, phone, "", mType);
                    }
                }));

    }

    private void checkCode(final String phone) {
        Observable<String> observable;
        // Type 3 calls getCheckCode(phone, 1) and type 2 calls getCheckCode(phone, 2). Any other
        // type uses the one-argument form.
        if (mType == 3) {
            observable = ServiceManager.getInstance().getLoginManager().getCheckCode(phone, 1);
        } else if (mType == 2) {
            observable = ServiceManager.getInstance().getLoginManager().getCheckCode(phone, 2);
        } else {
            observable = ServiceManager.getInstance().getLoginManager().getCheckCode(phone);
        }
        mCompositeSubscription.add(observable
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<String>() {

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // Errors here go through handleLogin, unlike sendNewCode, which uses
                        // handleCommon.
                        ErrorCodeUtil.handleLogin(e, (errorCode, errorMsg) ->
                                ToastUtil.show(InputPhoneActivity.this, errorMsg));
                    }

                    @Override
                    public void onNext(String code) {
                        hideProgressDialog();
                        // The returned code is passed on. Type 3 continues to InputCodeActivity,
                        // and every other type continues to RegisterActivity.
                        if (mType == 3) {
                            InputCodeActivity.startActivity(InputPhoneActivity.this, phone, code, mType);
                        } else {
                            RegisterActivity.startActivity(InputPhoneActivity.this, phone, code, mType);
                        }
                    }
                }));
    }

    @OnClick(R.id.service_agreement)
    void clickService() {
        AgreementActivity.startActivity(this);
    }

    @OnClick(R.id.personal_agreement)
    void clickPerson() {
        CommonWebViewActivity.startActivity(this, Constants.URL_PRIVACY, true, false);
    }


    @Override
    public int provideLayout() {
        // The layout must contain every id bound in InputPhoneActivity_ViewBinding, or binding
        // fails.
        return R.layout.input_phone;
    }


    /**
     * By EventBus naming, this runs on the main thread whenever an EventLoginFinish is posted, and
     * it closes this screen.
     */
    public void onEventMainThread(EventLoginFinish event) {
        finish();
    }

}
