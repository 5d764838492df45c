/*
 * Changes the user's main account name. The submit button is enabled only while the trimmed input
 * is longer than six characters. Submitting sends the current main account and the new one to
 * modifyLZAccount. On success it updates AccountManager, posts EventUserInfoChange, sets the
 * "account_modified" flag and closes; errors appear as a toast and the screen stays open.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.SharePrefsManager;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

public class ModifyAccountActivity extends AppBaseActivity {

    @BindView(com.belrebex.uban.R.id.et_account)
    EditText etAccount;
    @BindView(R.id.next_step)
    CustomizedButton cbSubmit;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, ModifyAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_modify_account;
    }

    /**
     * Only onTextChanged acts, re-checking the button after every edit.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkBtnClickable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        ((TextView) findViewById(R.id.title_tv)).setText(com.belrebex.uban.R.string.me_a24_safe_account);
        etAccount.addTextChangedListener(textWatcher);
    }

    /**
     * Needs more than six characters after trimming: "abcdefg" (7) enables the button, while
     * "abcdef" and " abcdef " (6 once trimmed) disable it.
     */
    void checkBtnClickable() {
        String newAccount = etAccount.getText().toString().trim();
        if (newAccount.length() > 6) {
            cbSubmit.setEnabled(true);
        } else {
            cbSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.next_step)
    void complete() {
        // Trimmed in the same way as in the check, so the value sent matches what enabled the
        // button.
        final String account = etAccount.getText().toString().trim();
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().
                modifyLZAccount(AccountManager.getInstance().getMainAccount(), account).compose(TransformUtils.<String>schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        toast("修改成功!");
                        // Local state changes only after the server accepts. The main account is
                        // set before the event is posted, so listeners that read AccountManager
                        // see the new value.
                        AccountManager.getInstance().setMainAccount(account);
                        EventBus.getDefault().post(new EventUserInfoChange());
                        SharePrefsManager.getInstance().putBoolean("account_modified", true);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown; the input remains so the user can retry.
                        ErrorCodeUtil.handleCommon(e, (integer, s1) -> ToastUtil.show(ModifyAccountActivity.this, s1));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
