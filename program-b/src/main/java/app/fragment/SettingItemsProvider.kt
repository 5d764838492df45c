/*
 * Builds the fixed list of setting rows shown by the mine page, each pairing a view id with an
 * icon and a localized title.
 */
package app.fragment

import app.common.AppContext
import app.util.ImPluginManager
import com.quaralia.app.R
import com.quaralia.app.bean.SettingItemBean

/**
 * Being a function object, it can be handed straight to lazy, which invokes it only once.
 */
object SettingItemsProvider : () -> ArrayList<SettingItemBean> {
    override fun invoke(): ArrayList<SettingItemBean> {
        val list = ArrayList<SettingItemBean>()
        list.add(
            SettingItemBean(
                R.id.setting_item_file,
                R.mipmap.my_icon_mobilefile,
                AppContext.getApplication().getString(R.string.phone_file)
            )
        )
        // The device entry appears only when one of the two IM plugins is active; otherwise the
        // list has five rows instead of six.
        if (ImPluginManager.getInstance().isCcim() || ImPluginManager.getInstance().isRongy()) {
            list.add(
                SettingItemBean(
                    R.id.setting_item_device,
                    R.mipmap.personal_btn_device,
                    AppContext.getApplication().getString(R.string.org_mypc)
                )
            )
        }
        list.add(
            SettingItemBean(
                R.id.setting_item_safe,
                R.mipmap.personal_btn_safe,
                AppContext.getApplication().getString(R.string.set_account_save)
            )
        )
        list.add(
            SettingItemBean(
                R.id.setting_item_feedback,
                R.mipmap.personal_btn_help,
                AppContext.getApplication().getString(R.string.feedback_title)
            )
        )
        list.add(
            SettingItemBean(
                R.id.setting_item_about,
                R.mipmap.my_icon_about,
                AppContext.getApplication().getString(R.string.about_title)
            )
        )
        // Rows appear in insertion order, so system settings is always last and comes after about;
        // each id must match a case in MainMineFragment.onClick.
        list.add(
            SettingItemBean(
                R.id.setting_item_setting,
                R.mipmap.personal_btn_setting,
                AppContext.getApplication().getString(R.string.system_setting)
            )
        )
        return list
    }
}
