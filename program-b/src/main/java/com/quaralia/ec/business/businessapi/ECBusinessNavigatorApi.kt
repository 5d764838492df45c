/*
 * Extends the applet navigator bridge so that, on an ECWebFragment page whose title is empty,
 * setLeftBtn puts its own left toolbar view in place instead of deferring to the parent. That view
 * is a blue text label with an optional arrow when it is shown without an image, and otherwise an
 * image loaded by Glide. Clicking it sends the port plus every request parameter through
 * callAliveEvent and stores the callback in callbackPool under the port, so later replies for that
 * port reach the caller. showSearchBar and hideSearchBar only force the isShow flag and then
 * delegate to setSearchBar.
 */
package com.quaralia.ec.business.businessapi

import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.jsbridge2.replyError
import app.toolbar.ECWebFragment
import app.common.AppContext
import app.kit.core.util.display.dp
import com.bumptech.glide.Glide
import com.quaralia.ec.R
import com.quaralia.ec.api.ECAppletNavigatorApi
import com.google.gson.JsonObject

@Suppress("unused", "UNUSED_PARAMETER")
/**
 * 标题为空的页面可将左侧按钮替换为自定义View，
 * 自定义View点击后通过[setLeftBtn]注册的端口向js发送事件
 */
open class ECBusinessNavigatorApi : ECAppletNavigatorApi() {

    override fun setLeftBtn(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        // A null or empty port is rejected before any view is built, because the click handlers
        // later key the callback by port.
        if (port.isNullOrEmpty()) {
            callback?.replyError(
                AppContext.getApplication().getString(R.string.ec_error_empty_port)
            )
        } else {
            // Any value other than "0" counts as shown, including a missing key, while isShowArrow
            // needs exactly "1"; with both keys absent, isShow is true and isShowArrow is false.
            val isShow = params?.get("isShow")?.asString != "0"
            val imageUrl = params?.get("imageUrl")?.asString
            val text = params?.get("text")?.asString
            val isShowArrow = params?.get("isShowArrow")?.asString == "1"
            val direction = params?.get("direction")?.asString
            // Only a fragment with a null or empty title gets the custom view; pages with a title,
            // and owners of any other type, fall through to super.setLeftBtn.
            if (lifecycleOwner is ECWebFragment && lifecycleOwner.getTitle().isNullOrEmpty()) {
                // Every other case takes the image branch, so a non-empty imageUrl takes
                // precedence over text.
                if (isShow && imageUrl.isNullOrEmpty()) {
                    val toolbarHelper = lifecycleOwner.toolbarHelper
                    val textView = TextView(lifecycleOwner.requireContext())
                    if (isShowArrow) {
                        // Only "bottom" selects the down arrow; any other direction, including
                        // null, selects the up arrow, placed at the end side of the text.
                        if (direction == "bottom") {
                            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null,
                                ContextCompat.getDrawable(lifecycleOwner.requireContext(), R.drawable.ec_arrow_blue_down), null
                            )
                        } else {
                            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null,
                                ContextCompat.getDrawable(lifecycleOwner.requireContext(), R.drawable.ec_arrow_blue_up), null
                            )
                        }
                    }
                    textView.text = text
                    textView.gravity = Gravity.CENTER
                    // The result of 42f.dp is passed with COMPLEX_UNIT_PX, so it is used as a raw
                    // pixel count.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42f.dp)
                    textView.setTextColor(ContextCompat.getColor(lifecycleOwner.requireContext(), R.color.ec_primary_blue))
                    // The event gets "port" first and then a copy of every params key, so a params
                    // key named "port" replaces it; for example, port "p1" with params
                    // {"text":"Back"} sends {"port":"p1","text":"Back"}.
                    textView.setOnClickListener {
                        val eventParams = JsonObject()
                        eventParams.addProperty("port", port)
                        params?.keySet()?.forEach {
                            eventParams.add(it, params[it])
                        }
                        callAliveEvent(eventParams)
                        // The callback is registered only when the view is clicked, and each click
                        // overwrites the entry for the same port.
                        callbackPool[port] = callback
                    }
                    toolbarHelper.addLeftView(textView, R.id.toolbar_left_c)
                } else {
                    val imageView = ImageView(lifecycleOwner.requireContext())
                    // Glide loads asynchronously, so the view is added to the toolbar before the
                    // image arrives.
                    Glide.with(lifecycleOwner.requireContext()).load(imageUrl).into(imageView)
                    imageView.setOnClickListener {
                        val eventParams = JsonObject()
                        eventParams.addProperty("port", port)
                        params?.keySet()?.forEach {
                            eventParams.add(it, params[it])
                        }
                        callAliveEvent(eventParams)
                        callbackPool[port] = callback
                    }
                    lifecycleOwner.toolbarHelper.addLeftView(imageView, R.id.toolbar_left_c)
                }

            } else {
                super.setLeftBtn(lifecycleOwner, port, params, callback)
            }
        }
    }

    /**
     * 以 isShow = "1" 调用 [setSearchBar]，显示搜索栏
     */
    open fun showSearchBar(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        (params ?: JsonObject()).apply {
            // The caller's own params object is mutated and keeps isShow "1" afterwards; a fresh
            // object is used only when params is null.
            addProperty("isShow", "1")
        }.apply {
            setSearchBar(lifecycleOwner, port, this, callback)
        }
    }

    /**
     * 以 isShow = "0" 调用 [setSearchBar]，隐藏搜索栏
     */
    open fun hideSearchBar(
        lifecycleOwner: LifecycleOwner,
        port: String?,
        params: JsonObject?,
        callback: ((JsonObject) -> Unit)?
    ) {
        (params ?: JsonObject()).apply {
            // The same in-place mutation applies here, with isShow set to "0".
            addProperty("isShow", "0")
        }.apply {
            setSearchBar(lifecycleOwner, port, this, callback)
        }
    }

}
