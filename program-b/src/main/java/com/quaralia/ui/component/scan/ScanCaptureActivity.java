/*
 * Full-screen scanner that runs EZXingView on the camera and returns the decoded text to the
 * caller under SCAN_RESULT with RESULT_OK. Besides live scanning, the user can toggle the
 * flashlight, decode a picked photo, or choose a past scan from ScanHistoryActivity. The camera
 * starts in onStart when permission is already granted, otherwise after
 * onRequestPermissionsResult, and it stops in onStop. Live and photo decodes both end in
 * onScanQRCodeSuccess. Callers open the screen through the go overloads, which use REQUEST_CODE
 * and can show the history button.
 */
package com.quaralia.ui.component.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.storage.SearchHistory;
import app.common.util.PermissionUtils;
import app.media.capture.ImagePicker;
import app.media.capture.QrCodeUtils;
import app.common.task.ResultListener;
import app.task.ResultTask;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@Deprecated
public class ScanCaptureActivity extends FrmBaseActivity implements QRCodeView.Delegate {
    /**
     * Extra key for the returned text; ScanHistoryActivity returns its pick under the same key.
     */
    public static String SCAN_RESULT = "SCAN_RESULT";

    /**
     * Request code used by every go overload; callers match it in their own onActivityResult.
     */
    public static int REQUEST_CODE = 49374;
    public RoundedImageView ivBack;
    public RoundedImageView ivPhoto;
    public NbTextView tvHistory;
    public RoundedImageView ivLight;
    public EZXingView mZXingView;
    public ImagePicker photoSelector;

    /**
     * Set from the showHistory extra. It also decides whether a text picked from history is saved
     * again.
     */
    public boolean isShowHistory = false;
    /**
     * Created on the first photo decode and reused afterwards.
     */
    public ResultTask asynTask;

    /**
     * Flips on every flashlight tap. False means the light is closed, so the next tap opens it.
     */
    public Boolean isLightOff = false;//初始手电灯是关闭的

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base activity's navigation bar is hidden and not drawn; the layout supplies its own
        // bar, scan_nbbar.
        getWindow().setBackgroundDrawable(null);
        pageControl.getNbBar().getRootView().setWillNotDraw(true);
        pageControl.getNbBar().getRootView().setVisibility(View.GONE);
        setLayout(R.layout.frm_scan_activity);
        pageControl.setFitsSystemWindows(false);

        initView();
        initAction();

