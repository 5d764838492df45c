/*
 * Reads and flips the local-notification switch held by the common info provider. The provider is
 * fetched from ServiceLocator on every call, so nothing is cached here.
 */
package app.display.locale

import app.service2.ServiceLocator
import com.quaralia.platform.service.providers.ICommonInfoProvider

/**
 * 消息通知开关（本地通知是否开启）
 */
object MessageNotificationManager {

    fun isMessageNotificationOn(): Boolean =
        ServiceLocator.getService(ICommonInfoProvider::class.java).isLocalNotifyEnable

    fun toggleMessageNotification() {
        val provider = ServiceLocator.getService(ICommonInfoProvider::class.java)
        // Reads the current value and writes back its opposite, so each call flips the switch
        // once.
        provider.isLocalNotifyEnable = !provider.isLocalNotifyEnable
    }
}
