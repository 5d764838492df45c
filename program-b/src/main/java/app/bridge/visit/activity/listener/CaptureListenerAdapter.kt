/*
 * Gives implementers an empty onStart, so they need only implement the result and error callbacks.
 */
package app.bridge.visit.activity.listener

abstract class CaptureListenerAdapter : CaptureListener {

    override fun onStart() {
    }
}
