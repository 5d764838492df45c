/*
 * Wraps the message endpoints. Each call creates a POST NoticeService on the message REST URL,
 * sends its arguments as one JSON params string, and returns null if no service is created.
 */
package app.api2

import app.common.ConfigStore
import app.net.HttpService
import app.valvirio.login.RestUrlProvider
import com.quaralia.core.rxjava.bean.BaseData
import com.google.gson.JsonObject
import io.reactivex.Observable

object MessageRepository {
    @JvmField
    val messageChannelId: String = ConfigStore.getString("message-channel-id")

    /**
     * 获取消息列表
     * @param pageIndex 页面索引
     * @param pageSize 页面条数
     */
    fun listMessages(
        pageIndex: Int,
        pageSize: Int
    ): Observable<BaseData<JsonObject>>? {
        val service =
            HttpService.post<NoticeService>(
                RestUrlProvider.getMessageRestUrl(),
                NoticeService::class.java
            )
        if (service != null) {
            val params = JsonObject()
            // For example, pageIndex 2 and pageSize 20 send
            // {"currentpageindex":2,"channelid":…,"pagesize":20}; both numbers pass through
            // unchanged.
            params.addProperty("currentpageindex", pageIndex)
            params.addProperty("channelid", messageChannelId)
            params.addProperty("pagesize", pageSize)
            return service.listAllNotice(params.toString())
        }
        return null
    }

    /**
     * 延迟继续提醒
     * @param messageGuid 消息guid
     * @param delayMinutes 延迟提醒时间
     */
    fun delayMessage(
        messageGuid: String,
        delayMinutes: Int
    ): Observable<BaseData<JsonObject>>? {
        val service =
            HttpService.post<NoticeService>(
                RestUrlProvider.getMessageRestUrl(),
                NoticeService::class.java
            )
        if (service != null) {
            val params = JsonObject()
            params.addProperty("messageguid", messageGuid)
            // delayMinutes goes out as the integer delaymin and is not range-checked here.
            params.addProperty("delaymin", delayMinutes)
            return service.delayNotice(params.toString())
        }
        return null
    }
}
