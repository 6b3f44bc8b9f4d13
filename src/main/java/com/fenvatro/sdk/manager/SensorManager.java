/*
 * Detects shakes from the accelerometer and reports each one to an ISensorListener, and offers a
 * short vibration. One shared instance keeps the service handles, the last accepted reading and
 * the time of the last trigger. init must run before register, because register does nothing until
 * init has set the sensor manager, sensor and event listener. unRegister stops delivery and
 * cancels any vibration, and every method prints and swallows its exceptions instead of passing
 * them to the caller.
 */
package com.fenvatro.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

import com.fenvatro.sdk.interfaces.listener.ISensorListener;
import com.fenvatro.sdk.utils.Logger;

public class SensorManager {

    private static volatile SensorManager instance;

    public static SensorManager getInstance() {
        if (null == instance) {
            synchronized (SensorManager.class) {
                if (null == instance) {
                    instance = new SensorManager();
                }
            }
        }
        return instance;
    }

    private android.hardware.SensorManager mSensorManager;

    private Sensor mSensor;

    /**
     * 震动 | Shake
     */
    private Vibrator mVibrator;

    /**
     * 上次的传感器数值 | Last Sensor Values
     */
    private float lastX, lastY, lastZ;

    /**
     * 两次晃动最小间隔（毫秒）
     */
    private final long timeInterval = 2 * 1000L;

    /**
     * 加速度 | Acceleration
     */
    private final double acceleration = 15;

    /**
     * 是否已记录初始位置 | Is Init Position?
     */
    private boolean isInitPosition = false;

    /**
     * 加速度传感器初始化 | init
     *
     * @param activity 上下文
     * @param listener 事件监听
     */
    public void init(Activity activity, final ISensorListener listener) {
        Logger.log("init Sensor  , " + activity + " , Listener : " + listener);
        // A null activity leaves every handle unset, so later register calls do nothing.
        if (null != activity) {
            try {
                //get sensor service
                mSensorManager = (android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                // 获取 加速度传感器
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                // 获取 振动器
                mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                // 监听事件
                mEventListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        try {
                            // Milliseconds since registration or the last shake; a gap below 2000
                            // returns before the stored reading is updated, so the next accepted
                            // event is compared with the last accepted one.
                            long time = System.currentTimeMillis() - lastTime;
                            if (timeInterval > time) {
                                return;
                            }
                            float[] values = event.values;
                            // The first accepted event becomes the baseline, so its deltas are all
                            // zero and it cannot trigger a shake.
                            if (!isInitPosition) {
                                // init position
                                lastX = values[0];
                                lastY = values[1];
                                lastZ = values[2];
                                isInitPosition = true;
                            }
                            float deltaX = values[0] - lastX;
                            float deltaY = values[1] - lastY;
                            float deltaZ = values[2] - lastZ;
                            // In Case
                            if (Double.isNaN(deltaZ)) {
                                deltaZ = 0;
                            }
                            // Backup Current Values
                            lastX = values[0];
                            lastY = values[1];
                            lastZ = values[2];
                            // Calculate Distance
                            double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
                            // Get Instantaneous Speed
                            double speed = distance / timeInterval * 1000;
                            // With timeInterval at 2000 the speed works out to distance / 2, so a
                            // shake needs a change above 30 between readings: deltas of 30, 10 and
                            // 0 give a distance of about 31.6 and a speed of about 15.8, which
                            // triggers, while 24, 18 and 0 give 30 and 15, which does not.
                            if (speed > acceleration) {
                                // Shake Success
                                if (null != listener) {
                                    listener.action();
                                }
                                // Restarting the clock after a shake makes the early return above
                                // drop further events for two seconds, so one shake produces one
                                // callback.
                                lastTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {

                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sensor Event Listener
     */
    private SensorEventListener mEventListener;

    /**
     * Is Register Success
     */
    private boolean isRegisterSuccess = false;

    /**
     * 开启加速度传感器事件监听 | register
     *
     * @param activity 上下文
     */
    public void register(Activity activity) {
        try {
            // Registration needs init to have set the manager, sensor and listener; otherwise the
            // call is skipped and isRegisterSuccess keeps its previous value.
            if (null != activity && null != mSensorManager && null != mSensor && null != mEventListener) {
                isRegisterSuccess = mSensorManager.registerListener(mEventListener, mSensor, android.hardware.SensorManager.SENSOR_DELAY_UI);
                Logger.log("register Sensor , " + isRegisterSuccess);
                // Starting the clock here lets the first two seconds after registration pass
                // without any shake callback.
                lastTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注销加速度传感器事件监听 | unRegisterSensorEventListener
     *
     * @param activity 上下文
     */
    public void unRegister(Activity activity) {
        try {
            if (null != activity && null != mSensorManager && null != mSensor && null != mEventListener && isRegisterSuccess) {
                mSensorManager.unregisterListener(mEventListener, mSensor);
            }
            if (null != mVibrator) {
                mVibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of registration or of the last shake, read by onSensorChanged to drop
     * events inside timeInterval.
     */
    private long lastTime;

    private SensorManager() {
    }

    /**
     * 发出一个300毫秒的短震动 | ShortMillisecond Vibration
     */
    public void vibrate() {
        Logger.log("Vibrator : " + mVibrator);
        try {
            if (null != mVibrator) {
                Logger.log("Vibrator , Support " + mVibrator.hasVibrator());
                if (mVibrator.hasVibrator()) {
                    // Pattern of 0 ms delay, 300 ms on, then 0 ms off and 0 ms on; the repeat
                    // index -1 plays it once.
                    mVibrator.vibrate(new long[]{0, 300, 0, 0}, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
