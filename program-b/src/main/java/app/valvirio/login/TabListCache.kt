/*
 * Stores the home tab list as a string in ConfigStore, with one key per login ID, and posts an
 * EventBus message when it changes. Each pair of get, has and save names runs the same code.
 */
package app.valvirio.login

import android.text.TextUtils
import app.common.ConfigStore
import app.service2.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider
import d.j.g.event.EventMessage
import org.greenrobot.eventbus.EventBus

/**
 * 主页 tab 列表缓存，按登录账号保存在 "tab_list_<loginid>"
 */
object TabListCache {

    private fun cacheKey(): String {
        val userInfo = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()
        // With no user info the key is just "tab_list_", so all reads without a logged-in user
        // share one entry.
        return "tab_list_" + (userInfo?.optString("loginid") ?: "")
    }

    fun getTabListCache(): String = ConfigStore.getString(cacheKey())

    fun hasTabList(): Boolean = !TextUtils.isEmpty(getTabListCache())

    fun hasTabListCache(): Boolean = hasTabList()

    fun saveTabList(tabList: String) {
        ConfigStore.putString(cacheKey(), tabList)
    }

    fun saveTabListCache(tabList: String) {
        saveTabList(tabList)
    }

    /**
     * 缓存的 tab 列表与之前保存的不同时，通知主页刷新（36865）
     */
    fun checkTabList(savedTabList: String) {
        // Compares the given snapshot with the current cache. TextUtils.equals treats two nulls as
        // equal, so only differing text posts the event.
        if (!TextUtils.equals(savedTabList, getTabListCache())) {
            EventBus.getDefault().post(EventMessage(36865))
        }
    }

    /**
     * 切换账号后 tab 列表已更新，通知主页刷新（36865）
     */
    fun notifyTabListChanged(userId: String?, changingAccount: Boolean) {
        if (changingAccount) {
            val params = HashMap<String, Any>()
            params["userid"] = userId ?: ""
            EventBus.getDefault().post(EventMessage(36865, params))
        }
    }
}
