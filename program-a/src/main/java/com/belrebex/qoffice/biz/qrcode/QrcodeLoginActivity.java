/*
 * Shows a confirm/cancel page for a login started elsewhere, reading a token pair and an int type
 * from the intent. On confirm, TYPE_WEB calls confirmWebLogin(true), and any other type calls
 * confirmNetLogin with the two tokens. Both success paths refresh a conversation with a fixed id
 * through loginSucccess and then finish. Cancel calls confirmWebLogin(false) whatever the type,
 * and finishes at once.
 */
package com.belrebex.qoffice.biz.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.base.core.utils.DefaultCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.ApplicationContext;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventQrcodeSuccess;
import com.belrebex.qoffice.biz.im.data.IConversation;
import com.belrebex.qoffice.biz.im.data.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.data.impl.ConversationManager;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.ServiceManager;

import de.greenrobot.event.EventBus;
import io.reactivex.observers.DisposableObserver;

public class QrcodeLoginActivity extends SwipeBackActivity {

    /**
     * Key for the token extra; onCreate reads the same literal strings instead of these constants.
     */
    private static final String EXTRA_TOKEN = "token";

    private static final String EXTRA_CONFIRM_TOKEN = "confirmToken";

    /**
     * Values of the "type" extra. A missing extra reads as 0, which confrimLogin treats like
     * TYPE_UBAN, taking the token path.
     */
    public static final int TYPE_UBAN = 1;

    public static final int TYPE_WEB = 2;

    private String mToken;

    private String mConfirmToken;

    private int mType;

    /**
     * Puts no type extra, so confirm takes the token-based path.
     */
    public static void startActivity(Activity context, String token, String confirmToken) {
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_CONFIRM_TOKEN, confirmToken);
        context.startActivity(intent);
    }

    public static void startActivity(Activity context, String token, String confirmToken, int type) {
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_CONFIRM_TOKEN, confirmToken);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. No tokens are
     * put, so mToken and mConfirmToken read as null.
     */
    public static void startActivityOutSide(Context context, int type) {
        Intent intent = new Intent(context, QrcodeLoginActivity.class);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_login);
        ButterKnife.bind(this);
        initBack();
        mToken = getIntent().getStringExtra("token");
        mConfirmToken = getIntent().getStringExtra("confirmToken");
        mType = getIntent().getIntExtra("type", 0);
    }

    @OnClick(R.id.btnConfirm)
    void confrimLogin() {
        // The progress dialog stays up until a callback hides it.
        showProgressDialog(getString(com.belrebex.push.R.string.loading));
        if (mType == TYPE_WEB) {
            loginWeb(true);
        } else {
            // On success, refreshes the conversation, posts EventQrcodeSuccess(true) and closes
            // the screen. On failure, runs the default handling and hides the dialog, leaving the
            // page open for another try.
            ServiceManager.getInstance().getLoginManager().confirmNetLogin(mToken, mConfirmToken, new DefaultCallback<Void>(QrcodeLoginActivity.this) {

                @Override
                public void onDataSuccess(Void obj) {
                    loginSucccess();
                    EventBus.getDefault().post(new EventQrcodeSuccess(true));
                    hideProgressDialog();
                    QrcodeLoginActivity.this.finish();
                }

                @Override
                public void onException(int errCode, String message) {
                    super.onException(errCode, message);
                    hideProgressDialog();
                }
            });
        }
    }

    private void loginWeb(boolean confirm) {
        // The subscription is kept in the inherited mCompositeSubscription. onNext refreshes the
        // conversation and finishes, onComplete hides the dialog and finishes, and an error only
        // hides the dialog.
        mCompositeSubscription.add(ServiceManager.getInstance().getLoginManager().confirmWebLogin(confirm)
                 .subscribeWith(new DisposableObserver<Void>() {
                    @Override
                    public void onNext(Void v) {
                        loginSucccess();
                        QrcodeLoginActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finish();
                    }
                }));
    }

    final void loginSucccess() {
        // Reuses the conversation with this fixed id, or creates one with second argument 1. It
        // then sets the name and last-modify time, saves it through the database manager and
        // refreshes the group with a change event for the same id. The casts require
        // getConversation to return a ConversationImpl.
        String webConversationId = "19999";
        IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation(webConversationId);
        if (conversation == null) {
            conversation = new ConversationImpl(webConversationId, 1);
        }
        ((ConversationImpl) conversation).setName(ApplicationContext.getInstance().getString(R.string.web_file_assistant));
        ((ConversationImpl) conversation).setLastModifyTime(AccountManager.getInstance().getNowTime());
        DatabaseManager.getInstance().getConversationManager().refresh((ConversationImpl) conversation);
        ((ConversationManager) ServiceManager.getInstance().getConversationManager()).refreshGroup((ConversationImpl) conversation, new EventConversationChange(webConversationId));
    }

    @OnClick(R.id.btnCancel)
    void cancelLogin() {
        // Sends the cancel request, then finishes without waiting for its outcome.
        loginWeb(false);
        finish();
    }
}
