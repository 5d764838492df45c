/*
 * Runs the login screen, with SMS-code login by default, account/password login toggled by a text
 * link, and a WX authorization login; the protocol checkbox must be ticked before either of the
 * two submit paths proceeds. The static starters pack an optional success/cancel Callback, a
 * source tag, a phone number and a forwarded message into the Intent. onCreate reads them and
 * forwards to MainActivity when a real session exists and no source tag was given; otherwise it
 * wires the views. Text watchers on the phone, password and code fields keep the submit button's
 * enabled state in step with the input and refill remembered passwords, and a layout listener
 * swaps the header when the soft keyboard opens. Successful logins end in queryOrgList, and a
 * 60-second CountDownTimer throttles code requests.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.galsania.yiyang.SingleIWXAPI;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.component.aace.ConnectHolder;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.DialogUtils;
import com.belrebex.base.core.widget.dialog.SlideVerifyDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.component.thread.task.AsyncTask;
import com.belrebex.component.util.Handlers;
import com.belrebex.component.util.Md5Util;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventWXInfo;
import com.belrebex.core.utils.AppCommonUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.push.R;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener, AppBaseActivity.OnActivityResultListener {

    /**
     * Cooldown in milliseconds handed to createTimer after a code request: 60 * 1000 = 60000,
     * which is 60 one-second ticks.
     */
    public static final int GET_VERIFY_CODE_SPACE_TIME = 60 * 1000;
    /**
     * Preference key removed in each onCreate that gets past the already-logged-in forward.
     */
    static final String KEY_USER_TAB = "user_tab";
    /**
     * Request code checked in onActivityResult; an OK result with data continues to queryOrgList
     * using its isFirstLogin flag.
     */
    public static final int WXBIND_REQUEST=1000;

    public static final int REGISTER = 1;
    public static final int SET_PASSWORD = 2;
    public static final int LOGIN = 3;
    public static final int REDPACKET_BIND = 4;
    public static final int REDPACKET_UNBIND = 5;
    public static final int CANCEL_ACCOUNT = 6;
    public static final int CHANGE_PHONE = 7;
    public static final int DATA_TRANSLATE = 8;

    String lastestAccount;
    private boolean isChecked = false;
    /**
     * Show-password state flipped by fiShowPwd; true shows the password as plain text.
     */
    boolean showPwd=false;
    @BindView(com.belrebex.uban.R.id.code_line)
    View codeLine;
    @BindView(com.belrebex.uban.R.id.clear_phone_number)
    ImageView mClearPhoneContentBtn;
    @BindView(com.belrebex.uban.R.id.clear_password_content)
    ImageView mClearPasswordContentBtn;
    @BindView(com.belrebex.base.R.id.tv_account)
    TextView tvAccount;
    @BindView(com.belrebex.uban.R.id.tvPhone)
    EditText mEtPhone;
    @BindView(com.belrebex.uban.R.id.tv_password)
    TextView tvPassword;
    @BindView(com.belrebex.uban.R.id.tvPasswd)
    EditText mEtPasswd;
    @BindView(com.belrebex.uban.R.id.fi_show_pwd)
    FontIcon fiShowPwd;
    @BindView(com.belrebex.base.R.id.ib_submit)
    CustomizedButton submit;
    @BindView(com.belrebex.uban.R.id.userhead)
    SimpleDraweeView mUserIcon;
    @BindView(com.belrebex.uban.R.id.name_line)
    View nameLine;
    @BindView(com.belrebex.uban.R.id.title_userhead)
    AvatarImageView mTitleHeader;
    @BindView(com.belrebex.base.R.id.title_layout)
    View mTitleLayout;
    @BindView(com.belrebex.uban.R.id.title_username)
    TextView mTitleName;
    @BindView(com.belrebex.uban.R.id.tv_register)
    TextView tvRegister;
    @BindView(com.belrebex.uban.R.id.iv_agree)
    ImageView ivAgree;
    @BindView(com.belrebex.uban.R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.content_layout)
    View mContentLayout;

    @BindView(com.belrebex.uban.R.id.rlLoginContainer)
    View llLoginContainer;
    @BindView(com.belrebex.uban.R.id.register_checkcode)
    EditText mEtCode;
    @BindView(com.belrebex.uban.R.id.get_code)
    TextView getCode;
    @BindView(com.belrebex.uban.R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(com.belrebex.uban.R.id.password_layout)
    LinearLayout passwordLayout;
    @BindView(com.belrebex.uban.R.id.tv_cannot_login)
    TextView moreLogin;
    @BindView(com.belrebex.uban.R.id.login_slogan)
    View slogan;
    protected CountDownTimer countDownTimer;
    /**
     * Passed to judgeIsAllowedToLogin with the password. The phone watcher sets it only when it
     * fills a remembered password for an 11-digit number starting with 1, and the password watcher
     * clears it.
     */
    protected boolean isMd5;
    /**
     * Static, so the callbacks are held in one place across instances; filled from the Intent in
     * onCreate and cleared in onDestroy only by the instance recorded in callbackOwner.
     */
    public static Callback loginCallback;
    public static Callback cancelCallback;
    /**
     * Instance that last loaded the static callbacks. If an older instance is destroyed after a
     * newer one started, it fails the owner check and leaves the newer callbacks in place.
     */
    private static LoginActivity callbackOwner;
    /**
     * false means SMS-code mode (code layout shown, numeric phone input) and true means
     * account/password mode; flipped by the moreLogin link.
     */
    private boolean pwdLogin=false;
    /**
     * Protocol checkbox state; while it is false, clickSubmit and clickWeixin stop with a toast.
     */
    private boolean agreeProtocol = false;

    /**
     * Each starter sets FLAG_ACTIVITY_CLEAR_TOP, so when a LoginActivity is already in the task,
     * the activities above it are cleared.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Callback callback) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Callbacks go through IntentWrapper instead of plain extras, and onCreate reads them back
        // with the same keys.
        IntentWrapper.putExtra(intent, "login_callback", callback);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Callback callback, Callback cancelCallback) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentWrapper.putExtra(intent, "login_callback", callback);
        IntentWrapper.putExtra(intent, "cancel_callback", cancelCallback);
        context.startActivity(intent);
    }

    /**
     * 直接启动注册界面
     */
    public static void startRegisterActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("register", true);
        context.startActivity(intent);
    }

    /**
     * A fromWhere tag keeps a logged-in user on this form instead of forwarding, and blanks the
     * remembered account info; phone takes priority over the saved login_account as the prefill.
     */
    public static void startActivity(Context context, String fromWhere, String phone) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ForwardMessageVo forwardMessageVo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("messageVo", forwardMessageVo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();

        AppCommonUtils.disableCopyAndPaste(mEtPhone);
        AppCommonUtils.disableCopyAndPaste(mEtPasswd);

        EventBus.getDefault().removeAllStickyEvents();

        AccountManager.getInstance().getToken();

        messageVo = getIntent().getParcelableExtra("messageVo");
        activityFrom = getIntent().getStringExtra("fromWhere");
        loginCallback = (Callback) IntentWrapper.getExtra(getIntent(), "login_callback");
        cancelCallback = (Callback) IntentWrapper.getExtra(getIntent(), "cancel_callback");
        callbackOwner = this;
        if (loginCallback != null)
            mBack.setVisibility(View.VISIBLE);

        // The forward finishes before EventBus registration and view setup, so none of the wiring
        // below runs in that case.
        if (AccountManager.getInstance().isRealLogin() && TextUtils.isEmpty(activityFrom)) {
            MainActivity.startActivity(this);
            finish();
            return;
        }

        EventBus.getDefault().register(this);
        setDefault();

        // Any non-null tag clears the stored info, including an empty one; an empty tag still
        // counts as no tag in the forward check above.
        if (activityFrom != null) {
            SharePrefsManager.getCommonInstance().putString("rememberedAccountInfo", "");
        }
        SharePrefsManager.getCommonInstance().editor().remove(KEY_USER_TAB).apply();
        mobile = getIntent().getStringExtra("phone");
        // Loaded before initViews because prefilling the phone field fires mPhoneWatcher, which
        // looks the number up in this map.
        rememberedAccountsMap = CommonUtils.loadRememberedAccountInfo();
        switchEnv();

        initViews();
        //关闭长连接
        if (ConnectHolder.get().isConnected()) {
            AsyncTask.start(new Runnable() {
                @Override
                public void run() {
                    ConnectHolder.get().shutdownConnect();
                }
            });
        }

        fiShowPwd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showPwd=!showPwd;
                if (showPwd) {
                    fiShowPwd.setText(com.belrebex.base.R.string.icon_font_zhengyan);
                    mEtPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fiShowPwd.setText(com.belrebex.base.R.string.icon_font_biyan);
                    mEtPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // After a 50 ms delay the cursor is moved to the end of the password; the
                // isFinished and null check covers the activity closing within that delay.
                Handlers.postDelayed(() -> {
                    if (!isFinished() && mEtPasswd != null)
                        mEtPasswd.setSelection(mEtPasswd.length());
                }, 50);
            }
        });

        // Agreement starts unchecked on every new instance, and the icon toggles it.
        agreeProtocol = false;
        ivAgree.setImageResource(com.belrebex.base.R.drawable.contacts_unselect);
        ivAgree.setOnClickListener(v -> {
            agreeProtocol = !agreeProtocol;
            ivAgree.setImageResource(agreeProtocol ? com.belrebex.base.R.drawable.contacts_select : com.belrebex.base.R.drawable.contacts_unselect);
        });
        tvProtocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ProtocolActivity.startActivity(LoginActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in each onResume, replacing the previous listener on the view. Each tap flips
        // pwdLogin, swaps the labels, input type and visible layout, clears the field being
        // switched to, and disables submit until a watcher re-enables it.
        moreLogin.setOnClickListener(v -> {
            pwdLogin=!pwdLogin;
            if(pwdLogin){
                tvAccount.setText("账号");
                tvPassword.setText("密码");
                mEtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                mEtPasswd.setText("");
                passwordLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.GONE);
                moreLogin.setText("短信登录");
                submit.setEnabled(false);
                // Hint and underline are set from the current focus here, because the focus
                // listener of the field being shown returned early in the other mode and left them
                // stale.
                if(mEtPasswd.isFocused()){
                    mEtPasswd.setHint("");
                    codeLine.setBackgroundResource(R.color.c_brand);
                }else{
                    mEtPasswd.setHint(getString(com.belrebex.base.R.string.hint_plz_enter_passwd));
                    codeLine.setBackgroundResource(R.color.c_gray1);
                }
            }else{
                tvAccount.setText("手机号码");
                tvPassword.setText("验证码");
                mEtPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEtCode.setText("");
                passwordLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                moreLogin.setText("密码登录");
                submit.setEnabled(false);
                if(mEtCode.isFocused()){
                    mEtCode.setHint("");
                    codeLine.setBackgroundResource(R.color.c_brand);
                }else{
                    mEtCode.setHint(getString(com.belrebex.base.R.string.inputs_the_verification_code));
                    codeLine.setBackgroundResource(R.color.c_gray1);
                }
            }

            // The phone hint is refreshed only while the field is unfocused; a focused field keeps
            // the empty hint set by mPhoneFocusLinster.
            if(!mEtPhone.isFocused()){
                if(pwdLogin){
                    mEtPhone.setHint(getString(com.belrebex.base.R.string.hint_plz_enter_phone_number));
                }else{
                    mEtPhone.setHint(getString(com.belrebex.base.R.string.hint_plz_enter_mobile));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The cancel callback runs before the default back handling.
        if (cancelCallback != null) {
            cancelCallback.call();
        }
        super.onBackPressed();
    }

    /**
     * EventBus calls this on the main thread for each EventWXInfo posted while the activity is
     * registered. wxLogin exchanges the auth code, and both outcomes hide the progress dialog
     * opened in clickWeixin.
     */
    public void onEventMainThread(EventWXInfo eventWXInfo) {
        ServiceManager.getInstance().getLoginManager().wxLogin(this, eventWXInfo.code)
                .compose(TransformUtils.schedule())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isFirstLogin) throws Exception {
                        hideProgressDialog();
                        queryOrgList(isFirstLogin);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        hideProgressDialog();
                        ToastUtil.show(LoginActivity.this, "微信登录失败");
                    }
                });
    }


    @Override
    protected void onDestroy() {
        if (callbackOwner == this) {
            loginCallback = null;
            cancelCallback = null;
            callbackOwner = null;
        }
        // Cancelling the timer stops ticks and the finish callback from touching views after the
        // activity ends.
        cancelTimer();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getColor() {
        return getResources().getColor(R.color.c_white);
    }

    /**
     * Listeners are attached before the prefill, so the setText calls below run mPhoneWatcher. The
     * phone extra wins; otherwise the login_account saved after a successful code login is used.
     */
    public void initViews() {

        mEtPhone.setOnFocusChangeListener(mPhoneFocusLinster);
        mEtPhone.addTextChangedListener(mPhoneWatcher);
        mEtPasswd.setOnFocusChangeListener(mPasswordFocusLinster);
        mEtPasswd.addTextChangedListener(mPasswordWatcher);
        // The code field shares mPasswordWatcher, so typing a code also re-evaluates the submit
        // button.
        mEtCode.addTextChangedListener(mPasswordWatcher);
        mEtCode.setOnFocusChangeListener(mCodeFocusLinster);

        if (!TextUtils.isEmpty(mobile)) {
            mEtPhone.setText(mobile);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
        } else {
            String account = SharePrefsManager.getCommonInstance().getString("login_account");
            if (!TextUtils.isEmpty(account)) {
                mEtPhone.setText(account);
                mEtPhone.setSelection(mEtPhone.getText().toString().length());
            }
        }
        // Called explicitly so the button state is correct even when nothing was prefilled and no
        // watcher fired.
        checkLoginBtnClickable();

        llLoginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Dropping pending messages debounces rapid layout passes, so only the last state
                // within 200 ms is applied.
                mHandler.removeMessages(0);
                mHandler.removeMessages(1);
                if (llLoginContainer == null || llLoginContainer.getRootView() == null) {
                    return;
                }
                // The gap grows when the soft keyboard shrinks the window. At density 3.0 the
                // threshold is 100 * 3 = 300 px, so a 900 px gap posts message 0 and a 40 px gap
                // posts message 1.
                int heightDiff = llLoginContainer.getRootView().getHeight() - llLoginContainer.getHeight();
                if (heightDiff >= 100 * getResources().getDisplayMetrics().density) {
                    mHandler.sendEmptyMessageDelayed(0, 200);
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 200);
                }
            }
        });
    }

    /**
     * Message 0 (keyboard shown) hides the large content and the slogan and shows the compact
     * title header; message 1 restores them. Messages arriving after the activity finishes are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinished()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mContentLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    slogan.setVisibility(View.GONE);
                    break;
                case 1:
                    mContentLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.GONE);
                    slogan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @OnClick(com.belrebex.uban.R.id.wechat)
    void clickWeixin() {
        if (!agreeProtocol) {
            hideKeyBoard();
            ToastUtil.show(this, "请先勾选同意用户协议");
            return;
        }

        // The progress dialog stays up until onEventMainThread handles the returned auth code.
        showProgressDialog();
        SingleIWXAPI.getInstance().sendAuthReq();
    }

    TextWatcher mPhoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The phone text is bold only while the field has content.
            if (TextUtils.isEmpty(s.toString())) {
                mEtPhone.setTypeface(Typeface.DEFAULT);
            } else {
                mEtPhone.setTypeface(Typeface.DEFAULT_BOLD);
            }
            String phone = mEtPhone.getText().toString();
            boolean find = false;
            //判断记住密码
            checkLoginBtnClickable();
            isMd5 = false;
            // Exact match against the remembered accounts. Filling the password here fires
            // mPasswordWatcher while the phone field has focus, so isMd5 is not cleared before it
            // is set below.
            for (String account : rememberedAccountsMap.keySet()) {
                if (account.equals(phone)) {
                    String pwd = rememberedAccountsMap.get(account);
                    if (!TextUtils.isEmpty(pwd)) {
                        find = true;
                        mEtPasswd.setText(pwd);
                        // Example: 13800000000 with a remembered password sets isMd5; a remembered
                        // account named admin gets its password filled but isMd5 stays false.
                        if (phone.length() == 11 && phone.startsWith("1")) {
                            isMd5 = true;
                        }
                    }
                    break;
                }
            }
            // The header is loaded first and then reset to the defaults when no remembered
            // password matched, so a cached name stays only for accounts with a stored password.
            loadUserInfo(phone);
            if (!find) {
                mEtPasswd.setText("");
                setDefault();
            }

        }
    };

    /**
     * Reads a Base64-encoded account stored under lastestLoginAccount, decodes it into the phone
     * field (which fires mPhoneWatcher), and then fills the password when a remembered one
     * matches.
     */
    void loadLastestAccount() {
        lastestAccount = SharePrefsManager.getCommonInstance().getString("lastestLoginAccount");
        if (!TextUtils.isEmpty(lastestAccount)) {
            lastestAccount = new String(Base64.decode(lastestAccount, Base64.DEFAULT));
            mEtPhone.setText(lastestAccount);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
            for (String account : rememberedAccountsMap.keySet()) {
                if (account.equals(lastestAccount)) {
                    String pwd = rememberedAccountsMap.get(lastestAccount);
                    if (!TextUtils.isEmpty(pwd)) {
                        mEtPasswd.setText(pwd);
                    }
                }
            }
        }
    }


    View.OnFocusChangeListener mPhoneFocusLinster = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Returns early when the views are no longer bound.
            if (mClearPhoneContentBtn == null) {
                return;
            }
            if (hasFocus) {
                mEtPhone.setHint("");
                nameLine.setBackgroundResource(R.color.c_brand);
                slogan.setVisibility(View.GONE);
            } else {
                if(pwdLogin){
                    mEtPhone.setHint(getString(com.belrebex.base.R.string.hint_plz_enter_phone_number));
                }else{
                    mEtPhone.setHint(getString(com.belrebex.base.R.string.hint_plz_enter_mobile));
                }
                nameLine.setBackgroundResource(R.color.c_gray1);
            }
        }
    };


    View.OnFocusChangeListener mPasswordFocusLinster = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (isFinished()) {
                return;
            }
            // Ignored in code mode; the moreLogin handler sets this field's hint when switching
            // modes.
            if(!pwdLogin){
                return;
            }
            if (hasFocus) {
                mEtPasswd.setHint("");
                codeLine.setBackgroundResource(R.color.c_brand);
                slogan.setVisibility(View.GONE);
            } else {
                mEtPasswd.setHint(getString(com.belrebex.base.R.string.hint_plz_enter_passwd));
                codeLine.setBackgroundResource(R.color.c_gray1);
            }
        }
    };

    View.OnFocusChangeListener mCodeFocusLinster = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (isFinished()) {
                return;
            }
            if(pwdLogin){
                return;
            }
            if (hasFocus) {
                mEtCode.setHint("");
                codeLine.setBackgroundResource(R.color.c_brand);
                slogan.setVisibility(View.GONE);
            } else {
                mEtCode.setHint(getString(com.belrebex.base.R.string.inputs_the_verification_code));
                codeLine.setBackgroundResource(R.color.c_gray1);
            }
        }
    };

    TextWatcher mPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // This watcher is attached to both the password and the code fields. Emptying either
            // one, or editing the focused password field, clears isMd5, so a password typed in by
            // hand is not marked as pre-hashed.
            if (s.length() <= 0 || mEtPasswd.isFocused()) {
                isMd5 = false;
            }
            checkLoginBtnClickable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    void loadUserInfo(String account) {
        // Cached user info is stored under file_info_new plus the MD5 of the account, so each
        // account has its own key.
        String md5 = Md5Util.getStringMD5(account);
        String userInfo = SharePrefsManager.getCommonInstance().getString("file_info_new" + md5, "");
        if (!TextUtils.isEmpty(userInfo)) {
            byte[] value = Base64.decode(userInfo.getBytes(), Base64.DEFAULT);
            String info = new String(value);

            // The decoded text must hold exactly one hyphen: 42-Name gives uid 42 and name Name,
            // while a name that itself contains a hyphen splits into three parts and falls back to
            // the defaults.
            String array[] = info.split("-");
            if (array.length == 2) {
                String uid = array[0];
                String name = array[1];

                mTitleHeader.setLogInAvatar(name, uid);
                mTitleName.setText(name);
            } else {
                setDefault();
            }
        } else {
            setDefault();
        }
    }

    /**
     * Resets both avatar views to the app logo and the title to the app name.
     */
    private void setDefault() {
        mUserIcon.setImageDrawable(getResources().getDrawable(R.mipmap.logo));
        mTitleHeader.setImageDrawable(getResources().getDrawable(R.mipmap.logo));
        mTitleName.setText(getResources().getString(sansec.saas.R.string.app_name));
    }

    void checkLoginBtnClickable() {
        // Uses trimmed lengths. Submit is enabled when the phone is non-empty and either the
        // password or the code is non-empty, whichever mode is active; for example, phone 138, an
        // empty password and code 1234 enable it.
        int en = mEtPhone.getText().toString().trim().length();
        int pd = mEtPasswd.getText().toString().trim().length();
        int code = mEtCode.getText().toString().trim().length();
        if (en > 0 && (pd > 0 || code > 0)) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    @OnClick(com.belrebex.uban.R.id.rlMain)
    void clickAll() {
        hideKeyBoard();
    }

    @OnClick(com.belrebex.base.R.id.ib_submit)
    void clickSubmit() {
        if (!agreeProtocol) {
            hideKeyBoard();
            ToastUtil.show(this, "请先勾选同意用户协议");
            return;
        }

        // Disabled to stop repeat taps; afterLogin or the code-login observer enables it again.
        submit.setEnabled(false);
        // Spaces are stripped, so 138 0000 0000 is sent as 13800000000.
        final String e = mEtPhone.getText().toString().replace(" ", "");
        if(pwdLogin){
            final String pwd = mEtPasswd.getText().toString().trim();
            judgeIsAllowedToLogin(e, pwd, isChecked, isMd5);
        }else{
            codeLogin();
        }
    }


    @Override
    protected void afterLogin() {
        super.afterLogin();
        submit.setEnabled(true);
    }

    private void codeLogin() {
        final String e = mEtPhone.getText().toString().replace(" ", "");
        final String code = mEtCode.getText().toString().trim();
        // The subscription is added to mCompositeSubscription together with the screen's other
        // requests.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().codeLoginC(e, code)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean firstLogin) {
                        submit.setEnabled(true);
                        queryOrgList(firstLogin);
                        // The saved phone becomes the prefill in initViews on the next launch.
                        SharePrefsManager.getCommonInstance().putString("login_account", e);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        submit.setEnabled(true);
                        hideProgressDialog();
                        ErrorCodeUtil.handleLogin(throwable, (errorCode, msg) -> {
                            // Error 340 shows a dialog whose confirm action opens
                            // InputPhoneActivity with this phone; any other error shows its
                            // message as a toast.
                            if (errorCode == 340) {
                                DialogUtils.showSimpleDialog(LoginActivity.this, msg, () -> InputPhoneActivity.startActivity(LoginActivity.this, e, 2));
                            } else {
                                ToastUtil.show(LoginActivity.this, msg);
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        submit.setEnabled(true);
                    }
                }));
    }

    @OnClick(com.belrebex.uban.R.id.clear_phone_number)
    void clickClearPhone() {
        mEtPhone.setText("");
        mClearPhoneContentBtn.setVisibility(View.GONE);
    }

    @OnClick(com.belrebex.uban.R.id.clear_password_content)
    void clickClearPsw() {
        mEtPasswd.setText("");
        mClearPasswordContentBtn.setVisibility(View.GONE);
    }

    @OnClick(com.belrebex.uban.R.id.tv_cannot_login)
    void clickMore() {
        // Menu positions follow the array order: 0 opens the network check, 1 calls the assistant,
        // 2 opens the help page, and any other position only dismisses.
        final String[] showItems = getResources().getStringArray(com.belrebex.base.R.array.login_help_menu);
        final ListDialog listDialog = new ListDialog(this, showItems);
        listDialog.setOnItemListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        CheckNetActivity.startActivity(LoginActivity.this);
                        break;
                    case 1:
                        AppCommonUtils.callAssistantForLogin(LoginActivity.this);
                        break;
                    case 2:
                        CommonWebViewActivity.startActivity(LoginActivity.this, "https://static.example/FAQ/login_help.html");
                        break;
                    default:
                        break;
                }

                listDialog.dismiss();
            }
        });
        listDialog.show();

    }

    @OnClick(com.belrebex.uban.R.id.get_code)
    void onGetCode() {
        String phone = mEtPhone.getText().toString();
        // 1检验手机号
        if(TextUtils.isEmpty(phone)||!phone.startsWith("1")||phone.length()!=11){
            ToastUtil.show(LoginActivity.this, "手机号格式不正确");
            return;
        }
        //2  滑块验证
        SlideVerifyDialog slideVerifyDialog = new SlideVerifyDialog(this, new int[]{
                com.belrebex.base.R.drawable.slide_verify_pic01, com.belrebex.base.R.drawable.slide_verify_pic02, com.belrebex.base.R.drawable.slide_verify_pic03, com.belrebex.base.R.drawable.slide_verify_pic04,
                com.belrebex.base.R.drawable.slide_verify_pic05, com.belrebex.base.R.drawable.slide_verify_pic06, com.belrebex.base.R.drawable.slide_verify_pic07, com.belrebex.base.R.drawable.slide_verify_pic08,
                com.belrebex.base.R.drawable.slide_verify_pic09, com.belrebex.base.R.drawable.slide_verify_pic10, com.belrebex.base.R.drawable.slide_verify_pic11, com.belrebex.base.R.drawable.slide_verify_pic12
        }, this::getCode);
        slideVerifyDialog.show();
    }

    private void getCode() {
        //获取验证码
        String phone = mEtPhone.getText().toString();
        // The number is read again here because the field may change while the dialog is open.
        if(TextUtils.isEmpty(phone)||!phone.startsWith("1")||phone.length()<11 ){
            ToastUtil.show(LoginActivity.this, "手机号格式不正确");
            return;
        }

        // The timer starts before the request so the button locks at once; onError cancels it,
        // which enables the button again.
        createTimer(GET_VERIFY_CODE_SPACE_TIME);
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().getLZLoginCode(phone)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // On success, focus moves to the code field.
                        mEtCode.requestFocus();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ErrorCodeUtil.handleCommon(throwable, (code, msg) -> ToastUtil.show(LoginActivity.this, msg));
                        cancelTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    /**
     * Any running timer is cancelled first so that two countdowns never write to the button.
     */
    protected void createTimer(long mils) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        getCode.setText(getString(com.belrebex.base.R.string.code_message, String.valueOf(30)));
        countDownTimer = new CountDownTimer(mils, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinished()) {
                    return;
                }
                // Whole seconds left, truncated: 59500 ms shows 59.
                String leftTime = String.valueOf(millisUntilFinished / 1000);
                getCode.setText(getString(com.belrebex.base.R.string.code_message, leftTime));
                getCode.setEnabled(false);
                getCode.setBackground(null);
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
                getCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_border_round8);
            }
        };
        countDownTimer.start();
    }

    /**
     * Called from onDestroy and from the code-request error path; it resets the button even when
     * no timer exists.
     */
    final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        getCode.setEnabled(true);
        getCode.setText("获取验证码");
        getCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_border_round8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled. For the WX bind request, a missing Intent is ignored and
        // isFirstLogin defaults to false.
        if (resultCode != RESULT_OK){ return;}

        if (requestCode == WXBIND_REQUEST) {
            if (data == null) {
                return;
            }
            boolean isFirstLogin = data.getBooleanExtra("isFirstLogin", false);
            queryOrgList(isFirstLogin);
        }
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_login;
    }

    void switchEnv() {}
}
