/*
 * Handles password sign-in and, when allowed, face or SMS sign-in for an account. initData decides
 * from the intent whether this is a new login or a returning one. A new login has no "loginid"
 * extra and takes the account from stored user info. A returning login has its face and SMS
 * options checked against the intent, the config store and plugins. A pooled presenter does the
 * work and reports through the SettingsView callbacks, which route to SMS validation, device
 * verification or the main page, or show an error toast. A staged fade-in reveals the screen, and
 * hasReliableDevice and animationPending decide whether the face and SMS buttons fade in with it
 * or once settings arrive.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginPassword;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.LoginPasswordBinding;
import app.factory.PoolHolder;
import app.callback.SettingsView;
import app.util.OperationLogger;
import app.util.VersionUtils;
import app.image.util.ImageLoader;
import app.image.util.BitmapUtils;
import app.ui.feedback.MessageToast;
import org.greenrobot.eventbus.EventBus;
import app.common.util.ScreenUtils;
import d.j.g.event.EventMessage;
import app.common.ConfigStore;
import app.valvirio.login.AccountAuth;
import app.service2.ServiceLocator;

import org.json.JSONObject;

/**
 * 描述：登录
 */
@Route(path = "/activity/loginpassword")
public class LoginPasswordActivity extends FrmBaseActivity implements SettingsView {

    /**
     * Assigned in onCreate after initData, so code reached from initData, such as showSettings,
     * must not use it.
     */
    public ILoginPassword.IPresenter presenter;
    public LoginPasswordBinding binding;

    //事件code，用户是否修改过登录场景
    public static int resetEventCode = 1048576 + 1;
    /**
     * Looked up once when the activity object is constructed, then reused by initData and the
     * login-success callback.
     */
    public ICommonInfoProvider userInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
    //是否可以短信登录
    public boolean isSmsLogin = false;
    //是否支持人脸
    public boolean isFaceEnabled = false;
    /**
     * Set from the trimmed input by attemptLogin and later forwarded as the "pwd" extra when
     * device verification is needed.
     */
    public String password;
    public String loginId = "";
    public String phone = "";

    /**
     * True when the intent carries no "loginid" extra; it selects where the change-login link goes
     * and whether user info is fetched from the network.
     */
    public boolean isNewLogin = false;
    //如果输入设备授权码成功，或者刚进入时候已经存在授权，则为true；
    public boolean hasReliableDevice = false;
    /**
     * Set when the entrance animation ends before the device is known to be reliable, so the next
     * showSettings call plays the button animation.
     */
    public boolean animationPending = false; // 记录动画是否待执行
    /**
     * Runs the delayed entrance animation; cleared and nulled in onDestroy.
     */
    public Handler uiHandler = new Handler();

    /**
     * 初始化画面表示数据
     */
    @Override
    public void showSettings(boolean isEnableFace, boolean isEnablePhone, String phone, boolean hasReliableDevice) {
        this.isFaceEnabled = isEnableFace;

        // The face button needs both the face flag and the reliable-device argument, which shadows
        // the field of the same name. The SMS button also needs the build-level switch, yet
        // isSmsLogin below keeps the raw flag.
        if (isFaceEnabled) {
            if (hasReliableDevice) {
                // 人脸登录
                binding.tvFaceLogin.setVisibility(View.VISIBLE);
            }

        }

        // 短信登录需要配置开关打开
        if (VersionUtils.isSmsEnabled() && isEnablePhone) {
            // 短信登录
            binding.tvPhoneLogin.setVisibility(View.VISIBLE);
        }

        this.isSmsLogin = isEnablePhone;
        this.phone = phone;

        // Plays the button fade-in only if the entrance animation already ended and deferred it;
        // when this runs from initData the flag is still false.
        if (animationPending) {
            startButtonAnimation();
        }
    }

