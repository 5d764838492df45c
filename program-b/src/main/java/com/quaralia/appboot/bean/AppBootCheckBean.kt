/*
 * Carries a boot check's type and its Android link and version list.
 */
package com.quaralia.appboot.bean

class AppBootCheckBean(
    var type: String? = null,
    var android: AndroidBean? = null
) {

    data class AndroidBean(
        var link: String? = null,
        var version: List<String>? = null
    )

}
