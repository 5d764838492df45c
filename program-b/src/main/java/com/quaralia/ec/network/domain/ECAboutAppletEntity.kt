/*
 * Holds one applet's descriptive record as a flat set of mutable, nullable properties, so any
 * field may be missing or replaced after construction. The params field uses the memberless
 * AppletParams type, and screenshot is a list of strings.
 */
package com.quaralia.ec.network.domain

import androidx.annotation.Keep

@Keep
data class ECAboutAppletEntity(
    var added: String?,
    var appguid: String?,
    var appkey: String?,
    var appkeyalias: String?,
    var applicationdesc: String?,
    var applicationguid: String?,
    var applicationname: String?,
    var applicationtype: Int?,
    var appsecret: String?,
    var classifyguid: String?,
    var classifyname: String?,
    var compatibility: String?,
    var createdate: String?,
    var fileguid: String?,
    var hasportal: Int?,
    var imgurl: String?,
    var infoverifywaitrowguid: String?,
    var isisv: Int?,
    var isvguid: String?,
    var mpprotocol: String?,
    var params: AppletParams?,
    var safedomain: String?,
    var screenshot: List<String>?,
    var source: String?,
    var status: Int?,
    var updatedate: String?,
    var updatedesc: String?,
    var updown: Int?,
    var updowndate: String?,
    var version: String?,
    var versionverifywaitrowguid: String?
)
