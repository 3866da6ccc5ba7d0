/*
 * Wraps the accelerometer. start registers this object with SensorManager and stop removes it.
 * Each reading in between is reduced to a magnitude in g and compared with the threshold before
 * the listener is called.
 */
package com.renlara.limoner.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between start and stop, and reports each reading above
 * SHAKE_THRESHOLD times earth's gravity as a shake.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 2.5f;

    private final SensorManager sensorManager;

    /**
     * Must be set before start, because onSensorChanged calls it without a null check.
     */
    private ShakeListener listener;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Readings come at the UI rate, so one long shake can cross the threshold on several
        // readings in a row, and each of them calls onShake.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // The magnitude is in g, and a device at rest reads about 1. A reading of (25, 0, 0) m/s²
        // gives about 2.55, which counts as a shake.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
