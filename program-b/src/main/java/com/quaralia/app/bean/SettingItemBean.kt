/*
 * @Keep stops shrinkers from removing or renaming it; rightIcon defaults to -1 and stays mutable.
 */
package com.quaralia.app.bean

import androidx.annotation.Keep

@Keep
data class SettingItemBean(
    val viewId: Int,
    val icon: Int,
    val text: String,
    val showLine: Boolean = false,
    var rightIcon: Int = -1
)
