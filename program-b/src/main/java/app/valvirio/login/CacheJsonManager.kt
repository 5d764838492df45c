/*
 * Reads JSON that ConfigStore caches under keys built from the current login ID, and parses it
 * with Gson.
 */
package app.valvirio.login

import android.text.TextUtils
import app.common.ConfigStore
import app.service2.ServiceLocator
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.quaralia.platform.service.providers.ICommonInfoProvider

/**
 * 工作台门户与卡片的 JSON 缓存：读 PortalRepository 按登录账号保存的门户列表
 * ("portal_single_<tabguid><loginid>") 与门户的卡片 ("showing_protalguid_<loginid>_<portalguid>？" 的 cardlist)；
 * 没有缓存时返回 null
 */
object CacheJsonManager {

    private fun loginId(): String =
        ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()?.optString("loginid") ?: ""

    private fun read(key: String): JsonElement? {
        val json = ConfigStore.getString(key)
        // Empty or absent text gives null, while text that is not valid JSON makes parseString
        // throw to the caller.
        return if (TextUtils.isEmpty(json)) null else JsonParser.parseString(json)
    }

    fun getPortalList(tabGuid: String?): JsonElement? = read("portal_single_" + tabGuid + loginId())

    fun getCardList(portalGuid: String?): JsonElement? =
        read(String.format("showing_protalguid_%s_%s？", loginId(), portalGuid))?.asJsonObject?.get("cardlist")
}
