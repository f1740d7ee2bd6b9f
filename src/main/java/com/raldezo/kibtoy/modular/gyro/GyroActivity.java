/*
 * Screen that drives a toy by tilting the phone. The bound GyroscopeView reports direction codes
 * through onDirection, which turns each code into a DriveController call for the current
 * productId, but only while BleSender reports advertising. The blue button asks for location
 * permission. Once granted, it either sends a default command or starts a Bluetooth session, whose
 * progress drives a dialog and the button's selected state. Sensor listening starts in onCreate
 * and onResume and stops in onPause.
 */
package com.raldezo.kibtoy.modular.gyro;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.callback.SpeechRecognizer;
import app.data.DriveController;
import app.data.Logger;
import app.locale.BleConstants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.control.Control5_0Activity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.path.PathActivity;
import com.raldezo.kibtoy.modular.voice.VoiceControlActivity;
import com.raldezo.kibtoy.utils.EidModel;
import com.raldezo.zhengzhuan.R;

@SuppressLint("NonConstantResourceId")
public class GyroActivity extends BaseActivity implements GyroscopeView.DirectionListener {

    @BindView(R.id.iv_blue)
    public ImageView ivBlue;

    @BindView(R.id.gyroscope_view)
    public GyroscopeView gyro;
    @BindView(R.id.iv_gyro)
    public View iv_gyro;
    /**
     * Stays "0" when the launching intent carries no product, and is passed to every
     * DriveController movement call.
     */
    public String productId = "0";
    public ProductSeriesModel product;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyro);

        // A missing extra leaves product null and productId at its default.
        product = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (product != null)
            productId = product.getSid();

        // Binding must come before initGyroscope, which calls methods on the bound gyro field; in
        // the other order gyro would still be null there.
        ButterKnife.bind(this);
        initGyroscope();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor callbacks so no movement commands are issued while the screen is hidden. If
        // a session is advertising, BleConstants.STOP is also written through EidModel.
        gyro.stopListening();

        if (BleSender.getInstance().isConnected()) {
            EidModel.Companion.getInstance().write(BleConstants.STOP, BleConstants.STOP);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        gyro.startListening();

        // Refreshes the blue button from the current advertising state, which may have changed
        // while the screen was paused.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    // 选中的是哪个方向
    @Override
    public void onDirection(int direction, double degrees, double distance) {
        // Tilt events are dropped until a session is advertising. Only the direction code picks
        // the command; degrees and distance play no part here, and the centre code stops the
        // motors.
        if (!BleSender.getInstance().isConnected()) {
            return;
        }
        switch (direction) {
            case GyroscopeView.TURN_CENTER:
                Logger.debug("中 ");
                DriveController.stopMotors();
                break;
            case GyroscopeView.TURN_FORWARD:
                Logger.debug("前 ");
                DriveController.moveForward(productId);
                break;
            case GyroscopeView.TURN_BACK:
                Logger.debug("后");
                DriveController.moveBackward(productId);
                break;
            case GyroscopeView.TURN_LEFT:
                Logger.debug("左 ");
                DriveController.turnLeft(productId);
                break;
            case GyroscopeView.TURN_RIGHT:
                Logger.debug("右 ");
                DriveController.turnRight(productId);
                break;
            case GyroscopeView.TURN_FORWARD_LEFT:
                DriveController.moveForwardLeft(productId);
                break;
            case GyroscopeView.TURN_FORWARD_RIGHT:
                DriveController.moveForwardRight(productId);
                break;
            case GyroscopeView.TURN_BACK_LEFT:
                DriveController.moveBackwardLeft(productId);
                break;
            case GyroscopeView.TURN_BACK_RIGHT:
                DriveController.moveBackwardRight(productId);
                break;

        }
    }

    // 初始化陀螺仪
    public final void initGyroscope() {
        // Registers this activity as the view's listener, then starts accelerometer events.
        gyro.setGyroscopeListener(this);
        gyro.startListening();
        iv_gyro.setSelected(true);
    }

    // 点击事件监听
    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_remote, R.id.iv_path, R.id.iv_voice})
    public void onViewClicked(View view) {
        // Remote and voice replace this screen by calling finish(). The path screen is pushed on
        // top, so back returns here. Voice is refused with a toast while
        // SpeechRecognizer.isTooFast() is true.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // The outcome arrives in onPermissionGranted or onPermissionDenied.
                requestPermissions(locationPermissions);
                break;
            case R.id.iv_remote:
                Intent intent = new Intent(this, Control5_0Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_path:
                Intent intent1 = new Intent(this, PathActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_voice:
                if (SpeechRecognizer.isTooFast()) {
                    showToast(R.string.bd_voice_fast);
                    return;
                }
                Intent intent2 = new Intent(this, VoiceControlActivity.class);
                startActivity(intent2);
                finish();
                break;

        }
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        showToast(R.string.location_fail);
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        // With a session already advertising, a default command is sent. Otherwise a dialog is
        // shown, a ConnectionListener is installed and sendByMode(4) is called. onStart clears the
        // blue button, onEnd dismisses the dialog and selects the button, and onCancel dismisses
        // the dialog and shows the ljsb toast.
        if (BleSender.getInstance().isConnected()) {
            BleSender.getInstance().sendConnectFrame();
        } else {
            showDialog();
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
            BleSender.getInstance().sendByMode(4);
        }
    }
}