    @Override
    public void showSettingPair(String loginId, String userName) {
        // The avatar is loaded only when a head URL is stored; its details come from the stored
        // user info JSON, with photoexist parsed from its string form.
        String headUrl = ServiceLocator.getService(ICommonInfoProvider.class).getMyHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            binding.shenheHeadImage.setEnableAnim(false);
            // 加载头像
            JSONObject uinfo = ServiceLocator.getService(ICommonInfoProvider.class).getUserInfo();
            ImageLoader.loadHeadImageAuto(binding.shenheHeadImage,
                    uinfo.optString("displayname"),
                    uinfo.optString("src"),
                    uinfo.optString("backgroundcolor"), headUrl,
                    BitmapUtils.parseBoolean(uinfo.optString("photoexist")));
        }
        if (!TextUtils.isEmpty(userName)) {
            binding.tvLoginid.setText(userName);
        }
    }

    /**
     * Ends loading and opens SMS validation with request code 1002, using the phone received in
     * showSettings.
     */
    @Override
    public void onSettingsOpen() {
        // 短信下发成功，可以跳转短信验证码页面

        hideLoading();

        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone).withString("loginid", loginId)
                .withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    /**
     * Login success path: records operation "0", hides the keyboard and marks the user logged in,
     * then hands navigation to AccountAuth before closing this page.
     */
    @Override
    public void onSettingsClose() {
        // 单APP 登录成功
        OperationLogger.recordOperation("0");

        hideLoading();
        // 隐藏键盘
        ScreenUtils.hideSoftInput(binding.passwordInput);
        // 修改登录状态
        userInfoProvider.setLoginState(true);

        AccountAuth.instance.navigateToMainIfNotLogged(this);
        finish();
    }

    /**
     * Routes to device verification with the extras that screen reads; password is the value
     * captured by the last attemptLogin.
     */
    @Override
    public void onSettingsSaved() {

        hideLoading();
        // 跳转至异常设备验证
        PageRouter.getsInstance().build("/activity/logindevicecheck")
                .withString("loginid", loginId)
                .withBoolean("isphone", isSmsLogin)
                .withBoolean("isface", isFaceEnabled)
                .withString("phone", phone)
                .withString("pwd", password)
                .navigation();
    }

    /**
     * Only sets the flag; the end listener in startEntranceAnimation reads it to decide whether to
     * start the button animation right away.
     */
    @Override
    public void onSettingsReset() {
        // 新设备授权
        hasReliableDevice = true;
    }

    /**
     * Like onSettingsOpen, but code is also passed as an extra to the validation page.
     */
    @Override
    public void showSettingHint(String code) {

        hideLoading();

        PageRouter.getsInstance().build("/activity/loginsmsvalidate")
                .withString("phone", phone)
                .withString("code", code)
                .withString("loginid", loginId)
                .withBoolean("isphonelogin", true)
                .navigation(getContext(), 1002);
    }

    @Override
    public void showSettingError(String msg) {
        // 登录失败
        hideLoading();
        // Makes the login button clickable again so the user can retry.
        binding.loginButton.setClickable(true);
        if (!isFinishing()) {
            toast(TextUtils.isEmpty(msg) ? getString(R.string.login_fail) : msg);
        }
    }

    /**
     * Shows its argument through the overridden toast, so it appears in the red error style.
     */
    @Override
    public void onSettingChanged(String phone) {
        hideLoading();
        toast(phone);
    }

    /**
     * 初始化默认属性
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right,
                com.quaralia.ui.R.anim.frm_slide_out_to_left);
        pageControl.getNbBar().hideShadow();
        // The binding must be inflated before initData, which writes tvLoginid and may call
        // showSettings.
        binding = LoginPasswordBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initData();
        initView();
        // Created after initData so it receives the resolved loginId; loadUserInfoIfNeeded then
        // relies on it being set.
        presenter =createPresenter();
        presenter.start();
        loadUserInfoIfNeeded();
    }


    /**
     * 获取传递过来的数据
     */
    public void initData() {
        Intent intent = pageControl.getActivity().getIntent();
        if (intent != null) {
            // hasExtra decides the mode, so an intent holding a "loginid" key with a null value
            // still counts as a returning login.
            isNewLogin = !pageControl.getActivity().getIntent().hasExtra("loginid");
            if (isNewLogin) {
                //新增登录，暂不支持人脸和短信

                loginId = userInfoProvider.getUserInfo().optString("loginid");
            } else {
                // A returning login is treated as a reliable device from the start, which makes
                // startEntranceAnimation include the face and SMS buttons.
                hasReliableDevice = true;
                // These extras use the keys "isFace" and "isPhone". Face also needs "hasface"
                // equal to "1" in ConfigStore and the arcface plugin; SMS also needs "hassms"
                // equal to "1". For example, isFace true with hasface "0" leaves face off.
                loginId = intent.getStringExtra("loginid");
                //用于短信登录标志，和短信验证码
                phone = intent.getStringExtra("phone");
                //支持人脸，且有人脸权限
                isFaceEnabled = intent.getBooleanExtra("isFace", false)
                        && TextUtils.equals(ConfigStore.instance.getString("hasface"), "1")
                        && userInfoProvider.pluginEnable("arcface");
                //是否允许短信登录
                isSmsLogin = intent.getBooleanExtra("isPhone", false)
                        && TextUtils.equals(ConfigStore.instance.getString("hassms"), "1");
                //是否是可靠设备
                boolean isReliableDevice = intent.getBooleanExtra("isReliableDevice", false);
                // Applies the visibility rules at once, before initView has run; the
                // reliable-device extra is passed only to showSettings and is not stored.
                showSettings(isFaceEnabled, isSmsLogin, phone, isReliableDevice);
            }
            // Runs in both modes; for a new login this shows the stored loginid.
            binding.tvLoginid.setText(loginId);
        }
    }

    /**
     * 初始化View相关
     */
    public void initView() {
        // 密码登录
        binding.loginButton.setAlpha(0f);
        // The login button starts fully transparent and becomes visible only when
        // startEntranceAnimation fades it in, 500 ms after this method.
        binding.loginButton.setChangeAlphaWhenPress(true);
        disableLongClickMenus(binding.passwordInput);
        binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        binding.passwordInput.setTypeface(Typeface.DEFAULT_BOLD);
        // Both the IME Go action and a hardware Enter key-down trigger login; returning true
        // consumes every editor action, including the Enter key-up.
        binding.passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                attemptLogin();
            }
            return true;
        });
        // 延迟启动入场动画
        uiHandler.postDelayed(() -> startEntranceAnimation(), 500);
        // Keeps the show-password toggle visible only while the field has text.
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.passwordInput.getText() != null) {
                    if (!TextUtils.isEmpty(binding.passwordInput.getText().toString())) {
                        binding.showPassword.setVisibility(View.VISIBLE);
                    } else {
                        binding.showPassword.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        bindClickListeners();
        // The forgot-password link follows the build-level SMS switch only.
        if (!VersionUtils.isSmsEnabled()) {
            binding.tvLoginForgetPwd.setVisibility(View.GONE);
        } else {
            binding.tvLoginForgetPwd.setVisibility(View.VISIBLE);
        }
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the
        // password is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 启动按钮动画（逐个显示）
     */
    public void startButtonAnimation() {
        // Runs only if face or SMS is enabled, and fades in both buttons together even if only one
        // was made visible; the animation changes alpha and position, not visibility.
        if (isFaceEnabled || isSmsLogin) {
            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet itemAnim = new AnimatorSet();
            itemAnim.playTogether(
                    createFadeInAnimator(binding.tvFaceLogin, 500),
                    createFadeInAnimator(binding.tvPhoneLogin, 500)
            );
            animatorSet.playSequentially(itemAnim);
            animatorSet.start();
        }
    }

    /**
     * 设置view的点击事件集合
     */
    public final void bindClickListeners() {
        //显示密码
        binding.showPassword.setOnClickListener(view -> {
            togglePasswordVisibility();
        });

        binding.loginButton.setOnClickListener(view -> {
            attemptLogin();
        });

        // Both branches close this page. A new login reopens account entry without an update
        // check, while a returning login posts an EventMessage with resetEventCode (1048576 + 1 =
        // 1048577) on EventBus.
        binding.tvChangeLogin.setOnClickListener(v -> {
            // 修改登录线路，关闭当前页面
            if (isNewLogin) {

                PageRouter.getsInstance().build("/activity/loginaccount")
                        .withBoolean("needCheckUpdate", false)
                        .navigation(pageControl.getContext());
            } else {
                EventBus.getDefault().post(new EventMessage(resetEventCode));
            }
            finish();

        });

        binding.tvLoginForgetPwd.setOnClickListener(view ->{

                // Both routes use request code 1001, and a result of 100 shows the reset-success
                // message in onActivityResult; without SMS login the ways-tip page opens with ways
                // set to 4.
                if (isSmsLogin) {
                    PageRouter.getsInstance().build("/activity/loginsmstip")
                            .withString("phone", phone)
                            .withString("loginid", loginId)
                            .withBoolean("isphonelogin", false)
                            .navigation(getContext(), 1001);
                } else {
                    PageRouter.getsInstance()
                            .build("/activity/loginwaystip").withInt("ways", 4).navigation(getContext(), 1001);
                }



        });

        binding.tvPhoneLogin.setOnClickListener(view -> {
            // The phone is set right before requesting the code, so the presenter uses the value
            // last received from showSettings.
            presenter.setPhone(phone);
            presenter.getSmsCode();
        });

        binding.tvFaceLogin.setOnClickListener(view->{
            // Loading starts before the presenter call; the callbacks that end a login flow hide
            // it again.
            showLoading(getString(R.string.login_ing));
            presenter.faceLogin();
        });
    }


    /**
     * 点击了登录按钮，或者软键盘localviewAction出发登录操作
     */
    public void attemptLogin() {
        // Trimmed, so a password made only of spaces counts as empty and stops here with a toast.
        password = binding.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.login_pwd_empty));
            return;
        }
        showLoading();
        // Loading shows on every valid attempt, but login starts only if the presenter is not
        // already logging in, so repeated taps do not send duplicate requests.
        if (!presenter.isLogining()) {
            presenter.startLogin(password, null);
        }
    }

    /**
     * 密码切换
     */
    public void togglePasswordVisibility() {
        // The field starts as TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which differs from
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so the first tap reveals the text and the next
        // hides it.
        if (binding.passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.showPassword.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.showPassword.setImageResource(R.mipmap.login_btn_closed);
        }
        // setInputType can replace the typeface, so bold is reapplied here; the cursor is then
        // moved to the end of the text.
        binding.passwordInput.setTypeface(Typeface.DEFAULT_BOLD);
        Editable etext = binding.passwordInput.getText();
        Selection.setSelection(etext, etext.length());
    }

    /**
     * 获取presenter对象
     */

    public ILoginPassword.IPresenter createPresenter() {
        // Passes loginId, so it must run after initData.
        return (ILoginPassword.IPresenter) PoolHolder.presenterPool.create("LoginPasswordPresenter", pageControl, LoginPasswordActivity.this, loginId);
    }

    /**
     * 重写钩子函数，获取界面返回结果进行处理.
     *
     * @param requestcode 请求码
     * @param resultcode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Only request 1001 with result 100 shows the green reset-success toast; any other result
        // is ignored.
        if (requestcode == 1001 && resultcode == 100) {
            MessageToast messageToast = new MessageToast();
            messageToast.setMessage(getString(R.string.wpl_login_reset));
            messageToast.setTextColor(this.getResources().getColor(R.color.green_36b389));
            messageToast.setImageVisible(true);
            messageToast.setGravity(Gravity.TOP);
            messageToast.setDuration(2000);
            messageToast.setImageVisible(true);
            messageToast.setImageRes(R.mipmap.login_icon_success);
            messageToast.setActionVisible(false);
            messageToast.setBackgroundColor2(this.getResources().getColor(R.color.green_d7f0e7));
            messageToast.showOn(pageControl);
        }

    }

    /**
     * Every toast from this activity uses this red error style, shown at the top for 2000 ms,
     * including the message from onSettingChanged.
     */
    @Override
    public void toast(String tip) {
        MessageToast messageToast = new MessageToast();
        messageToast.setMessage(tip);
        messageToast.setTextColor(this.getResources().getColor(R.color.red_e03f3f));
        messageToast.setImageVisible(true);
        messageToast.setGravity(Gravity.TOP);
        messageToast.setDuration(2000);
        messageToast.setImageVisible(true);
        messageToast.setImageRes(R.mipmap.login_icon_error);
        messageToast.setActionVisible(false);
        messageToast.setBackgroundColor2(Color.parseColor("#F9D9D9"));
        messageToast.showOn(pageControl);
    }


    /**
     * 需要获取用户的信息，再请求头像
     */
    public void loadUserInfoIfNeeded() {
        // Only a new login fetches user info from the network; a returning login already received
        // its data through the intent.
        if (isNewLogin) {
            presenter.getNetUserInfo();
        }
    }


    /**
     * 禁止输入框长按菜单.
     *
     * @param editText 文本框
     */
    public void disableLongClickMenus(EditText editText) {
        // A null field is ignored. Long-clicks are consumed and selection is turned off, and
        // onCreateActionMode returning false keeps the copy and paste menu from appearing; any
        // exception is only printed.
        if (editText == null) {
            return;
        }
        try {
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
            // 禁用选择和菜单
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建渐变动画
     *
     * @param target   目标
     * @param duration 动画时长
     * @return set
     */
    public AnimatorSet createFadeInAnimator(View target, int duration) {
        // Fades alpha from 0 through 0.5 to 1 while sliding the view up from 20 pixels to its rest
        // position; both run together over the same duration.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 0.5f, 1.0f).setDuration(duration);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", 20f, 0f).setDuration(duration);
        set.playTogether(alpha, translateY);
        return set;
    }

    /**
     * 启动入场动画的主方法
     */
    public void startEntranceAnimation() {
        // Plays the header (avatar and login id), then the input group, then the change-login
        // link. At 500 ms per stage the sequence lasts 1500 ms, starting 500 ms after initView.
        AnimatorSet globalSet = new AnimatorSet();
        AnimatorSet headerAnim = new AnimatorSet();
        AnimatorSet headerAnim2 = new AnimatorSet();
        headerAnim.playTogether(
                createFadeInAnimator(binding.shenheHeadImage, 500),
                createFadeInAnimator(binding.tvLoginid, 500)
        );

        headerAnim2.playTogether(
                createFadeInAnimator(binding.tvChangeLogin, 500)
        );
        AnimatorSet inputAnim = new AnimatorSet();
        // When the device is not yet reliable, the face and SMS buttons are left out and an end
        // listener decides later. If onSettingsReset set the flag meanwhile, the buttons animate
        // at once; otherwise animationPending defers them to the next showSettings.
        if (!hasReliableDevice){
            inputAnim.playTogether(
                    createFadeInAnimator(binding.tvLoginPwd, 500),
                    createFadeInAnimator(binding.passwordInput, 500),
                    createFadeInAnimator(binding.showPassword, 500),
                    createFadeInAnimator(binding.tvLoginForgetPwd, 500),
                    createFadeInAnimator(binding.viewLine, 500),
                    createFadeInAnimator(binding.vLinePassword, 500),
                    createFadeInAnimator(binding.loginButton, 500)
            );
            globalSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) { }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后执行后续动画（如按钮入场）
                    if (hasReliableDevice) {
                        startButtonAnimation();
                    } else {
                        animationPending = true; // 标记动画未执行
                    }
                }
                @Override
                public void onAnimationCancel(Animator animation) { }
                @Override
                public void onAnimationRepeat(Animator animation) { }
            });
        }else {
            // A reliable device fades in the face and SMS buttons with the inputs, whichever of
            // them showSettings made visible.
            inputAnim.playTogether(
                createFadeInAnimator(binding.tvLoginPwd, 500),
                createFadeInAnimator(binding.passwordInput, 500),
                createFadeInAnimator(binding.showPassword, 500),
                createFadeInAnimator(binding.tvLoginForgetPwd, 500),
                createFadeInAnimator(binding.viewLine, 500),
                createFadeInAnimator(binding.vLinePassword, 500),
                createFadeInAnimator(binding.loginButton, 500),

                createFadeInAnimator(binding.tvFaceLogin, 500),
                createFadeInAnimator(binding.tvPhoneLogin, 500)
            );

        }
        globalSet.playSequentially(headerAnim, inputAnim,headerAnim2);
        globalSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理未完成的定时任务
        if (uiHandler != null) {
            // Removing pending callbacks stops the delayed entrance animation from running after
            // destroy; the presenter is released last.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }

    }
}
