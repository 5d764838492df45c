/*
 * Customises the applet more-tools menu and leaves H5 pages untouched. When the applet menu
 * initialises, a one-shot observer waits for the applet detail. For a logged-in user it then
 * fetches whether the applet is already common and caches that in commonMap by appguid. When the
 * menu items are built, that cached flag chooses between an add-common and a remove-common entry,
 * next to the feedback, share and intro entries. Choosing add or remove calls the server and flips
 * the cached flag, so the next menu build shows the opposite entry.
 */
package com.quaralia.valvirio.service.impl

import android.text.TextUtils
import androidx.lifecycle.Observer
import app.common.AppContext
import app.common2.ToastUtils2
import app.net.observer.BaseObserver
import d.j.g.client.net.LoadingTransformers
import app.component.manager.ComponentManager
import app.toolbar.ECWebFragment
import app.webview.chrome.model.ActionItem
import app.api.MobileApi
import app.util.ImPluginManager
import app.remote.api.MpRequestFactory
import app.service2.ServiceLocator
import app.display.locale.PageNavigator
import app.valvirio.login.AppTypeHelper
import com.quaralia.app.R
import com.quaralia.ec.network.domain.ECAppletDetailEntity
import com.quaralia.ec.serviceprovider.IECMoreToolsServiceProvider
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.quaralia.valvirio.service.provider.IWplDelegatorServiceProvider
import com.google.gson.JsonObject

/**
 * 个性化定制更多工具菜单
 */
open class WplMoreToolsServiceImpl : IECMoreToolsServiceProvider {

    /**
     * Maps an appguid, or the literal "unknow", to the server's added flag as a string, where "1"
     * means already common. Nothing here removes entries, and the map is shared by every fragment
     * this instance serves.
     */
    val commonMap = HashMap<String, String>()

    /**
     * Resolved when the instance is created. Each menu step checks isLogin again at call time.
     */
    val mCommonInfoProvider = ServiceLocator.getService(ICommonInfoProvider::class.java)

    /**
     * Holds only the latest pending detail observer. A later onAppletInitMoreTools call replaces
     * it, and an older observer still unregisters itself after it fires.
     */
    private var observer: Observer<in ECAppletDetailEntity>? = null

    override fun interceptH5ShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean {
        return false
    }

    /**
     * Delegates to interceptShowMoreTools, which returns false and is not open, so the default
     * applet menu always opens.
     */
    override fun interceptAppletShowMoreTools(fragment: ECWebFragment, callback: () -> Unit): Boolean {
        return interceptShowMoreTools(fragment,callback)
    }

    fun interceptShowMoreTools(fragment: ECWebFragment, callback: () -> Unit):Boolean{
        return false
    }

    override fun onH5InitMoreTools(fragment: ECWebFragment) {
    }
    override fun onAppletInitMoreTools(fragment: ECWebFragment) {

        // lateinit lets the lambda refer to itself, so it can unregister after its first emission.
        lateinit var current: Observer<ECAppletDetailEntity>
        // observeForever ignores lifecycle state, and LiveData delivers an already-set value
        // immediately. The setup therefore runs once, on the first available detail.
        current = Observer<ECAppletDetailEntity> {
            onInitMoreTools(fragment)
            fragment.viewModel.appletDetailLiveData.removeObserver(current)
            if (observer === current) observer = null
        }
        observer = current
        fragment.viewModel.appletDetailLiveData.observeForever(current)
    }

    override fun onH5ItemEventCall(items: MutableList<ActionItem>, fragment: ECWebFragment) {
    }

    /**
     * Only applet menus get the extra items. onH5ItemEventCall leaves H5 menus as they are.
     */
    override fun onAppletItemEventCall(items: MutableList<ActionItem>, fragment: ECWebFragment) {
        onItemEventCall(items,fragment)
    }

    /**
     * Skipped when the user is logged out. onItemEventCall then leaves out the common entry as
     * well.
     */
    fun onInitMoreTools(fragment: ECWebFragment) {
        // 网络请求判断是否是常用移动应用
        if (mCommonInfoProvider.isLogin) {
            // A null appguid is still sent in the request, but the result is cached under
            // "unknow", the same key onItemEventCall falls back to.
            val guid = fragment.viewModel.appletDetailLiveData.value?.appguid
            MpRequestFactory.getApplicationDetail(guid)
                ?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(object : BaseObserver<JsonObject>() {
                    public override fun handleSuccess(data: JsonObject?) {
                        // A response without "added" leaves any earlier cached value in place.
                        if (data != null && data.has("added")) {
                            commonMap[guid ?: "unknow"] = data.get("added").asString
                        }
                    }

                    // Failures are ignored, so the cache stays unchanged and a missing entry makes
                    // the menu show the add entry.
                    public override fun handleFailure(code: Int, message: String, data: JsonObject) {
                    }
                })
        }
    }

