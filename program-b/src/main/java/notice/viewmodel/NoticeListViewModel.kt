/*
 * Pages through notices, postpones a notice to a later reminder, and marks a notice read.
 * loadNextPage serves page 1 from NoticePopupManager.floatNotices with no request and fetches
 * later pages from MessageRepository. It posts each page to noticeList and a more-pages flag to
 * hasMore. pageIndex is the cursor shared by these calls and advances only after a page is served.
 */
package notice.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils
import app.api2.MessageRepository
import app.common.AppContext
import app.common2.StringUtils
import app.component.manager.ComponentManager
import app.net.observer.BaseObserver
import app.net.transformer.Transformer
import app.ui.viewmodel.BaseViewModel
import app.valvirio.login.NoticePopupManager
import com.quaralia.app.R
import com.quaralia.valvirio.features.notice.bean.WplNoticeInfoBean
import com.google.gson.JsonObject
import com.quaralia.core.rxjava.bean.BaseData
import com.uber.autodispose.AutoDispose
import ui.livedata.SingleEventLiveData
import java.util.Calendar

class NoticeListViewModel : BaseViewModel() {
    var noticeList = SingleEventLiveData<ArrayList<WplNoticeInfoBean>>()
    var hasMore = SingleEventLiveData<Boolean>()

    /**
     * The next page to load, counted from 1; page 1 is the local floating notice list.
     */
    private var pageIndex = 1
    private val pageSize = 10

    fun loadNextPage() {
        if (pageIndex == 1) {
            noticeList.value = NoticePopupManager.floatNotices
            // A full page suggests more: 10 floating notices give true, while 7 give false.
            hasMore.value = NoticePopupManager.floatNotices.size >= pageSize
            pageIndex++
            return
        }

        MessageRepository.listMessages(pageIndex, pageSize)
            ?.compose<BaseData<JsonObject>>(Transformer.switchSchedulers())
            ?.`as`(AutoDispose.autoDisposable<BaseData<JsonObject>>(this))
            ?.subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(entity: JsonObject?) {
                    val infolist = NoticePopupManager.gson.fromJson<ArrayList<WplNoticeInfoBean>>(
                        entity?.get("infolist"),
                        NoticeListType().type
                    )
                    // When infolist is missing or parses to null, noticeList keeps its value,
                    // hasMore becomes false and the cursor still moves on.
                    if (infolist != null) {
                        noticeList.value = infolist
                    }
                    hasMore.value = infolist != null && infolist.size >= pageSize
                    pageIndex++
                }

                // A failure leaves pageIndex unchanged, so the next call asks for the same page
                // again.
                override fun handleFailure(
                    code: Int,
                    msg: String,
                    rawResponse: JsonObject,
                ) {
                }
            })
    }

    @SuppressLint("AutoDispose")
    fun scheduleReminder(
        bean: WplNoticeInfoBean,
        minus: Int,
    ) {
        @Suppress("NAME_SHADOWING")
        var minus = minus
        //当选择第二天时，将时间调整到第二天配置的提醒时间（默认8点）
        if (minus == 1440 && !TextUtils.isEmpty(AppContext.application.getString(R.string.wpl_notice_remind_time))) {
            val currentTimeMillis = System.currentTimeMillis()
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            calendar.set(Calendar.HOUR_OF_DAY, StringUtils.toIntOrDefault(AppContext.application.getString(R.string.wpl_notice_remind_time), 8))
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            minus = StringUtils.toInt((calendar.timeInMillis - currentTimeMillis) / 60000)
        }

        // This request is not bound to the view model's lifecycle, and its result is discarded; a
        // null messageguid is sent as an empty string.
        MessageRepository
            .delayMessage(bean.messageguid ?: "", minus)
            ?.compose<BaseData<JsonObject>>(Transformer.switchSchedulers())
            ?.subscribe(IgnoreResultCallback())
    }

    fun markNoticeRead(bean: WplNoticeInfoBean) {
        val message_guid = bean.messageguid.orEmpty()
        val param = java.util.HashMap<String, String?>()
        param["method"] = "setStatusByMessageguid"
        param["messageguid"] = message_guid
        param["status"] = "1"

        // The map names the server operation, the guid and status "1", and the return value of the
        // call is not used.
        ComponentManager.instance.callActionByName(AppContext.application, "message.provider.serverOperation", param, null)
    }
}
