/*
 * Runs a one-stick remote control screen that drives four motor channels through a shared BLE
 * sender. Pressing the stick view loads the motorE preset into motorValues and starts a background
 * thread that resends those values every 100 ms until release. While the stick is held, phone tilt
 * and yaw swap in the motorC or motorD preset for left or right. Those readings come from either
 * the accelerometer plus magnetometer or, without a magnetometer, the orientation sensor. Side
 * buttons send one frame on press and a neutral frame on release unless the loop is running.
 * Per-product reverse flags invert each value around 128 before it is sent, and the preset model
 * is loaded from and saved to local storage.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;
import app.ble.BleSender;
import app.ble.BluetoothManager;
import app.ble.ConnectionListener;
import app.norlatec.MotorDataFactory;
import app.data.LocalDataStore;
import app.data.Logger;
import app.http.callback.JsonUtil;
import screen.adapt.PrefsHelper;

import java.util.Arrays;

/**
 * 遥控器1
 */
@SuppressLint("NonConstantResourceId")
public class DriveOne5_0Activity extends BaseActivity implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor orientationSensor;
    public Sensor magnetometer;//获取地磁场传感器
    public Sensor accelerometer;  //获取加速度传感器
    /**
     * Written on the UI thread by the stick listener and onResume; it gates all tilt handling, so
     * sensor events change nothing unless the stick is held.
     */
    public boolean touching = false;
    public float[] gravityValues = new float[3];  //存放加速度传感器采集到的数据  x,y,z
    /**
     * Both arrays hold the latest reading of their sensor and are passed together to
     * getRotationMatrix in updateTiltDirection.
     */
    public float[] geomagneticValues; //存放地磁传感器 采集到的数据  x,y,z
//控制
    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.iv_fast)
    public ImageView ivFast;
    @BindView(R.id.iv_dirve_bg)
    public ImageView ivDirveBg;
    @BindView(R.id.iv_drive)
    public View ivDrive;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;

    @BindView(R.id.iv_s_left)
    public ImageView ivSLeft;
    @BindView(R.id.iv_s_right)
    public ImageView ivSRight;
    @BindView(R.id.iv_backword)
    public ImageView ivBackword;
    @BindView(R.id.iv_group)
    public ImageView ivGroup;

