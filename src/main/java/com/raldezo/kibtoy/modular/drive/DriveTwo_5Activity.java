/*
 * Controls a dual-drive model over Bluetooth. Touch buttons and tilt gestures each pick one motor
 * setting from dataModel (motorA to motorE) and copy it into the four-value motorValues array. A
 * background loop sends that array every 100 ms until it is told to stop. The UI thread and that
 * loop share motorValues, sending and sendingThread; startSending needs a live connection, and
 * after stopSending the loop sends two neutral (128) frames and clears itself before a new loop
 * can start. In mode 1 tilt alone steers and sending runs the whole time; in mode 2 the forward
 * and back buttons start and stop sending. Settings are loaded per sid from LocalDataStore and
 * come back edited from DriveTwoSetActivity.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.gyro.GyroscopeView;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.single_pro.SingleProgramActivity;
import com.raldezo.zhengzhuan.R;

import screen.adapt.PrefsHelper;
import app.data.CommonUtils;
import app.ble.ConnectionListener;
import app.ble.BleSender;
import app.ble.BluetoothManager;
import app.http.callback.JsonUtil;
import app.norlatec.MotorDataFactory;
import app.sensor.SensorGestureDetector;
import app.data.LocalDataStore;
import app.data.Logger;

/**
 * 双驱模式
 */
@SuppressLint("NonConstantResourceId")
public class DriveTwo_5Activity extends BaseActivity implements View.OnTouchListener {

    //数据信息
    public int mode = 2;//模式，1 或 2
    /**
     * Group number chosen in the group dialog; only controlMode 1 frames carry it, so it has no
     * effect in the other control modes.
     */
    public int groupIndex = 0;//分组
    /**
     * Key for the stored settings and for the per-channel reversal preferences; it stays "0" when
     * no product was passed in.
     */
    public String sid = "0";//产品编号
    public ProductSeriesModel productSeries;//起始界面传来的对象
    public DriveTwoDataModel dataModel; //双驱
    /**
     * Loop flag that the sending thread reads on each pass; it is volatile so a write from the UI
     * thread ends the loop at its next check.
     */
    public volatile boolean sending; //是否持续发送
    /**
     * The sending thread sets this back to null itself once its closing neutral frames are out;
     * startSending only builds a new thread while it is null.
     */
    public volatile Thread sendingThread;//发送线程
    public SensorGestureDetector sensor;//体感传感器
    /**
     * Which drive button is held; on release each handler checks the other flag so the other
     * button can take over.
     */
    public boolean sensorBack, sensorForward; //是否按下
    public int backForward = -1;//-1 停止，0 前进，1 后退
    /**
     * Passed unchanged to each activity this screen opens.
     */
    public boolean isFromMachine;
    /**
     * Four channel values, 128 being neutral; every frame sends them in the order 1, 0, 3, 2, so
     * each pair is swapped in the frame.
     */
    public int[] motorValues = {128, 128, 128, 128};//发给蓝牙的数组数据
    /**
     * Built on first use and reused by later showGroupDialog calls.
     */
    public Dialog groupDialog;
    public RecyclerView recyclerView;
    public SelectGruopAdapter adapter;
    @BindView(R.id.iv_fxp)
    public ImageView ivFxp;

    @BindView(R.id.iv_forward)
    public ImageView ivForward;//前进

    @BindView(R.id.iv_backwords)
    public ImageView ivBackwords;//后退

    @BindView(R.id.iv_qjxs)
    public ImageView ivQjxs;//前进时显示

    @BindView(R.id.iv_htxs)
    public ImageView ivHtxs;//后退时显示

    @BindView(R.id.tv_mode)
    public TextView tvMode;//模式
    @BindView(R.id.gp_mode)
    public Group gpMode; //模式按钮
    @BindView(R.id.iv_blue)
    public ImageView ivBlue; //蓝牙按钮
    @BindView(R.id.iv_set)
    public ImageView ivSet; //设置按钮
    @BindView(R.id.iv_group)
    public ImageView ivGroup; //分组按钮

