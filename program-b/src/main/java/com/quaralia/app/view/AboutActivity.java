/*
 * Shows the app version and runs an update check when the page is created: silently at first, then
 * with prompts each time the update row is tapped. A single UpdateManager is created lazily in
 * checkUpdate and reused across checks. Each result toggles the "new" tips label against the "no
 * update" label. onDestroy destroys the manager and sets it to null, and the response callback
 * checks for that before using it.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.core.network.callback.ResponseCallback;
import app.navigation.PrivacyDialog;
import app.ui.binding2.AboutBinding;
import app.util.UpdateManager;
import app.util.VersionUtils;

/**
 * About page: version, update check (badge "new" when the server has a newer version), service
 * agreement and privacy policy. Opened through "/activity/aboutActivity".
 */
@Route(path = "/activity/aboutActivity")
public class AboutActivity extends FrmBaseActivity {

    public AboutBinding binding;

    public UpdateManager updateManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.about_title));
        initView();
        // The first check is silent, so opening the page only updates the labels and never pops a
        // dialog or toast.
        checkUpdate(true);
    }

    public void initView() {
        binding.tvCopyright.setText("V" + VersionUtils.getAppDir(this));
        binding.rlUpdate.setOnClickListener(v -> checkUpdate(false));
        binding.rlService.setOnClickListener(v -> PrivacyDialog.openService(this));
        binding.rlPrivacy.setOnClickListener(v -> PrivacyDialog.openPrivacy(this));
        binding.rlUpdateLogs.setVisibility(View.GONE);
    }

    /**
     * @param silent true: only the badge and the "up to date" text change; false: the user is
     *               prompted (update dialog or "no update" toast).
     */
    public void checkUpdate(boolean silent) {
        // Built on the first check and kept afterwards; the skip-today and progress flags are set
        // only here.
        if (updateManager == null) {
            updateManager = new UpdateManager(pageControl);
            updateManager.setSkipToday(true);
            updateManager.setShowProgress(true);
        }
        // Set on every call because the same manager serves both silent and tapped checks.
        updateManager.setShowNoUpdateToast(!silent);
        // A check already in progress is not restarted. For a tap, this returns before
        // showLoading, so no extra loading view is opened.
        if (updateManager.isChecking()) {
            return;
        }
        if (!silent) {
            showLoading();
        }
        updateManager.checkUpdate(new ResponseCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean bean) {
                hideLoading();
                // The page may have been destroyed while the request ran, since onDestroy nulls
                // the manager.
                if (updateManager == null) {
                    return;
                }
                boolean hasNew = updateManager.hasNewVersion();
                binding.tvTips.setVisibility(hasNew ? View.VISIBLE : View.GONE);
                binding.tvNoupdate.setVisibility(hasNew ? View.GONE : View.VISIBLE);
                if (!silent) {
                    updateManager.promptUpdate();
                }
            }

            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                // Nothing is done if pageControl is gone. Otherwise loading is hidden, and the
                // error text is shown only for a tapped check.
                if (pageControl == null) {
                    return;
                }
                hideLoading();
                if (!silent) {
                    pageControl.showError(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (updateManager != null) {
            // Destroyed before the base teardown and then nulled, which the pending response
            // callback relies on.
            updateManager.destroy();
            updateManager = null;
        }
        super.onDestroy();
    }
}
