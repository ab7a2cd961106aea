/*
 * Feeds ShakeDetector synthetic accelerometer events and counts its callbacks in the shakes field.
 * The first test sends eight alternating readings of plus and minus 20 spaced 50 ms apart and
 * expects one shake. The second expects none, first from readings of only plus and minus 12 and
 * then from readings of 20 spaced just 10 ms apart.
 */
package app.sensor.shake;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /**
     * JUnit creates a new test instance for every test method, so each test starts counting from
     * zero.
     */
    private int shakes;

    /**
     * Sensor timestamps are in nanoseconds, so millis is scaled by 1,000,000 (50 ms becomes
     * 50,000,000). z carries gravity, so only x changes between readings.
     */
    private static SensorEvent event(long millis, float x) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setTimestamp(millis * 1_000_000L)
                .setValues(new float[]{x, 0, SensorManager.GRAVITY_EARTH})
                .build();
    }

    @Test
    public void eightQuickReversalsMakeOneShake() {
        ShakeDetector detector = new ShakeDetector(() -> shakes++, 1);
        for (int i = 1; i <= 8; i++) {
            // Even i gives +20 and odd i gives -20, so every reading reverses the previous one.
            detector.onSensorChanged(event(i * 50L, i % 2 == 0 ? 20f : -20f));
        }
        assertEquals(1, shakes);
    }

    @Test
    public void weakOrTooCloseReadingsMakeNone() {
        ShakeDetector detector = new ShakeDetector(() -> shakes++, 1);
        for (int i = 1; i <= 8; i++) {
            detector.onSensorChanged(event(i * 50L, i % 2 == 0 ? 12f : -12f));
        }
        for (int i = 1; i <= 8; i++) {
            // This batch starts at 40,000 ms, well after the weak batch, so both the strength and
            // the spacing of these readings can be checked apart from it.
            detector.onSensorChanged(event(40_000 + i * 10L, i % 2 == 0 ? 20f : -20f));
        }
        assertEquals(0, shakes);
    }
}