    @BindView(R.id.iv_ss2)
    public View iv_ss2;
    @BindView(R.id.iv_ss1)
    public View iv_ss1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_two);
        ButterKnife.bind(this);
        // These extras are passed on again whenever this screen opens another one.
        isFromMachine = getIntent().getBooleanExtra("isFromM", false);
        productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (productSeries != null) {
            sid = productSeries.getSid();
        }
        // Created before setupSensor, which attaches the tilt listener to it; when hasSensors is
        // false only a toast is shown and the drive buttons still work.
        sensor = new SensorGestureDetector(this);
        loadDataModel();
        setupSensor();
        if (!sensor.hasSensors()) {
            showToast(R.string.sensor_null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering and stopping here means leaving the screen ends the sending loop, which
        // then sends its two neutral frames.
        sensor.unregister();
        stopSending();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
            // Mode 1 sends all the time, so the loop restarts on return when already connected;
            // mode 2 waits for a button press.
            if (mode == 1) {
                startSending();
            }
        } else {
            ivBlue.setSelected(false);
        }
        sensor.register();
        // Set again on every resume, so connection changes update the Bluetooth icon and, in mode
        // 1, start sending as soon as the link comes up.
        BleSender.getInstance().setListener(new ConnectionListener() {
            @Override
            public void onDisconnected() {
                ivBlue.setSelected(false);
            }

            @Override
            public void onConnected() {
                // Closes the waiting dialog that onPermissionGranted opens before its sendByMode
                // call.
                dismissDialog();
                ivBlue.setSelected(true);
                if (mode == 1) {
                    startSending();
                }
            }

            @Override
            public void onConnectFailed() {
                dismissDialog();
                showToast(R.string.ljsb);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.iv_forward://前进
                // The forward setting is loaded before the loop starts, so the first frame already
                // carries it.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sensorForward = true;
                    MotorDataFactory.copyElec(dataModel.motorA.elec, motorValues);
                    backForward = 0;
                    startSending();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sensorForward = false;
                    if (sensorBack) {
                        backForward = 1;
                    } else {
                        backForward = -1;
                    }
                    restartBackForward();
                    // Does nothing while a loop is running; it only starts one if the loop had
                    // already ended.
                    startSending();//重启发送
                    if (!sensorBack) {
                        stopSending();
                    }
                }
                break;
            case R.id.iv_backwords://后退
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    sensorBack = true;
                    MotorDataFactory.copyElec(dataModel.motorB.elec, motorValues);
                    backForward = 1;
                    startSending();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    sensorBack = false;//后退激活状态
                    if (sensorForward) {
                        backForward = 0;
                    } else {
                        backForward = -1;
                    }
                    restartBackForward();
                    startSending();
                    if (!sensorForward) {
                        stopSending();
                    }
                }
                break;
        }
        // Consuming every event keeps the press on this view, so the UP or CANCEL that ends
        // driving reaches this handler.
        return true;
    }


    @OnClick({R.id.iv_set, R.id.iv_dsbc, R.id.iv_blue, R.id.iv_dsms1, R.id.iv_dsms2, R.id.iv_back, R.id.iv_ss1, R.id.iv_ss2, R.id.iv_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_set:
                // Opens settings with the current dataModel; the edited model returns in
                // onActivityResult. The title follows the current mode.
                startActivityForResult(new Intent(this, DriveTwoSetActivity.class)
                                .putExtra("isFromM", isFromMachine)
                                .putExtra("ProductListModel", productSeries)
                                .putExtra("sid", sid)
                                .putExtra("title", mode == 1 ? R.string.ssms1kz : R.string.ssms2kz)
                                .putExtra("DriveTwoDataModel", dataModel)
                        , 0);
                break;

            case R.id.iv_dsms1:
                // Both mode buttons open DriveOne5_0Activity and differ only in the mode extra, 0
                // or 1.
                startActivity(new Intent(this, DriveOne5_0Activity.class)
                        .putExtra("isFromM", isFromMachine)
                        .putExtra("ProductListModel", productSeries)
                        .putExtra("mode", 0));
                break;

            case R.id.iv_dsms2:
                startActivity(new Intent(this, DriveOne5_0Activity.class)
                        .putExtra("isFromM", isFromMachine)
                        .putExtra("ProductListModel", productSeries)
                        .putExtra("mode", 1));
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_dsbc:
                startActivity(new Intent(this, SingleProgramActivity.class).putExtra("isFromM", isFromMachine).putExtra("ProductListModel", productSeries).putExtra("sid", sid));
                break;

            case R.id.iv_blue:
                // Bluetooth work continues in onPermissionGranted or onPermissionDenied.
                requestPermissions(locationPermissions);
                break;

            case R.id.iv_ss1:
                iv_ss2.setSelected(false);
                iv_ss1.setSelected(true);
                // Mode 1: tilt alone drives, so sending starts at once from neutral values and the
                // sensor listener updates them.
                mode = 1;
                gpMode.setVisibility(View.GONE);
                tvMode.setText(R.string.ssms1);
                resetMotorValues();
                startSending();
                if (!sensor.hasSensors()) {
                    showToast(R.string.sensor_null);
                }
                break;

            case R.id.iv_ss2:
                iv_ss2.setSelected(true);
                iv_ss1.setSelected(false);
                // Mode 2: the wheel image is straightened and sending stops until a drive button
                // is pressed.
                mode = 2;
                gpMode.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.ssms2);
                ivFxp.animate().rotation(0).start();
                resetMotorValues();
                stopSending();
                if (!sensor.hasSensors()) {
                    showToast(R.string.sensor_null);
                }
                break;
            case R.id.iv_group:
                showGroupDialog();
                break;
        }
    }

    /**
     * 重置发送的四个字节数据
     */
    public final void resetMotorValues() {
        // Sets all four channels to 128, the same neutral value the loop sends when it ends.
        for (int i = 0; i < 4; i++) {
            motorValues[i] = 128;
        }
    }

    @Override
    public void onPermissionGranted(String[] strings) {
        // Three cases. If already connected, sending stops and a connect frame is sent. If
        // Bluetooth is off, it is switched on and nothing else happens. Otherwise a dialog waits
        // while sendByMode(4) runs, and the connection listener set in onResume closes it.
        if(BleSender.getInstance().isConnected()){
            stopSending();
            BleSender.getInstance().sendConnectFrame();
        }else
        if (!BluetoothManager.getInstance().isBluetoothEnabled()) {
            BluetoothManager.getInstance().initBluetooth();
        }else {
            showDialog();
            BleSender.getInstance().sendByMode(4);
        }

    }

    @Override
    public void onPermissionDenied(String[] strings) {
        showToast(R.string.location_fail);
    }

    public final void restartBackForward() {
        // Loads the setting that matches backForward: motorA for 0, motorB for 1, motorE for -1.
        // Any other value leaves motorValues unchanged. Called on button release and by mode 2
        // tilt events that carry no steering.
        switch (backForward) {
            case 0:
                MotorDataFactory.copyElec(dataModel.motorA.elec, motorValues);
                break;

            case 1:
                MotorDataFactory.copyElec(dataModel.motorB.elec, motorValues);
                break;

            case -1:
                MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                break;
        }
    }

    public final void stopSending() {
        // Does not wait for the loop. The thread sees the flag within about 100 ms, sends its
        // neutral frames and clears sendingThread.
        sending = false;
        resetMotorValues();
    }

    public final void showGroupDialog() {
        // Sending pauses while the dialog is open; each of the three dialog buttons restarts it in
        // mode 1.
        stopSending();
        // The dialog, its adapter and the three button listeners are built once.
        if (groupDialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_select_group, null);
            groupDialog = new AlertDialog.Builder(this, R.style.NobackDialog).setView(v).create();
            recyclerView = v.findViewById(R.id.recy);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
            adapter = new SelectGruopAdapter();
            recyclerView.setAdapter(adapter);
            // Cancel and close leave groupIndex unchanged; only the confirm button commits the
            // adapter's selection.
            v.findViewById(R.id.iv_cancel).setOnClickListener(v1 -> {
                groupDialog.cancel();
                if (mode == 1) {
                    startSending();
                }
            });
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                groupDialog.cancel();
                if (mode == 1) {
                    startSending();
                }
            });
            v.findViewById(R.id.iv_set).setOnClickListener(v1 -> {
                groupIndex = adapter.selectedPosition;
                groupDialog.cancel();
                if (mode == 1) {
                    startSending();
                }
            });
        }
        // Each opening resets the highlight to the saved groupIndex, so a choice dismissed without
        // confirming is dropped.
        adapter.selectedPosition = groupIndex;
        adapter.notifyDataSetChanged();
        groupDialog.show();
    }

    /**
     * 加载数据
     */
    public final void loadDataModel() {
        // Settings are stored per sid; when none exist, defaults are built for that sid and saved,
        // so the next load finds them.
        dataModel = LocalDataStore.getDriveTwo(sid);
        if (dataModel == null) {
            dataModel = MotorDataFactory.buildDriveTwo(sid);
            LocalDataStore.saveDriveTwo(dataModel, sid);
        }
    }

    /**
     * 设置感应器
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupSensor() {
        ivSet.setVisibility(View.VISIBLE);
        // Tilt events are ignored while disconnected. Otherwise both direction indicators are
        // hidden, one setting is chosen by event type and mode, and reversal is applied last.
        sensor.setListener((type, value) -> {
            if (!BleSender.getInstance().isConnected()) return;
            ivQjxs.setVisibility(View.GONE);
            ivHtxs.setVisibility(View.GONE);
            switch (type) {
                // In mode 1, TURN_BACK uses motorA with the ivQjxs indicator and TURN_FORWARD uses
                // motorB with ivHtxs. In mode 2 both defer to the held button through
                // restartBackForward.
                case GyroscopeView.TURN_BACK:
                    Logger.log("==前进");
                    ivFxp.animate().rotation(0).start();
                    if (mode == 1) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        MotorDataFactory.copyElec(dataModel.motorA.elec, motorValues);

                    } else {
                        restartBackForward();
                    }
                    break;
                case GyroscopeView.TURN_FORWARD:
                    Logger.log("==后退");
                    ivFxp.animate().rotation(0).start();
                    if (mode == 1) {
                        ivHtxs.setVisibility(View.VISIBLE);
                        MotorDataFactory.copyElec(dataModel.motorB.elec, motorValues);
                    } else {
                        restartBackForward();
                    }
                    break;
                // Left tilts turn the wheel image -60, or -30 on diagonals, and use motorC; right
                // tilts turn it +60 or +30 and use motorD. In mode 2 with no button held
                // (backForward -1) they use motorE instead.
                case GyroscopeView.TURN_LEFT:
                    Logger.log("==左");
                    ivFxp.animate().rotation(-60).start();
                    if (mode == 1) {
                        MotorDataFactory.copyElec(dataModel.motorC.elec, motorValues);
                    } else {
                        if (backForward == -1) {
                            MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                        } else {
                            MotorDataFactory.copyElec(dataModel.motorC.elec, motorValues);
                        }
                    }
                    break;
                case GyroscopeView.TURN_RIGHT:
                    Logger.log("==右");
                    ivFxp.animate().rotation(60).start();
                    if (mode == 1) {
                        MotorDataFactory.copyElec(dataModel.motorD.elec, motorValues);
                    } else {
                        if (backForward == -1) {
                            MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                        } else {
                            MotorDataFactory.copyElec(dataModel.motorD.elec, motorValues);
                        }
                    }
                    break;
                case GyroscopeView.TURN_FORWARD_LEFT:
                    Logger.log("==后退左");
                    ivFxp.animate().rotation(-30).start();
                    if (mode == 1) {
                        MotorDataFactory.copyElec(dataModel.motorC.elec, motorValues);
                    } else {
                        if (backForward == -1) {
                            MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                        } else {
                            MotorDataFactory.copyElec(dataModel.motorC.elec, motorValues);
                        }
                    }
                    break;
                case GyroscopeView.TURN_FORWARD_RIGHT:
                    Logger.log("==后退右");
                    ivFxp.animate().rotation(30).start();
                    if (mode == 1) {
                        MotorDataFactory.copyElec(dataModel.motorD.elec, motorValues);
                    } else {
                        if (backForward == -1) {
                            MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                        } else {
                            MotorDataFactory.copyElec(dataModel.motorD.elec, motorValues);
                        }

                    }
                    break;
                case GyroscopeView.TURN_BACK_LEFT:
                    Logger.log("==前进左");
                    ivFxp.animate().rotation(-30).start();
                    if (mode == 1) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        MotorDataFactory.copyElec(dataModel.motorC.elec, motorValues);
                    } else {
                        if (backForward == -1) {
                            MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                        } else {
                            MotorDataFactory.copyElec(dataModel.motorC.elec, motorValues);
                        }
                    }
                    break;
                case GyroscopeView.TURN_BACK_RIGHT:
                    Logger.log("==前进右");
                    ivFxp.animate().rotation(30).start();
                    if (mode == 1) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        MotorDataFactory.copyElec(dataModel.motorD.elec, motorValues);
                    } else {
                        if (backForward == -1) {
                            MotorDataFactory.copyElec(dataModel.motorE.elec, motorValues);
                        } else {
                            MotorDataFactory.copyElec(dataModel.motorD.elec, motorValues);
                        }
                    }
                    break;
                // Types not listed change no motor values, but the indicators are still hidden and
                // applyReverseSettings still runs.
                default:
                    break;
                // Centered: mode 1 uses motorE, and mode 2 goes back to the setting for the held
                // button.
                case GyroscopeView.TURN_CENTER:
                    Logger.log("==中位");
                    ivFxp.animate().rotation(0).start();
                    if (mode==1){
                        MotorDataFactory.copyElec(dataModel.motorE.elec,motorValues);
                    }else {
                        restartBackForward();
                    }
                    break;
            }
            applyReverseSettings();
        });
        // Both buttons share onTouch; mode 2 is shown as selected at start to match the initial
        // mode value of 2.
        ivForward.setOnTouchListener(this);
        ivBackwords.setOnTouchListener(this);
        iv_ss2.setSelected(true);
        iv_ss1.setSelected(false);
    }

    /**
     * 按设置反转各通道的数据
     */
    public final void applyReverseSettings() {
        // Each channel whose preference FORWARD_BACK_A to _D, plus sid, is set is mirrored around
        // neutral: 200 becomes 55 and 30 becomes 225, while exactly 128 is skipped. In this class
        // it is called from the sensor listener, not from the button handlers.
        if ((motorValues[0] != 128) && PrefsHelper.getInstance().getBoolean("FORWARD_BACK_A" + sid, false)) {
            motorValues[0] = 255 - motorValues[0];
        }
        if ((motorValues[1] != 128) && PrefsHelper.getInstance().getBoolean("FORWARD_BACK_B" + sid, false)) {
            motorValues[1] = 255 - motorValues[1];
        }
        if ((motorValues[2] != 128) && PrefsHelper.getInstance().getBoolean("FORWARD_BACK_C" + sid, false)) {
            motorValues[2] = 255 - motorValues[2];
        }
        if ((motorValues[3] != 128) && PrefsHelper.getInstance().getBoolean("FORWARD_BACK_D" + sid, false)) {
            motorValues[3] = 255 - motorValues[3];
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK with data replaces dataModel, whatever the request code, and saves it
        // under sid; the loop reads the new controlMode on its next pass.
        if (resultCode == RESULT_OK && data != null) {
            dataModel = (DriveTwoDataModel) data.getSerializableExtra("DriveTwoDataModel");
            Logger.log(JsonUtil.toJson(dataModel));
            LocalDataStore.saveDriveTwo(dataModel, sid);
        }
    }

    /**
     * 开启发送的数据的线程
     */
    public final void startSending() {
        if (!BleSender.getInstance().isConnected()) return;
        // A loop that is ending sends its neutral frames and clears itself before a new one starts.
        if (!sending) {
            CommonUtils.joinQuietly(sendingThread);
        }
        // Only one loop exists at a time. While one runs, calls here do nothing, and new
        // motorValues are picked up on its next 100 ms pass.
        if (sendingThread == null) {
            sendingThread = new Thread(() -> {
                while (sending) {
                    // controlMode picks the frame form, and mode 1 adds groupIndex; any other
                    // value sends nothing but still waits 100 ms.
                    switch (dataModel.controlMode) {
                        case 0:
                            BleSender.getInstance().sendFrameByType(motorValues[1], motorValues[0], motorValues[3], motorValues[2], 128, 0);
                            break;
                        case 1:
                            BleSender.getInstance().sendFrameWithCode(motorValues[1], motorValues[0], motorValues[3], motorValues[2], 128, groupIndex, 0);
                            break;
                        case 2:
                            BleSender.getInstance().sendRawFrame(motorValues[1], motorValues[0], motorValues[3], motorValues[2]);
                            break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Once the flag clears, two neutral frames are sent 100 ms apart in the same frame
                // form.
                switch (dataModel.controlMode) {
                    case 0:
                        BleSender.getInstance().sendFrameByType(128, 128, 128, 128, 128, 0);
                        break;
                    case 1:
                        BleSender.getInstance().sendFrameWithCode(128, 128, 128, 128, 128, groupIndex, 0);
                        break;
                    case 2:
                        BleSender.getInstance().sendRawFrame(128, 128, 128, 128);
                        break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                switch (dataModel.controlMode) {
                    case 0:
                        BleSender.getInstance().sendFrameByType(128, 128, 128, 128, 128, 0);
                        break;
                    case 1:
                        BleSender.getInstance().sendFrameWithCode(128, 128, 128, 128, 128, groupIndex, 0);
                        break;
                    case 2:
                        BleSender.getInstance().sendRawFrame(128, 128, 128, 128);
                        break;
                }
                sendingThread.interrupt();
                // Clearing the field lets the next startSending create a fresh thread.
                sendingThread = null;
            });
            // The flag is set before start so the loop's first check passes.
            sending = true;
            sendingThread.start();
        }
    }
}
