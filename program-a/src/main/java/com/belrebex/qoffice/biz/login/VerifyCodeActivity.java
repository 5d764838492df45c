/*
 * Shows the account's phone number, requests an SMS code for it and checks the code the user
 * types. On success it opens the edit screen chosen by the launch type; for TYPE_DESTROY_ACCOUNT
 * it instead verifies, logs out and logs back in as a device user. The type arrives as the "type"
 * extra, is read once in onCreate into mType, and is consulted by getCode and complete. A
 * CountDownTimer locks the get-code button while it runs and mirrors the milliseconds left into
 * count. onDestroy saves count with a timestamp to shared preferences, so onCreate can resume the
 * lock on the next visit.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.net.NetHelper;
import com.belrebex.base.net.SimpleRXCallback;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.minisinglesdk.myminipopfunction.FloatViewShowHelperUtils;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.setting.activity.ModifyPasswordActivity;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class VerifyCodeActivity extends AppBaseActivity {

    /**
     * Lockout after a code request, in milliseconds: 60 * 1000 = 60000, so about 60 one-second
     * ticks.
     */
    public static final int GET_VERIFY_CODE_SPACE_TIME = 60 * 1000;

    /**
     * Launch types passed as the "type" extra; each picks the title, button label, code request
     * scene and follow-up screen.
     */
    public static final int TYPE_MODIFY_PHONE = 1;
    public static final int TYPE_MODIFY_ACCOUNT = 2;
    public static final int TYPE_MODIFY_PASSWORD = 3;
    public static final int TYPE_MODIFY_NICKNAME  = 4;
    public static final int TYPE_DESTROY_ACCOUNT = 5;

    /**
     * Set from the intent in onCreate; falls back to TYPE_MODIFY_PHONE (1) when the extra is
     * absent.
     */
    int mType;

    /**
     * Preference keys for the countdown left at onDestroy and the moment it was saved; onCreate
     * needs both to work out how much lock remains.
     */
    private final String KEY_TIMER_COUNT = "key_timer_count";
    private final String KEY_TIMER_STAMP = "key_timer_stamp";


    @BindView(com.belrebex.uban.R.id.title_bar)
    TitleTopBar titleTopBar;
    @BindView(com.belrebex.uban.R.id.phone_number)
    TextView tvPhone;
    @BindView(com.belrebex.uban.R.id.et_code)
    EditText etCode;
    @BindView(com.belrebex.uban.R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.next_step)
    CustomizedButton cbSubmit;

    /**
     * At most one timer runs, because createTimer cancels any previous one before starting
     * another.
     */
    protected CountDownTimer countDownTimer;

    /**
     * type should be one of the TYPE_ constants; any other value leaves the title and button label
     * as the layout defines them.
     */
    public static void startActivity(Activity activity,int type) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type",1);
        // Values outside 1..5 hit default and change nothing.
        switch (mType){
            case TYPE_MODIFY_PHONE:
                titleTopBar.setTitle("变更手机号");
                cbSubmit.setText("完成");
                break;
            case TYPE_MODIFY_ACCOUNT:
            case TYPE_MODIFY_NICKNAME:
                titleTopBar.setTitle("安全验证");
                cbSubmit.setText("验证");
                break;
            case TYPE_MODIFY_PASSWORD:
                titleTopBar.setTitle("密码管理");
                cbSubmit.setText("验证");
                break;
            case TYPE_DESTROY_ACCOUNT:
                titleTopBar.setTitle("账号注销");
                cbSubmit.setText("完成");
                break;
            default:
                break;
        }
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled at 4 or more characters; the length is taken before trimming,
                // so spaces count toward it.
                if (s.length() >= 4) {
                    cbSubmit.setEnabled(true);
                } else {
                    cbSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvPhone.setText(AccountManager.getInstance().getPhone());
        // remaining countdown from the last visit, rounded down to whole seconds
        count = (SharePrefsManager.getInstance().getLong(KEY_TIMER_COUNT) - (AccountManager.getInstance().getNowTime() - SharePrefsManager.getInstance().getLong(KEY_TIMER_STAMP))) / 1000
                * 1000;
        // Example: the saved count is 42000 ms and the stamp is 15500 ms old, so 42000 - 15500 =
        // 26500, which truncates to 26000. The button then shows 26 and a 26000 ms timer starts.
        // When the lock has already run out, count is zero or negative and the button is left as
        // laid out.
        if (count > 0) {
            tvGetCode.setEnabled(false);
            tvGetCode.setText(getString(R.string.code_message, "" + (count / 1000)));
            tvGetCode.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_gray4));
            tvGetCode.setBackgroundResource(com.belrebex.uban.R.drawable.gray_solid_round4);
            createTimer(count);
        }
    }

    @OnClick(com.belrebex.uban.R.id.tv_get_code)
    void getCode() {
        String phone = AccountManager.getInstance().getPhone();
        createTimer(GET_VERIFY_CODE_SPACE_TIME);
        if(mType == TYPE_DESTROY_ACCOUNT){
            sendDestroyAccountCode();
            return;
        }
        // onNext and onComplete do nothing, so the running countdown is the only sign of success.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().getLZCheckCode(phone, 1)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorCodeUtil.handleCommon(e, (e1, mes) -> ToastUtil.show(VerifyCodeActivity.this, mes));
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Restarts the countdown from total milliseconds, ticking every 1000 ms. The first label is
     * built from total itself, and each tick then replaces it with whole seconds left.
     */
    protected void createTimer(long total) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvGetCode.setText(getString(R.string.code_message, String.valueOf(total)));
        countDownTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the view updates once isFinished() reports true.
                if (isFinished()) {
                    return;
                }
                // Remembers the milliseconds left so onDestroy can persist them.
                count = millisUntilFinished;
                // Integer division truncates: 59987 ms is shown as 59.
                String time = String.valueOf(millisUntilFinished / 1000);
                tvGetCode.setText(getString(R.string.code_message, time));
                tvGetCode.setEnabled(false);
                tvGetCode.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_gray4));
                tvGetCode.setBackgroundResource(com.belrebex.uban.R.drawable.gray_solid_round4);
            }

            @Override
            public void onFinish() {
                // A zero count makes onDestroy persist no remaining lock.
                count = 0;
                tvGetCode.setText("重新获取验证码");
                tvGetCode.setEnabled(true);
                tvGetCode.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_white));
                tvGetCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_solid_round4);
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops any running timer and puts the button back in its enabled retry state. It does not
     * reset count, so onDestroy saves the last tick value.
     */
    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        tvGetCode.setEnabled(true);
        tvGetCode.setText("重新获取验证码");
        tvGetCode.setTextColor(getResources().getColor(com.belrebex.push.R.color.c_white));
        tvGetCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_solid_round4);
    }

    private long count;

    @Override
    protected void onDestroy() {
        // Saves the milliseconds left and the current time from AccountManager; onCreate subtracts
        // the elapsed time from them on the next visit.
        SharePrefsManager.getInstance().putLong(KEY_TIMER_COUNT, count);
        SharePrefsManager.getInstance().putLong(KEY_TIMER_STAMP, AccountManager.getInstance().getNowTime());
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_verify_code;
    }

    @OnClick(R.id.next_step)
    void complete() {
        String phone = AccountManager.getInstance().getPhone();
        String code = etCode.getText().toString().trim();
        if (mType == TYPE_DESTROY_ACCOUNT){
            destroyAccount(code);
            return;
        }
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().verifyLZCheckCode(phone, code)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        switch (mType){
                            case TYPE_MODIFY_PHONE:  //手机号
                                ModifyPhoneActivity.startActivity(VerifyCodeActivity.this);
                                break;
                            case TYPE_MODIFY_ACCOUNT: //账号
                                ModifyAccountActivity.startActivity(VerifyCodeActivity.this);
                                break;
                            case TYPE_MODIFY_NICKNAME: //昵称
                                ModifyNicknameActivity.startActivity(VerifyCodeActivity.this);
                                break;
                            case TYPE_MODIFY_PASSWORD: //密码
                                ModifyPasswordActivity.startActivity(VerifyCodeActivity.this);
                                break;
                            default:
                                break;
                        }
                        // Runs after every successful verification, including for a type with no
                        // matching case.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorCodeUtil.handleCommon(e, (e1, mes) -> ToastUtil.show(VerifyCodeActivity.this, mes));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Requests a scene-3 code through NetHelper. Only error is overridden, which toasts the
     * message and unlocks the button.
     */
    private void sendDestroyAccountCode(){
        NetHelper.netRequest(mCompositeSubscription,ServiceManager.getInstance().getLoginManager().getLZCheckCode(AccountManager.getInstance().getPhone(), 3), new SimpleRXCallback<String>(){
            @Override
            public void error(Throwable throwable) {
                ErrorCodeUtil.handleCommon(throwable, (e1, mes) -> ToastUtil.show(VerifyCodeActivity.this, mes));
                cancelTimer();
            }
        });
    }


    /**
     * Chains three requests, each started from the previous one's success: verify the code, log
     * out the phone, then log in as the device. The progress dialog is hidden when verification or
     * logout fails, and only a failed verification shows a message.
     */
    private void destroyAccount(String code){
        showProgressDialog("正在注销");
        String phone = AccountManager.getInstance().getPhone();
        NetHelper.netRequest(mCompositeSubscription,ServiceManager.getInstance().getLoginManager().verifyLZCheckCode(phone,code), new SimpleRXCallback<String>() {
            @Override
            public void success(String s) {
                NetHelper.netRequest(mCompositeSubscription,ServiceManager.getInstance().getLoginManager().logOut(phone), new SimpleRXCallback<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean) {
                        hideProgressDialog();
                        showProgressDialog(getString(R.string.unlogin_loading));
                        // Clears the floating views once logout has succeeded.
                        FloatViewShowHelperUtils.getInstance().FloatClear();
                        // after logout, log in again as device (guest) user
                        NetHelper.netRequest(mCompositeSubscription,ServiceManager.getInstance().getLoginManager().deviceLogin(), new SimpleRXCallback<Boolean>() {
                            @Override
                            public void success(Boolean aBoolean) {
                                // Selects the first org id when there is one; with an empty list
                                // no org is chosen.
                                List<Long> orgIds = OrgHelper.getInstance().getAllOrgIds();
                                if (orgIds.size()>0){
                                    ServiceManager.getInstance().getLoginManager().firstSelectOrg(orgIds.get(0));
                                }
                                // Posted sticky, so subscribers that register later still receive
                                // it.
                                EventBus.getDefault().postSticky(new EventOrgChange());
                                MainActivity.startActivity(VerifyCodeActivity.this);
                                hideProgressDialog();
                                finish();
                            }

                            @Override
                            public void error(Throwable throwable) {
                                // A failed device login still posts the org change, opens
                                // MainActivity and finishes, the same as success minus the org
                                // selection.
                                EventBus.getDefault().postSticky(new EventOrgChange());
                                MainActivity.startActivity(VerifyCodeActivity.this);
                                hideProgressDialog();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void error(Throwable throwable) {
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void error(Throwable throwable) {
                hideProgressDialog();
                ErrorCodeUtil.handleCommon(throwable, (e1, mes) -> ToastUtil.show(VerifyCodeActivity.this, mes));
            }
        });
    }
}
