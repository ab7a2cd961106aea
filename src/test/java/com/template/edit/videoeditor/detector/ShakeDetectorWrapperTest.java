/*
 * Robolectric test of ShakeDetectorWrapper. It checks that the wrapper registers itself for
 * accelerometer events when built, reports one shake for a strong sideways jolt and none at rest,
 * and unregisters when the activity pauses. Events are fed through the shadow sensor manager,
 * which delivers them to its registered listeners.
 */
package com.template.edit.videoeditor.detector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorWrapperTest {

    /**
     * Builds an accelerometer event carrying the three axis values, in m/s² like
     * SensorManager.GRAVITY_EARTH.
     */
    private static SensorEvent event(float x, float y, float z) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z})
                .build();
    }

    @Test
    public void aShakeIsHeardOnlyWhileTheScreenIsResumed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is added before the detector is built, because the detector registers
        // itself in its constructor, as the hasListener check shows.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AtomicInteger shakes = new AtomicInteger();

        // The callback counts shakes, and the wrapper itself is the sensor listener.
        ShakeDetectorWrapper detector = new ShakeDetectorWrapper(activity, shakes::incrementAndGet);
        assertTrue(shadowSensors.hasListener(detector));

        // Gravity on z alone means the device is at rest, so no shake is reported.
        shadowSensors.sendSensorEventToListeners(event(0f, 0f, SensorManager.GRAVITY_EARTH));
        assertEquals(0, shakes.get());
        // A push of 30 along x, on top of gravity, is reported as the first shake.
        shadowSensors.sendSensorEventToListeners(event(30f, 5f, SensorManager.GRAVITY_EARTH));
        // a second jolt of the same shake is not reported again
        shadowSensors.sendSensorEventToListeners(event(-30f, 5f, SensorManager.GRAVITY_EARTH));
        assertEquals(1, shakes.get());

        // Pausing the activity is enough to remove the listener, so the wrapper follows its host's
        // lifecycle.
        controller.pause();
        assertFalse(shadowSensors.hasListener(detector));
    }
}
