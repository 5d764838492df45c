/*
 * Provides a settings screen, reached through the /activity/systemsetting/new route and built on
 * SystemSettingActivity. initData reads the logout and part-time flags from the intent and appends
 * clear-cache, update and about items. initView shows the logout button only while logged in, and
 * onClick handles clear-cache itself while passing other clicks to the parent.
 */
package com.quaralia.workarea.ybs.view

import android.content.DialogInterface
import android.view.View
import com.galsania.yiyang.R
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.v820.main.usercenter.SystemSettingActivity
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.nostra13.universalimageloader.core.ImageLoader
import app.common.file.FileUtils
import app.image.WebViewCleaner
import app.log.LogManager
import app.common2.StorageDirs
import app.service2.ServiceLocator
import app.dialog.DialogUtils
import app.valvirio.login.CacheManager
import java.io.File

@Route(path = "/activity/systemsetting/new")
class YBSSystemSettingActivity : SystemSettingActivity() {
    override fun initData() {
        // Both flags default to false when the extras are missing.
        showLogout = intent.getBooleanExtra("show_logout", false)
        partTime = intent.getBooleanExtra("part_time", false)
        // Items are appended to settingItems in display order; the last argument is true for the
        // clean and version items and false for about.
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_clean,
                com.quaralia.app.R.mipmap.all_btn_delete,
                getString(R.string.ybs_clear_cache),
                true
            )
        )
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_version,
                R.mipmap.all_btn_update,
                getString(R.string.about_text_update),
                true
            )
        )
        settingItems.add(
            SettingItemBean(
                R.id.setting_item_about,
                R.mipmap.all_btn_aboutus,
                getString(R.string.about_title),
                false
            )
        )
    }

    override fun initView() {
        super.initView()
        // Set after super.initView so the login check decides the final visibility. The ?. calls
        // skip it when binding is null.
        binding?.btnLogout?.visibility = if (ServiceLocator.getService(
                ICommonInfoProvider::class.java
            ).isLogin
        ) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        if (v.id == R.id.setting_item_clean) {
            // The confirm dialog shows CacheManager.getCacheSize() as its message. The cancel
            // listener is null, so cancelling only closes the dialog.
            DialogUtils.showMessageWithConfirmCancel(
                super.pageControl.getContext(),
                pageControl.getActivity().getString(R.string.wpl_setting_clear_cache_now),
                CacheManager.getCacheSize(),
                DialogInterface.OnClickListener { dialog, which ->
                    ImageLoader.getInstance().clearDiskCache()
                    // On confirm, the caches are cleared in turn: ImageLoader disk and memory,
                    // temp dirs, the app cache directory, both WebView databases, WebView cache
                    // and cookies, and logs. The success text is then shown through showError and
                    // the adapter is refreshed so the list redraws.
                    ImageLoader.getInstance().clearMemoryCache()
                    StorageDirs.clearTempDirs()
                    FileUtils.deleteFile(File(pageControl.getContext().getCacheDir().getAbsolutePath()))
                    pageControl.getContext().deleteDatabase("webview.db")
                    pageControl.getContext().deleteDatabase("webviewCache.db")
                    WebViewCleaner.getInstance().clearCache()
                    WebViewCleaner.getInstance().clearCookies()
                    LogManager.getInstance().clearLogs()
                    pageControl.showError(pageControl.getContext().getString(R.string.set_clear_cache_success))
                    mineModuleAdapter?.notifyDataSetChanged()
                },
                null
            )
        } else {
            super.onClick(v)
        }
    }
}
