package app.sensor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

/**
 * Simple shake detector.
 *
 */
public class ShakeDetector implements SensorEventListener {

    /**
     * The listener used to be notified of detected shakes.
     *
     */
    public interface OnShakeListener {
        void onShake();
    }

    /** The minimum sampling interval for accelerometer sensor events. */
    public static final long MIN_INTERVAL_NANOS =
            TimeUnit.NANOSECONDS.convert(20, TimeUnit.MILLISECONDS);

    /**
     * Maximum time between two registered shakes.
     * If timeout is exceeded, we restart our shake count.
     */
    public static final float RESET_TIMEOUT_NANOS =
            TimeUnit.NANOSECONDS.convert(3, TimeUnit.SECONDS);

    /** Simple listener that gets notified when a shake is detected. */
    public final OnShakeListener listener;
    /**
     * Number of times we need to reverse our shake for it to be registered. A higher
     * sensitivity results in more reversals required to register a shake. The amount
     * of shake needed for each reversal is dependant on the physical threshold.
     */
    public int sensitivity;

    /**
     * Keep track of our shakes so long as they're below our timeout.
     */
    public int shakeCount;

    /** Store the last time a shake was registered. */
    public long lastShakeTime;

    /** Last X value used to determine shake direction. */
    public float lastX;

    /** Last Y value used to determine shake direction. */
    public float lastY;

    /** Last Z value used to determine shake direction. */
    public float lastZ;

    /** Timestamp of the last sensors event, used to limit sampling interval. */
    public long lastEventTimestamp;

    /** We have to save the SensorManager used to register our sensor/listener. */
    @Nullable
    public SensorManager sensorManager;

    /**
     * Constructor for specifying the sensitivity.
     *
     * @param listener To be notified when a shake is detected
     * @param sensitivity The sensitivity to set
     */
    public ShakeDetector(OnShakeListener listener, int sensitivity) {
        this.listener = listener;
        this.sensitivity = sensitivity;
    }

    /**
     * Less verbose constructor which defaults to 1 for our sensitivity level.
     *
     * @param listener To be notified when a shake is detected
     */
    public ShakeDetector(OnShakeListener listener) {
        // Sensitivity 1 means 8 reversals within the timeout.
        this(listener, 1);
    }

    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor, int)
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /* (non-Javadoc)
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // use the event timestamp as reference
        // so the manager precision won't depends
        // on the AccelerometerListener implementation
        // processing time
        long timestamp = event.timestamp;
        // Events closer than 20 ms (20,000,000 ns) to the last processed one are dropped, so at
        // most about 50 events per second are processed.
        long timeDelta = timestamp - lastEventTimestamp;
        if (timeDelta < MIN_INTERVAL_NANOS) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        // Only z is offset by standard gravity, so a device lying flat reads near 0 on z at rest
        // instead of about 9.81.
        float z = event.values[2] - SensorManager.GRAVITY_EARTH; // Isolate the force of gravity.
        // Updated only for events that pass the interval check, so dropped events do not move the
        // window forward.
        lastEventTimestamp = timestamp;

        // A reversal counts when the reading exceeds the threshold and its sign differs from the
        // stored one on that axis, or the stored value is 0 after reset. The stored value changes
        // only when a reversal registers, so repeated readings in one direction count once. At
        // most one axis registers per event.
        if (isAboveThreshold(x) && lastX * x <= 0) {
            registerShake(event.timestamp);
            lastX = x;
        } else if (isAboveThreshold(y) && lastY * y <= 0) {
            registerShake(event.timestamp);
            lastY = y;
        } else if (isAboveThreshold(z) && lastZ * z <= 0) {
            registerShake(event.timestamp);
            lastZ = z;
        }

        checkShake(event.timestamp);
    }

    /**
     * Method used to determine whether or not a certain sensor observation is considered
     * large enough of a shake to be counted.
     *
     * @param sensorValue The sensor value outputted
     * @return Whether or not it was a significant shake
     */
    public final boolean isAboveThreshold(float sensorValue) {
        // Compares magnitude, so both directions count alike; a reading exactly at the threshold
        // does not count.
        return Math.abs(sensorValue) > 13.042845F;
    }

    /**
     * Used to register a shake as "true".
     *
     * @param timestamp The time the shake was registered
     */
    public final void registerShake(long timestamp) {
        lastShakeTime = timestamp;
        shakeCount++;
    }

    /**
     * Called when we check whether or not a full shake has taken place. Checks the
     * shake timestamp against the reset timeout and if we've surpassed our normal shake count * the
     * sensitivity required. we register a shake.
     *
     * @param timestamp The time of the shake
     */
    public final void checkShake(long timestamp) {
        // Sensitivity 1 needs 8 reversals and 2 needs 16. Zero or negative sensitivity makes every
        // sampled event report a shake.
        int shakeThreshold = sensitivity * 8;
        if (shakeCount >= shakeThreshold) {
            // The count is cleared before the listener runs, so the next shake starts from zero
            // even if the listener throws.
            reset();
            listener.onShake();
        }
        // Measured from the last registered reversal, not the first; 3 s is 3,000,000,000 ns.
        // reset() leaves lastShakeTime as is, so after a quiet spell every event resets again,
        // which changes nothing while the count is 0.
        boolean shakeTimedOut = timestamp - lastShakeTime > RESET_TIMEOUT_NANOS;
        if (shakeTimedOut) {
            reset();
        }
    }

    /**
     * Resets the shake count and the last axis values back to 0.
     */
    public final void reset() {
        // lastShakeTime and lastEventTimestamp are left unchanged.
        shakeCount = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    /**
     * Starts our accelerometer listener.
     *
     * @param sensorManager The SensorManager used to register our sensor listener
     */
    public void start(SensorManager sensorManager) {
        // Get the default sensor for the accelerometer, which is what we want
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // check if we have an accelerometer on our device
        if (accelerometer != null) {
            // set accelerometer is present
            this.sensorManager = sensorManager;

            // -1 lets the first event after start pass the sampling check.
            lastEventTimestamp = -1;
            // SENSOR_DELAY_UI only suggests a rate; the 20 ms check in onSensorChanged still
            // applies to whatever rate arrives.
            sensorManager.registerListener(this,
                    accelerometer,
                    SensorManager.SENSOR_DELAY_UI);

            lastShakeTime = 0;
            reset();
        }
    }

    /**
     * Stops our accelerometer listener.
     */
    public void stop() {
        // Does nothing if start found no accelerometer or stop already ran, so repeated calls are
        // allowed.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

}
