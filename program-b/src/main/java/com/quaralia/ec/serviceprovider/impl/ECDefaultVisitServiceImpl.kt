/*
 * Decides which kind of page a lifecycle owner hosts and gates capability calls made from
 * native-route web fragments. For those pages a stored answer is looked up under the fragment's
 * title, keyed by API and method name. A stored grant or refusal is replayed straight to the
 * request's callbacks. A missing answer or a failed lookup opens a permission dialog whose buttons
 * store the user's choice before invoking the matching callback.
 */
package com.quaralia.ec.serviceprovider.impl

import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.AppContext
import app.ec.ui.AppBootstrap
import app.kvstore.EcDbRepository
import app.webview.permission.PermissionDialog
import app.toolbar.ECWebFragment
import com.quaralia.ec.R
import com.quaralia.ec.core.bridge.domain.ECVisitCheckActiveBean
import com.quaralia.ec.serviceprovider.IECVisitServiceProvider
import com.quaralia.ec.weex.ECWeexCardView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Open so subclasses can replace the dialog by overriding showVisitCheckDialog.
 */
open class ECDefaultVisitServiceImpl : IECVisitServiceProvider {

    override fun provideCurrentVisitType(lifecycleOwner: LifecycleOwner): String {
        // Native-route web fragments map to "mp", other web fragments and unknown owners to "h5",
        // and Weex cards to "weex".
        return when (lifecycleOwner) {
            is ECWebFragment -> {
                if (AppBootstrap.isNativeRoute(lifecycleOwner)) {
                    "mp"
                } else {
                    "h5"
                }
            }

            is ECWeexCardView -> {
                "weex"
            }

            else -> "h5"
        }
    }

    /**
     * Returns true when this method takes over the request and will answer it through the bean's
     * callbacks. Returns false when it did nothing.
     */
    override fun interceptCustomVisitTypeActive(
        lifecycleOwner: LifecycleOwner,
        activeBean: ECVisitCheckActiveBean,
    ): Boolean {
        if (lifecycleOwner is ECWebFragment) {
            if (AppBootstrap.isNativeRoute(lifecycleOwner)) {  // 小程序未执行鉴权，需要拦截
                // The title names the store that holds the answers, so a null or empty title skips
                // interception and returns false.
                val visitAppName = lifecycleOwner.getTitle()
                // For example, apiName "device" and methodName "startRecord" give
                // "ec_visit_device_startRecord".
                val dbAuthKey = "ec_visit_" + activeBean.apiName + "_" + activeBean.methodName
                if (!visitAppName.isNullOrEmpty()) {
                    // Runs in the fragment's lifecycleScope, so the lookup and its callbacks are
                    // cancelled once that lifecycle is destroyed.
                    lifecycleOwner.lifecycleScope.launch {
                        flow {
                            val authResultRecord =
                                EcDbRepository.create(visitAppName).query(dbAuthKey)

                            emit(authResultRecord)
                        }.catch { e ->
                            e.printStackTrace()
                            // A failed lookup is treated like a missing answer, so the user is
                            // asked.
                            showVisitCheckDialog(lifecycleOwner, activeBean, dbAuthKey)
                        }.collect { authResultRecord ->
                            if (authResultRecord == "1") {
                                activeBean.onGrantedCallback.invoke()
                            } else if (authResultRecord == "0") {
                                activeBean.onRefusedCallback.invoke(null)
                            } else {
                                showVisitCheckDialog(lifecycleOwner, activeBean, dbAuthKey)
                            }
                        }
                    }
                    // Returns before the lookup finishes, so the answer always arrives
                    // asynchronously.
                    return true
                }
            }
        }
        return false
    }

    open fun showVisitCheckDialog(
        fragment: ECWebFragment,
        activeBean: ECVisitCheckActiveBean,
        dbAuthKey: String,
    ) {
        // Method names outside the three handled groups get an empty title and content, but the
        // dialog is still shown.
        val title: String
        val content: String
        when (activeBean.methodName) {
            "getGeolocation", "startLocationUpdate" -> {
                // The title is the capability name plus a suffix. The content wraps the same name
                // between a prefix and a suffix.
                title =
                    AppContext.application.getString(R.string.ec_locate) + AppContext.application.getString(
                        R.string.ec_permission_suffix
                    )
                content =
                    "" + AppContext.application.getString(R.string.ec_permission_request_content_prefix) +
                            AppContext.application.getString(R.string.ec_locate) +
                            AppContext.application.getString(R.string.ec_permission_request_content_suffix)
            }

            "startRecord" -> {
                title =
                    AppContext.application.getString(R.string.ec_record) + AppContext.application.getString(
                        R.string.ec_permission_suffix
                    )
                content =
                    "" + AppContext.application.getString(R.string.ec_permission_request_content_prefix) +
                            AppContext.application.getString(R.string.ec_record) +
                            AppContext.application.getString(R.string.ec_permission_request_content_suffix)
            }

            "startPlay" -> {
                title =
                    AppContext.application.getString(R.string.ec_play) + AppContext.application.getString(
                        R.string.ec_permission_suffix
                    )
                content =
                    "" + AppContext.application.getString(R.string.ec_permission_request_content_prefix) +
                            AppContext.application.getString(R.string.ec_play) +
                            AppContext.application.getString(R.string.ec_permission_request_content_suffix)
            }

            else -> {
                title = ""
                content = ""
            }
        }
        val builder = PermissionDialog.Builder(fragment.requireContext())
        builder.setTitle(title)
        builder.setContent(content)
        // Allow stores "1" before granting, so later calls with the same key are granted without a
        // dialog. If the write throws, the error is only printed and no callback fires.
        builder.setAllowListener(allowListener = DialogInterface.OnClickListener { _, _ ->
            fragment.lifecycleScope.launch {
                flow {
                    val db = EcDbRepository.create(fragment.getTitle()!!)
                    db.put(dbAuthKey, "1")
                    emit(Unit)
                }.catch { e ->
                    e.printStackTrace()
                }.collect {
                    activeBean.onGrantedCallback.invoke()
                }
            }
        })
        // The dialog's cancel action stores "0" before refusing, so later calls with the same key
        // are refused silently. A failed write likewise invokes no callback.
        builder.setCancelListener(cancelListener = { _, _ ->
            fragment.lifecycleScope.launch {
                flow {
                    val db = EcDbRepository.create(fragment.getTitle()!!)
                    db.put(dbAuthKey, "0")
                    emit(Unit)
                }.catch { e ->
                    e.printStackTrace()
                }.collect {
                    activeBean.onRefusedCallback.invoke(null)
                }
            }
        })
        val radioDialog = builder.build()
        // Cancelling the dialog itself refuses without storing anything, so the next call with the
        // same key shows the dialog again.
        radioDialog.setOnCancelListener {
            activeBean.onRefusedCallback.invoke(null)
        }
        radioDialog.show()
    }

}
