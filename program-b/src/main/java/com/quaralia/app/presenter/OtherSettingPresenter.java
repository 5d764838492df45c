/*
 * Settings page presenter whose title text comes from a CurrentUserIdProvider. clearCahce asks for
 * confirmation first. On confirm it clears the image loader's memory and disk caches, the temp
 * directories, the app cache directory, two web view databases, the web view cache and cookies,
 * and the logs. It then shows a success message and sets the title text again from the model.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.R;
import com.quaralia.app.impl.IOtherSetting;

import app.account.CurrentUserIdProvider;
import app.callback.TitleProvider;
import app.callback.TitleView;
import app.common2.StorageDirs;
import app.dialog.DialogUtils;
import app.log.LogManager;
import app.theme.PageFrame;
import app.common.file.FileUtils;
import app.image.WebViewCleaner;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 其他设置页的Presenter
 *
 */
public class OtherSettingPresenter implements IOtherSetting.IPresenter
{

    public final PageFrame pageControl;

    public final TitleView view;

    public final TitleProvider model;

    public OtherSettingPresenter(PageFrame pageControl, TitleView view) {
        this.pageControl = pageControl;
        this.view = view;
        model = new CurrentUserIdProvider(pageControl.getContext());
    }

    @Override
    public void start() {
        if (view != null) {
            view.setTitleText(model.getTitle());
        }
    }

    /**
     * Nothing is released here: all three fields are final and the view is never cleared.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void clearCahce() {
        // The dialog shows the clear-cache prompt with the model's title text passed alongside it.
        // The cancel action is null, so cancelling clears nothing.
        DialogUtils.showMessageWithConfirmCancel(pageControl.getContext(), pageControl.getActivity().getString(R.string.wpl_setting_clear_cache_now), model.getTitle(), (dialog, which) -> {
            //清除图片缓存
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();

            //删除缓存
            StorageDirs.clearTempDirs();
            FileUtils.deleteDir(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));

            pageControl.getContext().deleteDatabase("webview.db");
            pageControl.getContext().deleteDatabase("webviewCache.db");

            WebViewCleaner.getInstance().clearCache();
            WebViewCleaner.getInstance().clearCookies();

            //清除日志
            LogManager.getInstance().clearLogs();
            // The success text is shown through showError, the same display used for errors, and
            // the title is then read again so it reflects the state after clearing.
            pageControl.showError(pageControl.getContext().getString(R.string.set_clear_cache_success));
            if (view != null) {
                view.setTitleText(model.getTitle());
            }
        }, null);
    }

    public PageFrame getPageControl() {
        return pageControl;
    }

    public TitleView getView() {
        return view;
    }

    public TitleProvider getModel() {
        return model;
    }
}
