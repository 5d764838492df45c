/*
 * Builds a settings screen with a list of setting rows and a logout button, and runs
 * version-update checks. Every click, from a row or from the button, goes through one onClick.
 * onCreate inflates the binding, fills settingItems in initData, wires the RecyclerView in
 * initView, and then starts a silent update check. The check result sets the version row's marker
 * icon in settingItems and refreshes the adapter. A manual check from the version row also shows
 * loading and prompts for the update. onDestroy nulls pageControl and updateManager, and the check
 * callbacks test those fields, so a late reply skips the row update and the prompt.
 */
package com.quaralia.app.v820.main.usercenter

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.SystemSettingBinding
import app.factory.PoolHolder
import app.util.UpdateManager
import app.util.VersionUtils
import app.core.network.callback.ResponseCallback
import app.dialog.DialogUtils
import app.display.locale.PageNavigator
import com.quaralia.app.R
import com.quaralia.app.adapter.MineModuleAdapter
import com.quaralia.app.bean.SettingItemBean
import com.quaralia.app.bean.UpdateBean
import com.quaralia.app.impl.IMainMine
import com.quaralia.core.util.EpointAppManager
import com.quaralia.pagerouter.annotation.Route
import com.quaralia.pagerouter.core.PageRouter
import com.quaralia.ui.baseactivity.FrmBaseActivity
import com.google.gson.JsonObject
import java.util.LinkedList

@Route(path = "/activity/systemsetting")
open class SystemSettingActivity : FrmBaseActivity() {
    /** 绑定定义 */
    var binding: SystemSettingBinding? = null

    /** presenter */
    private var presenter: IMainMine.IPresenter? = null

    /** 列表适配器 */
    var mineModuleAdapter: MineModuleAdapter? = null

    /** 更新检查 */
    private var updateManager: UpdateManager? = null

    /** 设置项列表 */
    val settingItems: MutableList<SettingItemBean> = LinkedList()

    /** 显示退出按钮 */
    var showLogout = false

    /** 兼职用户标志 */
    var partTime = false

    override fun initData() {
        // Both extras default to false when the intent does not carry them.
        showLogout = intent.getBooleanExtra("show_logout", false)
        partTime = intent.getBooleanExtra("part_time", false)
        // The list is not cleared first, so a second call appends a second full set of rows.
        settingItems.apply {
            add(
                SettingItemBean(
                    R.id.setting_item_safe,
                    R.mipmap.all_btn_accountsecurity,
                    getString(R.string.set_account_save)
                )
            )
            add(
                SettingItemBean(
                    R.id.setting_item_device,
                    R.mipmap.personal_btn_device2,
                    getString(R.string.manager_device),
                    !partTime
                )
            )
            // With partTime false the list has five rows (safe, device, setting, version, about);
            // with it true the login row makes six.
            if (partTime) {
                add(
                    SettingItemBean(
                        R.id.setting_item_login,
                        R.mipmap.all_btn_loginsetup,
                        getString(R.string.setting_login),
                        partTime
                    )
                )
            }
            add(
                SettingItemBean(
                    R.id.setting_item_setting,
                    R.mipmap.all_btn_othersettings,
                    getString(R.string.user_center_other_setting),
                    true
                )
            )
            add(
                SettingItemBean(
                    R.id.setting_item_version,
                    R.mipmap.all_btn_update,
                    getString(R.string.about_text_update)
                )
            )
            add(
                SettingItemBean(
                    R.id.setting_item_about,
                    R.mipmap.all_btn_aboutus,
                    getString(R.string.about_title)
                )
            )
        }
    }

    /**
     * Must run after binding is inflated and after initData, because the adapter is created from
     * settingItems as they stand at that moment.
     */
    open fun initView() {
        pageControl?.navBar?.hide()
        pageControl?.navBar?.setBackgroundColorRes(R.color.main_fragment_grey_background)
        binding?.apply {
            tvVersion.text = "V" + VersionUtils.getAppDir(this@SystemSettingActivity)
            // The logout button is shown unconditionally and shares onClick with the rows.
            btnLogout.visibility = View.VISIBLE
            btnLogout.setOnClickListener(this@SystemSettingActivity::onClick)

            rvSettingItem.layoutManager = LinearLayoutManager(context)
            // The cast lets a null pool result through, leaving the list with no adapter and no
            // item listener; a non-null object of another type would throw.
            mineModuleAdapter = PoolHolder.adapterPool.create("MineModuleAdapter", settingItems) as MineModuleAdapter?
            rvSettingItem.adapter = mineModuleAdapter
            // Row clicks are forwarded with the clicked view, so they are only handled if that
            // view's id matches a branch in onClick; a null view is ignored.
            mineModuleAdapter?.setItemClickListener { _, view, _ ->
                view?.let {
                    onClick(view)
                }
            }
        }
    }

