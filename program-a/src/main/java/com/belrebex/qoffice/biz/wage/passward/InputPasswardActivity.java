/*
 * Asks for the wage password before opening one wage slip. The slip's org and id arrive as extras,
 * and submit checks the password with the wage manager. Only on success does it open
 * WageDetailActivity and close itself; on failure the field is cleared and a message is shown.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

/**
 * 输入工资条密码: the wage slip opens once the member's wage password is entered.
 */
public class InputPasswardActivity extends AppBaseActivity {

    /** The server's answer for a wrong wage password. */
    public static final int CODE_WRONG_PASSWORD = 707;

    private EditText mPassword;

    public static void startToDetail(Context context, long orgId, long id) {
        Intent intent = new Intent(context, InputPasswardActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_input_password);
        mPassword = findViewById(R.id.password_et);
        findViewById(com.belrebex.push.R.id.back).setOnClickListener(v -> finish());
        // A forgotten password is handled from the settings screen.
        findViewById(R.id.forget_password).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String password = mPassword.getText().toString();
        // An empty field is refused locally with the hint text, without asking the server.
        if (TextUtils.isEmpty(password)) {
            toast(R.string.wage_password_hint);
            return;
        }
        // Missing extras fall back to 0.
        long orgId = getIntent().getLongExtra("orgId", 0);
        long id = getIntent().getLongExtra("id", 0);
        mCompositeSubscription.add(ServiceManager.getInstance().getWageManager().checkPassword(password)
                .compose(TransformUtils.completablesSchedule())
                .subscribe(() -> {
                    WageDetailActivity.start(this, orgId, id, getIntent().getStringExtra("title"));
                    // Finished so that going back from the detail skips this screen.
                    finish();
                }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> {
                    // Cleared on any failure so the next attempt starts empty.
                    mPassword.setText("");
                    // Code 707 gets the app's own wrong-password text; any other failure shows the
                    // server's message.
                    toast(code == CODE_WRONG_PASSWORD ? getString(R.string.wage_password_wrong) : msg);
                })));
    }
}
