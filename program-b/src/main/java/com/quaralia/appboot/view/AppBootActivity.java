/*
 * Boot-time screen offering continue, reset, update and exit actions, each handed to
 * AppBootDelegate. onCreate inflates the view binding, starts an update check when the
 * appboot_update_enabled resource is true, then wires the buttons in initView. The check stores
 * the fetched bean in updateBean, which the update button reads later. Its subscription lives in
 * compositeDisposable until onDestroy disposes it.
 */
package com.quaralia.appboot.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.appboot.R;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.quaralia.appboot.databinding.ActivityAppBootBinding;
import com.quaralia.appboot.utils.AppBootDelegate;
import com.quaralia.appboot.widget.LoadingDialog;

import app.logging.Logger;

public class AppBootActivity extends AppCompatActivity {

    public ActivityAppBootBinding binding;
    public AppBootUpdateJsonBean updateBean;
    public LoadingDialog dialog;

    /**
     * Holds the update-check subscription so onDestroy can cancel it before the activity's views
     * go away.
     */
    public final io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Does not call super, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void checkUpdate() {
        // Stays empty when the package lookup fails, so any non-empty plugin version then counts
        // as different.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String versionName1 = versionName;
        io.reactivex.disposables.Disposable disposable = AppBootDelegate.INSTANCE.checkDownloadJson().subscribe(appBootUpdateJsonBean -> {
            updateBean = appBootUpdateJsonBean;
            Logger.logDebug(() -> appBootUpdateJsonBean);

            // Enabled only when a bean arrived and its plugin version differs from the installed
            // one. For example, installed 2.1.0 with plugin 2.2.0 enables it, and 2.1.0 with 2.1.0
            // disables it. Errors are only logged and leave the button as it was.
            binding.tvUpdateApp.setEnabled(updateBean != null && !TextUtils.equals(updateBean.getPluginApkVersion(), versionName1));
        }, throwable -> {
            Logger.logDebug(() -> throwable);
        });
        compositeDisposable.add(disposable);
    }

    private void toast() {
        Toast.makeText(getApplication(), R.string.appboot_load_fail, Toast.LENGTH_SHORT).show();
    }

    public void initView() {
        binding.tvResetApp.setEnabled(getResources().getBoolean(R.bool.appboot_reset_enabled));
        binding.tvExitApp.setEnabled(getResources().getBoolean(R.bool.appboot_exit_enabled));
        binding.tvContinue.setOnClickListener(v -> {
            AppBootDelegate.INSTANCE.launchContinue(AppBootActivity.this, "continue");
        });

        binding.tvResetApp.setOnClickListener(v -> {
            AppBootDelegate.INSTANCE.resetApp();
        });

        binding.tvUpdateApp.setOnClickListener(view -> {
            // With no bean, because the check is turned off, failed or is still pending, a tap
            // only shows the load-failure toast.
            if (updateBean == null) {
                toast();
                return;
            }
            if (!AppBootDelegate.INSTANCE.tryDownloadFromThirdPartyBrowser(AppBootActivity.this, updateBean)) {
                toast();
            }
        });
        binding.tvExitApp.setOnClickListener(v -> {
            AppBootDelegate.INSTANCE.exitApp(AppBootActivity.this);
        });
        dialog = new LoadingDialog.Builder(this).setMessage(getString(R.string.appboot_loading)).setCancelable(false).setCancelOutside(false).create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAppBootBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // binding must already be set here, since the result callback writes to tvUpdateApp.
        if (getResources().getBoolean(R.bool.appboot_update_enabled)) {
            checkUpdate();
        }
        initView();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose(); //必须调用
        super.onDestroy();
    }
}
