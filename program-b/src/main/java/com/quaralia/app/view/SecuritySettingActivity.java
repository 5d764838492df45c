/*
 * Security settings screen that shows the signed-in account's login id with its phone and face
 * binding states, and sends each row tap to a password check, another page or the presenter.
 * onCreate inflates the binding, and initView reads the bound flags from ConfigStore under keys
 * built from the login id and wires the listeners. A pooled presenter is then created with this
 * activity as its SwitchView and started. The presenter reports back through the SwitchView
 * methods, which drive the lock pattern switch, the fingerprint row and the device code button and
 * text. Face and phone state are kept both in fields and in ConfigStore, and each change here
 * writes to or re-reads the store.
 */
package com.quaralia.app.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.callback.SwitchView;
import app.ui.binding2.SecuritySetBinding;
import app.factory.PoolHolder;
import app.util.VersionUtils;
import app.login.dialog.CheckPasswordDialog;
import app.common.ConfigStore;
import app.common2.StringUtils;
import app.common2.ToastUtils2;
import app.core.network.callback.ResponseCallback;
import app.component.manager.ComponentManager;
import app.service2.ServiceLocator;
import app.ui.tint.ViewTintHelper;
import app.display.locale.PageNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/activity/securitysetting")
public class SecuritySettingActivity extends FrmBaseActivity implements SwitchView {

    public ISecuritySetting.IPresenter                iPresenter;
    public SecuritySetBinding binding;

    /**
     * Mirrors the stored "<loginId>_isFace" flag: read in initView, flipped only after a non-null
     * face component response, and used to decide whether a face row tap binds or unbinds.
     */
    public boolean faceBound = false;

    /**
     * Set from the "<loginId>_isPhone" flag in initView, and again when the phone edit page
     * returns OK with request code 2.
     */
    public boolean phoneBound = false;

