package com.obraren.callshow.media.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns accelerometer readings into a moved-then-still event; subclasses act in onShake.
 */
public abstract class ShakeDetector {
    // Quiet time after movement before a shake is reported.
    private static final int SHAKE_DELAY_MS = 200;

    private static final int STATE_IDLE = 1;
    private static final int STATE_MOVING = 2;
    private static final int STATE_STILL = 3;

    private static final String TAG = "c";

    // The accelerometer listener.
    private SensorEventListener sensorListener;
    // The sensor instance we get from the context.
    private Sensor sensor;
    // The manager needs to register our listener for it to fire.
    private SensorManager sensorManager;

    // Whether we've registered to listen to sensor events currently.
    private boolean registered = false;

    // If we're waiting for an event that represents a quiet period after
    // movement.
    private boolean shakePending = false;

    // Store the last readings from the accelerometer.
    private float lastX;
    private float lastY;
    private float lastZ;

    // We store a state to detect moving -> still.
    private int state = STATE_IDLE;

    private long stateStartTime = 0; // 设置状态的起始时间，还有调用时间

    /**
     * Looks up the accelerometer. Call register() to start listening and
     * unregister() when you no longer need to hear about shake events.
     */
    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        // With no accelerometer the sensor stays null and register and unregister do nothing.
        sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER/*加速度传感器*/);

        if (sensor != null) { // Our sensor exists.
            sensorListener = new AccelerometerListener();
        }
    }

    /**
     * Idle makes the next reading a new baseline instead of being compared with stale values.
     */
    private void resetState() {
        state = STATE_IDLE;
        shakePending = false;
    }

    /**
     * Listens for accelerometer events and determines if a shake has occurred.
     */
    class AccelerometerListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor == null
                    || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            //空闲状态
            if (state == STATE_IDLE) {
                // The first reading only seeds the last values and the start time.
                state = STATE_STILL;
                //记录开始的时间点
                stateStartTime = System.currentTimeMillis();
            } else {
                float deltaX = Math.abs(lastX - x);
                float deltaY = Math.abs(lastY - y);
                float deltaZ = Math.abs(lastZ - z);
                // Distance between consecutive readings; a change of (1, 0.5, 0.5) gives about
                // 1.22, which exceeds 1.2 and counts as moving.
                double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                        + deltaZ * deltaZ);
                if (delta > 1.2) {
                    state = STATE_MOVING;
                } else if (state == STATE_MOVING) {
                    // Rapid changes that have steadied out, now we're
                    // "pending."
                    state = STATE_STILL;
                    shakePending = true;
                    //记录开始的时间点
                    stateStartTime = System.currentTimeMillis();
                } else if (state == STATE_STILL) {
                    // We're already pending. See what time has elapsed.
                    long now = System.currentTimeMillis();
                    //超过200毫秒
                    if (shakePending && now - stateStartTime > SHAKE_DELAY_MS) {
                        // One shake has occurred, we'll wait for more.
                        onShake();
                        shakePending = false;
                    }
                }
            }
            // Stored on every reading so each delta compares neighbouring samples.
            lastX = x;
            lastY = y;
            lastZ = z;
        }

    }

    /**
     * Called when a shake has been detected.
     */
    public abstract void onShake();

    public void register() {
        // Guarded against double registration; resetState discards any old baseline.
        if (sensor != null && !registered) {
            sensorManager.registerListener(sensorListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            registered = true;
            resetState();
        }
    }

    /**
     * It's important to call unregister() when you no longer need to receive
     * updates.
     */
    public void unregister() {
        if (sensor == null) {
            return;
        }
        if (registered) {
            sensorManager.unregisterListener(sensorListener);
            registered = false;
        }
    }
}