    /**
     * Dispatches on view.id; the row branches match the viewId values given in initData, and any
     * other id does nothing.
     */
    open fun onClick(view: View) {
        when (view.id) {
            R.id.setting_item_device -> {
                PageNavigator.openAppById(this, getString(R.string.mini_devicelist), false)
            }
            R.id.setting_item_safe -> {
                PageRouter.getsInstance()
                    .build("/activity/securitysetting")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(activity)
            }
            R.id.setting_item_setting -> {
                // The showLogout flag from this screen's intent is passed on to the other-settings
                // page.
                PageRouter.getsInstance()
                    .build("/activity/othersetting")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .withBoolean("show_logout", showLogout)
                    .navigation(activity)
            }
            R.id.setting_item_version -> {
                // A non-silent check shows loading, allows the no-update toast and prompts for the
                // update.
                checkUpdate(false)
            }
            R.id.setting_item_about -> {
                PageRouter.getsInstance()
                    .build("/activity/aboutActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(activity)
            }
            R.id.setting_item_login -> {
                PageRouter.getsInstance()
                    .build("/activity/loginSettingActivity")
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation(activity)
            }
            R.id.btn_logout -> {
                // Asks for confirmation first; only the confirm button exits the app, because the
                // cancel listener is null.
                DialogUtils.showMessageWithConfirmCancel(
                    pageControl.context,
                    pageControl.context.getString(R.string.prompt), pageControl.context.getString(R.string.user_quit),
                    { _: DialogInterface?, _: Int -> EpointAppManager.getInstance().exitApp() }, null
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SystemSettingBinding.inflate(layoutInflater)
        setLayout(binding?.root)
        // initData comes first so settingItems is filled before initView hands it to the adapter,
        // and the silent check comes after both so the version row and adapter exist when the
        // reply arrives.
        initData()
        initView()
        //检查版本更新
        checkUpdate(true)
    }

    override fun onDestroy() {
        if (pageControl != null) {
            pageControl.onDestroy()
        }
        // After this, onFailure and checkUpdate see pageControl as null and skip their work.
        pageControl = null
        presenter?.onDestroy()
        updateManager?.destroy()
        // Nulling the manager makes a reply that arrives after destroy return early in onResponse.
        updateManager = null
        super.onDestroy()
    }

    /**
     * 检查版本更新
     *
     * @param silent 是否静默更新，true: 静默、false：非静默
     */
    open fun checkUpdate(silent: Boolean) {
        // The manager is built only once and only while pageControl exists; its skip-today and
        // progress settings are fixed at creation.
        if (pageControl != null && updateManager == null) {
            updateManager = UpdateManager(pageControl)
            updateManager?.setSkipToday(true)
            updateManager?.setShowProgress(true)
        }
        // Set on every call because one manager serves both silent and manual checks: silent true
        // gives false, so the launch check shows no toast.
        updateManager?.setShowNoUpdateToast(!silent)

        // While a check is running, a new call returns here before showing loading or starting
        // another check.
        if (updateManager != null && updateManager!!.isChecking) {
            return
        }
        if (!silent) {
            showLoading(getString(R.string.about_checkupdate))
        }

        updateManager?.checkUpdate(object : ResponseCallback<UpdateBean?> {
            override fun onResponse(bean: UpdateBean?) {
                // hideLoading runs before the null check, so it is called even after the screen is
                // destroyed.
                hideLoading()
                if (updateManager == null) {
                    return
                }
                for (settingItem in settingItems) {
                    // 新版本标记与检查结果不一致时刷新
                    if (settingItem.viewId == R.id.setting_item_version && (settingItem.rightIcon == -1) == updateManager!!.hasNewVersion()) {
                        settingItem.rightIcon = if (updateManager!!.hasNewVersion()) R.mipmap.settings_icon_new else -1
                        mineModuleAdapter?.notifyDataSetChanged()
                    }
                }
                if (!silent) {
                    // Only manual checks prompt; the silent launch check just updates the marker.
                    updateManager?.promptUpdate()
                }
            }

            override fun onFailure(i: Int, s: String?, jsonObject: JsonObject?) {
                // Once onDestroy has nulled pageControl, a failure is dropped without hiding
                // loading or showing the message.
                if (pageControl == null) {
                    return
                }
                hideLoading()
                pageControl.showError(s)
            }
        })
    }
}
