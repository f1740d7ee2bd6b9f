/*
 * Controls the motors of a Bluetooth-connected device from a single-drive screen. Pressing the
 * drive slider starts a background loop that sends a frame every 100 ms, pairing the current
 * steering byte with the pending drive byte. Releasing the slider ends the loop, which then stops
 * the motors and resets all state. Steering comes from the orientation sensor: in mode 0 it is
 * read as roll, and in other modes as the change in azimuth since touch-down. The left, right and
 * backward buttons send one-shot DriveController commands, but only while connected and while no
 * drive loop exists.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;
import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.locale.BleConstants;
import app.data.DriveController;

/**
 * 单驱动
 */
@SuppressLint("NonConstantResourceId")
public class DriveOneActivity extends BaseActivity implements SensorEventListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;//标题

    @BindView(R.id.iv_blue)
    public ImageView ivBlue;//蓝牙

    @BindView(R.id.iv_fast)
    public ImageView ivFast;//加速

    @BindView(R.id.iv_drive)
    public ImageView ivDrive;//前进

    @BindView(R.id.iv_s_left)
    public ImageView ivSLeft;//左

    @BindView(R.id.iv_s_right)
    public ImageView ivSRight;//右

    @BindView(R.id.iv_backword)
    public Button ivBackword;//后退


    /**
     * Read from the "mode" extra, default 0. Mode 0 steers by roll and any other value steers by
     * azimuth change; the mode also picks the title.
     */
    public int mode; //模式

    /**
     * Set true on ACTION_DOWN of the drive slider and false on ACTION_UP/CANCEL. While it is
     * false, onSensorChanged keeps the latest values but changes no command.
     */
    public boolean touching = false; //水平与摇一摇起作用

    public ProductSeriesModel seriesModel; //产品系列

    public SensorManager sensorManager;

    public Sensor sensor;

    /**
     * maxLeftMargin is the slider's initial left margin, used both as its rest position and as its
     * right limit. lastRawX is the previous screen x of the touch, so each move adds only the
     * delta.
     */
    public int maxLeftMargin, lastRawX;

    /**
     * Passed to every DriveController call; stays "0" when the intent carries no series model.
     */
    public String sid = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_one);
        ButterKnife.bind(this);
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 0) tvTitle.setText(R.string.dsms1);
        else tvTitle.setText(R.string.dsms2);

        seriesModel = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (seriesModel != null) sid = seriesModel.getSid();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        initDriveTouch();
        initSteerTouch();
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BleSender.getInstance().isConnected()) ivBlue.setSelected(true);
        else ivBlue.setSelected(false);
        // Paired with the unregister in onPause, so readings arrive only between resume and pause.
        // For this sensor type, values[0] is azimuth and values[2] is roll.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    public float[] sensorValues;
    /**
     * lastTilt starts at -1, which no tilt class uses, so the first classification always writes
     * command. initialAngle is the azimuth captured at touch-down in mode 1.
     */
    public int lastTilt = -1, initialAngle;

    /**
     * Chosen at touch-down: 1 when initialAngle is 180 or less, otherwise 2.
     */
    public int rotationDirection; //记录旋转方向 1:正向  2:反向


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ORIENTATION == event.sensor.getType()) {
            // Stored even while not touching, so a touch-down in mode 1 can take the current
            // azimuth as its start angle.
            sensorValues = event.values;
            if (!touching) return;

            int currentTilt = 0;
            //水平,摇一摇
            if (mode == 0) {
                //水平
                int roll = (int) sensorValues[2];
                // Dead zone of ±20 degrees: roll 25 gives 1 (LEFT), roll -25 gives 2 (RIGHT), and
                // roll 10 stays 0 (IDLE).
                if (roll > 20) {
                    currentTilt = 1;
                } else if (roll < -20) {
                    currentTilt = 2;
                }
            }
            //摇一摇
            else {
                //1 正向 0~360
                int azimuth = (int) sensorValues[0];

                // Example with initialAngle 100: azimuth 130 is inside (100, 280) and 30 > 20, so
                // the result is 2. Azimuth 70 gives turned 30, so the result is 1. Azimuth 350
                // gives turned -250 + 360 = 110, so the result is 1. Azimuth 100 gives turned 0
                // and stays 0.
                if (rotationDirection == 1) {
                    if (azimuth>initialAngle && azimuth<(initialAngle+180)){
                        if (azimuth-initialAngle > 20)  currentTilt = 2;
                    }else{
                        int turned = initialAngle - azimuth;
                        if (turned < 0) turned += 360;
                        if (turned > 20) currentTilt = 1;
                    }
                }
                //2 反向 0~360
                else if (rotationDirection == 2) {
                    // Example with initialAngle 300: azimuth 270 is inside (120, 300) and 30 > 20,
                    // so the result is 1. Azimuth 10 falls outside that range, giving turned -290
                    // + 360 = 70, so the result is 2.
                    if (azimuth>(initialAngle-180)&&azimuth<initialAngle){
                        if (initialAngle-azimuth>20)  currentTilt = 1;
                    }else {
                        int turned = azimuth-initialAngle;
                        if (turned < 0) turned += 360;
                        if (turned > 20) currentTilt = 2;
                    }
                }
            }

            // 仅当倾斜状态发生变化时更新命令
            if (lastTilt != currentTilt) {
                // Writing only on a class change means a steady tilt leaves command alone. The
                // sending loop picks up the new byte on its next 100 ms tick.
                lastTilt = currentTilt;
                switch (currentTilt) {
                    //停
                    case 0:
                        command = BleConstants.IDLE;
                        break;

                    case 1:
                        command = BleConstants.LEFT;
                        break;

                    case 2:
                        command = BleConstants.RIGHT;
                        break;
                }
            }
        }
    }

    /**
     * Steering byte read by the sending loop on each tick. It is written by onSensorChanged and
     * set back to IDLE by resetState.
     */
    public byte command = BleConstants.IDLE;

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_fast, R.id.iv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            //返回
            case R.id.iv_back:
                finish();
                break;

            //蓝牙
            case R.id.iv_blue:
                requestPermissions(locationPermissions);
                break;

            //极速能量
            case R.id.iv_fast:
                if (ivFast.isSelected()) ivFast.setSelected(false);
                else ivFast.setSelected(true);
                break;

            //帮助
            case R.id.iv_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initDriveTouch() {
        //获取最大左边距
        ivDrive.post(() -> maxLeftMargin = ((FrameLayout.LayoutParams) ivDrive.getLayoutParams()).leftMargin);
        ivDrive.setOnTouchListener((v, event) -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = (int) event.getRawX();
                    touching = true;
                    if (mode == 1) {
                        // With no sensor reading yet, the start angle falls back to 0, which
                        // selects direction 1.
                        initialAngle = sensorValues == null ? 0 : (int) sensorValues[0];
                        if (initialAngle <= 180) {
                            //1 正向 0~180~360
                            rotationDirection = 1;
                        } else {
                            //2 反向  360~180~0
                            rotationDirection = 2;
                        }
                    }
                    // Every press requests DRIVE. When the link is down, startSending returns at
                    // once and the slider only moves on screen.
                    pendingCommand = BleConstants.DRIVE;
                    startSending();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    // Snaps back to the rest position and only clears the sending flag; the loop
                    // itself stops the motors and resets state.
                    layoutParams.leftMargin = maxLeftMargin;
                    v.setLayoutParams(layoutParams);
                    stopSending();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveOffset = (int) event.getRawX() - lastRawX;
                    int newLeftMargin = layoutParams.leftMargin + moveOffset;
                    // Clamped to [0, maxLeftMargin]. With max 200 and margin 150, a move of +80
                    // gives 230, clamped to 200; a move of -170 gives -20, clamped to 0.
                    newLeftMargin = newLeftMargin > maxLeftMargin ? maxLeftMargin : newLeftMargin < 0 ? 0 : newLeftMargin;
                    layoutParams.leftMargin = newLeftMargin;
                    v.setLayoutParams(layoutParams);
                    lastRawX = (int) event.getRawX();
                    break;
            }
            return true;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initSteerTouch() {
        /*初始化移动按钮事件*/
        //左
        ivSLeft.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Ignored during a drive press, because sendThread is non-null from
                    // startSending until the loop resets.
                    if (BleSender.getInstance().isConnected() && sendThread == null)
                        DriveController.moveBackwardLeft(sid);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (BleSender.getInstance().isConnected() && sendThread == null)
                        stopSteerCommand();
                    break;
            }
            return true;
        });

        //右
        ivSRight.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (BleSender.getInstance().isConnected() && sendThread == null)
                        DriveController.moveBackwardRight(sid);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (BleSender.getInstance().isConnected() && sendThread == null)
                        stopSteerCommand();
                    break;
            }
            return true;
        });

        //后退
        ivBackword.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ivBackword.setSelected(true);
                    if (BleSender.getInstance().isConnected() && sendThread == null)
                        DriveController.moveBackward(sid);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ivBackword.setSelected(false);
                    if (BleSender.getInstance().isConnected() && sendThread == null)
                        stopSteerCommand();
                    break;
            }
            // Returns false so the Button's own touch handling also runs after the selected state
            // is set.
            return false;
        });
    }

    /**
     * Non-null from startSending until the loop's own resetState clears it. startSending and all
     * three button listeners test it.
     */
    public volatile Thread sendThread; //倾斜时轮询发送数据
    /**
     * Loop-continue flag, set just before the thread starts and cleared by stopSending. A thread
     * that still exists while this is false is finishing its stop and reset.
     */
    public volatile boolean sending; //发送命令时更改表示当前在控制时的发送数据

    /**
     * Drive byte sent as the second argument of each frame: DRIVE during a press, IDLE after a
     * reset.
     */
    public byte pendingCommand = BleConstants.IDLE;

    /**
     * 开始发送数据线程
     */
    public final void startSending() {
        // With no connection nothing starts, and sendThread stays null.
        if (!BleSender.getInstance().isConnected()) return;
        // A loop that is ending sends its stop and resets before a new one starts with this press.
        Thread ending = sendThread;
        if (ending != null && !sending) {
            byte pressed = pendingCommand;
            CommonUtils.joinQuietly(ending);
            // Written back after the wait because the ending loop's resetState sets pendingCommand
            // to IDLE, which would otherwise cancel this press.
            pendingCommand = pressed;
        }
        // A loop that is still running (sending true) is left alone, so repeated presses keep a
        // single thread.
        if (sendThread == null) {
            sendThread = new Thread(() -> {
                while (sending) {
                    BleSender.getInstance().sendInvertedFrame(command, pendingCommand);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // After the loop exits, the motors stop first and then state resets, clearing
                // sendThread so the next press builds a fresh thread.
                stopSteerCommand();

                resetState();
            });

            // Set before start() because the loop tests it first. If it were false, the thread
            // would skip straight to stop and reset.
            sending = true;
            sendThread.start();
        }
    }

    //停止控制
    public final void stopSteerCommand() {
        DriveController.stopMotors();
    }

    //重置发送状态
    public final void resetState() {
        // Clears the thread handle, then steering and drive state, so the next startSending sees
        // no loop and sends IDLE until a tilt is classified.
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
        //重置标志
        lastTilt = -1;

        //重置命令
        pendingCommand = BleConstants.IDLE;
        command = BleConstants.IDLE;
    }

    /**
     * 不继续发送数据
     */
    public final void stopSending() {
        // Only lowers the flag. The loop notices it after the current sleep of up to 100 ms, then
        // stops the motors and resets.
        sending = false;
    }

    /**
     * 权限申请完成
     * 1 没有定位权限
     * 2 位置服务没有打开
     */
    @Override
    public void onPermissionDenied(String[] permissions) {
        showToast(R.string.location_fail);
    }


    /**
     * 权限申请完成
     */
    @Override
    public void onPermissionGranted(String[] permissions) {
        //如果已经是蓝牙广播模式
        if (BleSender.getInstance().isConnected()) {
            // When already connected, the icon is deselected and a connect frame is sent.
            ivBlue.setSelected(false);
            BleSender.getInstance().sendConnectFrame();
        }
        else {
            // Otherwise a dialog is shown and a listener is installed before sendByMode(4) is
            // called. The listener dismisses the dialog on either outcome, marks the Bluetooth
            // icon on success, and shows a toast on failure.
            showDialog();
            BleSender.getInstance().setListener(new ConnectionListener() {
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
            BleSender.getInstance().sendByMode(4);
        }
    }
}
