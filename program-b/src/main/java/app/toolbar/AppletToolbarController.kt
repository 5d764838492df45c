/*
 * Connects the applet API objects from a registry to the UI of an ECWebFragment: it subscribes to
 * their event streams and turns each integer event code into changes to the toolbar, search bar,
 * WebView, error state or remind indicators. bindWrapper must run before the no-argument
 * initApis(); that call pulls typed APIs out of the registry by string key, then bindObservers
 * attaches lifecycle-bound LiveData observers. Navigator events build titles, tabs, a dropdown or
 * a search bar, and user actions go back to the applet through navigatorApi.callAliveEvent. Each
 * of those replies is a success JSON that carries the "port" value from the event that created the
 * UI. onActivityResult and unbindObservers are entry points the fragment calls on its own.
 */
package app.toolbar

import android.content.Intent
import android.view.View
import app.api.registry.ApiRegistry
import app.jsbridge2.JsonResponses
import app.assets.files.FileHelper
import app.delegator.DelegatorHub
import app.delegator.RecordPlayEvent
import app.delegator.TransitionState
import app.ec.dialog.DialogFactory
import app.screenshot.WebScreenshot
import app.common.AppContext
import app.common.util.DensityUtil
import app.logging.LogFormatter
import app.ui.callback2.StringCallback
import app.ui.state.PageState
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletAudioApi
import com.quaralia.ec.api.ECAppletDeviceApi
import com.quaralia.ec.api.ECAppletEventApi
import com.quaralia.ec.api.ECAppletIOApi
import com.quaralia.ec.api.ECAppletMiniH5Api
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.api.ECAppletRuntimeApi
import com.quaralia.ec.api.ECAppletStorageApi
import com.quaralia.ec.api.ECAppletUIApi
import com.quaralia.ec.api.ECAppletUtilApi
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import java.io.File

/**
 * 小程序工具栏与 API 事件适配器。
 *
 * 持有 [ECWebFragment] 引用，负责各 API 事件的订阅与处理。
 */
class AppletToolbarController(val fragment: ECWebFragment) {

    // region ==================== API 订阅 ====================

    var eventApi: ECAppletEventApi? = null
    /**
     * Each API field stays null until initApis(registry) assigns it, and every use goes through
     * ?., so an API that is not registered makes its work silently skip instead of failing.
     */
    var deviceApi: ECAppletDeviceApi? = null
    var ioApi: ECAppletIOApi? = null
    var miniH5Api: ECAppletMiniH5Api? = null
    var navigatorApi: ECAppletNavigatorApi? = null
    var pageApi: ECAppletPageApi? = null
    var runtimeApi: ECAppletRuntimeApi? = null
    var storageApi: ECAppletStorageApi? = null
    var uiApi: ECAppletUIApi? = null
    var utilApi: ECAppletUtilApi? = null
    var audioApi: ECAppletAudioApi? = null

    /**
     * Registry stored by bindWrapper; while it is null, the no-argument initApis leaves the API
     * fields unchanged.
     */
    private var wrapperPackage: ApiRegistry? = null

    /**
     * 绑定 API 注册表，供 [initApis] 取出各 API 并订阅其事件。
     */
    fun bindWrapper(wrapperPackage: ApiRegistry) {
        this.wrapperPackage = wrapperPackage
    }

    fun initApis() {
        // Without a bound registry the extraction is skipped, but bindObservers still runs, so at
        // least the audio and location delegator observers are attached.
        wrapperPackage?.let { initApis(it) }
        bindObservers()
    }

    /**
     * 初始化子应用 API 实例引用（从 ApiRegistry 中取出）。
     *
     * @param wrapperPackage API 注册表，用于获取各子应用 API 实例
     */
    fun initApis(wrapperPackage: ApiRegistry) {
        // The as-cast to a nullable type turns a missing registry entry into a null field, but an
        // entry of a different class throws ClassCastException here.
        eventApi = wrapperPackage.getApi("event") as ECAppletEventApi?
        deviceApi = wrapperPackage.getApi("device") as ECAppletDeviceApi?
        ioApi = wrapperPackage.getApi("io") as ECAppletIOApi?
        miniH5Api = wrapperPackage.getApi("miniH5") as ECAppletMiniH5Api?
        navigatorApi = wrapperPackage.getApi("navigator") as ECAppletNavigatorApi?
        pageApi = wrapperPackage.getApi("page") as ECAppletPageApi?
        runtimeApi = wrapperPackage.getApi("runtime") as ECAppletRuntimeApi?
        storageApi = wrapperPackage.getApi("storage") as ECAppletStorageApi?
        uiApi = wrapperPackage.getApi("ui") as ECAppletUIApi?
        utilApi = wrapperPackage.getApi("util") as ECAppletUtilApi?
        audioApi = wrapperPackage.getApi("audio") as ECAppletAudioApi?
    }

