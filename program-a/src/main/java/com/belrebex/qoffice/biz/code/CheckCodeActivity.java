/*
 * Two buttons are routed through onClick: one starts the scanner for a result, the other opens the
 * check records. A scan that returns RESULT_OK with non-empty text goes to codeCheck behind a
 * progress dialog. The pass or fail answer is shown together with the scanned text, and errors end
 * in a toast.
 */
package com.belrebex.qoffice.biz.code;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.code.data.OneCodeManager;
import com.belrebex.qoffice.biz.code.data.OneCodeManagerImp;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.uban.R;

import io.reactivex.observers.DisposableObserver;

/**
 * 扫码核验一码通: the checker scans a person's code (the scanner hands the text back), the server
 * checks it and the result shows; every check is kept in the checker's records.
 */
public class CheckCodeActivity extends AppBaseActivity {

    /**
     * Request code that ties the scanner's result back to onActivityResult.
     */
    private static final int REQUEST_SCAN = 201;

    private final OneCodeManager mOneCodeManager = new OneCodeManagerImp();
    private TextView mResult;
    private TextView mCode;

    public static void statCheckCodeActivity(Context context) {
        Intent intent = new Intent(context, CheckCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_check_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mResult = findViewById(R.id.check_result);
        mCode = findViewById(R.id.check_code);
        findViewById(R.id.check_scan).setOnClickListener(this);
        findViewById(R.id.check_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the two ids below are handled here.
        super.onClick(v);
        if (v.getId() == R.id.check_scan) {
            QrcodeActivity.startActivity(this, REQUEST_SCAN);
        } else if (v.getId() == R.id.check_record) {
            CodeRecordActivity.startActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, missing data or empty text does nothing, so no request is sent.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("data");
            if (!TextUtils.isEmpty(code)) {
                check(code);
            }
        }
    }

    private void check(String code) {
        showProgressDialog();
        mCompositeSubscription.add(mOneCodeManager.codeCheck(code)
                .compose(TransformUtils.schedule())
                .subscribeWith(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean passed) {
                        // The dialog is hidden in onNext and in onError, because onComplete does
                        // nothing.
                        hideProgressDialog();
                        mResult.setVisibility(View.VISIBLE);
                        mResult.setText(passed ? R.string.me_a24_check_pass : R.string.me_a24_check_fail);
                        // Pass and fail get different text colours, and the scanned code is shown
                        // as well, so the checker sees which code the result belongs to.
                        mResult.setTextColor(passed ? Color.parseColor("#389E0D") : Color.parseColor("#D4380D"));
                        mCode.setText(code);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // On error the previous result stays on screen and only a toast is shown.
                        ErrorCodeUtil.handleCommon(e, (c, msg) -> ToastUtil.show(CheckCodeActivity.this, msg));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
