/*
 * Turns accelerometer readings into one of nine direction codes and animates a block and an arrow
 * to match. startListening registers for game-rate accelerometer events. onSensorChanged smooths
 * each reading, moves and rotates the two child views, and reports a code to the
 * DirectionListener. A report fires when the tilt enters a new sector or crosses the 5.5 distance
 * threshold. onSizeChanged supplies the centre and pivot values that the sensor path reads.
 */
package com.raldezo.kibtoy.modular.gyro;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.data.Logger;

import com.raldezo.zhengzhuan.R;

import java.util.List;

public class GyroscopeView extends FrameLayout implements SensorEventListener {
    //命令
    public static final int TURN_CENTER = 0x12c;  //中点
    public static final int TURN_FORWARD = 0x12d;   //前
    public static final int TURN_BACK = 0x12e;      //后
    public static final int TURN_LEFT = 0x12f;      //左转
    public static final int TURN_RIGHT = 0x130;     //右转
    public static final int TURN_FORWARD_LEFT = 0x131;      //前进左
    public static final int TURN_FORWARD_RIGHT = 0x132;      //前进右
    public static final int TURN_BACK_LEFT = 0x133;      //后左
    public static final int TURN_BACK_RIGHT = 0x134;      //后右
    /**
     * One counter per direction. The active sector's counter grows on every event inside it, and
     * the others are zeroed whenever a report fires, so a count of 1 marks the first event after
     * entering a sector.
     */
    public int centerCount = 0, backCount = 0, forwardCount = 0, leftTurnCount = 0, rightTurnCount = 0;
    public int backRightCount = 0, backLeftCount = 0, frontRightCount = 0, frontLeftCount = 0;

    /**
     * Length of the filtered x/y vector, recomputed per event. 1.0 or less counts as centre, and
     * 5.5 or less as near centre.
     */
    public double distance;
    /**
     * Half the view's width and height, set in onSizeChanged. Both are 0 before the first layout,
     * which pins the block's computed position at 0.
     */
    public float centerY, centerX;

    public Context context;

    public interface DirectionListener {
        /**
         * 手机移动的方向
         * 304：向右转弯
         * 303：向左转弯
         * 302： 后退
         * 301：前进
         * 300：中间位置
         *
         * @param direction 方向
         * @param degrees   度数
         * @param distance  距离
         */
        void onDirection(int direction, double degrees, double distance);
    }

    public GyroscopeView(Context context) {
        this(context, null);
    }

    public GyroscopeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GyroscopeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Every report goes straight to this field, so setGyroscopeListener must run before
     * startListening.
     */
    public DirectionListener listener;
    public SensorManager sensorManager;
    /**
     * Default accelerometer, looked up in initViews; startListening registers for this sensor
     * only.
     */
    public Sensor sensor;

    public View moveView;// 移动方块view
    public View arrowView;

    /**
     * Runs from the constructor. It looks up the sensor, then adds the block and arrow layouts as
     * children in that order, so the arrow draws above the block.
     */
    public final void initViews() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        moveView = inflate(context, R.layout.layout_gyroscope_move, null);
        arrowView = inflate(context, R.layout.layout_gyroscope_arrow, null);
        addView(moveView);
        addView(arrowView);