//数据
    public DriveOneDataModel driveData;
    public boolean isFromMachine;
    //产品对象
    public ProductSeriesModel productSeries;
    //工作模式
    public int mode;
    //工作组
    public int groupIndex;

    /**
     * Part of every reverse-flag preference key and the key the preset model is stored under; it
     * stays "0" unless the intent carries a product.
     */
    public String productSid = "0";
    /**
     * Neutral value for all four channels; resetControl copies it into motorValues when the loop
     * ends.
     */
    public final int[] centerValues = new int[]{128, 128, 128, 128};


    public float[] lastOrientation;
    public int initialAzimuth;  //初始azimuth(偏航角)值
    /**
     * Set by calibration; chooses which of the two azimuth comparisons applies in
     * updateTiltDirection and onSensorChanged.
     */
    public int azimuthSide;  //1表示左区域，2表示右区  偏航角区间为[-180，180)
    /**
     * Starts at -1 so the first computed direction always differs from it and gets applied;
     * calibration and resetControl put it back to -1.
     */
    public int lastDirection = -1; //0:中   1：左，    2:右
    // -1 初始化状态
    public int[] motorValues = new int[]{128, 128, 128, 128};
    /**
     * Reverse-adjusted copy of the last side-button preset.
     */
    public int[] touchValues = new int[]{128, 128, 128, 128};
    /**
     * The stick's resting left margin, captured after layout; the stick can only be dragged left
     * from here down to zero.
     */
    public int initialLeftMargin;
    public int lastTouchX;
    /**
     * 初始化传感器相关
     */
    public final void initSensors() {
//初始化数据
        driveData=LocalDataStore.getDriveOne(productSid);
        // On first use for a product id a preset model is built and saved, so later loads find it.
        if (driveData==null){
            driveData=MotorDataFactory.buildDriveOne(productSid);
            LocalDataStore.saveDriveOne(driveData,productSid);
        }
//初始化传感器
        //绑定传感器服务对象
        sensorManager = (SensorManager) this.getSystemService(
                Context.SENSOR_SERVICE);
        // Each lookup may return null on devices without that sensor; later code branches on
        // magnetometer being null.
        if (sensorManager != null) {
            //获取方向传感器
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            //获取加速度传感器(加速度传感器Sensor.TYPE_ACCELEROMETER，陀螺仪传感器Sensor.TYPE_GYROSCOPE)
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            //获取地磁场传感器
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD); //获取地磁场传感器
        }
    }

    /**
     * 摇杆逻辑处理
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupDriveTouch() {
        if (isFromMachine) {
            ivGroup.setVisibility(View.GONE);
        }
        // Layout params only hold the real margin once the view is laid out, so the resting margin
        // is read in a posted runnable.
        ivDrive.post(() -> {
            initialLeftMargin = ((FrameLayout.LayoutParams) ivDrive.getLayoutParams()).leftMargin;
        });
        ivDrive.setOnTouchListener((v, event) -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = (int) event.getRawX();
                    touching = true;
                    // Without a magnetometer, yaw is calibrated here from the latest
                    // orientation-sensor reading. With one, updateTiltDirection calibrates on its
                    // first event after touch down, because lastOrientation was cleared on
                    // release.
                    if (magnetometer == null) {
                        if (lastOrientation != null) { //矫正1次
                            initialAzimuth = (int) lastOrientation[0];
                            // Orientation-sensor azimuth runs 0 to 360, so for example 90 marks
                            // the left side (1) and 270 the right side (2).
                            if (initialAzimuth <= 180) {
                                azimuthSide = 1;  //左
                            } else {
                                azimuthSide = 2;
                            }
                        }
                    }
                    // Each press starts from the motorE preset with reverse flags applied; tilt
                    // later swaps in motorC or motorD.
                    MotorDataFactory.copyElec(driveData.motorE.elec, motorValues);
                    invertReversedMotors();
                    // Does nothing when not connected, so the stick still moves but no frames go
                    // out.
                    startControlThread();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The delta is taken from the previous move event, not from touch down,
                    // because lastTouchX is refreshed after each step.
                    int dx = (int) event.getRawX() - lastTouchX;
                    int newLeftMargin = params.leftMargin + dx;
                    // Clamps the margin to 0..initialLeftMargin. For example, with a resting
                    // margin of 200, a current margin of 150 and dx of +80, the new value 230 is
                    // clamped back to 200.
                    if (newLeftMargin > initialLeftMargin) {
                        newLeftMargin = initialLeftMargin;
                    } else if (newLeftMargin < 0) {
                        newLeftMargin = 0;
                    }
                    params.leftMargin = newLeftMargin;
                    v.setLayoutParams(params);
                    lastTouchX = (int) event.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    // Clearing lastOrientation forces a fresh yaw calibration on the next press.
                    lastOrientation = null;
                    params.leftMargin = initialLeftMargin;
                    v.setLayoutParams(params);
                    // Only clears the loop flag; the worker sends the neutral frames and clears
                    // controlThread itself after its current sleep.
                    stopControlLoop();
                    break;
            }
            return true;
        });
    }

    /**
     * 点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupSideButtons() {
        //左
        ivSLeft.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // One frame per press; holding the button does not repeat it.
                    sendControl(driveData.motorA.elec);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // While the stick loop runs, releasing a side button sends nothing and leaves
                    // the loop's values in control.
                    if (BleSender.getInstance().isConnected() && controlThread == null) {
                        // 摇杆没控制时才发中位指令
                        sendNeutralCommand();
                    }
                    break;
            }
            return true;
        });
        //右
        ivSRight.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sendControl(driveData.motorB.elec);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (BleSender.getInstance().isConnected() && controlThread == null) {
                        // 摇杆没控制时才发中位指令
                        sendNeutralCommand();
                    }
                    break;
            }
            return true;
        });
        //后
        ivBackword.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ivBackword.setSelected(true);
                    sendControl(driveData.motorF.elec);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivBackword.setSelected(false);
                    if (BleSender.getInstance().isConnected() && controlThread == null) {
                        // 摇杆没控制时才发中位指令
                        sendNeutralCommand();
                    }
                    break;
            }
            return true;
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_one_v5);
        ButterKnife.bind(this);
        // isFromM only hides the group button; mode only picks the settings screen title.
        isFromMachine = getIntent().getBooleanExtra("isFromM", false);
        mode = getIntent().getIntExtra("mode", 0);
        productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (productSeries != null) {
            productSid = productSeries.getSid();
        }
        //传感器
        initSensors();
        //控制摇杆
        setupDriveTouch();
        //控制方向
        setupSideButtons();
        // Warns only when neither the accelerometer-plus-magnetometer pair nor the orientation
        // sensor is available.
        if ((magnetometer == null || accelerometer == null) && orientationSensor == null) { //没有磁力传感器
            showToast(R.string.sensor_null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listeners registered in onResume are dropped here, so no tilt updates arrive while
        // paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        touching = false;
        // The margin snap only runs once the post in setupDriveTouch has recorded a resting margin
        // above zero.
        if (initialLeftMargin > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivDrive.getLayoutParams();
            params.leftMargin = initialLeftMargin;
            ivDrive.setLayoutParams(params);
        }
        // Registration matches the magnetometer check elsewhere: without a magnetometer, only
        // orientation-sensor events reach onSensorChanged.
        if (magnetometer == null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Replaces the listener on the shared sender each resume. onDisconnected clears the connection
        // icon, onConnected marks it connected, and onConnectFailed reports failure.
        BleSender.getInstance().setListener(new ConnectionListener() {
            @Override
            public void onDisconnected() {
                ivBlue.setSelected(false);
            }

            @Override
            public void onConnected() {
                dismissDialog();
                ivBlue.setSelected(true);
            }

            @Override
            public void onConnectFailed() {
                dismissDialog();
                showToast(R.string.ljsb);
            }
        });
    }

    //点击事件
    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_fast,  R.id.iv_set, R.id.iv_group, R.id.iv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_blue: //蓝牙链接
                // Connecting starts in onPermissionGranted once location permission is granted.
                requestPermissions(locationPermissions);
                break;
            case R.id.iv_fast: //快速
                // Only toggles the icon's selected state; nothing in this class reads it.
                if (ivFast.isSelected()) {
                    ivFast.setSelected(false);
                } else {
                    ivFast.setSelected(true);
                }
                break;
            case R.id.iv_set://设置
                // Request code 0; the edited model comes back through onActivityResult.
                startActivityForResult(new Intent(this, DriveOneSetting5_0Activity.class).putExtra("isFromM", isFromMachine).putExtra("sid", productSid).putExtra("ProductListModel", productSeries).putExtra("title", mode == 0 ? R.string.dsms1kzsz : R.string.dsms2kzsz).putExtra("DriveOneDataModel", driveData), 0);
                break;
            case R.id.iv_group://选择工作组
                showGroupDialog();
                break;
            case R.id.iv_help://帮助
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }


    // 0:空闲   1:左  2:右
    public final void updateTiltDirection() {
        // Computes yaw and roll from the latest accelerometer and magnetometer arrays. Only while
        // the stick is held, it maps them to center, left or right and loads the matching preset.
        if (!touching) {
            return;
        }
        if (magnetometer == null) { //没有磁力传感器  不处理
            return;
        }
        float[] orientation = new float[3];
        float[] R = new float[9];
        // Returns without changing anything when the rotation matrix cannot be computed.
        if (!SensorManager.getRotationMatrix(R, null, gravityValues,
                geomagneticValues)) {
            return;
        }
        SensorManager.getOrientation(R, orientation);
        //计算出来的角度是弧度  转换成角度
        orientation[0] = (float) ((Math.toDegrees(orientation[0]) + 360) % 360); //azimuth
        orientation[1] = (float) Math.toDegrees(orientation[1]); //pitch
        orientation[2] = (float) Math.toDegrees(orientation[2]); //roll
        // Azimuth from getOrientation, converted to degrees, is shifted from -180..180 into 0..360,
        // the range the calibration below divides into sides.
        if (lastOrientation == null) { //矫正1次
            initialAzimuth = (int) orientation[0];
            if (initialAzimuth <= 180) {
                azimuthSide = 1;  //左
            } else {
                azimuthSide = 2;
            }
            lastDirection = -1;
        }
        lastOrientation = orientation;
        int azimuth = (int) lastOrientation[0];  //偏航角
        // Index 2 is roll; beyond ±20 degrees it sets a direction, and here positive roll means
        // right (2).
        int pitch = (int) lastOrientation[2];  //横滚，手机没有拿平时，angle[2]=roll
        int currentDirection = 0;
        if (pitch > 20) {
            currentDirection = 2;
        } else if (pitch < -20) {
            currentDirection = 1;
        }
        switch (azimuthSide) {
            case 1: //初始是在左区域
                // With initialAzimuth 10, azimuth 40 lies in (10, 190) and 30 > 20 gives right.
                // Azimuth 340 takes the else branch, where 10 - 340 + 360 = 30 gives left. Azimuth 0
                // gives 10, under the threshold, so the roll result stands.
                if (azimuth > initialAzimuth && azimuth < initialAzimuth + 180) {
                    if ((azimuth - initialAzimuth) > 20) {
                        currentDirection = 2;
                    }
                } else {
                    // Adding 360 wraps negatives. For example, initial 10 and azimuth 350 give
                    // -340, then 20, which is not over 20.
                    int angle = initialAzimuth - azimuth;
                    if (angle < 0) {
                        angle += 360;
                    }
                    if (angle > 20) {
                        currentDirection = 1;
                    }
                }

                break;
            case 2: //初始是在右区域
                if (azimuth > initialAzimuth - 180 && azimuth < initialAzimuth) {
                    if ((initialAzimuth - azimuth) > 20) {
                        currentDirection = 1;
                    }
                } else {
                    int angle = azimuth - initialAzimuth;
                    if (angle < 0) {
                        angle += 360;
                    }
                    if (angle > 20) {
                        currentDirection = 2;
                    }

                }
                break;
        }
        // Presets are reloaded only when the direction changes, so repeated events in the same
        // direction leave motorValues untouched.
        if (lastDirection == currentDirection) {
            return;
        }
        lastDirection = currentDirection;
        switch (currentDirection) {
            case 0:
                Logger.log("中");
                MotorDataFactory.copyElec(driveData.motorE.elec, motorValues);
                break;
            case 1:
                Logger.log("左");
                MotorDataFactory.copyElec(driveData.motorC.elec, motorValues);
                break;
            case 2:
                Logger.log("右");
                MotorDataFactory.copyElec(driveData.motorD.elec, motorValues);
                break;
        }
        // Reverse flags are applied after each fresh preset copy.
        invertReversedMotors();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the newest reading is kept; no smoothing is applied.
            gravityValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagneticValues = event.values;
        }

        // Called for every event type; it returns at once unless the stick is held and a
        // magnetometer exists.
        updateTiltDirection();
        if (Sensor.TYPE_ORIENTATION != event.sensor.getType()) {
            return;
        }
        float[] values = event.values;
        // Stored even while not touching, so that touch down can calibrate yaw from it.
        lastOrientation = values;
        if (!touching) { //未触摸，不处理
            return;
        }
        int azimuth = (int) values[0];  //偏航角
        int pitch = (int) values[2];  //横滚，手机没有拿平时，angle[2]=roll
        int currentDirection = 0;
        // The roll sign maps the opposite way to updateTiltDirection: here positive roll beyond 20
        // gives left (1).
        if (pitch > 20) {
            currentDirection = 1;
        } else if (pitch < -20) {
            currentDirection = 2;
        }
        switch (azimuthSide) {
            case 1: //初始是在左区域
                if (azimuth > initialAzimuth && azimuth < initialAzimuth + 180) {
                    if ((azimuth - initialAzimuth) > 20) {
                        currentDirection = 2;
                    }
                } else {
                    int angle = initialAzimuth - azimuth;
                    if (angle < 0) {
                        angle += 360;
                    }
                    if (angle > 20) {
                        currentDirection = 1;
                    }
                }

                break;
            case 2: //初始是在右区域
                // For side 2 with initial 300, azimuth 250 lies in (120, 300) and 50 > 20 gives
                // left. Azimuth 10 takes the else branch, where 10 - 300 + 360 = 70 gives right.
                if (azimuth > initialAzimuth - 180 && azimuth < initialAzimuth) {
                    if ((initialAzimuth - azimuth) > 20) {
                        currentDirection = 1;
                    }
                } else {
                    int angle = azimuth - initialAzimuth;
                    if (angle < 0) {
                        angle += 360;
                    }
                    if (angle > 20) {
                        currentDirection = 2;
                    }

                }
                break;
        }
        // Same change check as in updateTiltDirection; an unchanged direction keeps the current
        // preset.
        if (lastDirection == currentDirection) {
            return;
        }
        lastDirection = currentDirection;
        switch (currentDirection) {
            case 0:
                Logger.log("中");
                MotorDataFactory.copyElec(driveData.motorE.elec, motorValues);
                break;
            case 1:
                Logger.log("左");
                MotorDataFactory.copyElec(driveData.motorC.elec, motorValues);
                break;
            case 2:
                Logger.log("右");
                MotorDataFactory.copyElec(driveData.motorD.elec, motorValues);
                break;
        }
        invertReversedMotors();
    }

    /**
     * Non-null from start until the worker finishes. sendControl and the side buttons treat
     * non-null as the stick loop owning the output.
     */
    public volatile Thread controlThread;
    public volatile boolean controlRunning;


    public final void startControlThread() {
        // No-op when not connected.
        if (!BleSender.getInstance().isConnected()) return;
        // Only one worker at a time. A press made while the previous worker is still sending its
        // neutral frames waits for it to end, then starts a new loop with the press's values.
        Thread ending = controlThread;
        if (ending != null && !controlRunning) {
            int[] pressed = motorValues.clone();
            CommonUtils.joinQuietly(ending);
            MotorDataFactory.copyElec(pressed, motorValues);
        }
        if (controlThread == null) {
            controlThread = new Thread(() -> {
                while (controlRunning) {
                    // Channels go out in the order motorValues[1], [0], [3], [2]. controlMode
                    // picks the frame type; any other mode sends nothing but keeps looping.
                    switch (driveData.controlMode) {
                        case 1:
                            BleSender.getInstance()
                                    .sendFrameWithCode(motorValues[1], motorValues[0],
                                            motorValues[3], motorValues[2],
                                            128, groupIndex, 0);
                            break;
                        case 2:
                            BleSender.getInstance()
                                    .sendRawFrame(motorValues[1], motorValues[0],
                                            motorValues[3], motorValues[2]);
                            break;

                        case 0:
                            BleSender.getInstance().sendFrameByType(motorValues[1], motorValues[0],
                                    motorValues[3], motorValues[2], 128, 0);
                            break;
                    }
                    try {
                        // About ten frames per second while held.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After release, two neutral frames are sent 100 ms apart.
                sendNeutralCommand();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendNeutralCommand();
                // resetControl runs on the worker itself, clearing controlThread so a later press
                // can start a new loop.
                resetControl();
            });
            // The flag is set before start so the loop's first check sees true.
            controlRunning = true;
            controlThread.start();
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //准确度改变时触发
    }

    /**
     * 重置运动状态
     */
    public final void resetControl() {
        if (controlThread != null) {
            controlThread.interrupt();
            controlThread = null;
        }
        // Resetting to -1 makes the next tilt evaluation apply its preset even if the direction
        // matches the last one.
        lastDirection = -1;
        MotorDataFactory.copyElec(centerValues, motorValues);
    }

    /**
     * 停止运动
     */
    public final void stopControlLoop() {
        // Neither joins nor interrupts the thread; the loop sees the flag on its next check,
        // within one 100 ms sleep.
        controlRunning = false;
    }


    @Override
    public void onPermissionGranted(String[] permissions) {
        if (BleSender.getInstance().isConnected()) { //已经连接，发送试用
            // Already connected: sends the sender's default command instead of connecting again.
            BleSender.getInstance().sendConnectFrame();
        } else {
            if (BluetoothManager.getInstance().isBluetoothEnabled()) {
                // The dialog is dismissed by the connection listener set in onResume, on either
                // end or cancel.
                showDialog();
                BleSender.getInstance().sendByMode(4);
            } else {
                BluetoothManager.getInstance().initBluetooth();
            }
        }

    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        showToast(R.string.location_fail);
    }

    //根据正反向来对数组处理
    public final void invertReversedMotors() {
        //电机A
        if (motorValues[0] != 128) { // 中位不翻转
            // Each key combines the motor letter and the product id, for example FORWARD_BACK_A
            // with sid 3 gives FORWARD_BACK_A3. When the flag is set, 200 becomes 55 and 60
            // becomes 195.
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_A" + productSid, false)) {
                motorValues[0] = 255 - motorValues[0]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }

        if (motorValues[1] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_B" + productSid, false)) {
                motorValues[1] = 255 - motorValues[1]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }
        if (motorValues[2] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_C" + productSid, false)) {
                motorValues[2] = 255 - motorValues[2]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }
        if (motorValues[3] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_D" + productSid, false)) {
                motorValues[3] = 255 - motorValues[3]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }
    }
    /**
     * 发送控制指令
     */
    public final void sendControl(int[] data) {
        if (!BleSender.getInstance().isConnected()) return;
        touchValues = Arrays.copyOf(data, data.length); // 必须拷贝，否则后面摇杆反转可能把原始配置数组破坏掉
        if (touchValues[0] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_A" + productSid, false)) {
                touchValues[0] = 255 - touchValues[0]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }

        if (touchValues[1] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_B" + productSid, false)) {
                touchValues[1] = 255 - touchValues[1]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }
        if (touchValues[2] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_C" + productSid, false)) {
                touchValues[2] = 255 - touchValues[2]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }
        if (touchValues[3] != 128) { // 中位不翻转
            if (PrefsHelper.getInstance().getBoolean("FORWARD_BACK_D" + productSid, false)) {
                touchValues[3] = 255 - touchValues[3]; // ≥129 自动变≤127，≤127 自动变≥129
            }
        }
        // Reverse adjustment still runs, but when the stick loop is active the frame is left to
        // the loop and touchValues is not sent.
        if (controlThread != null) return; // 摇杆控制时优先使用循环发送
        // Same swapped channel order and mode switch as the control thread.
        switch (driveData.controlMode) {
            case 1:
                BleSender.getInstance()
                        .sendFrameWithCode(touchValues[1], touchValues[0],
                                touchValues[3], touchValues[2],
                                128, groupIndex, 0);
                break;
            case 2:
                BleSender.getInstance()
                        .sendRawFrame(touchValues[1], touchValues[0],
                                touchValues[3], touchValues[2]);
                break;

            case 0:
                BleSender.getInstance().sendFrameByType(touchValues[1], touchValues[0],
                        touchValues[3], touchValues[2], 128, 0);
                break;
        }

    }

    /**
     * 发送停止指令
     */
    public final void sendNeutralCommand() {
        // All four channels at 128, in the frame type of the current controlMode.
        switch (driveData.controlMode) {
            case 1:
                BleSender.getInstance().sendFrameWithCode(128, 128, 128,
                        128, 128, groupIndex, 0);
                break;
            case 2:
                BleSender.getInstance().sendRawFrame(128, 128, 128, 128);
                break;
            case 0:
                BleSender.getInstance().sendFrameByType(128, 128, 128,
                        128, 128, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data replaces the model. The returned model becomes the live one and
        // is saved under the current productSid.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                driveData = (DriveOneDataModel) data.getSerializableExtra("DriveOneDataModel");
                Logger.log(JsonUtil.toJson(driveData));
                LocalDataStore.saveDriveOne(driveData,productSid);
            }
        }
    }

    /**
     * 选择组Dialog-
     */
    public Dialog groupDialog;
    public RecyclerView recyclerView;
    public SelectGruopAdapter groupAdapter;

    public final void showGroupDialog() {
        // Built once and reused; later calls only sync the selection before showing.
        if (groupDialog == null) {
            View dview = LayoutInflater.from(this).inflate(R.layout.dialog_select_group, null);
            groupDialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(dview).create();
            recyclerView = dview.findViewById(R.id.recy);
            // Groups are laid out five per row.
            GridLayoutManager manager = new GridLayoutManager(this, 5);
            recyclerView.setLayoutManager(manager);
            groupAdapter = new SelectGruopAdapter();
            recyclerView.setAdapter(groupAdapter);
            // Cancel and close discard the selection; only iv_set commits it.
            dview.findViewById(R.id.iv_cancel).setOnClickListener(v -> groupDialog.cancel());
            dview.findViewById(R.id.iv_close).setOnClickListener(v -> groupDialog.cancel());
            dview.findViewById(R.id.iv_set).setOnClickListener(v -> {
                // The committed position becomes groupIndex, which mode 1 frames carry.
                groupIndex = groupAdapter.selectedPosition;
                groupDialog.cancel();
            });
        }
        // Preselects the current group each time the dialog opens.
        groupAdapter.selectedPosition = groupIndex;
        groupAdapter.notifyDataSetChanged();
        groupDialog.show();
    }

}
