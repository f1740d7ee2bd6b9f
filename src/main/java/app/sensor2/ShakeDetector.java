/*
 * Detects shakes from accelerometer readings and notifies a listener. The constructor registers
 * the detector for game-rate accelerometer updates. Each event is processed at most once per 50
 * ms: the new x, y, z readings are compared with the previous sample, and onShake is called when
 * the scaled rate of change reaches the threshold. A listener has to be set before events arrive,
 * because onShake is called without a null check.
 */
package app.sensor2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Description：摇一摇事件侦测
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    public Sensor accelerometer;
    public SensorManager sensorManager;
    public Context context;

    public OnShakeListener shakeListener;

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //加速计
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null && sensorManager != null) {
            //注册监听器  参数2:Sensor   参数3:采样频率
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Compared with the scaled speed below. Over a 50 ms gap, a total change of 25 gives 25 / 50 *
     * 10000 = 5000, just enough to trigger.
     */
    private static final int SPEED_THRESHOLD = 5000;
    private static final int UPDATE_INTERVAL_TIME = 50;
    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastTime;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        //传感器信息改变时执行该方法,检测到摇一摇时通知监听器
        //获取当前时间
        long currentUpdateTime = System.currentTimeMillis();
        //时间差
        long timeInterval = currentUpdateTime - lastTime;
        //频率控制 50ms内只能触发一次
        if (timeInterval < UPDATE_INTERVAL_TIME) return;
        // The timestamp advances only on accepted samples, so skipped events lengthen the next
        // measured interval.
        lastTime = currentUpdateTime;

        // The first accepted event is compared against zeros. Because lastTime starts at 0, the
        // interval equals the full clock value, which makes that first speed close to zero.
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        //加速度
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // Speed is the change magnitude divided by elapsed milliseconds, times 10000. E.g. deltas
        // (3, 4, 0) over 50 ms give 5 / 50 * 10000 = 1000, which is below 5000.
        if (speed >= SPEED_THRESHOLD) {
            shakeListener.onShake();
        }
    }

    public void setListener(OnShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        //传感器精度发生变化执行该方法
    }
}
