/*
 * Lets the user drive a BLE-connected device by tilting the phone and by holding on-screen forward
 * and backward buttons. Tilt callbacks rotate the ivFxp wheel image and, depending on steerMode,
 * either call DriveController at once (mode 1) or only store a steering byte in currentCommand
 * (mode 2). Holding a button stores a drive byte in pendingCommand and starts a background loop
 * that sends both bytes through BleSender every 100 ms. Releasing the button stops the loop, which
 * then sends one neutral frame. The two bytes and the sending flag are shared between the
 * callbacks and that thread, and the sensor listens only between onResume and onPause.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.gyro.GyroscopeView;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;
import app.ble.BleSender;
import app.ble.CallbackHelper;
import app.ble.ConnectionListener;
import app.data.DriveController;
import app.data.Logger;
import app.sensor.SensorGestureDetector;

import app.locale.BleConstants;

/**
 * Implements a touch listener rather than click handling for the two hold buttons, because driving
 * needs both the press and the release.
 */
public class DriveTwoActivity extends BaseActivity implements View.OnTouchListener {
    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.iv_ss1)
    public ImageView ivSs1;
    @BindView(R.id.iv_ss2)
    public ImageView ivSs2;
    @BindView(R.id.tv_title)
    public TextView tvTitle;


    @BindView(R.id.iv_dsms1)
    public ImageView ivDsms1;
    @BindView(R.id.iv_dsms2)
    public ImageView ivDsms2;
    @BindView(R.id.iv_fxp)
    public ImageView ivFxp;
    @BindView(R.id.iv_forward)
    public ImageView ivForward;
    @BindView(R.id.iv_backwords)
    public ImageView ivBackwords;
    @BindView(R.id.iv_qjxs)
    public ImageView ivQjxs;
    @BindView(R.id.iv_htxs)
    public ImageView ivHtxs;

    @BindView(R.id.gp_mode)
    public Group gpMode;

    /**
     * Read from the "ProductListModel" intent extra; only its sid is used, and productSid stays
     * "0" when the extra is absent.
     */
    public ProductSeriesModel productSeries;
    /**
     * Only 1 and 2 are acted on; 2 is the starting mode, which matches ivSs2 being selected in
     * initControls.
     */
    public int steerMode = 2; // 1：iv_ss1 模式，2：iv_ss2 模式
    public String productSid = "0";
    /**
     * Created in onCreate before initControls, which installs the tilt listener on it.
     */
    public SensorGestureDetector sensor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_two);
        // Binding must come before initControls, which uses ivSs2, tvTitle and the two hold
        // buttons.
        ButterKnife.bind(this);
        sensor = new SensorGestureDetector(this);
        productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (productSeries != null) {
            productSid = productSeries.getSid();
        }
        initControls();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BleSender.getInstance().stopAdvertising();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume, so tilt callbacks arrive only while the screen is in
        // the foreground.
        sensor.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection may have changed while another screen was shown, so the icon state is
        // refreshed on every resume.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        sensor.register();
    }

    /**
     * Lint's ClickableViewAccessibility warning is suppressed for the touch listeners; onTouch
     * does not call performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initControls() {
        ivSs2.setSelected(true);
        tvTitle.setText(R.string.ssms2);

        // 摇摆回调
        sensor.setListener((direction, intensity) -> {
            // While disconnected, tilt is ignored entirely, so the wheel image does not move
            // either.
            if (!BleSender.getInstance().isConnected()) {
                return;
            }
            // Both direction arrows are hidden on every callback; only the mode 1 branches below
            // show one again.
            ivQjxs.setVisibility(View.GONE);
            ivHtxs.setVisibility(View.GONE);
            // Example: TURN_FORWARD_LEFT in mode 2 turns the wheel image to -30 degrees and sets
            // currentCommand to LEFT, so the send loop's next frame carries LEFT with the held
            // button's drive byte; in mode 1 the same tilt calls moveForwardLeft with productSid
            // right away.
            switch (direction) {
                // In mode 1 a centred tilt stops the motors directly; in mode 2 it only clears the
                // steering byte.
                case GyroscopeView.TURN_CENTER:
                    Logger.log("==中位");
                    ivFxp.animate().rotation(0).start();
                    if (steerMode == 1) {
                        DriveController.stopMotors();
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.NEUTRAL;
                    }
                    break;

                // Tilts without a left or right part keep the wheel image straight; in mode 2 they
                // set NEUTRAL steering, and in mode 1 they call DriveController and show an arrow.
                case GyroscopeView.TURN_FORWARD:
                    Logger.log("==前");
                    ivFxp.animate().rotation(0).start();
                    if (steerMode == 1) {
                        ivHtxs.setVisibility(View.VISIBLE);
                        DriveController.moveBackward(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.NEUTRAL;
                    }
                    break;

                case GyroscopeView.TURN_BACK:
                    Logger.log("==后");
                    ivFxp.animate().rotation(0).start();
                    if (steerMode == 1) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        DriveController.moveForward(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.NEUTRAL;
                    }
                    break;

                // Full left and right turn the wheel image 60 degrees, the forward diagonals 30,
                // with negative angles to the left.
                case GyroscopeView.TURN_LEFT:
                    Logger.log("==左");
                    ivFxp.animate().rotation(-60).start();
                    if (steerMode == 1) {
                        DriveController.moveForwardLeft(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.LEFT;
                    }
                    break;

                case GyroscopeView.TURN_RIGHT:
                    Logger.log("==右");
                    ivFxp.animate().rotation(60).start();
                    if (steerMode == 1) {
                        DriveController.moveForwardRight(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.RIGHT;
                    }
                    break;

                case GyroscopeView.TURN_FORWARD_LEFT:
                    Logger.log("==前左");
                    ivFxp.animate().rotation(-30).start();
                    if (steerMode == 1) {
                        DriveController.moveForwardLeft(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.LEFT;
                    }
                    break;

                case GyroscopeView.TURN_FORWARD_RIGHT:
                    Logger.log("==前右");
                    ivFxp.animate().rotation(30).start();
                    if (steerMode == 1) {
                        DriveController.moveForwardRight(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.RIGHT;
                    }
                    break;

                case GyroscopeView.TURN_BACK_LEFT:
                    Logger.log("==后左");
                    ivFxp.animate().rotation(0).start();
                    if (steerMode == 1) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        DriveController.moveForward(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.NEUTRAL;
                    }
                    break;

                case GyroscopeView.TURN_BACK_RIGHT:
                    Logger.log("==后右");
                    ivFxp.animate().rotation(0).start();
                    if (steerMode == 1) {
                        ivQjxs.setVisibility(View.VISIBLE);
                        DriveController.moveForward(productSid);
                    }
                    if (steerMode == 2) {
                        currentCommand = BleConstants.NEUTRAL;
                    }
                    break;
            }
        });

        ivForward.setOnTouchListener(this);
        ivBackwords.setOnTouchListener(this);
    }


    /**
     * False while its button is held; each button ignores touches while the other's flag is false,
     * so forward and backward cannot be held together.
     */
    public boolean forwardIdle = true;
    public boolean backwardIdle = true;


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every path returns true, so the events are always consumed and never reach click
        // handling.
        switch (view.getId()) {
            case R.id.iv_forward:
                if (!BleSender.getInstance().isConnected()) {
                    return true;
                }
                if (!backwardIdle) {
                    return true;
                }
                // The drive byte is set before the loop starts, so the loop's first frame already
                // carries it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    forwardIdle = false;
                    ivQjxs.setVisibility(View.VISIBLE);
                    byte command = BleConstants.FORWARD;
                    pendingCommand = command;
                    startSending();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    forwardIdle = true;
                    ivQjxs.setVisibility(View.GONE);
                    stopSending();
                }
                break;
            case R.id.iv_backwords:
                if (!BleSender.getInstance().isConnected()) {
                    return true;
                }
                if (!forwardIdle) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    backwardIdle = false;
                    ivHtxs.setVisibility(View.VISIBLE);
                    byte command = BleConstants.BACKWARD;
                    pendingCommand = command;
                    startSending();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    backwardIdle = true;
                    ivHtxs.setVisibility(View.GONE);
                    stopSending();
                }
                break;
        }
        return true;
    }


    /**
     * One handler serves every clickable view and tells them apart by id.
     */
    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_ss1, R.id.iv_ss2, R.id.iv_dsms1, R.id.iv_dsms2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue: // 连接蓝牙
                // 如果已连接，断开，否则连接
                if (BleSender.getInstance().isConnected()) {
                    ivBlue.setSelected(false);
                    BleSender.getInstance().sendConnectFrame();
                } else {
                    showDialog();
                    // The listener is set before the connect request, so the dialog shown here is
                    // dismissed on either success or failure.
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

                        @Override
                        public void onDisconnected() {
                            CallbackHelper.register(this);
                        }
                    });
                    BleSender.getInstance().sendByMode(4);
                }
                break;
            case R.id.iv_ss1:
                // Mode 1 hides the hold-button group, since in that mode tilt alone moves the
                // device.
                steerMode = 1;
                ivSs1.setSelected(true);
                ivSs2.setSelected(false);
                gpMode.setVisibility(View.GONE);
                tvTitle.setText(R.string.ssms1);
                break;
            case R.id.iv_ss2:
                steerMode = 2;
                // Mode 2 shows the group again and recentres the wheel image, which mode 1 tilts
                // may have left rotated.
                gpMode.setVisibility(View.VISIBLE);
                ivSs1.setSelected(false);
                ivSs2.setSelected(true);
                tvTitle.setText(R.string.ssms2);
                ivFxp.animate().rotation(0).start();
                break;
            case R.id.iv_dsms1:
                // Both entries open DriveOneActivity and differ only in the "mode" extra, 0 or 1.
                startActivity(new Intent(this, DriveOneActivity.class).putExtra("mode", 0));// 单舵1号
                break;
            case R.id.iv_dsms2: // 单舵2号
                startActivity(new Intent(this, DriveOneActivity.class).putExtra("mode", 1)); // 单舵2号
                break;
        }
    }


    /**
     * Set in startSending and cleared by the sender thread itself when its loop ends; volatile so
     * each thread sees the other's writes.
     */
    public volatile Thread sendThread;
    /**
     * Loop condition for the sender thread: set true just before start and false by stopSending.
     */
    public volatile boolean sending;


    /**
     * Keeps at most one sender thread. A press while a loop is running creates nothing new; the
     * running loop picks up the new pendingCommand on its next pass.
     */
    public final void startSending() {
        // A loop that is ending sends its neutral frame and clears itself before a new one starts.
        if (!sending) {
            CommonUtils.joinQuietly(sendThread);
        }
        if (sendThread == null) {
            sendThread = new Thread(() -> {
                while (sending) {
                    // The steering byte goes first and the drive byte second, and both are re-read
                    // on each pass, so a tilt or button change shows in the next frame.
                    BleSender.getInstance().sendInvertedFrame(currentCommand, pendingCommand);
                    try {
                        // 100 ms between frames gives about ten frames a second while a button is
                        // held.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Sent once after the loop exits, so the device gets a stop frame even if the last
                // looped frame carried motion.
                BleSender.getInstance().sendInvertedFrame(BleConstants.NEUTRAL, BleConstants.NEUTRAL);

                // The thread clears this itself, which lets a later startSending, after joining,
                // create a fresh loop.
                sendThread = null;
            });
            // Set before start: a thread that began with sending still false would skip the loop
            // and send only the neutral frame.
            sending = true;
            sendThread.start();
        }
    }

    public final void stopSending() {
        sending = false;
        // Resets both bytes, so a later press starts with neutral steering until the next tilt
        // callback sets it.
        currentCommand = BleConstants.NEUTRAL;
        pendingCommand = BleConstants.NEUTRAL;
    }

    /**
     * Steering byte, set by tilt callbacks in mode 2 and reset to NEUTRAL on release.
     */
    public byte currentCommand = BleConstants.NEUTRAL;
    /**
     * Drive byte: FORWARD or BACKWARD while a button is held, otherwise NEUTRAL.
     */
    public byte pendingCommand = BleConstants.NEUTRAL;
}
