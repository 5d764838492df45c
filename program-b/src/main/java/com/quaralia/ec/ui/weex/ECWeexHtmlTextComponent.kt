/*
 * Weex component that shows the HTML in its text attribute inside a plain TextView. Each
 * constructor copies a String text attribute into mTextLabel. updateExtra then rewrites every
 * rgb(r, g, b); color into #RRGGBB hex through convertHtmlText and convertColor, parses the markup
 * with Html.fromHtml and sets it on the host view.
 */
package com.quaralia.ec.ui.weex

import android.content.Context
import android.os.Build
import android.text.Html
import android.widget.TextView

import com.taobao.weex.WXSDKInstance
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXComponent
import com.taobao.weex.ui.component.WXVContainer

import app.logging.LogConfig
import app.logging.LogFormatter
import app.logging.Logger

import timber.log.Timber

import java.util.Locale

/**
 * Weex html text 组件
 */
class ECWeexHtmlTextComponent : WXComponent<TextView> {
    /**
     * Needs exactly one space after each comma and a closing semicolon; group 1 holds the three
     * numbers, for example "255, 0, 16".
     */
    @JvmField
    val htmlRGBFindRegex = Regex("rgb\\((\\d+, \\d+, \\d+)\\);")

    @JvmField
    var mTextLabel: String? = null

    constructor(
        instance: WXSDKInstance?,
        container: WXVContainer<*>?,
        type: Int,
        data: BasicComponentData<*>?
    ) : super(instance, container, type, data) {
        // A missing or non-String value leaves mTextLabel null, so updateExtra renders nothing.
        when (val label = data?.attrs?.get("text")) {
            is String -> mTextLabel = label
        }
    }

    constructor(
        instance: WXSDKInstance?,
        container: WXVContainer<*>?,
        isLazy: Boolean,
        data: BasicComponentData<*>?
    ) : super(instance, container, isLazy, data) {
        when (val label = data?.attrs?.get("text")) {
            is String -> mTextLabel = label
        }
    }

    constructor(
        instance: WXSDKInstance?,
        container: WXVContainer<*>?,
        data: BasicComponentData<*>?
    ) : super(instance, container, data) {
        when (val label = data?.attrs?.get("text")) {
            is String -> mTextLabel = label
        }
    }

    constructor(
        instance: WXSDKInstance?,
        container: WXVContainer<*>?,
        instanceType: String?,
        isLazy: Boolean,
        data: BasicComponentData<*>?
    ) : super(instance, container, instanceType, isLazy, data) {
        when (val label = data?.attrs?.get("text")) {
            is String -> mTextLabel = label
        }
    }

    private fun convertColor(oldColor: String, rawText: String): String {
        val defaultValue = rawText
        val array = oldColor.split(",").map { it.trim() }
        return if (array.size == 3) {
            return try {
                val sb = StringBuilder("#")
                for (i in array) {
                    val hex = Integer.toHexString(i.toInt())
                    // Pads single hex digits so each channel takes two characters: "255, 0, 16"
                    // gives "ff", "00" and "10", which become "#FF0010".
                    val hs = if (hex.length == 1) "0" else ""
                    sb.append("${hs}$hex")
                }
                sb.toString().uppercase(Locale.ROOT)
            } catch (throwable: Throwable) {
                // A number too large for Int makes toInt throw, and the original rgb(...); text is
                // kept unchanged.
                defaultValue
            }
        } else defaultValue
    }

    //兼容rgb的text标签
    private fun convertHtmlText(rawText: String): String {
        var result = rawText
        for (match in htmlRGBFindRegex.findAll(rawText)) {
            if (match.groupValues.size == 2) {
                val rawColor = match.groupValues[0]
                val newColor = convertColor(match.groupValues[1], rawColor)
                // The whole match is replaced, including "rgb(" and the semicolon, so
                // "color:rgb(255, 0, 16);" becomes "color:#FF0010". A repeated match is replaced
                // everywhere on its first pass, so later passes find nothing.
                result = result.replace(rawColor, newColor)
            }
        }
        return result
    }

    override fun updateExtra(extra: Any?) {
        super.updateExtra(extra)
        if (!mTextLabel.isNullOrEmpty()) {
            val res = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(convertHtmlText(mTextLabel.toString()), Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(convertHtmlText(mTextLabel.toString()))
            }
            // If there is no host view yet, this logs an error and calls createViewImpl before the
            // text is set.
            hostView ?: run {
                Timber.tag(LogConfig.tag).e(with(Logger) { LogFormatter.format("null host view") })
                createViewImpl()
            }
            hostView.text = res
        }
    }

    override fun initComponentHostView(context: Context): TextView {
        return TextView(context)
    }
}
