/*
 * Links the system sensor service to one ShakeDetector. init fetches the SensorManager and creates
 * the detector; setListener, start and stop all act on those, so calls made before init do
 * nothing. start registers the detector for the default accelerometer at UI rate, stop unregisters
 * it, and running keeps start from registering twice.
 */
package app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 摇一摇管理器类
 * <p>
 * 负责管理摇一摇功能的启动、停止以及监听器的设置。
 * 使用单例模式确保全局只有一个实例。
 * 
 */
public class ShakeManager {
    /**
     * 单例实例
     */
    public static ShakeManager instance;

    /**
     * 传感器管理器，用于获取和管理设备传感器
     */
    public SensorManager sensorManager;
    /**
     * 摇一摇检测器，用于检测摇动动作
     */
    public ShakeDetector detector;
    /**
     * 运行状态标志，标识摇一摇功能是否正在运行
     */
    public boolean running = false;

    /**
     * 获取ShakeManager的单例实例
     * <p>
     * 使用双重检查锁定模式创建单例
     * 
     * @return ShakeManager的单例实例
     */
    public static ShakeManager getInstance() {
        if (instance == null) {
            synchronized (ShakeManager.class) {
                if (instance == null)
                    instance = new ShakeManager();
            }
        }
        return instance;
    }

    /**
     * 设置摇一摇监听器
     * <p>
     * 为摇动检测器设置监听器，当检测到摇动事件时会回调监听器方法
     * 
     * @param listener 摇一摇事件监听器
     */
    public void setListener(ShakeListener listener) {
        // A listener given before init is dropped, since no detector exists yet to hold it.
        if (detector != null) {
            detector.setListener(listener);
        }
    }

    /**
     * 初始化摇一摇管理器
     * <p>
     * 获取系统传感器服务并创建摇一摇检测器实例
     * 
     * @param context 应用上下文，用于获取系统服务
     */
    public void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        detector = new ShakeDetector();
    }


    /**
     * 启动摇一摇功能
     * <p>
     * 注册加速度传感器监听并开始检测摇动事件
     * 如果功能已启动或未初始化，则不会执行任何操作
     */
    public void start() {
        if (sensorManager == null || running) return;
        // running becomes true even when the device has no accelerometer, so later start calls
        // return early until stop resets it.
        running = true;
        Sensor acceleratorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (acceleratorSensor != null) {
            sensorManager.registerListener(detector, acceleratorSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }


    /**
     * 停止摇一摇功能
     * <p>
     * 取消注册传感器监听，停止检测摇动事件
     * 如果未初始化，则不会执行任何操作
     */
    public void stop() {
        // stop needs both fields set by init. It clears running and unregisters the detector from
        // all sensors.
        if (sensorManager == null || detector == null) return;
        running = false;
        sensorManager.unregisterListener(detector);
    }

}
