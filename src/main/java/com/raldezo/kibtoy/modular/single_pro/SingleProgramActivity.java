/*
 * Turns the phone's tilt, measured while the user holds the drive knob, into motor play lists that
 * a player sends over BLE. onCreate binds the views, then initSensors builds the player and hand
 * models and initDriveTouch wires up the knob. onResume registers either the orientation sensor
 * (when there is no magnetometer) or the accelerometer and magnetometer pair. Sensor events go
 * either to updateOrientation or to the orientation branch of onSensorChanged; both turn pitch and
 * azimuth, relative to a base azimuth, into a status from 0 to 6. A changed status sends that
 * model's play list or stops the player, and onReset catches up on any status that was skipped
 * while playing.
 */
package com.raldezo.kibtoy.modular.single_pro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.help.HelpActivity;
import com.raldezo.zhengzhuan.R;

import app.audio.SoundCallback;
import app.ble.BleSender;
import app.ble.BluetoothManager;
import app.ble.ConnectionListener;
import app.norlatec.NorlaTecParser;
import app.norlatec.MotorDataFactory;
import app.data.CommonUtils;
import app.data.LocalDataStore;
import app.data.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 单手控制器的控制
 */

@SuppressLint("NonConstantResourceId")
public class SingleProgramActivity extends BaseActivity implements SoundCallback, SensorEventListener {
    /**
     * Its selected state mirrors the BLE connection: set in onResume and on connect, cleared after
     * a connect frame is sent.
     */
    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.iv_stop)
    public ImageView ivStop;
    @BindView(R.id.iv_dirve_bg)
    public ImageView ivDirveBg;
    /**
     * The draggable knob; touching it enables tilt tracking and releasing it resets everything.
     */
    @BindView(R.id.iv_drive)
    public View ivDrive;
    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;

    /**
     * 语音播放器
     */
    public NorlaTecParser player;
    /**
     * Indexed directly by status, so it must hold an entry for each of the statuses 0 to 5.
     */
    public List<SingleHandModel> handModels;
    /**
     * The most recently computed tilt status; -1 means no status since the knob was last released.
     */
    public int status = -1;
    /**
     * The status whose play list (or stop) was last issued; onReset compares it with status to
     * catch up.
     */
    public int playedStatus = -1;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    public Sensor orientationSensor;
    /**
     * The latest accelerometer and magnetometer readings, which getRotationMatrix combines in
     * updateOrientation.
     */
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    /**
     * Azimuth in degrees (0–360) captured when a touch begins; left and right are measured from
     * it.
     */
    public int baseAzimuth;
    /**
     * 0 means no base has been taken yet (which yields status 6), 1 means the base azimuth is
     * 0–180, 2 means it is above 180.
     */
    public int baseSide;
    /**
     * Null until a reading has arrived since the last release; in the rotation-matrix path, null
     * marks the next reading as the new base.
     */
    public float[] lastOrientation = null;
    public boolean touching = false;
    public int lastTouchY;
    /**
     * The knob's resting top margin, read after layout; drags are clamped between 0 and this
     * value.
     */
    public int driveTopMargin;
    /**
     * Replaced by the "sid" extra in onCreate and passed on to the settings screen.
     */
    public String programId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singel_program);
        // Binding must come before initDriveTouch, which uses ivDrive straight away.
        ButterKnife.bind(this);
        initSensors();

        initDriveTouch();
        programId = getIntent().getStringExtra("sid");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created in initSensors, so it exists for the whole life of the activity.
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are registered again in onResume, so no sensor events arrive while the screen
        // is paused.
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
        // Restores the knob's resting position once driveTopMargin has been captured; it stays 0
        // until the posted layout read has run.
        if (driveTopMargin > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivDrive.getLayoutParams();
            params.topMargin = driveTopMargin;
            ivDrive.setLayoutParams(params);
        }
        // The two paths are exclusive: without a magnetometer only TYPE_ORIENTATION events arrive,
        // and updateOrientation returns early.
        if (magnetometer == null) {
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            gravity = event.values;
        }
        if (Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
            geomagnetic = event.values;
        }

        // Runs on every event; it does nothing unless the knob is held and a magnetometer exists.
        updateOrientation();

        //playList  0,1,2,3,4,5,6
        if (Sensor.TYPE_ORIENTATION == event.sensor.getType()) {
            lastOrientation = event.values;
            // The reading is stored even when the knob is not held, so that ACTION_DOWN can take
            // its azimuth as the base.
            if (!touching) {
                return;
            }
            int status = -1;
            int z = (int) event.values[0];
            int x = (int) event.values[1];
            Logger.log("x:" + x + " z:" + z + " cacheZ:" + baseAzimuth);
            // This path treats a pitch below -30 as up, while updateOrientation uses -15; both use
            // above 15 for down.
            if (x < -30) {
                Logger.log("上");
                status = 0;
            } else if (x > 15) {
                Logger.log("下");
                status = 1;
            } else {
                //向左手边控  0~180
                if (baseSide == 1) {
                    // With base 100, z = 160 lies in (100, 280) and is 60 past the base, so the
                    // status is 5; z = 120 gives 4; z = 110 gives 6.
                    if (z > baseAzimuth && z < baseAzimuth + 180) {
                        Logger.log("右");
                        if (z - baseAzimuth > 45) {
                            Logger.log("右45外");
                            status = 5;
                        } else if (z - baseAzimuth > 15) {
                            Logger.log("右45内");
                            status = 4;
                        } else {
                            status = 6;
                        }
                    } else {
                        Logger.log("左");
                        // Wraps across 0: with base 100 and z = 350, y = -250 + 360 = 110, which
                        // is past 45, so the status is 3.
                        int y = baseAzimuth - z;
                        if (y < 0) {
                            y = 360 + (baseAzimuth - z);
                        }
                        if (y > 45) {
                            Logger.log("左45外");
                            status = 3;
                        } else if (y > 15) {
                            Logger.log("左45内");
                            status = 2;
                        } else {
                            status = 6;
                        }
                    }
                } else if (baseSide == 2) {
                    // With base 300, z = 250 lies in (120, 300) and is 50 short of the base, so
                    // the status is 3.
                    if (z > baseAzimuth - 180 && z < baseAzimuth) {
                        Logger.log("左");
                        if (baseAzimuth - z > 45) {
                            Logger.log("左45外");
                            status = 3;
                        } else if (baseAzimuth - z > 15) {
                            Logger.log("左45内");
                            status = 2;
                        } else {
                            status = 6;
                        }
                    } else {
                        Logger.log("右");
                        // Wraps across 360: with base 300 and z = 10, y = -290 + 360 = 70, so the
                        // status is 5.
                        int y = z - baseAzimuth;
                        if (y < 0) {
                            y = 360 + (z - baseAzimuth);
                        }
                        if (y > 45) {
                            Logger.log("右45外");
                            status = 5;
                        } else if (y > 15) {
                            Logger.log("右45内");
                            status = 4;
                        } else {
                            status = 6;
                        }
                    }
                } else {
                    // Reached when the touch began before any orientation reading, so no base
                    // exists and the knob counts as neutral.
                    status = 6;
                }
            }

            // Acts only on transitions, so holding a steady tilt does not resend the same play
            // list.
            if (this.status != status) {
                this.status = status;
                Logger.log("status:" + status);
                // The status is still recorded, so later events in the same tilt are not treated
                // as new once the connection exists.
                if (!BleSender.getInstance().isConnected()) {
                    return;
                }
                if (status == 6) {
                    playedStatus = status;
                    Logger.log("stop");
                    player.stop();
                } else {
                    // While the player is busy, playedStatus is left behind status; onReset later
                    // plays the newest status.
                    if (!player.isRunning()) {
                        playedStatus = status;
                        if (handModels.get(status).playList != null) {
                            player.send(handModels.get(status).playList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes azimuth and pitch in degrees from the stored gravity and magnetic readings, takes
     * the first reading after a touch as the base, and then classifies the tilt with the same
     * rules and status numbers as the orientation-sensor path in onSensorChanged.
     */
    public final void updateOrientation() {
        if (!touching) {
            return;
        }
        if(magnetometer == null){
            return;
        }
        int status = -1;
        float[] values = new float[3];
        float[] R = new float[9];

        // Returns false when the readings cannot give a rotation matrix, for example before either
        // sensor has reported; the event is then skipped.
        if (!SensorManager.getRotationMatrix(R, null, gravity, geomagnetic)) {
            return;
        }

        SensorManager.getOrientation(R, values);
        // getOrientation gives an azimuth in the range -180 to 180 degrees; adding 360 and taking
        // mod 360 maps -90 to 270, so every comparison works in 0–360.
        values[0] = (float) ((Math.toDegrees(values[0]) + 360) % 360);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);

        // lastOrientation is null only on the first reading after a release, so the base is fixed
        // at the start of each touch.
        if (lastOrientation == null) {
            baseAzimuth = (int) values[0];
            if (baseAzimuth <= 180) {
                baseSide = 1;
            } else {
                baseSide = 2;
            }
        }

        lastOrientation = values;

        Logger.log("x:" + values[0] + " y:" + values[1] + " z:" + values[2] + " cacheZ:" + baseAzimuth);

        float z = values[0];
        float x = values[1];
        if (x < -15) {
            Logger.log("上");
            status = 0;
        } else if (x > 15) {
            Logger.log("下");
            status = 1;
        } else {
            //向左手边控  0~180
            if (baseSide == 1) {
                if (z > baseAzimuth && z < baseAzimuth + 180) {
                    Logger.log("右");
                    if (z - baseAzimuth > 45) {
                        Logger.log("右45外");
                        status = 5;
                    } else if (z - baseAzimuth > 15) {
                        Logger.log("右45内");
                        status = 4;
                    } else {
                        status = 6;
                    }
                } else {
                    Logger.log("左");
                    float y = baseAzimuth - z;
                    if (y < 0) {
                        y = 360 + (baseAzimuth - z);
                    }
                    if (y > 45) {
                        Logger.log("左45外");
                        status = 3;
                    } else if (y > 15) {
                        Logger.log("左45内");
                        status = 2;
                    } else {
                        status = 6;
                    }
                }
            } else if (baseSide == 2) {
                if (z > baseAzimuth - 180 && z < baseAzimuth) {
                    Logger.log("左");
                    if (baseAzimuth - z > 45) {
                        Logger.log("左45外");
                        status = 3;
                    } else if (baseAzimuth - z > 15) {
                        Logger.log("左45内");
                        status = 2;
                    } else {
                        status = 6;
                    }
                } else {
                    Logger.log("右");
                    float y = z - baseAzimuth;
                    if (y < 0) {
                        y = 360 + (z - baseAzimuth);
                    }
                    if (y > 45) {
                        Logger.log("右45外");
                        status = 5;
                    } else if (y > 15) {
                        Logger.log("右45内");
                        status = 4;
                    } else {
                        status = 6;
                    }
                }
            } else {
                status = 6;
            }
        }

        // Same transition handling as in onSensorChanged: stop on 6, otherwise send only if the
        // player is idle.
        if (this.status != status) {
            this.status = status;
            Logger.log("status:" + status);
            if (!BleSender.getInstance().isConnected()) {
                return;
            }
            if (status == 6) {
                playedStatus = status;
                Logger.log("stop");
                player.stop();
            } else {
                if (!player.isRunning()) {
                    playedStatus = status;
                    if (handModels.get(status).playList != null) {
                        player.send(handModels.get(status).playList);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_help, R.id.iv_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                requestPermissions(locationPermissions);
                break;

            case R.id.iv_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;

            // The current hand models go to the settings screen; the edited list comes back
            // through onActivityResult.
            case R.id.iv_setting:
                //跳转到设置页面
                startActivityForResult(new Intent(this, SingleProSettingActivity.class)
                        .putExtra("sid", programId)
                        .putExtra("SingelList", (Serializable) handModels), 0);
                break;
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        showToast(R.string.location_fail);
    }

    /**
     * When already connected, it sends a connect frame and clears the icon. Otherwise it asks to
     * enable Bluetooth and returns, so the user has to tap again. Once Bluetooth is on, it shows a
     * dialog until the listener reports success or failure.
     */
    @Override
    public void onPermissionGranted(String[] permissions) {
        if (BleSender.getInstance().isConnected()) {
            BleSender.getInstance().sendConnectFrame();
            ivBlue.setSelected(false);
        } else {
            if (!BluetoothManager.getInstance().isBluetoothEnabled()) {
                BluetoothManager.getInstance().initBluetooth();
                return;
            }
            showDialog();
            // The listener is installed before sendByMode so that the connect result reaches this
            // screen.
            BleSender.getInstance().setListener(new ConnectionListener() {
                @Override
                public void onConnected() {
                    SingleProgramActivity.this.dismissDialog();
                    ivBlue.setSelected(true);
                }

                @Override
                public void onConnectFailed() {
                    SingleProgramActivity.this.dismissDialog();
                    ToastUtils.showShort(getString(R.string.ljsb));
                }
            });
            BleSender.getInstance().sendByMode(4);
        }
    }

    @Override
    public void onPlayStart(String audioId) {

    }

    @Override
    public void onPlayEnd(String audioId) {

    }

    /**
     * A SoundCallback hook that reissues the latest status if it changed while the player was
     * busy. Both values are -1 after a release, so nothing is replayed then.
     */
    @Override
    public void onReset() {
        if (playedStatus != status) {
            playedStatus = status;
            if (status == 6) {
                player.stop();
            } else {
                if (handModels.get(status).playList != null) {
                    player.send(handModels.get(playedStatus).playList);
                }
            }
        }
    }

    /**
     * Play lists are not parsed again here, so the returned models' own playList values are used
     * from now on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            handModels = (List<SingleHandModel>) data.getSerializableExtra("SingelList");
        }
    }

    /**
     * Looks up the sensors, creates the player and loads the hand models with their play lists.
     */
    public final void initSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        player = new NorlaTecParser(SingleProgramActivity.this, SingleProgramActivity.this);
        handModels = LocalDataStore.getSingleHandList();
        // An empty stored list is replaced with the default models, which are also saved so later
        // launches load them.
        if (handModels.size() == 0) {
            handModels = MotorDataFactory.buildSingleHands();
            LocalDataStore.saveSingleHandList(handModels);
        }
        // Models with blank xml keep a null playList, and sending is skipped for their status.
        for (SingleHandModel handModel : handModels) {
            if (CommonUtils.isNotBlank(handModel.xml)) {
                handModel.playList = player.parse2(handModel.xml);
            }
        }
        // Warns only when neither the accelerometer and magnetometer pair nor the orientation
        // sensor is available.
        if (magnetometer == null || accelerometer == null) {
            if(orientationSensor == null){
                showToast(R.string.sensor_null);
            }
        }
    }

    /**
     * Lets the drive knob be dragged up to its initial position; touching it starts tracking the orientation.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initDriveTouch() {
        // Posted so that the margin is read after layout, when it holds the real resting position.
        ivDrive.post(() -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivDrive.getLayoutParams();
            driveTopMargin = params.topMargin;
        });
        ivDrive.setOnTouchListener((v, event) -> {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Moves by the raw-Y change since the last event: with a rest margin of 400,
                    // dragging up 50 gives 350, and dragging below 400 is clamped back to 400.
                    int dy = (int) event.getRawY() - lastTouchY;
                    int top = params.topMargin + dy;
                    if (top > driveTopMargin) {
                        top = driveTopMargin;
                    } else if (top < 0) {
                        top = 0;
                    }
                    params.topMargin = top;
                    v.setLayoutParams(params);
                    lastTouchY = (int) event.getRawY();
                    break;
                // Release restores the knob and clears the base, touch flag, statuses and
                // playback, so the next touch starts fresh.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    params.topMargin = driveTopMargin;
                    v.setLayoutParams(params);
                    baseSide = 0;
                    touching = false;
                    lastOrientation = null;
                    status = -1;
                    playedStatus = -1;
                    if (player.isRunning()) {
                        player.stop();
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = (int) event.getRawY();
                    // In the orientation-sensor path the base comes from the last stored reading;
                    // in the rotation-matrix path updateOrientation sets it instead.
                    if (magnetometer == null && lastOrientation != null) {
                        baseAzimuth = (int) lastOrientation[0];
                        if (baseAzimuth <= 180) {
                            baseSide = 1;
                        } else {
                            baseSide = 2;
                        }
                    }
                    touching = true;
                    break;
            }
            // Returning true consumes every event, so MOVE and UP keep reaching this listener
            // after DOWN.
            return true;
        });
    }

}
