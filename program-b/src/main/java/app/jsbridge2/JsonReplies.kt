/*
 * Top-level helpers for replying through a callback that takes a JsonObject. The callback-first
 * functions hand off to the extension forms, and the two extensions here build the message from a
 * string resource or fill a new result object.
 */
package app.jsbridge2

import androidx.annotation.StringRes
import app.common.AppContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * 以回调为参数的写法：replyError(callback, msg) 等同于 callback.replyError(msg)
 */
fun replyError(callback: (JsonObject) -> Unit, msg: String?) = callback.replyError(msg)

fun replySuccess(callback: (JsonObject) -> Unit, result: JsonElement? = null) = callback.replySuccess(result)

fun replySuccessDefault(callback: (JsonObject) -> Unit) = callback.replySuccessDefault()

/**
 * 以字符串资源作为错误信息
 */
fun ((JsonObject) -> Unit).replyError(@StringRes msgRes: Int) = replyError(AppContext.getApplication().getString(msgRes))

/**
 * 在新建的结果对象上填写返回数据
 */
fun ((JsonObject) -> Unit).replySuccess(fill: JsonObject.() -> Unit) = replySuccess(JsonObject().apply(fill))

