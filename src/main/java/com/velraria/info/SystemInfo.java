package com.velraria.info;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Device environment info, gathered while the app is in the foreground: the CPU count, the hook
 * check (HookDetector), the extras the app was opened with, and recent motion-sensor samples.
 * The common SDK starts it on the first foreground and stops it a while after the background.
 */
public class SystemInfo {

    private static final int MAX_SAMPLES = 50;

    private static Context context;
    private static int mode;
    private static boolean running;
    private static Bundle extras;
    private static final List<float[]> samples = new ArrayList<>();

    private static final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (samples) {
                if (samples.size() >= MAX_SAMPLES) {
                    samples.remove(0);
                }
                samples.add(event.values.clone());
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * @param flags which environment the app runs in (the SDK passes 0xB7 for test, 0xBB otherwise)
     */
    public static void init(Context c, int flags) {
        context = c.getApplicationContext();
        mode = flags;
    }

    /**
     * Starts gathering (once; again only after stop).
     */
    public static void scheduleStart() {
        if (running || context == null) {
            return;
        }
        running = true;
        HookDetector.checkHook();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static void stop() {
        running = false;
        SensorManager manager = context == null ? null
                : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(sensorListener);
        }
    }

    /**
     * 携带参数: the extras the app was opened with.
     */
    public static void setExtras(Bundle bundle) {
        extras = bundle;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Drops the sensor samples gathered so far.
     */
    public static void flushSensor() {
        synchronized (samples) {
            samples.clear();
        }
    }
}
