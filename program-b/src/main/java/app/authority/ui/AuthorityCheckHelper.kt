/*
 * Gates JS bridge calls behind a per-app permission check before letting them run. checkAuthority
 * looks up the call's api and method in the provider's authority beans; calls with no matching
 * bean go straight to nextCallback. For a matched call, the handler from createActiveHandler
 * settles the result in one of four ways: a custom provider hook, refusal when there is no app id,
 * an answer stored under a per-app key, or a PermissionDialog whose choice is saved for later
 * calls. A refusal becomes an error callback script, built in Weex or web form depending on the
 * lifecycle owner.
 */
package app.authority.ui

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.ec.ui.TitleProvider
import app.jsbridge2.JsCallbackBuilder
import app.jsbridge2.JsonResponses
import app.kvstore.EcDbRepository
import app.service2.ServiceLocator
import app.toolbar.ECWebFragment
import app.webview.permission.PermissionDialog
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECAuthorityActiveBean
import com.quaralia.ec.core.bridge.domain.ECAuthorityStrategyBean
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.serviceprovider.IECAuthorityServiceProvider
import com.quaralia.ec.weex.ECWeexCardView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class AuthorityCheckHelper(val lifecycleOwner: LifecycleOwner) {

    /**
     * May be null; then checkAuthority finds no bean and always calls nextCallback directly.
     */
    val authorityProvider = ServiceLocator.getService(IECAuthorityServiceProvider::class.java)

    fun checkAuthority(request: ECJsRequest?, nextCallback: () -> Unit, resultCallback: ((String) -> Unit)?) {
        val authorityBeanSet = authorityProvider?.provideAuthorityBeans()
        // 1.  检查API名是否需要权限检查
        val targetBean = authorityBeanSet?.lastOrNull {
            it.apiName == request?.apiName && it.methodName == request?.methodName
        }
        if (targetBean != null) {
            val authorityActiveHandler = createActiveHandler()
            // Returning here keeps nextCallback at the end from running; for a guarded call it
            // runs only from onGrantedCallback.
            return authorityActiveHandler(
                ECAuthorityActiveBean(
                    apiName = request?.apiName!!,
                    methodName = request.methodName!!,
                    title = targetBean.title,
                    content = targetBean.content,
                    params = request.params,
                    onGrantedCallback = {
                        nextCallback()
                    },
                    onRefusedCallback = { reason ->
                        resultCallback?.let {
                            // Weex 卡片与网页使用不同的回调脚本
                            val script = if (lifecycleOwner is ECWeexCardView) {
                                // An empty or null reason falls back to the localized not-granted
                                // message. Each refusal inside this class passes null, so it
                                // always gets that message.
                                JsCallbackBuilder.buildWeexCallbackScript(
                                    request.port!!, JsonResponses.error(
                                        reason?.takeIf { it.isNotEmpty() }
                                            ?: AppContext.getApplication().getString(R.string.ec_error_permission_not_granted)
                                    ), request.iframePort
                                )
                            } else {
                                JsCallbackBuilder.buildCallbackScript(
                                    request.port!!, JsonResponses.error(
                                        reason?.takeIf { it.isNotEmpty() }
                                            ?: AppContext.getApplication().getString(R.string.ec_error_permission_not_granted)
                                    ), request.iframePort
                                )
                            }
                            it(script)
                        }
                    }
                )
            )
        }
        nextCallback()
    }


    /**
     * 构造处理鉴权事件的函数
     */
    fun createActiveHandler(): (ECAuthorityActiveBean) -> Unit {
        // The handler runs asynchronously. Callers must not assume a callback has fired when it
        // returns.
        return lambda@{ authUIActiveBean ->
            // 如果有外部自定义逻辑，直接调用外部鉴权
            if (authorityProvider?.interceptCustomAuthorityActive(lifecycleOwner, authUIActiveBean) == true) {
                // If the custom hook returns true, this class invokes neither callback; the
                // provider owns the outcome.
                return@lambda
            }
            //获取当前页面的appId，为空则直接拒绝
            val appId = (lifecycleOwner as? TitleProvider)?.getTitle()
            // With no app id there is no per-app store to read, so the call is refused without any
            // dialog.
            if (appId.isNullOrEmpty()) {
                authUIActiveBean.onRefusedCallback.invoke(null)
                return@lambda
            }
            //拼接存储此API鉴权结果的键
            val dbAuthKey = "ec_authority_${authUIActiveBean.apiName}.${authUIActiveBean.methodName}"

            //查询数据库，是否存储过鉴权结果
            lifecycleOwner.lifecycleScope.launch {
                // A failed query is caught and leads to the dialog rather than a refusal, so a
                // store error never blocks a call outright.
                kotlinx.coroutines.flow.flow<String?> {
                    val result = EcDbRepository.create(appId).query(dbAuthKey)
                    emit(result)
                }.catch {
                    it.printStackTrace()
                    //出异常，显示用户交互权限风险确认UI，确认后存储授权结果
                    showPermissionCheckDialog(appId, authUIActiveBean, dbAuthKey)
                }.collect {
                    // Only "1" and "0" are answers. null or any other stored value counts as
                    // unanswered and shows the dialog.
                    when (it) {
                        //用户已授权，直接回调onGranted结果
                        "1" -> {
                            authUIActiveBean.onGrantedCallback()
                        }
                        // 用户已拒绝，直接回调onRefused结果
                        "0" -> {
                            authUIActiveBean.onRefusedCallback(null)
                        }
                        //未找到授权结果，显示用户交互权限风险确认UI，确认后存储授权结果
                        else -> {
                            showPermissionCheckDialog(appId, authUIActiveBean, dbAuthKey)
                        }
                    }
                }
            }
        }
    }


    /**
     * 鉴权对话框UI选择
     */
    private fun showPermissionCheckDialog(
        appId: String,
        bean: ECAuthorityActiveBean,
        dbAuthKey: String
    ) {
        // An icon is only found for ECWebFragment owners; other owners get a null icon URL.
        val icon = (lifecycleOwner as? ECWebFragment)?.viewModel?.appletDetailLiveData?.value?.icon

        val context = when(lifecycleOwner){
            is Fragment -> {
                lifecycleOwner.context
            }
            is Activity -> {
                lifecycleOwner
            }
            is ECWeexCardView -> {
                lifecycleOwner.context
            }
            else -> {
                null
            }
        }
        // A detached Fragment or an unknown owner type has no context, so the call is refused
        // instead of showing a dialog.
        if (context == null) {
            bean.onRefusedCallback.invoke(null)
            return
        }
        val builder = PermissionDialog.Builder(context)
        builder.setTitle(bean.title)
        builder.setContent(bean.content)
        builder.setIconUrl(icon)
        // The grant fires before the write. If the write fails, the error is only printed and the
        // user is asked again next time.
        builder.setAllowListener { _, _ ->
            bean.onGrantedCallback.invoke()
            lifecycleOwner.lifecycleScope.launch {
                kotlinx.coroutines.flow.flow<Unit> {
                    EcDbRepository.create(appId).put(dbAuthKey, "1")
                    emit(Unit)
                }.catch {
                    it.printStackTrace()
                }.collect {

                }
            }
        }
        // The explicit cancel button stores "0", so later calls are refused without asking.
        builder.setCancelListener { _, _ ->
            bean.onRefusedCallback.invoke(null)
            lifecycleOwner.lifecycleScope.launch {
                kotlinx.coroutines.flow.flow<Unit> {
                    EcDbRepository.create(appId).put(dbAuthKey, "0")
                    emit(Unit)
                }.catch {
                    it.printStackTrace()
                }.collect {

                }
            }
        }
        val dialog = builder.build()
        // Dismissing the dialog, for example with Back, refuses this call only. Nothing is stored,
        // so the next call asks again.
        dialog.setOnCancelListener { bean.onRefusedCallback.invoke(null) }
        dialog.show()
    }
}
