/*
 * Supplies REST base URLs that end in a slash whenever they are non-empty. Three of them are read
 * from the config store once and cached, and the platform one is read from the common info
 * provider on every call.
 */
package app.valvirio.login

import android.text.TextUtils
import app.common.ConfigStore
import app.service2.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider

internal object RestUrlProvider {

    private val commonInfoProvider: ICommonInfoProvider =
        ServiceLocator.getService(ICommonInfoProvider::class.java)

    private var messageRestUrl = ""
    private var oauthRestUrl = ""
    private var businessRestUrl = ""

    fun getBusinessRestUrl(): String {
        // An empty config value leaves the field empty, so the next call reads the config again. A
        // value read as "base" comes back as "base/".
        if (businessRestUrl == "") {
            businessRestUrl = ConfigStore.getString("business-rest-url")
        }
        if (!TextUtils.isEmpty(businessRestUrl) && !businessRestUrl.endsWith("/")) {
            businessRestUrl += "/"
        }
        return businessRestUrl
    }

    fun getMessageRestUrl(): String {
        if (messageRestUrl == "") {
            messageRestUrl = ConfigStore.getString("message-rest-url")
        }
        if (!TextUtils.isEmpty(messageRestUrl) && !messageRestUrl.endsWith("/")) {
            messageRestUrl += "/"
        }
        return messageRestUrl
    }

    fun getOauthRestUrl(): String {
        if (oauthRestUrl == "") {
            oauthRestUrl = ConfigStore.getString("oauth-rest-url")
        }
        if (!TextUtils.isEmpty(oauthRestUrl) && !oauthRestUrl.endsWith("/")) {
            oauthRestUrl += "/"
        }
        return oauthRestUrl
    }

    fun getPlatformBaseUrl(): String {
        var url: String? = commonInfoProvider.platformRestUrl
        if (!TextUtils.isEmpty(url) && !url!!.endsWith("/")) {
            url += "/"
        }
        // A null platform URL is returned as an empty string.
        return url ?: ""
    }
}
