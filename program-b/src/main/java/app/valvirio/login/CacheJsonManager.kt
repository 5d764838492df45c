package app.valvirio.login

import android.text.TextUtils
import app.common.ConfigStore
import app.service2.ServiceLocator
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.quaralia.platform.service.providers.ICommonInfoProvider

/**
 * 工作台门户与卡片的 JSON 缓存，按登录账号保存在 "portal_list_<loginid>" 与 "card_list_<loginid>"；
 * 没有缓存时返回 null
 */
object CacheJsonManager {

    private fun read(prefix: String): JsonElement? {
        val userInfo = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()
        val json = ConfigStore.getString(prefix + (userInfo?.optString("loginid") ?: ""))
        return if (TextUtils.isEmpty(json)) null else JsonParser.parseString(json)
    }

    fun getPortalList(): JsonElement? = read("portal_list_")

    fun getCardList(): JsonElement? = read("card_list_")
}
