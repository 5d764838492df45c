package com.quaralia.app.view;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMainStatus;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.StartView;
import app.factory.PoolHolder;
import app.fragment.MainStatusFragment;
import app.service2.ServiceLocator;

/**
 * Status screen for a failed startup. Retry calls presenter.refreshData, and on success the main
 * screen is opened.
 */
@Route(path = "/activity/mainstatus")
public class MainStatusActivity extends FrmBaseActivity implements StartView {

    public IMainStatus.IPresenter presenter;
    public MainStatusFragment statusFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_status_main_activity);
        presenter = createPresenter();
        initView();
    }

    public IMainStatus.IPresenter createPresenter() {
        return (IMainStatus.IPresenter) PoolHolder.presenterPool.create("MainStatusPresenter", this);
    }

    public void initView() {
        pageControl.getNbBar().hide();
        // Status 3 selects this screen's variant of the status fragment. Each tap shows the
        // loading indicator until finish or fail hides it.
        statusFragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus")
            .withInt("status", 3).navigation();
        statusFragment.setClickListener(v -> {
            showLoading();
            presenter.refreshData();
        });
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace, not add, so a recreated page drops the status fragment restored with it.
        t.replace(R.id.fl_container, statusFragment);
        t.commit();
    }

    @Override
    public void onStartFinish() {
        hideLoading();
        // Login state is set before navigating, so the main screen starts as logged in.
        ServiceLocator.getService(ICommonInfoProvider.class).setLoginState(true);
        PageRouter.getsInstance()
            .build("/activity/mainActivity")
            .withInt("fromlogin", 0)
            .navigation();
    }

    @Override
    public void onStartBegin() {
        hideLoading();
        pageControl.toast("刷新失败");
    }
}
