/*
 * Adjusts how the applet page bridge opens pages. open rewrites pageUrl when it contains the
 * current page's title and then delegates to the parent. openLocal picks a context from the
 * lifecycle owner and tries to start an Activity by class name, falling back to PageRouter with
 * the same name when that throws. openLocal never invokes its callback on any path.
 */
package com.quaralia.ec.business.businessapi

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.ec.ui.TitleProvider
import app.authority.ui.JsonBundleConverter
import app.common.AppContext
import com.quaralia.ec.api.ECAppletPageApi
import com.quaralia.ec.weex.ECWeexCardView
import com.quaralia.pagerouter.core.PageRouter
import com.google.gson.JsonObject

@Suppress("unused", "UNUSED_PARAMETER")
open class ECBusinessPageApi : ECAppletPageApi() {

    override fun open(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val pageUrl = params?.get("pageUrl")?.asString
        val title = (lifecycleOwner as? TitleProvider)?.getTitle()
        // All three conditions must hold before the rewrite. Example: title "order" and pageUrl
        // "a/order.workflow/x" become "a/order/x", written back into params in place.
        if (!pageUrl.isNullOrEmpty() && !title.isNullOrEmpty() && pageUrl.contains(title)) {
            params?.addProperty("pageUrl", pageUrl.replace("$title.workflow", title))
        }
        super.open(lifecycleOwner, params, callback)
    }

    override fun openLocal(lifecycleOwner: LifecycleOwner, params: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val className = params?.get("className")?.asString
        // A fragment uses its activity, or the application when detached; an Activity uses itself;
        // an ECWeexCardView uses its context only when that is an Activity; anything else gets the
        // application.
        val context = if (lifecycleOwner is Fragment) {
            lifecycleOwner.activity ?: AppContext.getApplication()
        } else if (lifecycleOwner is Activity) {
            lifecycleOwner
        } else {
            if (lifecycleOwner is ECWeexCardView) {
                if (lifecycleOwner.context is Activity) {
                    lifecycleOwner.context as Activity
                } else {
                    AppContext.getApplication()
                }
            } else {
                AppContext.getApplication()
            }
        }
        // A null or empty className does nothing at all.
        if (!className.isNullOrEmpty()) {
            //先按类名本地跳转，失败后再走路由
            try {
                //本地跳转
                val clazz = Class.forName(className)
                // An unknown class name makes Class.forName throw, and a failing startActivity
                // also throws; either way control moves to the router branch.
                Intent(context, clazz).apply {
                    // Starting an activity from an Application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context is Application) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    //传递参数
                    params?.get("data")?.takeIf { it.isJsonObject }?.asJsonObject?.run {
                        // Extras are added only when "data" is a JSON object; any other type is
                        // ignored.
                        putExtras(JsonBundleConverter.toBundle(this@run))
                    }
                }.run {
                    context.startActivity(this)
                }
            } catch (e: Exception) {
                //路由跳转
                try {
                    //传递参数
                    val data = params?.get("data")
                    // The same rule applies here: only an object-typed "data" becomes the router
                    // bundle.
                    if (data != null && data.isJsonObject) {
                        PageRouter.getsInstance().build(className).withTarget(context).withBundle(
                            JsonBundleConverter.toBundle(data.asJsonObject)
                        ).navigation()
                    } else {
                        PageRouter.getsInstance().build(className).withTarget(context).navigation()
                    }
                } catch (e: Exception) {
                    // Router failures are only printed, and the caller receives no reply.
                    e.printStackTrace()
                }
            }
        }
    }

}
