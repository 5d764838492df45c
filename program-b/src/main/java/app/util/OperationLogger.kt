/*
 * Writes an operation log entry for the logged-in user through a component action. The entry is a
 * JSON string of user, device and app fields, placed in a parameter map and sent to the
 * localOperation provider with no callback.
 */
package app.util

import android.os.Build
import app.common.AppContext
import app.common.util.DeviceInfo
import app.component.manager.ComponentManager
import app.service2.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.Gson

/**
 * 操作日志辅助类
 */
object OperationLogger {
    @JvmField
    val gson = Gson()

    @JvmStatic
    fun recordOperation(type: String) {
        // Missing user info or a missing display name yields an empty string, which skips logging
        // entirely.
        val displayName: String = ServiceLocator.getService(ICommonInfoProvider::class.java).userInfo?.optString("displayname") ?: ""
        if (displayName.length > 0) {
            val log = hashMapOf(
                "type" to type, "displayname" to displayName, "devicemodel" to Build.MODEL, "version" to VersionUtils.getAppDir(), "date" to System.currentTimeMillis().toString(), "systemname" to if (DeviceInfo.isHarmonyOs()) "HarmonyOS" else "Android"
            )

            // The log entry travels as a JSON string inside this plain string map.
            val params = mapOf("method" to "write", "log" to gson.toJson(log), "type" to "6")
            ComponentManager.getInstance().callActionByName(app.common.AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null)
        }
    }
}
