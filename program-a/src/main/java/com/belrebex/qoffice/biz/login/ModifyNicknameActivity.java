/*
 * Fills the field with the current user name. On next step it trims the input, ignores it if
 * empty, and sends it with the main account to modifyLZNickname. On success it stores the new name
 * locally, posts EventUserInfoChange and closes; on failure it shows the server's message and
 * stays open. The request goes into mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.TransformUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.core.eventbus.EventUserInfoChange;
import com.belrebex.core.utils.ErrorCodeUtil;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

/**
 * Changes the nickname of the account, after the SMS check of VerifyCodeActivity.
 */
public class ModifyNicknameActivity extends AppBaseActivity {

    /**
     * Package-private and set in onCreate; complete() reads it.
     */
    EditText etNickname;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyNicknameActivity.class));
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.activity_modify_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        etNickname = findViewById(com.belrebex.uban.R.id.et_nickname);
        // Prefilled from AccountManager, so the user edits the current name.
        etNickname.setText(AccountManager.getInstance().getUserName());
        findViewById(com.belrebex.base.R.id.next_step).setOnClickListener(v -> complete());
    }

    void complete() {
        // Trimmed, so "  abc " is sent as "abc" and input of only spaces counts as empty.
        final String nickname = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            // Empty input returns silently, with no toast and no request.
            return;
        }
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager()
                .modifyLZNickname(AccountManager.getInstance().getMainAccount(), nickname)
                .compose(TransformUtils.<String>schedule())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        toast("修改成功!");
                        // The local name changes only after the server accepts it, and before the
                        // event is posted, so listeners reading AccountManager see the new name.
                        AccountManager.getInstance().setUserName(nickname);
                        EventBus.getDefault().post(new EventUserInfoChange());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the screen stays open with the typed name, so the user can
                        // retry.
                        ErrorCodeUtil.handleCommon(e, (integer, s1) -> ToastUtil.show(ModifyNicknameActivity.this, s1));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
