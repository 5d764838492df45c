/*
 * Shows a status fragment while the app initializes, with an InitStatus presenter doing the work.
 * With a network at hand the presenter starts at once. Otherwise a connectivity receiver is
 * registered, and each connectivity broadcast that finds a network triggers refresh and
 * requestConfig. Tapping the fragment starts the presenter again, and goLogin opens a login screen
 * and finishes this page.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.impl.InitStatus;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.valvirio.service.provider.IWplPageJumpServiceProvider;

import app.callback.LoginNavigator;
import app.factory.PoolHolder;
import app.fragment.MainStatusFragment;
import app.common.util.ScreenUtils;
import app.service2.ServiceLocator;
import app.theme.MainHeaderBinding;

@Route(path = "/activity/initstatus")
public class InitStatusActivity extends FrmBaseActivity implements LoginNavigator , FrmBroadcastReceiver.OnReceiveListener {

    public FrmBroadcastReceiver receiver;
    public MainStatusFragment statusFragment;

    public InitStatus.IPresenter presenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        //网络状态监听
        String action = intent.getAction();
        // Broadcasts without an action are ignored, and only CONNECTIVITY_ACTION is acted on.
        if (action == null) {
            return;
        }
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // A network type above -1 counts as connected, and a result of -1 or less leaves the
            // presenter idle.
            if (ScreenUtils.getNetworkType(this) > -1) {
                presenter.refresh();
                presenter.requestConfig();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back or home on key down ends the whole process with System.exit rather than only
            // finishing this activity.
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_status_main_activity);
        // The presenter must exist before initView, which may call presenter.start.
        presenter = createPresenter();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.onDestroy();
        }
        // Only registerNetworkReceiver sets this field, so unregistering happens only after a
        // registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public void initView() {

        MainHeaderBinding mainHeaderBinding = pageControl.getHeaderBinding();
        if (mainHeaderBinding != null) {
            mainHeaderBinding.hideBackButton();
            mainHeaderBinding.hideRightButton();
        }

        // The cast assumes the mainstatus route yields a MainStatusFragment, built here with
        // status 3 and a one-space str1.
        statusFragment = (MainStatusFragment)PageRouter.getsInstance()
                .build("/fragment/mainstatus")
                .withInt("status", 3)
                .withString("str1", " ")
                .navigation();

        // The click acts as a retry: loading is shown and the presenter is started again.
        statusFragment.setClickListener(view -> {
            //加载初始化
            showLoading();
            presenter.start();
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace, not add, so a recreated page drops the status fragment restored with it.
        ft.replace(R.id.fl_container, statusFragment);
        ft.commit();

        if (ScreenUtils.getNetworkType(this) > -1) {
            presenter.start();
        } else {
            // Without a network, start is deferred and the receiver triggers refresh and
            // requestConfig once connectivity returns.
            registerNetworkReceiver();
        }
    }

    @Override
    public void goLogin() {
        IWplPageJumpServiceProvider iWplPageJumpServiceProvider = ServiceLocator.getService(IWplPageJumpServiceProvider.class);
        // When the provider allows the jump, it opens its own login page; otherwise the
        // account-login route runs with needCheckUpdate set.
        if(iWplPageJumpServiceProvider.isJumpAllowed()){
            iWplPageJumpServiceProvider.openLoginPage(this);
        } else {
            PageRouter.getsInstance().build("/activity/loginaccount")
                    .withBoolean("needCheckUpdate",true)
                    .navigation();
        }
        // Finishes in both branches, so this page does not stay behind the login screen.
        finish();
    }

    public InitStatus.IPresenter createPresenter() {
        return (InitStatus.IPresenter) PoolHolder.presenterPool.create("InitStatusPresenter", pageControl, this);
    }

    public void registerNetworkReceiver() {
        // The null check stops a second call from registering another receiver.
        if (receiver == null) {
            receiver = new FrmBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
        }
    }

}
