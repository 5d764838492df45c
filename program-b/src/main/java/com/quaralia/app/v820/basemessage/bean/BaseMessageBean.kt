/*
 * Keeps one message's display and state fields as mutable properties and flattens them into
 * Android ContentValues keyed by column name, with one value per property plus a derived RowId.
 */
package com.quaralia.app.v820.basemessage.bean

import android.content.ContentValues

import androidx.annotation.Keep

/**
 * 通用消息类型的数据模型
 */
@Keep
data class BaseMessageBean(
    var emsgType: Int = 0, //消息类型
    var imType: String = "", //聊天模式
    var isTop: Boolean = false, //是否置顶
    var isBlocked: Boolean = false, //是否屏蔽
    var msgId: String = "", //消息标识
    var msgType: String = "", //消息类型标识
    var msgTitle: String = "", //消息标题
    var msgContent: String = "", //消息内容
    var msgDateTime: String = "", //消息发送时间
    var msgDateTimeAfterParsed: String = "", //消息发送时间转化后时间
    var iconUrl: String = "", //消息小图标
    var tips: String = "", //消息提示
    var status: String = "", //消息状态
    var fromUsername: String = "",
    var moduleguid: String = "", //所属模块
    var typeId: String = "",  //所属类型
    var typeName: String = "",  //所属类型的名称
    var updateMode: String = ""
) {
    /**
     * Builds a new ContentValues from the current property values on each call; several keys are
     * lowercase unlike their properties, such as fromusername and typename.
     */
    fun toContentValues(): ContentValues {
        val contentValues = ContentValues()
        // emsgType为1时以msgId作为行标识，否则使用typeId
        contentValues.put(
            "RowId",
            if (emsgType == 1) msgId else typeId
        )
        // msgId is written under its own key as well, so with emsgType 1 and msgId "m7" both RowId
        // and msgId hold "m7", while emsgType 2 puts typeId in RowId.
        contentValues.put("msgId", msgId)
        contentValues.put("emsgtype", emsgType)
        // Booleans go in as the strings "1" and "0", while emsgType above stays an integer.
        contentValues.put("isTop", if (isTop) "1" else "0")
        contentValues.put("isBlocked", if (isBlocked) "1" else "0")
        contentValues.put("imtype", imType)
        contentValues.put("msgType", msgType)
        contentValues.put("msgTitle", msgTitle)
        contentValues.put("msgContent", msgContent)
        contentValues.put("msgDateTime", msgDateTime)
        contentValues.put("msgDateTimeAfterParsed", msgDateTimeAfterParsed)
        contentValues.put("iconUrl", iconUrl)
        contentValues.put("tips", tips)
        contentValues.put("status", status)
        contentValues.put("fromusername", fromUsername)
        contentValues.put("moduleguid", moduleguid)
        contentValues.put("typeId", typeId)
        contentValues.put("typename", typeName)
        contentValues.put("updatemode", updateMode)
        return contentValues
    }
}
