/*
 * Wage-password settings screen. Resetting first asks the server whether a password exists, then
 * builds a dialog whose fields depend on that answer and sends the old and new passwords through
 * the wage manager. A forgotten password leads to the organisation's admin contacts for the
 * current org. A successful change shows a toast and closes the screen.
 */
package com.belrebex.qoffice.biz.wage.passward;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

/**
 * Wage-slip settings: reset or recover the wage password, other settings.
 */
public class SettingActivity extends AppBaseActivity {
    @BindView(R.id.re_set_password)
    RelativeLayout reSetPassword;
    @BindView(R.id.forget_password)
    RelativeLayout forgetPassword;
    @BindView(R.id.other_setting)
    LinearLayout otherSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_setting);
        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.re_set_password, R.id.forget_password, R.id.other_setting, com.belrebex.push.R.id.back})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.re_set_password) {
            // The answer, true when no password is set, decides whether the dialog asks for the
            // old password.
            mCompositeSubscription.add(ServiceManager.getInstance().getWageManager().checkFirstLogin()
                    .compose(TransformUtils.schedule())
                    .subscribe(this::showPasswordDialog, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) -> toast(msg))));
        } else if (id == R.id.forget_password) {
            // the organisation's administrators reset a forgotten wage password
            ContactAdminActivity.startActivity(this, AccountManager.getInstance().getCurrentOrgId());
        } else if (id == com.belrebex.push.R.id.back) {
            finish();
        }
    }

    private EditText passwordField(LinearLayout parent, int hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        // The password variation only takes effect together with the text class, which is why both
        // flags are combined; it masks the typed characters.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Fields are appended in call order, so the old field, when present, sits above the new
        // and confirm fields.
        parent.addView(field);
        return field;
    }

    /** Asks for the new password twice, and for the old one when a password is set already. */
    private void showPasswordDialog(boolean first) {
        LinearLayout fields = new LinearLayout(this);
        fields.setOrientation(LinearLayout.VERTICAL);
        // There is no old field on first setting, so old stays null.
        EditText old = first ? null : passwordField(fields, R.string.wage_password_old);
        EditText password = passwordField(fields, R.string.wage_password_new);
        EditText confirm = passwordField(fields, R.string.wage_password_confirm);
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(getString(R.string.wage_set_password));
        dialog.setView(fields, 16);
        dialog.setConfirmListener(() -> {
            String value = password.getText().toString();
            // Both new entries must be non-empty and identical, e.g. "abc" and "abd" are refused
            // with a toast and nothing is sent.
            if (TextUtils.isEmpty(value) || !value.equals(confirm.getText().toString())) {
                toast(R.string.two_password_different);
                return;
            }
            // Sends the old password, or an empty one on first setting, together with the new one.
            // A failure carrying InputPasswardActivity's wrong-password code gets the same local
            // text; other failures show the server's message.
            mCompositeSubscription.add(ServiceManager.getInstance().getWageManager()
                    .setPassword(old == null ? "" : old.getText().toString(), value)
                    .compose(TransformUtils.completablesSchedule())
                    .subscribe(() -> {
                        toast(R.string.wage_password_set_success);
                        // The screen closes once the server accepts the change.
                        finish();
                    }, throwable -> ErrorCodeUtil.handleCommon(throwable, (code, msg) ->
                            toast(code == InputPasswardActivity.CODE_WRONG_PASSWORD ? getString(R.string.wage_password_wrong) : msg))));
        });
        dialog.show();
    }
}
