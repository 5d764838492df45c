package com.belrebex.qoffice.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.belrebex.base.core.widget.dialog.CommonDialog;
import com.belrebex.base.core.widget.dialog.DialogContentVo;

/**
 * A dialog that can be shown from anywhere (also without an activity at hand): a see-through
 * activity showing a {@link CommonDialog} with the given texts, closed with the dialog.
 */
public class DialogActivity extends Activity {

    private static final String EXTRA_CONTENT = "dialog_content";
    private static final String EXTRA_WAGE = "dialog_wage";
    /** The wage password screen, opened by the confirm button of the wage dialog. */
    private static final String WAGE_SETTING = "com.belrebex.qoffice.biz.wage.passward.SettingActivity";

    public static void startActivity(Context context, DialogContentVo content) {
        context.startActivity(intent(context, content));
    }

    /** The wage password dialog: confirm opens the wage password settings. */
    public static void startActivityForWage(Context context, DialogContentVo content) {
        context.startActivity(intent(context, content).putExtra(EXTRA_WAGE, true));
    }

    private static Intent intent(Context context, DialogContentVo content) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogContentVo content = (DialogContentVo) getIntent().getSerializableExtra(EXTRA_CONTENT);
        final boolean wage = getIntent().getBooleanExtra(EXTRA_WAGE, false);
        CommonDialog dialog = new CommonDialog(this);
        if (content != null) {
            dialog.setTitle(content.title, content.content);
            dialog.setConfirmText(content.confirmText);
            if (TextUtils.isEmpty(content.cancelText)) {
                dialog.setNoCancel();
            } else {
                dialog.setCancelText(content.cancelText);
            }
        }
        dialog.setConfirmListener(() -> {
            if (wage) {
                startActivity(new Intent().setClassName(getPackageName(), WAGE_SETTING));
            }
        });
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
