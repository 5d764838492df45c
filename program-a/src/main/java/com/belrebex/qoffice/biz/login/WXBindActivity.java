/*
 * Binds the openId passed by the caller to a phone number. The user types an 11-digit number,
 * requests an SMS code (scene 4), enters the code and submits. Success returns RESULT_OK with an
 * isFirstLogin flag to the caller. A Handler runs a 60-second countdown on the code button by
 * posting itself one message per second, with totalTime as the shared counter. Request failures,
 * submission and onDestroy remove the pending messages to stop the countdown.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.qoffice.common.ServiceManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class WXBindActivity extends AppBaseActivity implements View.OnClickListener {

    CustomizedButton bindTv;
    TextView sendVerfyCode;//获取验证码/请重新获取
    TextView checkCodeTv;//返回短信验证码
    TextView phoneTv;


    private String openId;
    private String phone;

    /**
     * Started for result; the caller gets RESULT_OK with "isFirstLogin" only when binding
     * succeeds, and nothing is set on the other paths.
     */
    public static void startActivity(Activity activity, String openId, int requestCode) {
        Intent intent = new Intent(activity, WXBindActivity.class);
        intent.putExtra("openId", openId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindTv = findViewById(R.id.ib_submit);
        checkCodeTv = findViewById(com.belrebex.uban.R.id.register_checkcode);
        phoneTv = findViewById(R.id.tv_phone);
        sendVerfyCode = findViewById(com.belrebex.uban.R.id.get_code);
        openId = getIntent().getStringExtra("openId");
        sendVerfyCode.setOnClickListener(this);
        bindTv.setOnClickListener(this);
        // onClick and onDestroy use the handler, so they rely on onCreate having created it.
        handler = new WXBindHandler(new WeakReference<Activity>(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.get_code:
                phone = phoneTv.getText().toString();
                // Accepts exactly 11 characters starting with '1'; the remaining characters are
                // not checked.
                if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
                    ToastUtil.show(WXBindActivity.this, "手机号格式不正确");
                    return;
                }
                // The first countdown message arrives after one second, so the button stays
                // enabled and unchanged until then.
                handler.sendMessageDelayed(Message.obtain(), 1000);
                ServiceManager.getInstance().getLoginManager()
                        .getLZCheckCode(phone, 4)
                        .compose(TransformUtils.schedule())
                        .subscribe(
                                new Consumer<String>() {
                                    @Override
                                    public void accept(@NonNull String s) throws Exception {

                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        ToastUtil.show(WXBindActivity.this, throwable.getMessage());
                                        // Removing pending messages stops the countdown; resetting
                                        // totalTime to 60 lets the next request start a full
                                        // countdown.
                                        handler.removeCallbacksAndMessages(null);
                                        totalTime = 60;
                                        sendVerfyCode.setText("获取验证码");
                                        sendVerfyCode.setEnabled(true);
                                        sendVerfyCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_border_round8);
                                    }
                                }
                        );
                break;
            case R.id.ib_submit:
                // The phone sent below is the value stored at the last get_code tap; the phone
                // field is not re-read on submit.
                String code = checkCodeTv.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, "验证码不能为空");
                } else {
                    // Stops the countdown when the bind is submitted, so the button stays in its
                    // last state while the request is pending.
                    handler.removeCallbacksAndMessages(null);

                    ServiceManager.getInstance().getLoginManager().wxFirstLogin(openId, phone, code)
                            .compose(TransformUtils.schedule())
                            .subscribe(new Consumer<Boolean>() {
                                                 @Override
                                                 public void accept(@NonNull Boolean aBoolean) throws Exception {
                                                     // Remembers the bound number under "login_account"
                                                     // in the common preferences.
                                                     SharePrefsManager.getCommonInstance().putString("login_account", phone);
                                                     Intent intent = new Intent();
                                                     intent.putExtra("isFirstLogin", aBoolean);
                                                     setResult(Activity.RESULT_OK, intent);
                                                     finish();
                                                 }
                                             },
                                    new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            ToastUtil.show(WXBindActivity.this, "绑定失败");
                                            // The countdown was already stopped before the
                                            // request, so this only restores the code button for a
                                            // retry.
                                            totalTime = 60;
                                            sendVerfyCode.setText("获取验证码");
                                            sendVerfyCode.setEnabled(true);
                                            sendVerfyCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_border_round8);
                                        }
                                    }
                            );
                }
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so no countdown message is handled after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private WXBindHandler handler;
    /**
     * Seconds left on the countdown; 60 is the idle value that every reset path restores.
     */
    private int totalTime = 60;

    /**
     * Each message decrements totalTime, updates the label and posts the next one. Example:
     * starting from 60, the first message shows 59s, and after 60 messages it reads 0s. The next
     * message resets totalTime to 60 and re-enables the button. It reads the outer activity's
     * fields directly.
     */
    class WXBindHandler extends Handler {
        private WXBindActivity activity;

        public WXBindHandler(WeakReference<Activity> weakReference) {
            activity = (WXBindActivity) weakReference.get();
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            if (totalTime > 0) {
                totalTime--;
                sendVerfyCode.setText("重新获取(" + totalTime + "s)");
                handler.sendMessageDelayed(Message.obtain(), 1000);
                sendVerfyCode.setEnabled(false);
                sendVerfyCode.setBackground(null);
            } else {
                totalTime = 60;
                sendVerfyCode.setText("获取验证码");
                sendVerfyCode.setEnabled(true);
                sendVerfyCode.setBackgroundResource(com.belrebex.uban.R.drawable.brand_border_round8);
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_w_x_bind;
    }
}