    /**
     * Empty until initView loads it, and the mobile and phone-flag keys read in this class are
     * prefixed with it, so reads made before initView use keys with no id in them.
     */
    public String loginId = "";

    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    /**
     * 修改绑定手机号
     */
    public void modifyPhone() {
        //如果启用了短信服务则走新的流程
        if (VersionUtils.isUserCenterVersion8() && VersionUtils.isSmsEnabled()) {
            // The new flow passes the stored mobile number to the password check page only when
            // one exists; otherwise that page opens without a phone extra.
            String phone = ConfigStore.INSTANCE.getString(loginId + "_mobile");
            if (TextUtils.isEmpty(phone)) {
                PageRouter.getsInstance().build("/activity/checkPwdActivity").withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).navigation(getContext());
            }
            else {
                PageRouter.getsInstance().build("/activity/checkPwdActivity").withString("phone", phone).withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).navigation(getContext());
            }
        }
        else {
            // Older flow: the password is checked in a dialog first, then the field editor opens
            // for the "mobile" key with request code 2, which onActivityResult uses to refresh the
            // phone label.
            CheckPasswordDialog.CheckPasswordDialogBuilder instance = CheckPasswordDialog.CheckPasswordDialogBuilder.getInstance();
            instance.setContext(this);
            instance.setTitle(getString(R.string.modify_phone));
            instance.setPositiveButton(null, (dialogInterface, which) -> {
                //弹出修改绑定手机号
                ToastUtils2.showShortToast(getString(R.string.pwd_verify_success));

                PageRouter.getsInstance().build("/activity/personalinfoedit")
                        .withString("pageTitle", getString(R.string.phone_bind))
                        .withString("text", ConfigStore.INSTANCE.getString(loginId + "_mobile"))
                        .withString("key", "mobile")
                        .navigation(getContext(), 2);
            });
            Dialog dialog = instance.create();
            dialog.show();
        }
    }

    /**
     * 特征识别绑定 或者解绑
     */
    public void toggleFaceBinding() {
        // Both branches call the same component action with a method name and the user's login id.
        // State, stored flag and label change only when the response is non-null, so a null
        // response leaves everything as it was and shows no toast.
        if (faceBound) {
            //解绑
            Map<String, String> params = new HashMap<>();
            params.put("method", "deleteface");
            params.put("version", "8.2.0");
            params.put("uuid", commonInfoProvider.getUserInfo().optString("loginid"));
            ComponentManager.getInstance().callActionByName(pageControl.getContext(), "arcface.provider.operation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result != null) {
                        faceBound = false;
                        final ConfigStore config = ConfigStore.INSTANCE;
                        // Written so that the next initView shows the face as unbound.
                        config.putString(commonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "false");
                        binding.tvFace.setText(getString(R.string.face_not_bind));
                        ToastUtils2.showShortToast(getString(R.string.withdraw_face_success));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg, JsonObject result) {
                    ToastUtils2.showShortToast(getString(R.string.withdraw_face_fail));
                }
            });
        }
        else {
            //绑定
            Map<String, String> catchmapface = new HashMap<>(3);
            // Registering also sends the display name, which the unbind request does not.
            catchmapface.put("method", "registerface");
            catchmapface.put("uuid", commonInfoProvider.getUserInfo().optString("loginid"));
            catchmapface.put("name", commonInfoProvider.getUserInfo().optString("displayname"));
            catchmapface.put("version", "8.2.0");
            ComponentManager.getInstance().callActionByName(pageControl.getContext(), "arcface.provider.operation", catchmapface, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result != null) {
                        faceBound = true;
                        final ConfigStore config = ConfigStore.INSTANCE;
                        config.putString(commonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "true");
                        binding.tvFace.setText(getString(R.string.face_has_bind));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg, JsonObject result) {
                    toast(getString(R.string.wpl_main_face_add_error));
                }
            });
        }
    }

    /**
     * 修改绑定状态显示
     *
     * @param phoneARG 是否已绑定手机
     */
    public void updatePhoneStatus(boolean phoneARG) {
        binding.tvPhone.setText(phoneARG ? getString(R.string.has_bind) : getString(R.string.not_bind));
    }

    /**
     * 以字符间隔并带背景色的方式显示文本
     *
     * @param text     要显示的文本
     * @param textView 展示文本的组件
     */
    public void setSpacedText(TextView textView, String text) {
        // Each character becomes its own highlighted block, with plain spaces between blocks. For
        // "AB" the loop runs i=0..3: it appends " ", then " A " as range 1..4, then " ", then " B
        // " as range 5..8, giving "  A   B " with backgrounds on the two ranges. Empty text yields
        // an empty builder.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        List<Pair<Integer, Integer>> rangeList = new ArrayList<>(text.length());
        for (int i = 0; i < text.length() * 2; i++) {
            if (i % 2 == 0) {
                spannableStringBuilder.append(" ");
            }
            else {
                int start = spannableStringBuilder.length();
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(text.charAt(i / 2));
                spannableStringBuilder.append(" ");
                int end = spannableStringBuilder.length();
                rangeList.add(new Pair<>(start, end));
            }
        }

        // Spans are added only after the text is complete, so the recorded offsets are final;
        // INCLUSIVE_INCLUSIVE makes each span also cover text later inserted at its edges.
        int backgroundColor = Color.parseColor("#DCE6FF");
        for (Pair<Integer, Integer> range : rangeList) {
            spannableStringBuilder.setSpan(new BackgroundColorSpan(backgroundColor), range.first, range.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        textView.setText(spannableStringBuilder);
    }

    public void bindListeners() {

        binding.rlPhone.setOnClickListener(v -> modifyPhone());

        // The dialog's title and button text follow faceBound at tap time. Its positive button
        // then calls toggleFaceBinding, which reads faceBound again to choose between binding and
        // unbinding.
        binding.rlFace.setOnClickListener(v -> {
            String title;
            String btnText;
            if (faceBound) {
                title = getString(R.string.face_withdraw);
                btnText = getString(R.string.withdraw_face);
            }
            else {
                title = getString(R.string.face_bind);
                btnText = getString(R.string.bind_face);
            }

            CheckPasswordDialog.CheckPasswordDialogBuilder instance = CheckPasswordDialog.CheckPasswordDialogBuilder.getInstance();
            Dialog dialog = instance.setContext(this).setTitle(title).setPositiveButton(btnText, (dialogInterface, which) -> toggleFaceBinding()).create();
            dialog.show();
        });

        // These rows delegate to the presenter, which onCreate assigns after initView; each lambda
        // reads iPresenter only when it is tapped.
        binding.btnGetDeviceCode.setOnClickListener(v -> iPresenter.getDeviceCode());
        binding.rlPwd.setOnClickListener(v -> iPresenter.changePwd());
        binding.rlResetlockpattern.setOnClickListener(v -> iPresenter.resetLockpattern());
        // Passes the toggle's checked state as it stands when the click arrives.
        binding.tbLockpatternBtn.setOnClickListener(v -> iPresenter.setLockpattern(binding.tbLockpattern.isChecked()));
        binding.tbLockfingerBtn.setOnClickListener(v -> iPresenter.setLockfinger());
        binding.rlDevice.setOnClickListener(v -> PageNavigator.INSTANCE.openAppById(this, getString(R.string.mini_devicelist), false));
    }

    @Override
    public void setSwitchChecked(boolean isOpen) {
        // The reset row is shown only while the lock pattern switch is on.
        binding.tbLockpattern.setChecked(isOpen);
        binding.rlResetlockpattern.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwitchEnabled(boolean isOpen) {
        // Makes the fingerprint row visible on every call and sets its toggle to the given state.
        binding.llLockfinger.setVisibility(View.VISIBLE);
        binding.tbLockfinger.setChecked(isOpen);
    }

    @Override
    public void setSwitchText(boolean isCountTime, String text) {
        // While counting down, the button is disabled and shows the text parsed as an int, passed
        // through formatTwoDigits and suffixed with "s", in blue on a white background. Otherwise
        // it shows the text as given, with the two colors swapped.
        binding.btnGetDeviceCode.setEnabled(!isCountTime);
        int blue = ContextCompat.getColor(getContext(), R.color.blue_2E6CE5);
        if (isCountTime) {
            binding.btnGetDeviceCode.setText(StringUtils.formatTwoDigits(StringUtils.toInt(text)) + "s");
            ViewTintHelper.setBackgroundTint(binding.btnGetDeviceCode, Color.WHITE);
            binding.btnGetDeviceCode.setTextColor(blue);
        }
        else {
            binding.btnGetDeviceCode.setText(text);
            binding.btnGetDeviceCode.setTextColor(Color.WHITE);
            ViewTintHelper.setBackgroundTint(binding.btnGetDeviceCode, blue);
        }
    }

    @Override
    public void showSwitchMessage(String msg) {
        // INVISIBLE, unlike GONE, keeps the device code's space in the layout when there is no
        // message.
        if (TextUtils.isEmpty(msg)) {
            binding.tvDeviceCode.setVisibility(View.INVISIBLE);
        }
        else {
            binding.tvDeviceCode.setVisibility(View.VISIBLE);
            setSpacedText(binding.tvDeviceCode, msg);
        }
    }

    public void initView() {
        setTitle(getString(R.string.set_account_save));

        //获取当前登录帐号
        loginId = commonInfoProvider.getUserInfo().optString("loginid");
        binding.tvLoginid.setText(loginId);
        // Only the exact string "true" counts as bound; a missing or different value leaves the
        // flag false and the label at its layout default.
        phoneBound = TextUtils.equals(ConfigStore.INSTANCE.getString(loginId + "_isPhone"), "true");
        faceBound = TextUtils.equals(ConfigStore.INSTANCE.getString(loginId + "_isFace"), "true");
        //绑定过手机则显示已绑定
        if (phoneBound) {
            binding.tvPhone.setText(getString(R.string.has_bind));
        }
        if (faceBound) {
            binding.tvFace.setText(getString(R.string.face_has_bind));
        }

        //隐藏特征识别
        if (!commonInfoProvider.pluginEnable("arcface") || TextUtils.equals(ConfigStore.INSTANCE.getString("hasface"), "0")) {
            binding.rlFace.setVisibility(View.GONE);
        }

        bindListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result is ignored entirely, and the presenter is not told of it either.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request code 2 is the phone edit page opened from modifyPhone; the stored mobile number
        // is re-read because that page may have changed it.
        if (requestCode == 2) {
            phoneBound = !TextUtils.equals(ConfigStore.INSTANCE.getString(loginId + "_mobile"), "");
            updatePhoneStatus(phoneBound);
        }
        // Every OK result, including code 2, is also passed to the presenter.
        iPresenter.onActivityResult(requestCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView, which sets texts and listeners on it.
        binding = SecuritySetBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        // Created after initView, so any SwitchView callbacks made from start() find the views and
        // loaded fields ready.
        iPresenter = (ISecuritySetting.IPresenter) PoolHolder.presenterPool.create("SecuritySettingPresenter", pageControl, this);
        iPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where onCreate never reached the presenter assignment.
        if (iPresenter != null) {
            iPresenter.onDestroy();
        }
    }
}
