/*
 * Holds a shared notice list and a countdown that hides the notices. Notices come from a server
 * request in loadNotices or from a pushed JSON string in parseAndShowForceNotice, and both only
 * act when the force-notice string resource is "1". Changes reach observers through
 * noticeChangedSubject: true when the list changes, false when the countdown finishes or is reset.
 * The countdown keeps its progress in timerBaseSeconds, so restartTimer resumes a stopped run
 * while resetAndStartTimer starts again from zero.
 */
package app.valvirio.login

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.api2.MessageRepository
import app.common.AppContext
import app.common.ConfigStore
import app.common2.StringUtils
import app.display.locale.PageNavigator
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import com.quaralia.app.R
import com.quaralia.valvirio.features.notice.bean.WplNoticeInfoBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ui.livedata.SingleEventLiveData
import java.util.concurrent.TimeUnit

internal object NoticePopupManager {
    var noticeChangedSubject = SingleEventLiveData<Boolean>()
    val gson = Gson()
    val noticeList = ArrayList<WplNoticeInfoBean>()
    /**
     * The notices shown as floating items; closeNotice keeps this list in step with noticeList.
     */
    val floatNotices = ArrayList<WplNoticeInfoBean>()
    var currentNoticeKey: String? = ""

    /**
     * Read from config once on first use, with 5 passed as the default.
     */
    val disappearTime: Int by lazy {
        StringUtils.toIntOrDefault(ConfigStore.getString("notice-disappear-time"), 5)
    }

    var noticeTimer: Disposable? = null
        private set

    private var timerBaseSeconds = 0L

    fun isForceNoticeOpen(): Boolean {
        return AppContext.application
            .getString(R.string.wpl_forcenotice_open) == "1"
    }

    class NoticeInfoCallback : BaseObserver<JsonObject>() {
        private class NoticeInfoListType : TypeToken<ArrayList<WplNoticeInfoBean>>()

        override fun handleSuccess(result: JsonObject?) {
            val noticeInfoList = gson.fromJson<ArrayList<WplNoticeInfoBean>>(result?.get("infolist"), NoticeInfoListType().type)
            /**
             * A missing or empty infolist leaves the current notices and observers untouched.
             */
            if (noticeInfoList?.isNotEmpty() != true) return
            noticeList.clear()
            noticeList.addAll(noticeInfoList)
            noticeChangedSubject.postValue(true)
        }

        override fun handleFailure(errorCode: Int, errorMsg: String, info: JsonObject) {}
    }

    fun loadNotices() {
        if (!isForceNoticeOpen()) return
        val observable = MessageRepository.listMessages(1, 10)
        observable?.compose(LoadingTransformers.defaultTransformer())
            ?.subscribe(NoticeInfoCallback())
    }

    fun restartTimer() {
        startTimer()
    }

    fun resetAndStartTimer() {
        timerBaseSeconds = 0L
        startTimer()
    }

    @JvmStatic
    fun resetTimer() {
        timerBaseSeconds = 0L
        noticeChangedSubject.postValue(false)
    }

    fun stopTimer() {
        noticeTimer?.dispose()
    }

    fun startTimer() {
        // Disposes any running countdown first so only one timer writes timerBaseSeconds.
        if (noticeTimer != null && noticeTimer!!.isDisposed.not()) {
            noticeTimer?.dispose()
        }

        // Emits disappearTime minus timerBaseSeconds ticks one second apart and records each one;
        // with disappearTime 5 and timerBaseSeconds 2 it emits 0, 1 and 2, then completes and
        // calls resetTimer. The subscription is tied to the process lifecycle through AutoDispose.
        noticeTimer = Observable.intervalRange(0, disappearTime - timerBaseSeconds, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { timerBaseSeconds = it }
            .doOnComplete { resetTimer() }
            .`as`(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(ProcessLifecycleOwner.get())
            ))
            .subscribe()
    }

    /**
     * 解析并显示强提醒
     * @return 是否加入了强提醒
     */
    fun parseAndShowForceNotice(noticeStr: String): Boolean {
        return if (isForceNoticeOpen()) {
            val noticeInfoBean = WplNoticeInfoBean()
            // Parsing happens outside the try, so a string that is not a JSON object throws to the
            // caller, while missing or wrongly typed fields inside customContent return false.
            val jsonObject = JsonParser.parseString(noticeStr).asJsonObject
            if (jsonObject.has("title") && !jsonObject.get("title").isJsonNull)
                noticeInfoBean.typename = jsonObject.get("title").asString
            if (jsonObject.has("content") && !jsonObject.get("content").isJsonNull)
                noticeInfoBean.pushinfo.title = jsonObject.get("content").asString

            try {
                if (jsonObject.has("customContent") && !jsonObject.get("customContent").isJsonNull) {
                    val customContent = jsonObject.get("customContent").asJsonObject
                    if (customContent.get("forcenotice").asString == "1") {
                        noticeInfoBean.messageguid = customContent.get("messageguid").asString
                        noticeInfoBean.pushinfo.urltype = customContent.get("urltype").asString
                        noticeInfoBean.pushinfo.url = customContent.get("url").asString
                        // Pushed notices go to the front so they show ahead of fetched ones.
                        noticeList.add(0, noticeInfoBean)
                        noticeChangedSubject.postValue(true)
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } catch (ignore: Exception) {
                false
            }
        } else {
            false
        }
    }

    fun closeNotice(lifecycleOwner: LifecycleOwner, noticeInfoBean: WplNoticeInfoBean) {
        // Example: with noticeList A, B, C, D and floatNotices A, B, C, closing A leaves
        // noticeList B, C, D and refills floatNotices to B, C, D from noticeList[2]. Navigation to
        // the notice target happens whether or not it was floating.
        noticeList.remove(noticeInfoBean)
        if (floatNotices.contains(noticeInfoBean)) {
            floatNotices.remove(noticeInfoBean)
            if (noticeList.size >= 3) {
                val element = noticeList[2]
                floatNotices.add(2, element)
            }
            noticeChangedSubject.postValue(true)
        }
        PageNavigator.handleNotice(lifecycleOwner, noticeInfoBean.pushinfo.url, noticeInfoBean.pushinfo.androidenter, noticeInfoBean.pushinfo.urltype, noticeInfoBean.pushinfo.params)
    }

}
