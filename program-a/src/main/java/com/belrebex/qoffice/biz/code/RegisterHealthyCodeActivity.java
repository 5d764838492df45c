/*
 * Collects three fields and sends them with registerHealthCode when submit is tapped. On success
 * the screen closes with RESULT_OK, so the screen that started it for a result learns of it; on
 * failure it stays open with a toast so the user can try again.
 */
package com.belrebex.qoffice.biz.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.code.data.OneCodeManagerImp;
import com.belrebex.uban.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 为他人登记健康码（姓名、证件号、手机号）；登记成功后以 RESULT_OK 返回
 */
public class RegisterHealthyCodeActivity extends AppBaseActivity {

    public static void startRegisterHealthyCodeActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RegisterHealthyCodeActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_healthy_code);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.me_a24_code_entrust);
        EditText name = findViewById(R.id.et_register_name);
        EditText idNo = findViewById(R.id.et_register_id);
        EditText phone = findViewById(R.id.et_register_phone);
        findViewById(R.id.btn_register_submit).setOnClickListener(v -> {
            // Name and id number are required; the phone is not checked and may be sent as an
            // empty string.
            if (TextUtils.isEmpty(name.getText())) {
                toast(R.string.authentication_name_empty);
                return;
            }
            if (TextUtils.isEmpty(idNo.getText())) {
                toast(R.string.authentication_id_empty);
                return;
            }
            // Each tap that passes the checks sends its own request, run on io and answered on the
            // main thread.
            mCompositeSubscription.add(new OneCodeManagerImp()
                    .registerHealthCode(name.getText().toString(), idNo.getText().toString(),
                            phone.getText().toString(), "01")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // No data is returned; the caller learns only that registration succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }, throwable -> toast(R.string.code_register_failed)));
        });
    }
}
