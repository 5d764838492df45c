/*
 * Holds one notice message for the notice feature: sender, flags, type, send time, identifiers and
 * a nested content part. Every field has a default, so an instance can be built with no arguments.
 * The nested content part carries the display text, icon, URL and page-entry settings, with
 * native-page parameters as a Gson JsonArray.
 */
package com.quaralia.valvirio.features.notice.bean

import com.google.gson.JsonArray

/**
 * istop and isenable are Int flags that default to 0. pushinfo is the only non-nullable field and
 * defaults to a new empty PushInfoBean, so its contents can be read without a null check on
 * pushinfo itself. Only messageguid and typename are var at this level, so they can be reassigned
 * after construction.
 */
data class WplNoticeInfoBean(val fromusername: String? = "",//发送者姓名
                             val istop: Int? = 0,//是否置顶
                             val isenable: Int? = 0,//是否可跳转
                             val typeid: String? = "",//自定义消息类型
                             val pushinfo: PushInfoBean =
                                   PushInfoBean(),//消息内容
                             val sendtime: String? = "",//消息发送时间
                             var messageguid: String? = "",//消息唯一标识
                             var typename: String? = "",//消息类型名称
                             val moduleguid: String? = "",//模块配置guid
                             val tips: String? = "",//提示信息
                             val status: String? = ""//状态
) {
    /**
     * 消息内容结构
     */
    data class PushInfoBean(var url: String? = "",//消息地址
                            var urltype: String? = "",//消息点击时的URL类型
                            val iosenter: String? = "",//iOS页面进入方式
                            val icon: String? = "",//消息图标路径
                            var title: String? = "",//消息标题
                            val params: JsonArray? = JsonArray(),//原生页面进入参数
                            var content: String? = "",//消息内容
                            var androidenter: String? = ""//安卓页面进入方式
    )
}