    /**
     * 通过 Event API 分发事件。
     *
     * @param eventName 事件名
     * @param data      附加数据
     * @return 事件分发结果，Event API 未初始化时为 null
     */
    fun callEvent(eventName: String, data: JsonObject? = null): Boolean? {
        // Returning Boolean? lets callers tell "no event API" (null) apart from a dispatch result
        // of false.
        return eventApi?.callEvent(eventName, data)
    }

    // endregion

    // region ==================== Navigator Event ====================

    /**
     * 处理 Navigator 层的所有事件。
     */
    private fun handleNavigatorEvent(event: Pair<Int, JsonObject?>) {
        // event.first is the code and event.second the optional JSON payload; codes not listed
        // fall through with no effect.
        when (event.first) {
            2 -> {
                // Without a payload nothing in the toolbar changes; "port" is read so every later
                // callback can echo it back to the applet.
                val data = event.second ?: return
                val type = data["port"].asString
                val paramsJson = data["paramsJson"]
                // Position defaults to 0 when absent; it picks the initially shown title below.
                val position = if (data["position"] == null) 0 else data["position"].asInt
                if (paramsJson != null && paramsJson.isJsonObject) {
                    val jsonObject = paramsJson.asJsonObject

                    // An element whose asString throws, such as a nested object, becomes an empty
                    // title instead of aborting; a missing "titles" array returns with the toolbar
                    // unchanged.
                    val titleList = jsonObject.getAsJsonArray("titles")?.map {
                        var title = ""
                        try {
                            title = it.asString
                        } catch (ignore: Exception) {
                        }
                        title
                    } ?: return
                    // 单个标题直接显示；两个标题显示为 Tab；其余以下拉列表切换
                    when (titleList.size) {
                        1 -> fragment.toolbarHelper.setTitle(titleList[0])
                        // With exactly two titles the plain title text is hidden and a TabLayout
                        // takes its place in the center container.
                        2 -> {
                            fragment.toolbarHelper.setTitle("")
                            fragment.contentBinding.toolbarTitle.visibility = View.GONE
                            val tabLayout = TabLayout(fragment.requireContext())
                            titleList.forEach { title ->
                                val tab = tabLayout.newTab()
                                tab.setText(title)
                                tabLayout.addTab(tab)
                            }
                            // A selection reports the tab index as "which", e.g. tapping the
                            // second tab sends which=1 with the original port; reselect and
                            // unselect do nothing, so tapping the current tab sends no event.
                            val tavListener = object : TabLayout.OnTabSelectedListener {
                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    navigatorApi?.callAliveEvent(
                                        JsonResponses.success(JsonObject().apply {
                                            addProperty("which", tab?.position)
                                        }).apply {
                                            addProperty("port", type)
                                        })
                                }

                                override fun onTabReselected(tab: TabLayout.Tab?) {

                                }

                                override fun onTabUnselected(tab: TabLayout.Tab?) {

                                }

                            }

                            // The listener is attached before selectTab below, so a selection
                            // change made there reaches the applet just like a user tap.
                            tabLayout.addOnTabSelectedListener(tavListener)
                            // The fixed id lets the ConstraintSet below address this view by
                            // R.id.toolbar_center_extra.
                            tabLayout.id = R.id.toolbar_center_extra
                            // getTabAt returns null when position is outside the two tabs.
                            val tabAt = tabLayout.getTabAt(position)
                            tabLayout.selectTab(tabAt)
                            // Width -1 is MATCH_PARENT; the height copies the container's measured
                            // height, which is 0 if the container has not been laid out yet.
                            fragment.contentBinding.toolbarCenterContainer.addView(
                                tabLayout,
                                -1,
                                fragment.contentBinding.toolbarCenterContainer.measuredHeight
                            )
                            // clone copies the container's current constraints; anchors 6 and 7
                            // are ConstraintSet.START and END, so the tabs are inset 100dp on both
                            // sides.
                            val constraintSet = ConstraintSet()
                            constraintSet.clone(fragment.contentBinding.toolbarCenterContainer)
                            constraintSet.setMargin(
                                R.id.toolbar_center_extra,
                                6,
                                DensityUtil.dp(100f)
                            )
                            constraintSet.setMargin(
                                R.id.toolbar_center_extra,
                                7,
                                DensityUtil.dp(100f)
                            )
                            // applyTo writes the edited constraints back; without it the margins
                            // set on the clone never reach the view.
                            constraintSet.applyTo(fragment.contentBinding.toolbarCenterContainer)


                        }
                        else -> {
                            // This branch handles three or more titles and also an empty "titles"
                            // array, which shows an empty title whose dropdown lists nothing.
                            fragment.toolbarHelper.setTitle("")
                            // The arrow drawable in the end slot marks the dropdown as closed;
                            // compoundDrawablePadding is in pixels.
                            fragment.contentBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(
                                    fragment.requireContext(),
                                    R.drawable.ec_ic_arrow_down_dark
                                ),
                                null
                            )
                            fragment.contentBinding.toolbarTitle.compoundDrawablePadding = 8
                            // Position is reused as the first visible title; a value outside
                            // the titles list shows an empty title.
                            fragment.toolbarHelper.setTitle(titleList.getOrElse(position) { "" }).setOnClickListener {
                                // While the list is open the arrow points up; the dismiss listener
                                // below turns it back down.
                                fragment.contentBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    null,
                                    ContextCompat.getDrawable(
                                        fragment.requireContext(),
                                        R.drawable.ec_ic_arrow_up_dark
                                    ),
                                    null
                                )
                                fragment.contentBinding.toolbarTitle.compoundDrawablePadding = 8
                                // The lambda's position shadows the outer one and is the tapped
                                // row, e.g. choosing the third entry shows titleList[2] and sends
                                // which=2.
                                val dialog = DialogFactory.createListDialog(fragment.requireContext(), titleList, { _, _, position ->
                                    fragment.toolbarHelper.setTitle(titleList[position])
                                    navigatorApi?.callAliveEvent(
                                        JsonResponses.success(JsonObject().apply {
                                            addProperty("which", position)
                                        }).apply {
                                            addProperty("port", type)
                                        })
                                })
                                // The arrow is restored on every dismissal, whether or not a row
                                // was chosen.
                                dialog.setOnDismissListener {
                                    fragment.contentBinding.toolbarTitle.setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        ContextCompat.getDrawable(
                                            fragment.requireContext(),
                                            R.drawable.ec_ic_arrow_down_dark
                                        ),
                                        null
                                    )
                                    fragment.contentBinding.toolbarTitle.compoundDrawablePadding = 8
                                }
                                // A fresh dialog is built on each click from the titleList
                                // captured when the event arrived.
                                dialog.show()

                            }
                        }
                    }
                }
            }
            9 -> {
                val data = event.second
                val paramsJson = data?.get("paramsJson")
                val type = data?.get("port")?.asString
                if (paramsJson != null && paramsJson.isJsonObject) {
                    val jsonObject = paramsJson.asJsonObject
                    // Both flags are true unless the value reads as "0"; an absent key or "1"
                    // keeps them on, and a numeric 0 also reads as "0" and turns them off.
                    val isShow = jsonObject["isShow"]?.asString != "0"
                    val isSearchable = jsonObject["isSearchable"]?.asString != "0"
                    var placeholder = jsonObject["placeholder"]?.asString
                    // When no placeholder is given, the localized ec_please_enter string is used.
                    if (placeholder == null) placeholder = AppContext.getApplication()
                        .getString(R.string.ec_please_enter)
                    // addSearchBar must run first so toolbarSearchView exists; if it stays null,
                    // every ?. chain below does nothing.
                    SearchBarHelper.addSearchBar(fragment)
                    // Each keyword typed is reported with the port; a missing port is sent as a
                    // JSON null.
                    fragment.toolbarSearchView?.addSearchListener { keyword: String ->
                        navigatorApi?.callAliveEvent(
                            JsonResponses.success(JsonObject().apply {
                                addProperty("keyword", keyword)
                            }).apply {
                                addProperty("port", type)
                            })
                    }
                    val toolbarSearchView = fragment.toolbarSearchView
                    if (toolbarSearchView != null) {
                        val binding = toolbarSearchView.binding
                        if (binding != null) {
                            // The clear button empties the field and reports an empty keyword
                            // through onClearClick.
                            binding.clearButton?.setOnClickListener { v: View -> onClearClick(type, v) }
                        }
                    }
                    fragment.toolbarSearchView?.binding?.searchEdit?.hint = placeholder
                    // When isSearchable is false the bar can stay visible but cannot take focus,
                    // so it cannot be typed into.
                    fragment.toolbarSearchView?.binding?.searchEdit?.isFocusable = isSearchable
                    fragment.toolbarSearchView?.binding?.searchEdit?.isFocusableInTouchMode =
                        isSearchable
                    fragment.toolbarSearchView?.visibility =
                        if (isShow) View.VISIBLE else View.GONE
                }
            }
            // Sets the search text from "keyword" and echoes the same keyword back; nothing
            // happens when no search bar exists, and a missing keyword clears the field.
            16 -> {
                val data = event.second
                val paramsJson = data?.get("paramsJson")
                val port = data?.get("port")?.asString
                if (paramsJson != null && paramsJson.isJsonObject) {
                    val keyword = paramsJson.asJsonObject.get("keyword")?.asString
                    if (fragment.toolbarSearchView != null) {
                        fragment.toolbarSearchView?.binding?.searchEdit?.setText(keyword)
                        navigatorApi?.callAliveEvent(
                            JsonResponses.success(JsonObject().apply {
                                addProperty("keyword", keyword)
                            }).apply {
                                addProperty("port", port)
                            })
                    }
                }
            }
            // Reads the current search text and always replies, even without a payload or search
            // bar, in which case the keyword sent is "".
            17 -> {
                val data = event.second
                val paramsJson = data?.get("paramsJson")
                val port = data?.get("port")?.asString
                var text = ""
                if (paramsJson != null && paramsJson.isJsonObject && fragment.toolbarSearchView != null) {
                    text = fragment.toolbarSearchView?.binding?.searchEdit?.text.toString()
                }

                navigatorApi?.callAliveEvent(
                    JsonResponses.success(JsonObject().apply {
                        addProperty("keyword", text)
                    }).apply {
                        addProperty("port", port)
                    })
            }
        }
    }

    /**
     * Sends a reply with the same shape as a typed keyword, with "" as the value, so the applet
     * sees the clear as an empty search.
     */
    private fun onClearClick(type: String?, v: View) {
        fragment.toolbarSearchView?.binding?.searchEdit?.setText("")
        navigatorApi?.callAliveEvent(
            JsonResponses.success(JsonObject().apply {
                addProperty("keyword", "")
            }).apply {
                addProperty("port", type)
            })
    }

    // endregion

    // region ==================== Page Event ====================

    /**
     * 处理 Page 层的所有事件。
     */
    private fun handlePageEvent(event: Pair<Int, JsonObject?>) {
        when (event.first) {
            1 -> {
                // Clearing history before reload drops the back stack, so after the reload there
                // is nothing earlier to go back to.
                fragment.wvContainer.clearHistory()
                fragment.wvContainer.reload()
            }
            3 -> {
                // The whole payload is logged at error level under tag "EC" before its type is
                // checked.
                timber.log.Timber.tag("EC").e(LogFormatter.format(event.second))
                val data = event.second
                val type = data?.get("type")?.asInt
                // Only types 1 to 4 switch to the error state; for example type 5, or no type, is
                // only logged.
                if (type != null && type in 1..4) {
                    fragment.rootBinding.multiStateView.setCurrentViewState(PageState.UNKNOWN_ERROR)
                    // The "network error" text is passed only when the error view implements
                    // StringCallback.
                    fragment.rootBinding.multiStateView.getView(PageState.UNKNOWN_ERROR)?.let {
                        if (it is StringCallback) it.onResult("network error")
                    }
                }
            }
        }
    }

    // endregion

    // region ==================== Runtime Event ====================

    /**
     * 处理 Runtime 层的所有事件。
     */
    private fun handleRuntimeEvent(event: Pair<Int, JsonObject?>) {
        when (event.first) {
            1 -> {
                // Clears history, cache including disk files (clearCache(true)) and form data
                // without reloading the page.
                fragment.wvContainer.clearHistory()
                fragment.wvContainer.clearCache(true)
                fragment.wvContainer.clearFormData()
            }
            // These codes drive the same location indicator as the location delegator's STARTING
            // and STOPPING states.
            2 -> fragment.updateRemindState(RemindState.STATE_LOCATION, true)
            3 -> fragment.updateRemindState(RemindState.STATE_LOCATION, false)
        }
    }

    // endregion

    // region ==================== IO Event ====================

    /**
     * 处理 IO 层的所有事件。
     */
    private fun handleIoEvent(event: Pair<Int, JsonObject?>) {
        if (event.first == 1) {
            val data = event.second
            // A missing payload or captureType defaults to 1, which means a WebView-only capture
            // passed on as "1"; any other value, e.g. 2, passes "0".
            val captureType = if (data == null || data["captureType"] == null) 1 else data["captureType"].asInt
            val isOnlyWebView = captureType == 1
            // The temp directory is created on demand before the file is written.
            val path = FileHelper.getTempPath()
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            // The millisecond timestamp gives each capture its own name of the form <millis>.jpg.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            // init must precede capture on the shared instance; the callback forwards the result
            // payload to ioApi, and if ioApi is null the result is dropped.
            val screenshot = WebScreenshot.getInstance()
            screenshot
                .init(
                    fragment.wvContainer,
                    path,
                    if (isOnlyWebView) "1" else "0",
                    fileName,
                    fragment.activity
                ) { payload: JsonObject? ->
                    ioApi?.screenShotCallback(
                        payload
                    )
                }
            screenshot.capture()
        }
    }

    // endregion

    // region ==================== Event Code ====================

    /**
     * 处理全局事件码（1：取消倒计时 / 2：关闭页面）。
     */
    private fun handleEventCode(event: Int?) {
        // A null code or any code other than 1 and 2 is ignored; finish does nothing when the
        // fragment is detached.
        when (event) {
            1 -> fragment.countDownTimer.cancel()
            2 -> fragment.activity?.finish()
        }
    }

    // endregion

    // region ==================== Audio & Location State ====================

    /**
     * 处理录音播放状态变化。
     */
    private fun onPlayRecordState(event: RecordPlayEvent?) {
        // The else branch covers null and any other state, so those leave the indicators as they
        // are.
        when (event) {
            RecordPlayEvent.PLAYING_START ->
                fragment.updateRemindState(RemindState.STATE_PLAY, true)
            RecordPlayEvent.PLAYING_STOP ->
                fragment.updateRemindState(RemindState.STATE_PLAY, false)
            RecordPlayEvent.RECORDING_START ->
                fragment.updateRemindState(RemindState.STATE_RECORD, true)
            RecordPlayEvent.RECORDING_STOP ->
                fragment.updateRemindState(RemindState.STATE_RECORD, false)
            else -> {}
        }
    }

    /**
     * 处理定位状态变化。
     */
    private fun onLocationState(event: TransitionState?) {
        when (event) {
            TransitionState.STARTING ->
                fragment.updateRemindState(RemindState.STATE_LOCATION, true)
            TransitionState.STOPPING ->
                fragment.updateRemindState(RemindState.STATE_LOCATION, false)
            else -> {}
        }
    }

    // endregion

    // region ==================== 生命周期方法 ====================

    /**
     * 绑定所有 API 事件到 Fragment 生命周期（LiveData 观察）。
     */
    fun bindObservers() {
        // observe(fragment) uses the fragment as LifecycleOwner, so handlers run only while it is
        // active and are removed on destroy; calling this method twice adds duplicate observers,
        // and each event is then handled twice.
        navigatorApi?.eventLiveData?.observe(fragment) {
            handleNavigatorEvent(it)
        }
        pageApi?.eventLiveData?.observe(fragment) {
            handlePageEvent(it)
        }
        runtimeApi?.eventLiveData?.observe(fragment) {
            handleRuntimeEvent(it)
        }
        ioApi?.eventLiveData?.observe(fragment) {
            handleIoEvent(it)
        }
        eventApi?.eventLiveData?.observe(fragment) {
            handleEventCode(it)
        }
        // The delegator observers do not depend on the registry, so they bind even when no API was
        // extracted.
        DelegatorHub.getAudioDelegator()?.observeState()?.observe(fragment) {
            onPlayRecordState(it)
        }
        DelegatorHub.getLocationDelegator()?.observeState()?.observe(fragment) {
            onLocationState(it)
        }
    }

    /**
     * 转发 Activity 结果到各子应用 API 的 [onActivityResult] 方法。
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each of these three APIs receives every result; the other APIs are not forwarded
        // results.
        pageApi?.onActivityResult(requestCode, resultCode, data)
        utilApi?.onActivityResult(requestCode, resultCode, data)
        ioApi?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 解绑各 API 事件的观察关系。
     */
    fun unbindObservers() {
        // Removes observers from these six streams only; the event API and delegator observers
        // remain until the fragment's lifecycle ends them.
        uiApi?.eventLiveData?.removeObservers(fragment)
        navigatorApi?.eventLiveData?.removeObservers(fragment)
        deviceApi?.eventLiveData?.removeObservers(fragment)
        pageApi?.eventLiveData?.removeObservers(fragment)
        runtimeApi?.eventLiveData?.removeObservers(fragment)
        ioApi?.eventLiveData?.removeObservers(fragment)
    }

    // endregion

}
