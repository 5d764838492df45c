/*
 * Requests the available portals and saves their tablist in TabListCache. It then posts a one-shot
 * true or false for the outcome. The request goes through the loading transformer and withLoading,
 * and loadingLive exposes the base class's loading counter.
 */
package app.tablist

import app.api.MobileApi
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.ui.viewmodel.BaseViewModel
import app.valvirio.login.TabListCache
import com.google.gson.JsonObject
import ui.livedata.SingleEventLiveData

/**
 * 主页 tab 列表：重新请求（如切换语言后按新语言取），结果缓存在 TabListCache
 */
class TabListViewModel : BaseViewModel() {

    /** true when the list came back, false when the request failed. */
    val tabListResult = SingleEventLiveData<Boolean>()

    /** Running requests; above zero while one is loading. */
    val loadingLive: SingleEventLiveData<Int>
        get() = loadingCountLive

    fun loadTabList() {
        MobileApi.getAvailablePortals()
            .compose(LoadingTransformers.defaultTransformer())
            .withLoading()
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun handleSuccess(data: JsonObject?) {
                    // A successful reply without a tablist leaves the cache unchanged but still
                    // posts true.
                    if (data != null && data.has("tablist")) {
                        TabListCache.saveTabList(data.get("tablist").toString())
                    }
                    // postValue delivers the result on the main thread, whichever thread calls it.
                    tabListResult.postValue(true)
                }

                override fun handleFailure(code: Int, msg: String?, data: JsonObject?) {
                    // A failure posts false and keeps the previously cached list.
                    tabListResult.postValue(false)
                }
            })
    }
}
