/*
 * Holds web page display settings as nullable strings, and @Keep stops code shrinking from
 * removing or renaming its members.
 */
package com.quaralia.ec.core.launcher.domain

import androidx.annotation.Keep

@Keep
class ECUrlConfigBean(
    var orientation: String? = null,

    var pageStyle: String? = null,

    var navBgColor: String? = null,

    var title: String? = null,

    var notImmersive: String? = null,

    var webBgColor: String? = null,

    var enableToolbarDivider: String? = null
)
