/*
 * Joins an access-control device to the visitor system from a device number and a name; the number
 * can be typed or come from the QR scanner. Scanning starts QrcodeActivity with REQUEST_SCAN, and
 * the result comes back in onActivityResult, which only fills the number field. The submit button
 * reads both fields, trims them and calls join. On success the type decides whether the device
 * list opens, and then the screen finishes.
 */
package com.belrebex.qoffice.biz.visitor.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.visitor.data.VisitorManager;
import com.belrebex.uban.R;

/**
 * 接入门禁设备 (type 1: the first device, 2: one more): the device's number is scanned from its code
 * or typed, named, and joined to the organisation. After the first device the device list opens;
 * after one more, the list it came from shows it again.
 */
public class HardwareAccessActivity extends SwipeBackActivity {

    /**
     * Only matched in onActivityResult; results with any other request code are ignored.
     */
    private static final int REQUEST_SCAN = 132;

    private EditText snEt;
    private EditText nameEt;
    private int type;

    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, HardwareAccessActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_access);
        // A missing extra counts as 1, the first-device flow.
        type = getIntent().getIntExtra("type", 1);
        snEt = findViewById(R.id.equ_sn_et);
        nameEt = findViewById(R.id.equ_name_et);
        findViewById(R.id.equ_scan).setOnClickListener(v -> QrcodeActivity.startActivity(this, REQUEST_SCAN));
        findViewById(R.id.equ_submit).setOnClickListener(v -> join(snEt.getText().toString().trim(),
                nameEt.getText().toString().trim()));
    }

    private void join(String sn, String name) {
        // Checked after trimming, so a field holding only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(name)) {
            ToastUtil.show(this, R.string.visitor_equ_required);
            return;
        }
        showLoading();
        mCompositeSubscription.add(new VisitorManager().addVisitEquInfo(sn, name)
                .compose(TransformUtils.schedule())
                .subscribe(equInfo -> {
                    hideLoading();
                    // For type 2 the screen just closes. HardwareListActivity starts it with 2 and
                    // reloads in onResume, so the new device shows there.
                    if (type == 1) {
                        HardwareListActivity.startActivity(this);
                    }
                    finish();
                }, throwable -> {
                    hideLoading();
                    ErrorCodeUtil.handleVisitor(throwable, (code, msg) -> ToastUtil.show(this, msg));
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String sn = data.getStringExtra("data");
            // An empty scan result leaves whatever is already typed.
            if (!TextUtils.isEmpty(sn)) {
                snEt.setText(sn.trim());
            }
        }
    }
}
