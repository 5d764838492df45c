/*
 * Holds one shared, replaceable callback of uuid and source; null until set.
 */
package app.image.util

object CallbackHolder {
    var callback: ((uuid: String, source: String) -> Unit)? = null
}
