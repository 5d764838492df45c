/*
 * Serializable module entry; type defaults to -1 and modulename to null when unset.
 */
package com.quaralia.app.bean

import java.io.Serializable

data class ModuleBean(
    var modulename: String? = null,
    var type: Int = -1
) : Serializable
