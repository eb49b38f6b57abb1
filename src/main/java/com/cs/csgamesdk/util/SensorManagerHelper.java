/*
 * Singleton accelerometer listener that turns large acceleration changes into onShake calls.
 * setOnShakeListener stores the listener and registers at game rate, and stop unregisters and
 * clears it. onSensorChanged compares each accepted sample with the previous one.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：设置监听后注册加速度传感器，摇动时回调 onShake，stop() 注销
 */
public class SensorManagerHelper implements SensorEventListener {
    private static SensorManagerHelper mInstance;
    // 两次检测的最小间隔（毫秒）与触发摇一摇的速度阈值
    private static final int UPDATE_INTERVAL = 100;
    private static final int SPEED_THRESHOLD = 3000;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastUpdateTime;
    private float lastX, lastY, lastZ;

    public interface OnShakeListener {
        void onShake();
    }

    private SensorManagerHelper(Context context) {
        // Uses the application context so the singleton does not hold an Activity; the first
        // caller's context is the one kept.
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized SensorManagerHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SensorManagerHelper(context);
        }
        return mInstance;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Unregistering first keeps repeated calls from registering the listener twice.
            sensorManager.unregisterListener(this);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public static void stop() {
        if (mInstance != null && mInstance.sensorManager != null) {
            mInstance.sensorManager.unregisterListener(mInstance);
            mInstance.onShakeListener = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        // Samples less than 100 ms after the last accepted one are dropped without updating the
        // stored values, so each comparison spans at least that long.
        if (interval < UPDATE_INTERVAL) {
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the change in the acceleration vector divided by the elapsed milliseconds,
        // times 10000. E.g. a change of 5 over 100 ms gives 500, below 3000, so a shake needs a
        // change of about 30 within 100 ms.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
