/*
 * Collects the old, new and confirmation passwords, checks them locally, and sends an editPwd
 * request to the contact.provider.serverOperation action through the component manager. The submit
 * button is the first text button of the nav bar. When the page is opened with
 * is_force_modify_pwd, the nav back button is hidden and the system back press is ignored; a
 * successful change finishes the page.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.component.manager.ComponentManager;
import app.core.network.callback.ResponseCallback;
import app.ui.binding2.ChangedPwdActivityBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：原密码、新密码、确认新密码，提交给通讯录组件的 editPwd（SM2 加密）
 * With is_force_modify_pwd the page cannot be left without changing the password.
 */
@Route(path = "/activity/changepwd")
public class ChangePwdActivity extends FrmBaseActivity {

    public ChangedPwdActivityBinding binding;

    public boolean isForceModify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangedPwdActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.changepwd_title));
        // Defaults to false, so a route without the extra opens a page that can be left normally.
        isForceModify = getIntent().getBooleanExtra("is_force_modify_pwd", false);
        if (isForceModify) {
            pageControl.getNbBar().hideBackButton();
        }
        getNbViewHolder().textButtons[0].setText(getString(R.string.submit));
        getNbViewHolder().textButtons[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // In forced mode a back press does nothing at all.
        if (!isForceModify) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNbRight(View v, int index) {
        // The base handler runs first, and then the fields are read on every tap.
        super.onNbRight(v, index);
        String oldPwd = binding.etOldpwd.getText().toString();
        String newPwd = binding.etNewpwd.getText().toString();
        String confirmPwd = binding.etConfirmnewpwd.getText().toString();
        // Checks run in order and stop at the first failure: empty old password, empty new
        // password, then mismatch. Fields are not trimmed. An empty confirmation is caught by the
        // mismatch check, because it differs from any non-empty new password.
        if (TextUtils.isEmpty(oldPwd)) {
            toast(getString(R.string.changepwd_old_empty));
        } else if (TextUtils.isEmpty(newPwd)) {
            toast(getString(R.string.changepwd_new_empty));
        } else if (!TextUtils.equals(newPwd, confirmPwd)) {
            toast(getString(R.string.changepwd_not_same));
        } else {
            // Loading is shown only once all checks pass, and both callbacks hide it.
            showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("method", "editPwd");
            params.put("oldpwd", oldPwd);
            params.put("newpwd", newPwd);
            params.put("encrypttype", "2");
            ComponentManager.getInstance().callActionByName(this, "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    hideLoading();
                    toast(getString(R.string.changepwd_success));
                    // Only success closes the page, which is also the only way out in forced mode.
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject response) {
                    hideLoading();
                    // Shows the server message when there is one, otherwise a generic failure
                    // text; the page stays open for another try.
                    toast(TextUtils.isEmpty(errorMsg) ? getString(R.string.changepwd_fail) : errorMsg);
                }
            });
        }
    }
}
