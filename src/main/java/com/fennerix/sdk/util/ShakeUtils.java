/*
 * Watches the accelerometer through one shared instance built on the application context.
 * registerListener subscribes at the normal rate when the device has an accelerometer, and
 * unregisterListener stops it. Each sensor event first checks every axis against the shake
 * threshold under a one-second debounce, then polls the display rotation and reports it if it
 * changed. Rotation is therefore only noticed while sensor events keep arriving.
 */
package com.fennerix.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * Accelerometer listener between registerListener and unregisterListener. It reports a shake
 * (at most once a second) and each change of the screen rotation (a Surface.ROTATION_* value).
 */
public class ShakeUtils implements SensorEventListener {

    /** Acceleration on one axis, in m/s², above which the device counts as shaken. */
    private static final float SHAKE_THRESHOLD = 17f;
    /**
     * Minimum gap, in milliseconds, between two reported shakes.
     */
    private static final long SHAKE_INTERVAL_MS = 1000;

    private static ShakeUtils instance;

    private final SensorManager mSensorManager;
    private final WindowManager mWindowManager;
    private OnShakeListener mOnShakeListener;
    private OnSensorRotationListener mOnSensorRotationListener;
    private long mLastShakeTime;
    /**
     * -1 matches no rotation value, so the first sensor event always reports the current rotation.
     */
    private int mRotation = -1;

    private ShakeUtils(Context context) {
        // Keeps only the application context, so the static instance holds on to no activity.
        Context app = context.getApplicationContext();
        mSensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized ShakeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeUtils(context);
        }
        return instance;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    /**
     * Replaces the previous listener; passing null stops rotation reports.
     */
    public void setmOnSensorRotationListener(OnSensorRotationListener listener) {
        mOnSensorRotationListener = listener;
    }

    public void registerListener() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered, and no callback ever fires.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterListener() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        // The values include gravity, about 9.8 m/s² on a resting axis, which alone stays under
        // 17. For example, x = 18 counts as a shake only if more than 1000 ms have passed since
        // the last one.
        if ((Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD)
                && now - mLastShakeTime > SHAKE_INTERVAL_MS) {
            // The time is updated on every detected shake, even when no listener is set, so the
            // debounce still applies.
            mLastShakeTime = now;
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        if (rotation != mRotation) {
            mRotation = rotation;
            if (mOnSensorRotationListener != null) {
                mOnSensorRotationListener.onSensorRotation(rotation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }

    public interface OnSensorRotationListener {
        void onSensorRotation(int rotation);
    }
}
