/*
 * A SensorEventListener that ignores both sensor readings and accuracy changes, because each of
 * its callbacks is empty.
 */
package tv.athena.util.permissions.checker

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

/**
 *
 * @suppress
 */
class SensorListener : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) {
        // Donothing
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Donothing
    }
}