        photoSelector = new ImagePicker();
        photoSelector.setMaxSize(360);
    }

    private void initView() {
        pageControl.getStatusPage().hide();
        LinearLayout nbbar = findViewById(R.id.scan_nbbar);
        mZXingView = findViewById(R.id.zxingview);
        ivBack = findViewById(R.id.iv_back);
        ivPhoto = findViewById(R.id.iv_photo);
        tvHistory = findViewById(R.id.tv_history);
        ivLight = findViewById(R.id.iv_light);

        if (getIntent().hasExtra("showHistory")) {
            // Only the exact string "1" shows the history button; any other value leaves it
            // hidden.
            isShowHistory = "1".equals(getIntent().getStringExtra("showHistory"));
            if (isShowHistory) {
                tvHistory.setVisibility(View.VISIBLE);
            }
        }

        // With a transparent status bar, the layout's own bar is padded down by the status-bar
        // height.
        if (pageControl.isStatusBarTransparent()) {
            nbbar.setPadding(nbbar.getPaddingLeft(), nbbar.getPaddingTop() + pageControl.getStatusBarHeight(),
                    nbbar.getPaddingRight(), nbbar.getPaddingBottom());
        }
        // Restricts decoding to the library's high-frequency barcode types; no custom hints are
        // passed.
        mZXingView.setType(BarcodeType.HIGH_FREQUENCY, null);

        ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_normal);
    }

    private void initAction() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 sends the picked image to the photo branch of onActivityResult.
                photoSelector.startPickImage(pageControl.getActivity(), 1);
            }
        });

        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent details = new Intent(ScanCaptureActivity.this, ScanHistoryActivity.class);
                // Request code 0 sends the chosen history entry to the first branch of
                // onActivityResult.
                startActivityForResult(details, 0);
            }
        });

        ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isLightOff) {
                    mZXingView.openFlashlight();
                    ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_clicked);
                } else {
                    mZXingView.closeFlashlight();
                    ivLight.setBackgroundResource(R.mipmap.img_scan_btn_light_normal);
                }
                isLightOff = !isLightOff;
            }
        });

        // Registers this activity for the decode, brightness and camera-error callbacks.
        mZXingView.setDelegate(this);
    }

    @Override
    public void onStart() {
        try {
            // Without permission the camera stays off until onRequestPermissionsResult starts it.
            if (!PermissionUtils.hasPermissions(this, PermissionUtils.CAMERA_PERMISSIONS)) {
                PermissionUtils.requestPermissions(this, PermissionUtils.CAMERA_PERMISSIONS, PermissionUtils.CAMERA_REQUEST_CODE);
            } else {//如果有权限，则设置打开扫描二维码
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        // Releases the camera whenever the screen stops; onStart opens it again.
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String[] permissionArr = PermissionUtils.CAMERA_PERMISSIONS;
        // The permission is checked again rather than read from grantResults, and a denial closes
        // the screen.
        if (requestCode == PermissionUtils.CAMERA_REQUEST_CODE) {
            if (!PermissionUtils.hasPermissions(getContext(), permissionArr)) {
                finish();
            } else {
                //获得权限后，通过反射重置预览状态，再打开相机并开始预览
                Field f;
                try {
                    // Two getSuperclass calls reach the class that declares mCameraPreview, so
                    // this relies on EZXingView sitting exactly two levels below it. Any lookup
                    // failure is printed and the camera is not started.
                    f = mZXingView.getClass().getSuperclass().getSuperclass().getDeclaredField("mCameraPreview");
                    f.setAccessible(true);
                    CameraPreview cameraPreview = (CameraPreview) f.get(mZXingView);
                    Field previewing = cameraPreview.getClass().getDeclaredField("mPreviewing");
                    previewing.setAccessible(true);
                    previewing.set(cameraPreview, false);

                    cameraPreview = (CameraPreview) f.get(mZXingView);
                    Field surfaceCreated = cameraPreview.getClass().getDeclaredField("mSurfaceCreated");
                    surfaceCreated.setAccessible(true);
                    surfaceCreated.set(cameraPreview, true);

                    mZXingView.startCamera();
                    mZXingView.startSpotAndShowRect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Empty text, whether from a live decode or a photo with no code, shows an error and
        // resumes spotting instead of closing.
        if (TextUtils.isEmpty(result)) {
            toast(getString(R.string.scan_error));
            mZXingView.startSpot();
        } else {
            // Live and photo results are saved as "scan" history before the screen returns.
            SearchHistory.saveRecord(result, "scan");
            Intent intent = new Intent();
            intent.putExtra(SCAN_RESULT, result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The brightness hint is appended once when the camera reports dark and cut off when it
        // reports light. For example, "Align code" becomes "Align codeToo dark" and then goes back
        // to "Align code".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = getString(R.string.scan_tips);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Everything from the first occurrence of the hint onward is removed.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast(getString(R.string.scan_camera_error));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // A history pick is saved again only while the history button is shown, then it is
            // returned like a live scan.
            String result = data.getStringExtra("SCAN_RESULT");
            if (isShowHistory) {
                SearchHistory.saveRecord(result, "scan");
            }
            Intent intent = new Intent();
            intent.putExtra(SCAN_RESULT, result);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 1 && data != null && resultCode == RESULT_OK) {
            // The photo is decoded through ResultTask. Success goes through onScanQRCodeSuccess,
            // so an empty decode resumes scanning; failure only prints the error and shows a
            // toast.
            if (asynTask == null) {
                asynTask = new ResultTask();
            }
            asynTask.execute(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // The picked Uri is resolved to a file path before decoding.
                    return QrCodeUtils.decodeQrFromPath(photoSelector.getPathFromUri(ScanCaptureActivity.this, data));
                }
            }, new ResultListener<String>() {
                @Override
                public void onSuccess(String obj) {
                    onScanQRCodeSuccess(obj);
                }

                @Override
                public void onFailed(Throwable t) {
                    t.printStackTrace();
                    toast("识别失败！");
                }
            });
        }
    }

    /**
     * @param needHistoryButton 为 "1" 时显示扫描历史记录按钮，点击后可查看扫描记录；否则不显示
     */
    public static void go(Activity context, String needHistoryButton) {

        Intent intent = new Intent(context, ScanCaptureActivity.class);
        // A null or empty argument adds no extra, which leaves the history button hidden.
        if (!TextUtils.isEmpty(needHistoryButton))
            intent.putExtra("showHistory", needHistoryButton);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void go(Fragment context, String needHistoryButton) {
        Intent intent = new Intent(context.getActivity(), ScanCaptureActivity.class);
        if (!TextUtils.isEmpty(needHistoryButton))
            intent.putExtra("showHistory", needHistoryButton);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void go(android.app.Fragment context, String needHistoryButton) {
        Intent intent = new Intent(context.getActivity(), ScanCaptureActivity.class);
        if (!TextUtils.isEmpty(needHistoryButton))
            intent.putExtra("showHistory", needHistoryButton);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The single-argument overloads open the scanner without the history button.
     */
    public static void go(Activity context) {
        go(context, null);
    }

    public static void go(android.app.Fragment context) {
        go(context, null);
    }

    public static void go(Fragment context) {
        go(context, null);
    }
}
