package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider;

import app.service2.ServiceLocator;
import app.theme.MainHeaderBinding;
import app.theme.PageDelegate;
import app.theme.PageFrame;

/**
 * Base of the framework's screens: the page frame (nav bar, content area, loading and status
 * views) is built in onCreate, and subclasses put their content in with setLayout.
 */
public class FrmBaseActivity extends AppCompatActivity implements MainHeaderBinding.NavBarListener {

    /** 页面控制对象 */
    public PageFrame pageControl;

    @Override
    protected void attachBaseContext(Context base) {
        IBaseActivityServiceProvider provider = ServiceLocator.findService(IBaseActivityServiceProvider.class);
        Context context = provider != null ? provider.wrapContext(base) : null;
        super.attachBaseContext(context != null ? context : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageDelegate delegate = new PageDelegate(this, this);
        pageControl = delegate;
        pageControl.createView(getLayoutInflater(), null);
        delegate.slidingLayout.setEnableSlidClose(enableSlidClose());
        if (enableSlidClose()) {
            delegate.slidingLayout.attachToActivity(this);
        }
    }

    /**
     * Whether a swipe from the left edge closes the page; screens that must not be left this way
     * return false.
     */
    public boolean enableSlidClose() {
        return true;
    }

    public MainHeaderBinding.MainHeaderViews getNbViewHolder() {
        return pageControl.getNavBar().getViewHolder();
    }

    public void setLayout(View view) {
        pageControl.addContentView(view);
    }

    public void setLayout(int layoutResID) {
        pageControl.setContentLayout(layoutResID);
    }

    /**
     * 初始化数据，子页面按需重写并自行调用
     */
    public void initData() {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    /**
     * The message is shown in the loading dialog; the dialog is built once, so a later message
     * does not replace the first.
     */
    public void showLoading(String msg) {
        pageControl.setSubtitleText(msg);
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNbBack() {
        finish();
    }

    @Override
    public void onNbLeft(View v) {
    }

    @Override
    public void onNbRight(View v, int index) {
    }

    @Override
    public void onNbTitle(View v) {
    }

    @Override
    public void onNbSearch(String keyword) {
    }

    @Override
    public void onNbSearchClear() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageControl.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageControl.onStop();
    }

    /** A page may release its frame itself before this runs (SystemSettingActivity sets it to null). */
    @Override
    protected void onDestroy() {
        if (pageControl != null) {
            pageControl.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pageControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
