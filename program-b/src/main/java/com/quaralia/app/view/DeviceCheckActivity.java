/*
 * Binds the current device by a verification code, which is either typed into a VerifyCodeView or
 * filled in from a scanned QR code. Once the input is complete, the code is sent through
 * DeviceRequests.registerDevice. On success the user is marked logged in and the app routes to the
 * main page; on failure an error dialog offers to clear the input. The scan button checks camera
 * permission first. If the permission is missing it is requested, and onRequestPermissionsResult
 * then either resumes the scan or offers the app settings, closing the page in both cases.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.ui.binding2.CheckDevActivityBinding;
import app.api.DeviceRequests;
import app.common.util.PermissionUtils;
import app.common2.ToastUtils2;
import app.dialog.DialogUtils;
import app.scan.ScanHelper;
import app.service2.ServiceLocator;
import app.util.AppConfig;
import app.util.ContextHelper;
import app.net.observer.BaseObserver;
import d.j.g.client.net.LoadingTransformers;

public class DeviceCheckActivity extends FrmBaseActivity {

    public CheckDevActivityBinding binding;
    /**
     * Looked up once when the activity is constructed; it is used only to set the login state
     * after the device registers.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.getService(ICommonInfoProvider.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CheckDevActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        setTitle(getString(R.string.device_hint_code));

        initListeners();

    }

    public void requestCameraPermission() {
        // If the permission is missing, scanning is deferred to onRequestPermissionsResult, which
        // runs after the user answers the request.
        if (!PermissionUtils.hasPermission(getContext(), PermissionUtils.cameraPermissions)) {
            PermissionUtils.requestPermission(getContext(), PermissionUtils.cameraPermissions, PermissionUtils.requestCode);
        } else {
            scanQrCode();
        }
    }

    public void scanQrCode() {
        ScanHelper.instance.startScan(true, null, content -> {
            // Empty or null scan results leave the input unchanged. Commas are removed first, so
            // "12,34,56" becomes "123456" before it fills the code view.
            if (!TextUtils.isEmpty(content)) {
                content = content.replace(",", "");
                binding.verifycode.setInputText(DeviceCheckActivity.this, content);
            }
            return null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to this activity's own request code are handled here.
        if (requestCode == PermissionUtils.requestCode) {
            try {
                // A granted permission continues straight into the scan. If it is denied, a dialog
                // opens where both buttons finish the page, and the positive button opens the app
                // settings first.
                if (PermissionUtils.hasPermission(getContext(), PermissionUtils.cameraPermission)) {
                    scanQrCode();
                } else {
                    DialogUtils.showPermissionDialog(getContext(), getString(R.string.permission_camera), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.openAppSettings(DeviceCheckActivity.this.getActivity());
                            finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public void verifyDeviceCode(String code) {
        // Every outcome hides the loading indicator again: the failure path does so first, and the
        // success path does so after its toast.
        showLoading();
        DeviceRequests.registerDevice(code).compose(LoadingTransformers.defaultTransformer()).subscribe(new BaseObserver<JsonObject>() {
            @Override
            public void handleFailure(int code, String msg, JsonObject data) {
                hideLoading();
                // The dialog appears only when the server returned a message. Even then it shows a
                // fixed error string rather than that message.
                if (!TextUtils.isEmpty(msg)) {
                    DialogUtils.showDialogWithButtons(pageControl.getContext(),
                            getString(R.string.device_verify_code_error), "", false, getString(R.string.confirm), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming clears the entered code so the user can type or
                                    // scan again.
                                    binding.verifycode.setInputText(getActivity(), "");
                                }
                            }, null);
                }
            }

            @Override
            public void handleSuccess(JsonObject jsonObject) {
                ToastUtils2.show(getString(R.string.device_add_success));
                hideLoading();
                // The login state is set before routing, so the main page opens as logged in. The
                // route carries fromlogin=1, and this page then finishes with a fade.
                commonInfoProvider.setLoginState(true);
                PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
                finish();
                overridePendingTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
            }
        });
    }

    public void openHelp() {

        String url = AppConfig.getOperationGuideUrl();
        // If no operation guide URL is configured, the help link does nothing.
        if (!TextUtils.isEmpty(url)) {
            ContextHelper.getInstance().openUrlWithFlag(this, url, false);
        }
    }

    public void initListeners() {

        getIntent().getStringExtra("loginid");
        getIntent().getStringExtra("pwd");

        binding.verifycode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputCompleted() {
                // Only non-empty input is submitted, so a cleared view never fires a request.
                if (!TextUtils.isEmpty(binding.verifycode.getEditContent())) {
                    verifyDeviceCode(binding.verifycode.getEditContent());
                }
            }

            @Override
            public void onInputChanged() {

            }
        });

        binding.scan.setOnClickListener(v -> {
            requestCameraPermission();
        });

        binding.hint.setOnClickListener(v -> openHelp());
    }
}
