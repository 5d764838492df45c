/*
 * Edits one personal-info field. The model is built from the launching activity's intent and
 * supplies the field key and current value, which start pushes to the view. save checks the new
 * text against a format chosen by the key, shows loading and sends the text through the model. On
 * success it returns the key and text to the caller as an activity result and closes the page; for
 * the mobile field it also records the number in the config store under the logged-in user's id.
 * onDestroy drops the view and page references, and both load callbacks check the page reference
 * before touching the UI.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.account.PersonalInfoEditor;
import app.callback.ItemAccessor;
import app.callback.ValueListener;
import app.common.ConfigStore;
import app.common2.FormatValidator;
import app.core.network.callback.ResponseCallback;
import app.service2.ServiceLocator;
import app.theme.PageFrame;

import org.json.JSONObject;

public class PersonalInfoEditPresenter implements IPersonalInfoEdit.IPersenter {

    public PageFrame pageControl;
    public final ItemAccessor iModel;
    public ValueListener iView;

    public PageFrame getPageControl() {
        return pageControl;
    }

    public ItemAccessor getiModel() {
        return iModel;
    }

    public ValueListener getiView() {
        return iView;
    }

    /**
     * The model reads which field is being edited, and its value, from the intent that started the
     * hosting activity, so pageControl must already have an activity here.
     */
    public PersonalInfoEditPresenter(PageFrame pageControl, ValueListener iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        this.iModel = new PersonalInfoEditor(this.pageControl.getActivity().getIntent());
    }

    /**
     * Clearing both references makes a load callback that arrives later skip its UI work, since
     * each callback checks pageControl first.
     */
    @Override
    public void onDestroy() {
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * Empty text skips every format check and is sent as is, so saving an empty string clears the
     * field. Non-empty text must pass the check for its key before any request is made.
     */
    @Override
    public void save(final String a) {
        // b holds the key read at save time, and the success callback compares against this same
        // value.
        final String b = iModel.getKey();
        if (!"".equals(a)) {
            if (TextUtils.equals(b, "mobile")) {//手机号码
                if (!FormatValidator.isMobile(a)) {
                    if (pageControl != null) {
                        pageControl.showError(pageControl.getContext().getString(R.string.user_mobile_format_error));
                        return;
                    }
                }
            } else if (TextUtils.equals(b, "telephonehome")) {//个人号码
                // A personal number is accepted if it passes either the landline check or the
                // mobile check.
                if (!FormatValidator.isTelephone(a) && !FormatValidator.isMobile(a)) {
                    if (pageControl != null) {
                        pageControl.showError(pageControl.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            } else if (TextUtils.equals(b, "email")) {//邮箱
                if (!FormatValidator.isEmail(a)) {
                    if (pageControl != null) {
                        pageControl.showError(pageControl.getContext().getString(R.string.user_email_format_error));
                        return;
                    }
                }
            } else {
                // Any other key, such as telephoneoffice or shortmobile, must pass the number
                // check.
                if (!FormatValidator.isNumber(a)) {
                    if (pageControl != null) {
                        pageControl.showError(pageControl.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            }
        }

        if (pageControl != null) {
            pageControl.showLoading();
        }
        // Loading is shown before the request and hidden in both callbacks.
        iModel.load(pageControl.getContext(), a, new ResponseCallback<JsonElement>() {

            @Override
            public void onResponse(JsonElement result) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    // The success text goes through the same showError display that is used for
                    // errors.
                    pageControl.showError(pageControl.getContext().getString(R.string.toast_save_success));
                    Intent intent = new Intent();
                    intent.putExtra("key", iModel.getKey());
                    intent.putExtra("text", a);
                    // The caller receives the edited key and the new text as the extras "key" and
                    // "text".
                    pageControl.getActivity().setResult(Activity.RESULT_OK, intent);
                    // 保存号码到配置文件
                    if (TextUtils.equals(b, "mobile")) {
                        ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);
                        JSONObject userInfo = commonInfoProvider.getUserInfo();
                        // Keys are prefixed with the login id. For login id u1 and text
                        // 13800000000 the store gets u1_mobile=13800000000 and u1_isPhone=true,
                        // while an empty save stores u1_isPhone=false.
                        String loginid = userInfo.optString("loginid");

                        ConfigStore.INSTANCE.putString(loginid + "_mobile", String.valueOf(a));
                        if (TextUtils.isEmpty(String.valueOf(a))) {
                            ConfigStore.INSTANCE.putString(loginid + "_isPhone", "false");
                        } else {
                            ConfigStore.INSTANCE.putString(loginid + "_isPhone", "true");
                        }
                    }
                    // The result is set before finish so that it is delivered with the closing
                    // activity.
                    pageControl.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, JsonObject data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    // The server's message is preferred; the generic save-failure text is used
                    // only when msg is null or empty, and the page stays open.
                    pageControl.showError(TextUtils.isEmpty(msg) ? pageControl.getContext().getString(R.string.toast_save_fail) : msg);
                }
            }
        });
    }

    @Override
    public void start() {
        // Shows the field's current value in the view under its key.
        if (iView != null) {
            iView.onValueChanged(iModel.getKey(), this.iModel.getValue());
        }
    }
}
