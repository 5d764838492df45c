/*
 * Hub page for the remaining settings. Most rows open another page through PageRouter by path, and
 * only the cache row goes to OtherSettingPresenter. The presenter is created and started after the
 * rows are wired. It reports back through setTitleText, which this page uses to show the cache
 * size rather than a title.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.impl.IOtherSetting;
import com.quaralia.app.presenter.OtherSettingPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.callback.TitleView;
import app.ui.binding2.OtherSettingBinding;

/**
 * 其他设置：消息设置、通知设置、来电设置、语言、清除缓存
 */
@Route(path = "/activity/othersetting")
public class OtherSettingActivity extends FrmBaseActivity implements TitleView {

    public IOtherSetting.IPresenter presenter;
    public OtherSettingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OtherSettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        presenter = new OtherSettingPresenter(pageControl, this);
        presenter.start();
    }

    public void initView() {
        setTitle(getString(R.string.set_other));
        // the per-type page (/activity/messageset) needs a type (MessageHistoryPresenter opens it from a
        // type's history); without one this row opens the message types' settings
        binding.llMsg.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/notice_setting").navigation(getContext()));
        // The notification row opens the same path as the message row above.
        binding.llNotice.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/notice_setting").navigation(getContext()));
        binding.llPhone.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/commingcallsetting").navigation(getContext()));
        binding.llLanguage.setOnClickListener(v -> PageRouter.getsInstance().build("/activity/languages").navigation(getContext()));
        // The page shows no result here. Its cache text changes only when the presenter calls
        // setTitleText.
        binding.llClearCache.setOnClickListener(v -> presenter.clearCahce());
    }

    /**
     * 显示缓存大小
     */
    @Override
    public void setTitleText(String title) {
        // The string is shown exactly as the presenter passes it; this page does no formatting of
        // the size.
        binding.tvCache.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
