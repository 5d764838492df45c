/*
 * A one-method listener that ShakeManager.setCallback hands to the detector. onShake signals a
 * detected shake.
 */
package app.sensor.shake

/**
 * 摇一摇回调
 */
interface ShakeCallback {
    fun onShake()
}
