/*
 * Runs the account-and-password login screen. onCreate hides the header, inflates the binding,
 * subscribes to EventBus, wires fields, links and buttons in initView, then creates and starts an
 * ILoginAccount presenter. doLogin passes the trimmed credentials to the presenter only while the
 * agreement box is checked, a state kept in the ivAgreement tag as 1 or 0. The presenter answers
 * through the UpdateView callbacks: showUpdate moves on and finishes, showUpdateDialog opens
 * device check and showUpdateMessage shows an error toast. Forgot password, SMS login and device
 * check open for result with codes 1001, 1002 and 1003.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginAccount;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.ui.binding2.LoginAccountBinding;
import app.callback.UpdateView;
import app.factory.PoolHolder;
import sdk.common.app.util.InputUtils;
import app.util.OperationLogger;
import app.util.VersionUtils;
import app.span.LinkSpan;
import d.j.g.event.EventMessage;
import app.common.ConfigStore;
import app.common.util.ScreenUtils;
import app.common2.AppUtils;
import app.common2.StringUtils;
import app.common2.ToastUtils2;
import app.ui.feedback.MessageToast;
import app.ui.recycler.OnItemClickListener;
import app.valvirio.login.AccountAuth;
import app.navigation.PrivacyDialog;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/loginaccount")
public class LoginAccountActivity extends FrmBaseActivity implements UpdateView, OnItemClickListener {
    /**
     * Holds the delayed entrance animation; onDestroy clears it so the callback cannot run on a
     * destroyed page.
     */
    public Handler handler;

    public LoginAccountBinding binding;

    public ILoginAccount.IPresenter presenter;

    /**
     * Kept from doLogin so that showUpdateDialog can hand the same password to the device-check
     * page.
     */
    public String password;

    //登录历史
    public String[] accounts;

    //用户协议SpannableStringBuilder
    public SpannableStringBuilder privacyText;

    public LinkSpan privacySpan;

    public LinkSpan agreementSpan;

    /**
     * Covers the text before the first title and flips the agreement box instead of opening a
     * document.
     */
    public LinkSpan toggleSpan;

    /**
     * Arrow shown on ivLoginError: down while the account list is hidden, up while it is shown.
     */
    public static final int arrowUpRes = R.mipmap.img_arrow_black_up;
    public static final int arrowDownRes = R.mipmap.img_arrow_black_down;

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getHeaderBinding().hide();
        binding = LoginAccountBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs before the presenter exists; the listeners it installs reach the presenter
        // only on user action.
        initView();
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending entrance animation so it cannot touch views after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);

        if (privacyText != null) {
            // Clearing the spans releases the anonymous LinkSpans, which hold this activity.
            privacyText.clearSpans();
            privacyText.clear();
            privacyText = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance receives a new intent, the presenter is started again.
        presenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage msg) {
        // Only the reset event code from LoginPasswordActivity clears the inputs; other messages
        // are ignored.
        if (LoginPasswordActivity.resetEventCode == msg.code) {
            clearInput();
        }
    }

    public void initView() {
        // The login button starts fully transparent and appears only when the entrance animation
        // fades it in.
        binding.btnLogin.setAlpha(0);
        binding.btnLogin.setChangeAlphaWhenPress(true);
        binding.etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the account field holds text.
                if (!TextUtils.isEmpty(s)) {
                    binding.ivClear.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputUtils.setupPasswordInput(binding.etLoginPassword);
        //这里先默认密文输入模式
        binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Bold is set after the input type because a password input type can change the typeface.
        binding.etLoginPassword.setTypeface(Typeface.DEFAULT_BOLD);
        binding.etLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard Go action or a hardware Enter key-down; true is returned on
                // every path, so each editor action is consumed.
                if (actionId == EditorInfo.IME_ACTION_GO || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doLogin();
                    return true;
                }
                return true;
            }
        });
        binding.etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.etLoginPassword.getText() == null)
                    return;
                // The show-password icon appears only while the password field is non-empty.
                if (!TextUtils.isEmpty(binding.etLoginPassword.getText().toString())) {
                    binding.ivLoginRed.setVisibility(View.VISIBLE);
                } else {
                    binding.ivLoginRed.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        handler = new Handler();
        // The entrance animation starts 200 ms after initView.
        handler.postDelayed(this::playEntranceAnimation,200);

        int id = ResManager.getStringInt("show_change_platform");
        String free = "";
        // A resource id of 0 counts as no such string, so free stays empty and the platform button
        // is INVISIBLE, keeping its space in the layout.
        if (id != 0) {
            free = getString(id);
        }
        //显示更换登录平台按钮 1是显示 0是不显示
        binding.tvPhoneLogin.setVisibility(TextUtils.equals("1", free)?View.VISIBLE:View.INVISIBLE);
        binding.tvAppVersion.setText(getString(R.string.app_name) + " " + AppUtils.getVersionName(this));

        //处理隐私政策
        //初始化用户协议
        binding.tvPlatformConfig.setMovementMethod(LinkMovementMethod.getInstance());
        String tip = getString(R.string.wpl_login_privacy);
        privacyText = new SpannableStringBuilder(tip);
        privacySpan = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyDialog.openService(LoginAccountActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        };
        // The first 《》 pair marks the service document; when the text has a double quote, the
        // first quote and the next one after it are used instead. For "Read 《A》 and 《B》",
        // privacyStart is 5 and privacyEnd is 7.
        int privacyStart = tip.indexOf("《");
        int privacyEnd = tip.indexOf("》");
        if(tip.contains("\"")){
            privacyStart = tip.indexOf("\"");
            privacyEnd = tip.indexOf("\"",privacyStart + 1);
        }

        toggleSpan = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                widget.setBackgroundColor(Color.TRANSPARENT);
                widget.setBackground(null);
                togglePrivacy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };
        // The toggle span covers 0 to privacyStart, 0..5 in the example, so tapping the text
        // before the first title flips the box; the service span ends at privacyEnd + 1 to include
        // the closing mark, 5..8.
        privacyText.setSpan(toggleSpan, 0, privacyStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setSpan(privacySpan, privacyStart, privacyEnd+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        agreementSpan = new LinkSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyDialog.openPrivacy(LoginAccountActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
            }
        };
        // The search for the second pair begins two characters past the first closing mark, at 9
        // in the example, giving 13..16. The text must hold both pairs, since a missing mark
        // yields -1 and an invalid span range.
        int agreeStart = tip.indexOf("《", privacyEnd + 2);
        int agreeEnd = tip.indexOf("》", agreeStart + 1);
        if(tip.contains("\"")){
            agreeStart = tip.indexOf("\"",privacyEnd + 2);
            agreeEnd = tip.indexOf("\"",agreeStart + 1);
        }
        privacyText.setSpan(agreementSpan, agreeStart, agreeEnd+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvPlatformConfig.setText(privacyText);
        binding.ivAgreement.setOnClickListener(v -> togglePrivacy());
        // The box always starts unchecked here; togglePrivacy writes PrivacyisAgree, but this
        // class never reads it back.
        uncheckPrivacy();

        bindClickListeners();
        // The forgot-password and SMS-login entries are shown only when SMS is enabled.
        if (!VersionUtils.isSmsEnabled()) {
            binding.tvLoginError.setVisibility(View.GONE);
            binding.tvLoginWelcome.setVisibility(View.GONE);
        } else {
            binding.tvLoginError.setVisibility(View.VISIBLE);
            binding.tvLoginWelcome.setVisibility(View.VISIBLE);
        }

        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public Animator fadeAnimation(final View view, int duration) {

        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha goes 0, 0.5, 1 while the view slides up 20 px into place, both over the same
        // duration.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 0.5f, 1);
        alphaAnimator.setDuration(duration);

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "translationY", 20, 0);
        translateAnimator.setDuration(duration);

        animatorSet.playTogether(alphaAnimator, translateAnimator);
        return animatorSet;
    }

    /**
     * Seven steps play one after another at 500 ms each, the two grouped rows counting as one step
     * each, so the whole entrance lasts 3.5 s after the 200 ms delay.
     */
    public void playEntranceAnimation(){
        AnimatorSet mAnimatorSet = new AnimatorSet();

        // 创建第一个组合动画
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(
                fadeAnimation(binding.tvLoginAccount, 500),
                fadeAnimation(binding.etLoginAccount, 500),
                fadeAnimation(binding.vLineAccount, 500),
                fadeAnimation(binding.ivLoginError, 500)
        );

        // 创建第二个组合动画
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(
                fadeAnimation(binding.tvLoginForgetpwd, 500),
                fadeAnimation(binding.etLoginPassword, 500),
                fadeAnimation(binding.ivLoginRed, 500),
                fadeAnimation(binding.viewLine, 500),
                fadeAnimation(binding.tvLoginError, 500),
                fadeAnimation(binding.vLinePassword, 500)
        );

        // 按先后顺序排列动画
        mAnimatorSet.playSequentially(
                fadeAnimation(binding.tvLoginTitle, 500),
                fadeAnimation(binding.tvLoginPwd, 500),
                animatorSet1,
                animatorSet2,
                fadeAnimation(binding.btnLogin, 500),
                fadeAnimation(binding.tvLoginWelcome, 500),
                fadeAnimation(binding.tvPhoneLogin, 500)
        );

        // 开始动画
        mAnimatorSet.start();
    }

    /**
     * 用户协议相关
     */
    public void togglePrivacy() {
        // Only a tag of 1 counts as checked. Each flip stores "1" or "0" under PrivacyisAgree and
        // updates the icon to match.
        if (StringUtils.toIntOrDefault(binding.ivAgreement.getTag(), 0) == 1) {
            ConfigStore.instance.putString("PrivacyisAgree", "0");
            uncheckPrivacy();
        } else {
            ConfigStore.instance.putString("PrivacyisAgree", "1");
            checkPrivacy();
        }
    }

    public void checkPrivacy(){
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_clicked);
        binding.ivAgreement.setTag(1);
    }

    public void uncheckPrivacy(){
        binding.ivAgreement.setImageResource(R.mipmap.login_btn_choose_normal);
        binding.ivAgreement.setTag(0);
    }

    public void bindClickListeners() {
        //清除用户名
        binding.ivClear.setOnClickListener((View v) -> clearInput());
        //切换账号列表显示隐藏
        binding.ivLoginError.setOnClickListener(v -> toggleAccountList());
        //密码是否明文
        binding.ivLoginRed.setOnClickListener((View v) -> togglePasswordVisibility());
        //忘记密码
        binding.tvLoginError.setOnClickListener(view -> PageRouter.getsInstance().build("/activity/forgetpwdinput").navigation(getContext(), 1001));
        binding.btnLogin.setOnClickListener(v -> doLogin());
        // SMS login needs the agreement box, as doLogin does, and opens with request code 1002,
        // which onActivityResult does not handle.
        binding.tvLoginWelcome.setOnClickListener(view -> {
            //是否同意用户与隐私政策协议
            if (StringUtils.toIntOrDefault(binding.ivAgreement.getTag(), 0) == 1) {
                PageRouter.getsInstance().build("/activity/loginsmsinput").navigation(getContext(), 1002);
            } else {
                ToastUtils2.showShortToast(getString(R.string.login_privacy_toast));
            }
        });
        binding.tvPhoneLogin.setOnClickListener(view -> PageRouter.getsInstance().build("/activity/changeenv").navigation());
    }

    /**
     * Called from the clear icon and from the reset event; focus goes back to the account field.
     */
    public void clearInput() {
        binding.ivClear.setVisibility(View.GONE);
        binding.etLoginAccount.setText("");
        binding.etLoginPassword.setText("");
        binding.etLoginAccount.requestFocus();
    }

    public void togglePasswordVisibility() {
        // From the initial masked type the first toggle switches to the visible-password variation
        // with the open icon, and the next restores the masked type.
        if (binding.etLoginPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            binding.etLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            binding.ivLoginRed.setImageResource(R.mipmap.login_btn_open);
        } else {
            binding.etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            binding.ivLoginRed.setImageResource(R.mipmap.login_btn_closed);
        }
        // Bold is reapplied after setInputType, and the caret is moved to the end of the text.
        binding.etLoginPassword.setTypeface(Typeface.DEFAULT_BOLD);
        Editable ea = binding.etLoginPassword.getText();
        Selection.setSelection(ea, ea.length());
    }

    public void toggleAccountList() {
        // top is the normal margin above the login button; the button is shifted only when list
        // height plus the minimum margin exceeds it.
        int top = getResources().getDimensionPixelSize(R.dimen.login_btn_top_normal_margin);
        binding.rvAccount.clearAnimation();
        // Earlier animation offsets are reset, so repeated toggles start from rest.
        binding.rvAccount.setTranslationY(0);
        binding.rvAccount.setAlpha(1);
        binding.btnLogin.clearAnimation();
        binding.btnLogin.setTranslationY(0);
        if (binding.rvAccount.getVisibility() == View.VISIBLE) {
            binding.rvAccount.setVisibility(View.GONE);
            binding.ivLoginError.setImageResource(arrowDownRes);
        } else {
            binding.rvAccount.setVisibility(View.VISIBLE);
            binding.ivLoginError.setImageResource(arrowUpRes);

            //动画
            ObjectAnimator translateY = null;
            //计算账号列表的高度
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.login_account_item_height);
            // Example: 3 accounts of 50 px give 150, and with btnTop 20 totalHeight is 170, above
            // a top of 100, so the room check runs.
            int accountListHeight = (accounts == null ? 0 : accounts.length) * itemHeight;
            int btnTop = getResources().getDimensionPixelSize(R.dimen.login_btn_top_min_margin);
            int totalHeight = accountListHeight + btnTop;
            //账号列表高度超过最大展示区域才做处理
            //最大展示区域为margin内（具体计算方法如下）
            if (totalHeight > top) {
                int btnBottom = getResources().getDimensionPixelSize(R.dimen.login_btn_bottom_min_margin);
                int[] berrorLoc = new int[2];
                if (binding.tvPhoneLogin.getVisibility() == View.VISIBLE) {
                    binding.tvPhoneLogin.getLocationInWindow(berrorLoc);
                } else {
                    binding.tvAppVersion.getLocationInWindow(berrorLoc);
                }
                int[] divLoc = new int[2];
                binding.vLineAccount.getLocationInWindow(divLoc);
                // The room lies between the account divider and the platform button if visible,
                // else the version label, less bottom margin, button height and btnTop: 900 − 300
                // − 40 − 100 − 20 = 440.
                int realHeight = berrorLoc[1] - divLoc[1] - btnBottom - binding.btnLogin.getHeight() - btnTop;
                //账号列表高度超过最大展示区域就固定list的高度，否则设置按钮位移
                if (accountListHeight >= realHeight) {
                    translateY = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0, btnTop + realHeight - top);
                    translateY.setDuration(500);
                    ViewGroup.LayoutParams layoutParams = binding.rvAccount.getLayoutParams();
                    if (layoutParams == null) {
                        // A view without layout params gets a new 0×0 one before its height is
                        // set.
                        layoutParams = new ViewGroup.LayoutParams(0,0);
                    }
                    layoutParams.height = realHeight;
                    binding.rvAccount.setLayoutParams(layoutParams);
                    binding.rvAccount.setHasFixedSize(true);
                } else if (accountListHeight + btnTop > top) {
                    translateY = ObjectAnimator.ofFloat(binding.btnLogin, "translationY", 0, totalHeight - top);
                    translateY.setDuration(500);
                }
            }
            AnimatorSet animatorSet = new AnimatorSet();

            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(binding.rvAccount, "alpha", 0, 0.3f, 1);
            fadeInAnimator.setDuration(500);

            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(binding.rvAccount, "translationY", -15, 0);
            translateAnimator.setDuration(500);

            List<Animator> animatorList = new ArrayList<>(4);
            animatorList.add(translateY);
            animatorList.add(fadeInAnimator);
            animatorList.add(translateAnimator);

            // translateY stays null when no shift is needed, so nulls are filtered out before the
            // set plays.
            animatorSet.playTogether(CollectionsKt.filter(animatorList, Objects::nonNull));
            animatorSet.start();
        }
    }

    public void doLogin() {
        // 检查是否同意隐私政策
        if (StringUtils.toIntOrDefault(binding.ivAgreement.getTag(), 0) == 1) {

            String account = binding.etLoginAccount.getText().toString().trim();
            password = binding.etLoginPassword.getText().toString().trim();
            // Both fields are trimmed, so whitespace-only input counts as empty and shows the
            // prompt group instead of calling the presenter.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                binding.groupPrompt.setVisibility(View.VISIBLE);
            } else {
                binding.groupPrompt.setVisibility(View.GONE);
                // The loading shown here is hidden again by each UpdateView callback below.
                showLoading();
                presenter.startLogin(account, password, null);
            }
        } else {
            ToastUtils2.showShortToast(getString(R.string.login_privacy_toast));
        }
    }

    @Override
    public void showUpdate() {
        // Records operation "0" and hides the keyboard, then lets AccountAuth navigate before this
        // page finishes.
        OperationLogger.recordOperation("0");
        ScreenUtils.hideSoftInput(binding.etLoginPassword);
        hideLoading();
        AccountAuth.instance.navigateToMainIfNotLogged(this);
        finish();
    }

    @Override
    public void showUpdateDialog(String loginId, boolean isDeviceBind, boolean isPhoneBind, String phone) {
        hideLoading();
        PageRouter.getsInstance()
                .build("/activity/logindevicecheck")
                .withString("loginid", loginId)
                .withBoolean("isphone", isDeviceBind)
                .withBoolean("isface", isPhoneBind)
                .withString("phone", phone)
                .withString("pwd", password)
                .navigation(getContext(), 1003);
    }

    @Override
    public void showUpdateMessage(String message) {
        hideLoading();
        toast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the forgot-password request 1001 with result code 100, showing a green top
        // toast with a success icon for 2000 ms.
        if (requestCode == 1001 && resultCode == 100) {
            MessageToast builder = new MessageToast();
            builder.setMessage(getString(R.string.wpl_login_reset));
            builder.setTextColor(getResources().getColor(R.color.green_36b389));
            builder.setImageVisible(true);
            builder.setGravity(Gravity.TOP);
            builder.setDuration(2000);
            builder.setImageVisible(true);
            builder.setImageRes(R.mipmap.login_icon_success);
            builder.setActionVisible(false);
            builder.setBackgroundColor2(getResources().getColor(R.color.green_d7f0e7));
            builder.showOn(pageControl);
        }
    }

    @Override
    public void toast(String msg) {
        // Error style: red text on a light red background with an error icon, shown at the top for
        // 2000 ms.
        MessageToast builder = new MessageToast();
        builder.setMessage(msg);
        builder.setTextColor(getResources().getColor(R.color.red_e03f3f));
        builder.setImageVisible(true);
        builder.setGravity(Gravity.TOP);
        builder.setDuration(2000);
        builder.setImageVisible(true);
        builder.setImageRes(R.mipmap.login_icon_error);
        builder.setActionVisible(false);
        builder.setBackgroundColor2(Color.parseColor("#F9D9D9"));
        builder.showOn(pageControl);
    }

    public ILoginAccount.IPresenter createPresenter() {
        // The pool builds the presenter by name, with the page control and this activity as its
        // UpdateView.
        return (ILoginAccount.IPresenter) PoolHolder.presenterPool.create("LoginAccountPresenter", pageControl, this);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter vh, View view, int position) {
        // position indexes accounts, so the list must show them in the same order; the caret goes
        // to the end and toggleAccountList hides the list again.
        String s = accounts[position];
        binding.etLoginAccount.setText(s);
        binding.etLoginAccount.setSelection(s.length());
        toggleAccountList();
    }
}
