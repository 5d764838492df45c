/*
 * Calls are meant to go in order: init gets the sensor service once, setCallback sets the
 * listener, start registers the detector, and stop undoes both. If init has not run, start does
 * nothing.
 */
package app.sensor.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.common.AppContext

/**
 * 摇一摇：在加速度传感器上注册 [ShakeDetector]，摇动时回调 [ShakeCallback]
 */
object ShakeManager {

    private var sensorManager: SensorManager? = null
    private val detector = ShakeDetector()

    fun init() {
        if (sensorManager == null) {
            sensorManager = AppContext.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        }
    }

    fun setCallback(callback: ShakeCallback?) {
        detector.setListener(callback)
    }

    fun start() {
        val manager = sensorManager ?: return
        // Unregistering first means repeated start calls never register the detector twice.
        manager.unregisterListener(detector)
        // On a device without an accelerometer, nothing is registered and no shake is ever
        // reported.
        manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            manager.registerListener(detector, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun stop() {
        sensorManager?.unregisterListener(detector)
        // stop also clears the callback, so setCallback must be called again before the next start
        // for shakes to be reported.
        detector.setListener(null)
    }
}
