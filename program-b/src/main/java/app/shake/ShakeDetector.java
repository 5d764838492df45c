/*
 * Turns accelerometer readings into shake events. A reading that arrives at least 100 ms after the
 * last accepted one is compared with that one, and the change per millisecond, scaled by 10000, is
 * tested against threshold. A hit vibrates the device for 500 ms and then calls the listener, if
 * one is set.
 */
package app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Vibrator;

import app.common.AppContext;

/**
 * 摇一摇传感器检测类
 * <p>
 * 通过监听设备的加速度传感器来检测摇一摇动作，
 * 当检测到摇动动作达到阈值时，会触发震动并回调监听器。
 * 
 */
public class ShakeDetector implements SensorEventListener {


	/**
     * 上次传感器X轴数值
     */
    public float lastX;
    
    /**
     * 上次传感器Y轴数值
     */
    public float lastY;
    
    /**
     * 上次传感器Z轴数值
     */
    public float lastZ;

    /**
     * 上次检测时间戳
     */
    public long lastTime;

    /**
     * 摇一摇监听回调接口
     */
    public ShakeListener listener;

    /**
     * 摇晃检测阈值
     */
    public int threshold;

    public ShakeDetector() {
        super();
        //阈值越小，力矩越小，越灵敏
        threshold = 3000;
    }

    /**
     * 设置摇一摇监听器
     * 
     * @param listener 摇一摇事件监听器
     */
    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }


    /**
     * 传感器数值变化时的回调方法
     * <p>
     * 计算设备加速度变化，当变化超过阈值时认为发生了摇一摇动作，
     * 此时会触发设备震动并回调监听器。
     * 
     * @param event 传感器事件对象
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastTime;
        // Readings under 100 ms apart are ignored without updating the stored values, so the next
        // delta spans the whole gap. On the first event lastTime is 0, which makes timeGap huge
        // and the speed near zero, so that reading only seeds lastX, lastY and lastZ.
        if (timeGap < 100) return;
        lastTime = currentTime;

        float currentX = event.values[0];
        float currentY = event.values[1];
        float currentZ = event.values[2];

        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        float deltaZ = currentZ - lastZ;

        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        float deltaForceSquare = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;
        // For example, a change of (24, 32, 0) has length 40. Over 100 ms that gives 40 / 100 *
        // 10000 = 4000, which is above the default 3000, while the same change over 200 ms gives
        // 2000 and does not fire.
        float vibrationSpeed = (float) (Math.sqrt(deltaForceSquare) / timeGap * 10000);
        if (vibrationSpeed > threshold) {
            Vibrator vibrator = (Vibrator) AppContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);

            if (listener != null) {
                listener.onShake();
            }
        }
    }

    /**
     * 传感器精度变化时的回调方法
     * 
     * @param sensor 传感器对象
     * @param accuracy 传感器精度
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