        // 获取所有传感器
        List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        // Logs every sensor name the device reports.
        for (Sensor s : allSensors) {
            Logger.debug("傳感器的名字: " + s.getName());
        }

    }

    public void setGyroscopeListener(DirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Other sensor types leave all state untouched.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            lastValues = sensorEvent.values;

            // Low-pass filter: each axis becomes 0.8 of the previous filtered value plus about 0.2
            // of the new reading, written back into the event's array. Example: filtered 0 and raw
            // 5 give 1.0, and a second raw 5 gives 0.8*1.0 + 1.0 = 1.8, so a steady tilt is
            // approached over several events.
            lastValues[0] = 0.8f * filteredValues[0] + 0.19999999f * lastValues[0];
            lastValues[1] = 0.8f * filteredValues[1] + 0.19999999f * lastValues[1];
            lastValues[2] = 0.8f * filteredValues[2] + 0.19999999f * lastValues[2];
            // Kept as the previous value for the next event's blend.
            filteredValues[0] = lastValues[0];
            filteredValues[1] = lastValues[1];
            filteredValues[2] = lastValues[2];

            // The block's offset from the centre is proportional to the filtered reading: x drives
            // the vertical position and y the horizontal one.
            moveView.setY(centerY - moveHalfHeight + centerX / 25 / 267 * 523 * lastValues[0]);
            moveView.setX(centerX - moveHalfWidth + centerY / 25 / 267 * 523 * lastValues[1]);


            // z takes no part in the distance or the angle.
            distance = Math.sqrt(lastValues[0] * lastValues[0] + lastValues[1] * lastValues[1]);

            // Centre is tested before any sector, so small tilts never produce a direction.
            if (distance <= 1.0) {
                // 中位
                centerCount++;
                // 第一次进入，或者是否靠近中心与上次不同（防止多次触发）
                if (centerCount == 1 || distance <= 5.5 != wasNearCenter) {
                    // In this branch distance is at most 1, so the near-centre test is true. The
                    // report therefore fires on the first centre event or when the previous event
                    // was beyond 5.5. A fixed 10 is passed as degrees.
                    Logger.debug("中位 " + distance);
                    listener.onDirection(TURN_CENTER, 10d, distance);
                    leftTurnCount = 0;
                    rightTurnCount = 0;
                    forwardCount = 0;
                    backCount = 0;
                    backLeftCount = 0;
                    backRightCount = 0;
                    frontLeftCount = 0;
                    frontRightCount = 0;
                }
            } else {
                // 获取相对于原点的弧度
                double d = lastValues[1] / distance;
                // Float rounding can push y/distance just past ±1, where acos returns NaN, so the
                // ratio is clamped.
                if (d > 1.0) {
                    d = 1.0;
                } else if (d < -1.0) {
                    d = -1.0;
                }

                // acos gives 0 to 180 degrees measured from the y axis. When x is negative the
                // angle is mirrored to 360 minus it, which covers the full circle. Examples: x 0,
                // y 3 gives 0; x 3, y 0 gives 90; x 0, y -3 gives 180; x -3, y 0 gives 270.
                double angle = Math.acos(d);
                if (lastValues[0] < 0) {
                    angle = 2 * Math.PI - angle;
                }

                double degrees = Math.toDegrees(angle);

                // Both views turn by the angle plus 90, taken before the modulo below.
                arrowView.setRotation((float) degrees + 90);
                moveView.setRotation((float) degrees + 90);

                // Keeps the value below 360 for the sector tests.
                degrees %= 360;

                // 左转
                if (degrees >= 165 && degrees <= 195) {
                    // Left, right, back and forward sectors are each 30 degrees wide, centred on
                    // 180, 0, 90 and 270. The four diagonals fill the 60-degree gaps with strict
                    // bounds, so an edge such as 195 counts as left, not front-left. From the
                    // examples above, y -3 gives 180 and left.
                    leftTurnCount++;
                    // Inside a sector the code is sent again only when distance crosses 5.5 in
                    // either direction. For example, tilting from 4 to 6 within left re-sends
                    // TURN_LEFT once, and moving back to 4 sends it once more.
                    if (leftTurnCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("左转: " + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_LEFT, degrees, distance);
                        centerCount = 0;
                        rightTurnCount = 0;
                        forwardCount = 0;
                        backCount = 0;
                        backLeftCount = 0;
                        backRightCount = 0;
                        frontLeftCount = 0;
                        frontRightCount = 0;
                    }
                } else if (degrees >= 345 || degrees <= 15) {
                    // 右转
                    rightTurnCount++;
                    // The or in the test above covers the right sector's wrap through 0 degrees.
                    if (rightTurnCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("右转: " + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_RIGHT, degrees, distance);
                        centerCount = 0;
                        leftTurnCount = 0;
                        forwardCount = 0;
                        backCount = 0;
                        backLeftCount = 0;
                        backRightCount = 0;
                        frontLeftCount = 0;
                        frontRightCount = 0;
                    }
                } else if (degrees >= 75 && degrees <= 105) {
                    // 向后退
                    backCount++;
                    // Positive x with y near 0 lands here, as in the x 3 example giving 90.
                    if (backCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("后退 " + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_BACK, degrees, distance);
                        centerCount = 0;
                        rightTurnCount = 0;
                        leftTurnCount = 0;
                        forwardCount = 0;
                        backLeftCount = 0;
                        backRightCount = 0;
                        frontLeftCount = 0;
                        frontRightCount = 0;
                    }
                } else if (degrees >= 255 && degrees <= 285) {
                    // 向前进
                    forwardCount++;
                    if (forwardCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("前进: " + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_FORWARD, degrees, distance);
                        centerCount = 0;
                        rightTurnCount = 0;
                        leftTurnCount = 0;
                        backCount = 0;
                        backLeftCount = 0;
                        backRightCount = 0;
                        frontLeftCount = 0;
                        frontRightCount = 0;

                    }
                } else if (degrees < 255 && degrees > 195) {
                    // The diagonals use the same first-entry or 5.5-crossing rule. Front-left and
                    // front-right lie either side of forward, and back-left and back-right either
                    // side of back.
                    frontLeftCount++;
                    if (frontLeftCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("前左" + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_FORWARD_LEFT, degrees, distance);
                        backCount = 0;
                        rightTurnCount = 0;
                        centerCount = 0;
                        leftTurnCount = 0;
                        forwardCount = 0;
                        backLeftCount = 0;
                        backRightCount = 0;
                        frontRightCount = 0;
                    }
                } else if (degrees < 345 && degrees > 285) {
                    frontRightCount++;
                    if (frontRightCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("前右" + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_FORWARD_RIGHT, degrees, distance);
                        backCount = 0;
                        rightTurnCount = 0;
                        centerCount = 0;
                        leftTurnCount = 0;
                        forwardCount = 0;
                        backLeftCount = 0;
                        backRightCount = 0;
                        frontLeftCount = 0;
                    }
                } else if (degrees < 165 && degrees > 105) {
                    backLeftCount++;
                    if (backLeftCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("后左" + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_BACK_LEFT, degrees, distance);
                        backCount = 0;
                        rightTurnCount = 0;
                        centerCount = 0;
                        leftTurnCount = 0;
                        forwardCount = 0;
                        backRightCount = 0;
                        frontLeftCount = 0;
                        frontRightCount = 0;
                    }
                } else if (degrees < 75 && degrees > 15) {
                    backRightCount++;
                    if (backRightCount == 1 || distance <= 5.5 != wasNearCenter) {
                        Logger.debug("后右" + degrees + "=>" + (distance <= 5.5));
                        listener.onDirection(TURN_BACK_RIGHT, degrees, distance);
                        backCount = 0;
                        rightTurnCount = 0;
                        centerCount = 0;
                        leftTurnCount = 0;
                        forwardCount = 0;
                        backLeftCount = 0;
                        frontLeftCount = 0;
                        frontRightCount = 0;
                    }
                }
            }

            // Stored after the sector logic, so every test above compares the current distance
            // with the previous event's.
            wasNearCenter = distance <= 5.5;

        }
    }

    // 当前传感器值
    public float[] lastValues = new float[3];

    // 过滤后传感器的值
    public float[] filteredValues = new float[3];

    /**
     * Whether the previous event's distance was at most 5.5. It starts false, so the first centre
     * event also passes the crossing test.
     */
    public boolean wasNearCenter;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void startListening() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening() {
        // Unregisters this view from every sensor it listens to.
        sensorManager.unregisterListener(this);
    }

    public void setDark(boolean toDark) {

    }

    public float viewHeight, centerYOffset;
    public float viewWidth, moveHeight, moveHalfHeight, moveWidth;
    public int arrowWidth, arrowHeight;
    public float moveHalfWidth;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        moveWidth = moveView.getMeasuredWidth();
        moveHeight = moveView.getMeasuredHeight();
        arrowWidth = arrowView.getMeasuredWidth();
        arrowHeight = arrowView.getMeasuredHeight();

        // Centre of this view; for example, a 600 by 400 view gives centerX 300 and centerY 200.
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        centerYOffset = centerY - getContext().getResources().getDimensionPixelSize(R.dimen.dp_24);
        moveHalfWidth = moveWidth / 2;
        moveHalfHeight = moveHeight / 2;

        // Pivots sit at each child's middle, so setRotation turns the views about their centre;
        // arrowWidth >> 1 halves the width, so 48 becomes 24.
        arrowView.setPivotX(arrowWidth >> 1);
        arrowView.setPivotY(arrowHeight >> 1);
        moveView.setPivotX(moveHalfWidth);
        moveView.setPivotY(moveHalfHeight);
        // Centres the block in the view until the next sensor event overwrites its position.
        moveView.setX(centerX - moveHalfWidth);
        moveView.setY(centerY - moveHalfHeight);
    }

}
