/*
 * Shows whether the PC client is logged in and lets the user change its notification setting or
 * log it out. onCreate first draws the login manager's cached state, then calls getWebLogin to
 * refresh it. Later state arrives as EventWebLogin on EventBus and is redrawn by show. The bus
 * registration made in onCreate is removed in onDestroy. The switch and logout actions report back
 * through Result, which toasts the outcome.
 */
package com.belrebex.qoffice.biz.admin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrebex.base.core.utils.ApiCallback;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.biz.login.data.ILoginManager;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * The admin console's management of the account's PC client (opened from AdminMainActivity):
 * whether the PC is logged in, whether the phone still notifies new messages meanwhile, and logging
 * the PC out. The state comes from the login service (EventWebLogin).
 */
public class PCManagerActivity extends SwipeBackActivity {

    /**
     * These views are looked up once in onCreate and reused by each show call.
     */
    private TextView mStatusTv;
    private ItemMenuView mNotifyItem;
    private View mLogoutBtn;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PCManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_manager);
        initBack();
        ((TextView) findViewById(R.id.title)).setText(R.string.a6_admin_pc);
        mStatusTv = findViewById(R.id.pc_status);
        mNotifyItem = findViewById(R.id.pc_notify_item);
        mLogoutBtn = findViewById(R.id.pc_logout);
        ILoginManager loginManager = ServiceManager.getInstance().getLoginManager();
        // On failure, the switch is flipped back on the UI thread before the error toast, so it
        // matches the server's unchanged state.
        mNotifyItem.setSwitchButtonClickListener(isOn -> loginManager.setNotify(isOn, new Result(R.string.people_a29b_saved) {
            @Override
            public void onException(int errCode, String errMsg) {
                runOnUiThread(() -> mNotifyItem.getSwitchBtn().setChecked(!isOn));
                super.onException(errCode, errMsg);
            }
        }));
        mLogoutBtn.setOnClickListener(v -> loginManager.kickoutWebLogin(new Result(R.string.people_a29b_pc_logged_out)));
        // Registration happens before getWebLogin, so an event that the request posts reaches this
        // screen.
        EventBus.getDefault().register(this);
        show(loginManager.isWebLogin());
        loginManager.getWebLogin();
    }

    /**
     * The notify row and logout button are hidden while the PC is logged out. The switch is
     * re-read from isWebNotify on every redraw.
     */
    private void show(boolean isLogin) {
        mStatusTv.setText(isLogin ? R.string.people_a29b_pc_on : R.string.people_a29b_pc_off);
        mNotifyItem.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mLogoutBtn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mNotifyItem.getSwitchBtn().setChecked(ServiceManager.getInstance().getLoginManager().isWebNotify());
    }

    /**
     * greenrobot EventBus delivers to onEventMainThread on the main thread, so this handler can
     * touch the views directly.
     */
    public void onEventMainThread(EventWebLogin event) {
        show(event.isLogin);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from holding and calling into the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Toasts the message on success and the server's message on failure. */
    private class Result implements ApiCallback<Void> {
        /**
         * The string resource toasted on success; it differs between the notify switch and the
         * logout button.
         */
        private final int mDone;

        Result(int done) {
            mDone = done;
        }

        @Override
        public void onDataReceived(Void data) {
            toast(mDone);
        }

        @Override
        public void onException(int errCode, String errMsg) {
            // The callback may arrive off the main thread, so the toast is posted to the UI
            // thread.
            runOnUiThread(() -> toast(errMsg));
        }
    }
}
