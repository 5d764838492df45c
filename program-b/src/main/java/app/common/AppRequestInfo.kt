/*
 * Builds the JSON strings sent with requests: a small device description, and a parameter body
 * that carries a timestamp, a device id and, when a login id exists, an encrypted user sign. Both
 * functions read AppContext.application, so AppContext.init must have run first.
 */
package app.common

import android.os.Build
import android.text.TextUtils
import com.quaralia.core.util.security.SecurityParam
import com.quaralia.platform.business.R
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.platform.service.providers.ISecurityProvider
import com.google.gson.JsonObject
import app.common.util.DeviceInfo
import app.common.util.ScreenUtils
import app.crypto.KeyProvider
import app.service2.ServiceLocator

object AppRequestInfo {

  /** Java callers reach the object as AppRequestInfo.instance. */
  @JvmField
  val instance: AppRequestInfo = this

  /**
   * Produces the keys Version, os and osVersion. os is either HarmonyOS or Android, and osVersion
   * is the SDK level as a string, e.g. "33".
   */
  fun buildDeviceInfo(): String {
    return JsonObject().apply {
      addProperty("Version", AppContext.application.resources.getString(R.string.base_version))
      addProperty("os", if (DeviceInfo.isHarmonyOs()) "HarmonyOS" else "Android")
      addProperty("osVersion", "${Build.VERSION.SDK_INT}")
    }.toString()
  }

  fun buildRequestParams(): String {
    val userInfoJson = ServiceLocator.getService(ICommonInfoProvider::class.java).getUserInfo()
    // An empty login id becomes null, so a logged-out user gets a body with only reqTime and
    // deviceId and no userSign.
    val userTicket = userInfoJson.optString("loginid").takeIf { !TextUtils.isEmpty(it) }
    val reqBody = userTicket?.let { ticket ->
      JsonObject().apply {
        addProperty("userSign", ServiceLocator.getService(ISecurityProvider::class.java).encrypt(
          ticket,
          SecurityParam(
            1,
            arrayOf(KeyProvider.aesKey, KeyProvider.aesIv)
          )
        ))
      }
    } ?: JsonObject()
    return reqBody.also {
      it.addProperty("reqTime", System.currentTimeMillis().toString())
      it.addProperty("deviceId", ScreenUtils.getDeviceId(AppContext.application))
    }.toString()
  }
}
