/*
 * Listens to the accelerometer from construction until stop, and runs the action when the total
 * acceleration, gravity included, exceeds 2.5 g, at most once a second. With no sensor service or
 * no accelerometer nothing registers and the action never runs.
 */
package app.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Runs the action when the device is shaken, until stopped. */
public class ShakeDetector implements SensorEventListener {
    private static final float THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long PAUSE_MILLIS = 1000;

    private final SensorManager manager;
    private final Runnable action;
    private long lastShake;

    public ShakeDetector(Context context, Runnable action) {
        this.action = action;
        this.manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // lastShake starts at 0, so the first strong reading fires.
        long now = System.currentTimeMillis();
        // Squared lengths avoid a square root: at rest the squared length is about 96, well under
        // the squared threshold of about 601.
        if (x * x + y * y + z * z > THRESHOLD * THRESHOLD && now - lastShake > PAUSE_MILLIS) {
            lastShake = now;
            action.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