    /**
     * Each entry is inserted at index 0, so the last one added shows first. With everything
     * enabled the order is intro, share, feedback, the common entry, then the existing items.
     */
    fun onItemEventCall(items: MutableList<ActionItem>, ecWebFragment: ECWebFragment) {
        // 更新item
        if (mCommonInfoProvider.isLogin) {
            val guid = ecWebFragment.viewModel.appletDetailLiveData.value?.appguid ?: "unknow"
            // Example: a cached "1" shows the remove label and icon, and a click removes. A cached
            // "0" or no entry shows add.
            val removeCommon = commonMap[guid] == "1"
            items.add(
                0, ActionItem(
                    if (removeCommon) {
                        AppContext.application.getString(R.string.wpl_applet_more_remove_uasual)
                    } else {
                        AppContext.application.getString(R.string.wpl_applet_more_add_uasual)
                    }, if (removeCommon) {
                        R.mipmap.all_btn_removecommon
                    } else {
                        R.mipmap.all_btn_addcommon
                    }
                ) {
                    // guid and removeCommon are captured when the menu is built, so the click acts
                    // on the state that was shown.
                    dealCommon(guid, removeCommon)
                }
            )
        }
        // The feedback entry is offered only outside the valvirio app type.
        if(!AppTypeHelper.isWplType()) {
            items.add(
                0, ActionItem(
                    AppContext.application.getString(R.string.wpl_applet_more_opinion),
                    R.mipmap.personal_btn_help
                ) {
                    val guid = ecWebFragment.viewModel.appletDetailLiveData.value?.appguid
                    val name = ecWebFragment.viewModel.appletDetailLiveData.value?.name ?: ""
                    // A null appguid is formatted as the text "null" in processData, while a null
                    // name becomes empty.
                    val processData = String.format("applicationguid=%s&applicationname=%s", guid, name)
                    PageNavigator.openAppWithData(ecWebFragment, AppContext.application.getString(R.string.mini_feedback), processData, true)
                }
            )
        }
        // The share entry appears only when an IM plugin is present. shareApplets also needs a
        // non-empty plugin type, or the click does nothing.
        if (ImPluginManager.getInstance().hasPlugin()) {
            // 原生分享
            items.add(0, ActionItem(AppContext.application.getString(R.string.wpl_applet_more_share), R.drawable.ic_midevik_share2) { shareApplets(ecWebFragment) })
        }
        items.add(0, ActionItem(AppContext.application.getString(R.string.wpl_applet_more_intro), R.drawable.ic_midevik_intro) {
            with(ServiceLocator.getService(IWplDelegatorServiceProvider::class.java)) {
                // The delegator is looked up on every click. When WplDelegatorServiceImpl is the
                // registered provider, each click gets a new NavigatorImpl.
                getDelegator().openAppDetail(ecWebFragment, "tabGuid=" + ecWebFragment.viewModel.appletDetailLiveData.value?.appguid, true)
            }
        })
    }

    private fun shareApplets(fragment: ECWebFragment) {
        if (!TextUtils.isEmpty(ImPluginManager.getInstance().pluginType)) {
            val params: MutableMap<String, String> = HashMap(5)
            params["method"] = "sendlinkmsg"
            val detail = fragment.viewModel.appletDetailLiveData.value
            params["title"] = detail?.name ?: ""
            params["description"] = detail?.desc ?: ""
            params["icon"] = detail?.icon ?: ""
            params["url"] = "h5://" + fragment.getTitle()
            // Calls the plugin's provider component with the serverOperation action and a null
            // result callback.
            ComponentManager.getInstance().callActionWithParams(fragment.context, ImPluginManager.getInstance().pluginType, "provider", "serverOperation", params, null)
        }
    }

    /**
     * isCommon true removes and false adds. The cached flag flips only on success, so a failed
     * call keeps the current entry and shows the server message as a toast.
     */
    private fun dealCommon(guid: String, isCommon: Boolean) {
        if (isCommon) {
            MobileApi.getApplicationDetail(guid)
                ?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(object : BaseObserver<JsonObject>() {
                    public override fun handleSuccess(data: JsonObject?) {
                        commonMap[guid] = "0"
                        ToastUtils2.showShortToast(
                            AppContext.application.getBaseContext().getString(R.string.midevik_remove_uasual_success)
                        )
                    }

                    public override fun handleFailure(code: Int, message: String, data: JsonObject) {
                        ToastUtils2.showShortToast(message)
                    }
                })
        } else {
            MobileApi.getApplicationInfo(guid)
                ?.compose(LoadingTransformers.defaultTransformer())
                ?.subscribe(object : BaseObserver<JsonObject>() {
                    public override fun handleSuccess(data: JsonObject?) {
                        commonMap[guid] = "1"
                        ToastUtils2.showShortToast(
                            AppContext.application.getBaseContext().getString(R.string.midevik_add_uasual_success)
                        )
                    }

                    public override fun handleFailure(code: Int, message: String, data: JsonObject) {
                        ToastUtils2.showShortToast(message)
                    }
                })
        }
    }
}
