/*
 * Decides whether a JS bridge request may run, using the current visit type from the visit service
 * provider and the per-method black, white and check lists from the ApiRegistry wrapper.
 * checkVisit applies the checks in a fixed order: black list first, then methods with no lists
 * configured, then white list, then check list. Each outcome either calls nextCallback, passes
 * onError a callback script (Weex or plain) carrying a JSON error, or hands a bean to the handler
 * from createVisitCheckHandler, which can intercept or grant.
 */
package app.authority.ui

import androidx.lifecycle.LifecycleOwner
import app.api.registry.ApiRegistry
import app.jsbridge2.JsCallbackBuilder
import app.jsbridge2.JsonResponses
import app.service2.ServiceLocator
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.weex.ECWeexCardView

/**
 * 根据授权类检查块名单来检查visit是否可用，不可用则通过[onError]回调；
 * 可用通过[nextCallback]回调。
 *
 */
internal class JsVisitChecker(val lifecycleOwner: LifecycleOwner) {

    /**
     * Looked up once when the checker is built; if null, the current visit type falls back through
     * orEmpty and the check-list handler grants every request.
     */
    val visitServiceProvider: IECVisitServiceProvider? =
        ServiceLocator.getService(IECVisitServiceProvider::class.java)

    /**
     * Runs the checks in order, and the first matching rule ends the call; an invalid request may
     * end without calling either callback.
     */
    fun checkVisit(
        apiRegistry: ApiRegistry?,
        request: ECJsRequest?,
        nextCallback: () -> Unit,
        onError: ((String) -> Unit)?
    ) {
        // Read before the request is validated, so the provider is queried even for requests that
        // are dropped.
        val currentVisitType = visitServiceProvider?.provideCurrentVisitType(lifecycleOwner).orEmpty()

        // A null request or empty port returns without calling nextCallback or onError, so the
        // caller is never answered; the port is the target of every error script.
        if (request == null) {
            return
        }
        val port = request.port
        if (port.isNullOrEmpty()) {
            return
        }
        val apiName = request.apiName
        val methodName = request.methodName
        if (apiName.isNullOrEmpty() || methodName.isNullOrEmpty()) {
            // The error text is wrapped for Weex when the lifecycle owner is an ECWeexCardView,
            // and for a plain web view otherwise; every error branch below follows the same rule.
            onError?.invoke(
                if (lifecycleOwner is ECWeexCardView) {
                    JsCallbackBuilder.instance.buildWeexCallbackScript(
                        request.port.orEmpty(),
                        JsonResponses.instance.error("empty api name or method name"),
                        request.iframePort
                    )
                } else {
                    JsCallbackBuilder.instance.buildCallbackScript(
                        request.port.orEmpty(),
                        JsonResponses.instance.error("empty api name or method name"),
                        request.iframePort
                    )
                }
            )
            return
        }

        // A null registry or unregistered api gives a null wrapper; then both list checks at the
        // next step count as unconfigured and the request is granted.
        val apiWrapper = apiRegistry?.getWrapper(request.apiName)
        val blackList = apiWrapper?.provideBlackListByMethodName(request.methodName)
        // The black list is checked before the white list, so a visit type listed in both is
        // refused.
        if (blackList != null && blackList.contains(currentVisitType)) {
            onError?.invoke(
                if (lifecycleOwner is ECWeexCardView) {
                    JsCallbackBuilder.instance.buildWeexCallbackScript(
                        request.port.orEmpty(),
                        JsonResponses.instance.error("${request.apiName}.${request.methodName} visit not available, which is in black list"),
                        request.iframePort
                    )
                } else {
                    JsCallbackBuilder.instance.buildCallbackScript(
                        request.port.orEmpty(),
                        JsonResponses.instance.error("${request.apiName}.${request.methodName} visit not available, which is in black list"),
                        request.iframePort
                    )
                }
            )
            return
        }

        // A null list and an empty list both count as unconfigured; for example, an empty white
        // list with a null check list is granted by default.
        if (apiWrapper?.provideWhiteListByMethodName(request.methodName)
                ?.isNotEmpty() != true && apiWrapper?.provideCheckListByMethodName(request.methodName)
                ?.isNotEmpty() != true
        ) {
            // 当前方法在WhiteList和CheckList中都没有配置，认为是默认授权通过
            nextCallback()
            return
        }

        // Example: white ["a"], check ["b"]; type "a" is granted here, "b" goes to the handler,
        // and "c" is refused in the else branch.
        if (apiWrapper?.provideWhiteListByMethodName(request.methodName)
                ?.contains(currentVisitType) == true
        ) {
            // 当前方法在WhiteList中配置，直接授权通过
            nextCallback()
            return
        }

        // If the lists are configured but hold neither this visit type, the visit is refused
        // through onError.
        if (apiWrapper?.provideCheckListByMethodName(request.methodName)
                ?.contains(currentVisitType) == true
        ) {
            // 当前方法在CheckList中配置，需要外界判定是否授权通过
            createVisitCheckHandler().invoke(
                ECVisitCheckActiveBean(
                    request.apiName,
                    request.methodName,
                    request.params,
                    onGrantedCallback = {
                        nextCallback()
                    },
                    onRefusedCallback = { errorCallbackMessage ->
                        onError?.invoke(
                            if (lifecycleOwner is ECWeexCardView) {
                                // A refusal message from the handler replaces the default text; a
                                // null message keeps the default, which names the current visit
                                // type.
                                JsCallbackBuilder.instance.buildWeexCallbackScript(
                                    request.port.orEmpty(),
                                    JsonResponses.instance.error(
                                        errorCallbackMessage
                                            ?: "${request.apiName}.${request.methodName} visit not available, current visit type is: $currentVisitType"
                                    ),
                                    request.iframePort
                                )
                            } else {
                                JsCallbackBuilder.instance.buildCallbackScript(
                                    request.port.orEmpty(),
                                    JsonResponses.instance.error(
                                        errorCallbackMessage
                                            ?: "${request.apiName}.${request.methodName} visit not available, current visit type is: $currentVisitType"
                                    ),
                                    request.iframePort
                                )
                            }
                        )
                    })
            )
        } else {
            // Reached when at least one list is configured but neither the white nor the check
            // list contains the current type.
            onError?.invoke(
                if (lifecycleOwner is ECWeexCardView) {
                    JsCallbackBuilder.instance.buildWeexCallbackScript(
                        request.port.orEmpty(),
                        JsonResponses.instance.error("${request.apiName}.${request.methodName} visit not available, current visit type is: $currentVisitType"),
                        request.iframePort
                    )
                } else {
                    JsCallbackBuilder.instance.buildCallbackScript(
                        request.port.orEmpty(),
                        JsonResponses.instance.error("${request.apiName}.${request.methodName} visit not available, current visit type is: $currentVisitType"),
                        request.iframePort
                    )
                }
            )
        }
    }

    /**
     * Returns a lambda instead of acting directly; the provider's interceptCustomVisitTypeActive
     * reports whether it took the bean over.
     */
    fun createVisitCheckHandler(): (ECVisitCheckActiveBean) -> Unit {
        return { visitCheckActiveBean ->
            val handled = visitServiceProvider?.interceptCustomVisitTypeActive(lifecycleOwner, visitCheckActiveBean)
            // Both null (no provider) and false grant at once; when true, calling the bean's
            // callbacks is left to the provider.
            if (handled != true) {
                // 默认交由 EC
                visitCheckActiveBean.onGrantedCallback()
            }
        }
    }
}
