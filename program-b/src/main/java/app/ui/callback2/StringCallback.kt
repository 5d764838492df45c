/*
 * A single-method callback that hands its caller a non-null string result.
 */
package app.ui.callback2

interface StringCallback {
    fun onResult(value: String)
}
