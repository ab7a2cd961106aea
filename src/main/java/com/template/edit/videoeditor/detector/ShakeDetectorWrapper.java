/*
 * Creating the wrapper is enough to start it, because the constructor adds it as an observer of
 * the activity's lifecycle. ON_RESUME registers it for accelerometer readings and ON_PAUSE
 * unregisters it. Each reading is turned into a total acceleration in g and compared with the
 * threshold. mLastShakeTime keeps one shake from reporting more than once per interval.
 */
package com.template.edit.videoeditor.detector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Tells its listener when the device is shaken, while the activity is in the foreground: it
 * listens to the accelerometer from resume to pause.
 */
public class ShakeDetectorWrapper implements LifecycleObserver, SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * A shake is an acceleration above this many g; one shake reports once within the interval.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final long SHAKE_INTERVAL_MS = 1000;

    private final SensorManager mSensorManager;
    private final OnShakeListener mListener;
    private long mLastShakeTime;

    public ShakeDetectorWrapper(FragmentActivity activity, OnShakeListener listener) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        mListener = listener;
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // A device without an accelerometer gets no listener, so no shake is ever reported.
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Runs on pause despite its name, so readings stop as soon as the activity leaves the
     * foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onStop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dividing by gravity gives g units: a resting device reading (0, 0, 9.81) is 1.0 g, while
        // (20, 15, 9.81) gives about 2.74 g, which passes 2.7.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        long now = System.currentTimeMillis();
        // mLastShakeTime starts at 0, so the first strong reading always reports; after that, at
        // most one report per second.
        if (gForce > SHAKE_THRESHOLD_GRAVITY && now - mLastShakeTime > SHAKE_INTERVAL_MS) {
            mLastShakeTime = now;
            mListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
