/*
 * Holds the plugin APK version and its download URL, read from the update JSON.
 */
package com.quaralia.appboot.bean

class AppBootUpdateJsonBean(
    var pluginApkVersion: String? = null,
    var pluginApkDownloadUrl: String? = null
)
