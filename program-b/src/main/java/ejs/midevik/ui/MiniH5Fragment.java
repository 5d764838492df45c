/*
 * Full-page H5 fragment that adds its own loading and failure overlays on top of the root view
 * from fileOrderAdapter and wires them to retry. In initView it registers on the event bus and
 * records the page URL from the "bean" argument before the base setup; onDestroyView unregisters.
 * Retry shows the loading overlay, and the reload button or a matching event then asks the
 * presenter to load again.
 */
package ejs.midevik.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;

import d.j.g.event.EventMessage;

import app.common.AppContext;
import app.common.util.ScreenUtils;
import app.common2.StringUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轻应用界面
 */
public class MiniH5Fragment extends Epth5BaseFragment {

    /**
     * Allows one automatic reload for event 8449 while the presenter is offline; cleared once it
     * fires.
     */
    public boolean autoShow = true;
    /**
     * Compared with the "minih5" parameter of incoming events; stays empty when no bean is passed.
     */
    public String pageUrl = "";

    @Override public void stopLoading() {
        super.stopLoading();
        if (errorView != null) {
            errorView.setVisibility2(View.GONE);
        }
    }

    @Override public void addLoadingViews() {
        Context dir = getContext();
        if (dir == null) return;
        // The root view is cast to RelativeLayout, so fileOrderAdapter must supply one; the
        // failure layout is added after the loading layout and so sits above it.
        RelativeLayout mirgenId = (RelativeLayout) fileOrderAdapter.getRootView();
        // 添加初始化 view
        View initializingRoot =
                LayoutInflater.from(dir).inflate(R.layout.ejs_midevik_loading, mirgenId, false);
        mirgenId.addView(initializingRoot);
        loadingView = new LoadingViewHolder(initializingRoot);
        // 刷新失败页面
        View refreshRoot =
                LayoutInflater.from(dir).inflate(R.layout.ejs_midevik_loading_fail, mirgenId, false);
        mirgenId.addView(refreshRoot);
        errorView = new ErrorViewHolder(refreshRoot);

        // 默认隐藏
        loadingView.setVisibility(View.GONE);
        // Both start hidden; the loading holder's visible flag stays false, so the next VISIBLE
        // call starts the animation.
        errorView.setVisibility2(View.GONE);
    }

    @Override public void bindEvents() {
        super.bindEvents();
        if (errorView != null) {
            // Set again on each resetController, replacing any earlier listener on the button.
            errorView.reloadButton.setOnClickListener(v -> {
                retry();
                // present层重新加载
                presenter.loadDetail();
            });
        }
    }

    @Override public void retry() {
        super.retry();

        // reset progress
        if (loadingView != null) {
            // Showing the overlay restarts its animation and progress from 0 if it was hidden.
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void hideLoading() {
        // 隐藏启动图
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override public void initView() {
        // The base class (BaseFragment2.onViewCreated) calls initView before EjsFragment.onViewCreated has set
        // the page's layout; the page sets itself up on the later call.
        if (findViewById(R.id.wv) == null) {
            return;
        }
        // Registered only after the layout check, so the early first call does not register;
        // onDestroyView unregisters only when registered.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            EJSBean ejsBean = (EJSBean) getArguments().getSerializable("bean");
            if (ejsBean != null) {
                pageUrl = ejsBean.pageUrl;
            }
        }
        // pageUrl is filled before the base setup creates the presenter.
        super.initView();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage event) {
        // For code 4097 it acts only when the event's "minih5" value, turned into a string, equals
        // this page's URL; "bartxtcolor" parses with a default of 0, and 0 disables swipe while
        // any other value enables it.
        if (4097 == event.code) {
            Map<String, Object> params = event.params;
            if (params != null && TextUtils.equals(String.valueOf(params.get("minih5")), pageUrl)) {
                int bartxtcolor = StringUtils.toIntOrDefault(event.params.get("bartxtcolor"), 0);
                fileOrderAdapter.setSwipeEnabled(bartxtcolor != 0);
            }
        }
        // For code 8449 while the presenter is offline, it reloads once, provided autoShow is
        // still true and the network type is not -1.
        if (8449 == event.code && presenter.offline) {
            if (autoShow && ScreenUtils.getNetworkType(AppContext.getApplication()) != -1) {
                retry();
                // present层重新加载
                presenter.loadDetail();
                autoShow = false;
            }
        }
    }

    @Override public void showErrorView() {
        super.showErrorView();
        if (errorView != null) {
            errorView.setVisibility2(View.VISIBLE);
        }
    }
}
