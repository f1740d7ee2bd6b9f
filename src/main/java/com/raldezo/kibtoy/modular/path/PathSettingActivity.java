/*
 * Lets the user tune left and right gear values with two vertical seekbars, saves them through
 * LocalDataStore on back, and tests them by driving a fixed sequence over Bluetooth. The seekbar
 * listeners keep gearLeft, gearRight and their labels in sync. Each test button picks a step
 * pattern and turns the matching gear into a turn duration. runStep and stepHandler form a loop:
 * each call sends one drive command, advances stepIndex and posts a delayed message, and handling
 * that message calls runStep again until the pattern ends and the motors stop. The BLE icon's
 * selected state mirrors the connection state.
 */
package com.raldezo.kibtoy.modular.path;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.data.DriveController;
import app.data.LocalDataStore;
import app.data.Logger;

public class PathSettingActivity extends BaseActivity {

    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.seekbar_left)
    public VerticalRangeSeekBar seekbarLeft;
    @BindView(R.id.seekbar_right)
    public VerticalRangeSeekBar seekbarRight;
    @BindView(R.id.tv_gear_left)
    public TextView tvGearLeft;
    @BindView(R.id.tv_gear_right)
    public TextView tvGearRight;
    @BindView(R.id.iv_left_test)
    public View iv_left_test;
    @BindView(R.id.iv_right_test)
    public View iv_right_test;
    /**
     * Seekbar positions, loaded in onCreate and saved back in onBackPressed.
     */
    public int gearLeft,gearRight;

    // 左转模式（0,1,0,1,0,1,0）；右转模式（0,2,0,2,0,2,0）；0 为直行
    public final int[] leftPattern = {0, 1, 0, 1, 0, 1, 0};
    public final int[] rightPattern = {0, 2, 0, 2, 0, 2, 0};

    /**
     * State of the running test: the pattern, the index of the next step to run, and the turn-step
     * length in milliseconds.
     */
    public int[] currentSteps;
    public int stepIndex;
    public int stepDuration;

    /**
     * Maps a bar value to seconds as 0.58 + 0.02 × (value − 10), so 10 gives "0.58" and 15 gives
     * "0.68"; Locale.US keeps a dot as the decimal separator so Float.parseFloat can read the
     * result back.
     */
    @SuppressLint("DefaultLocale")
    public final String formatGear(int barValue) {
        //0.58+档差(0.02)*(点击档位-10)
        return String.format(java.util.Locale.US, "%.2f", 0.58f + 0.02f * (barValue - 10) );
    }
    /**
     * Gear values are saved only here, and the back icon also routes through this method.
     */
    @Override
    public void onBackPressed() {
        LocalDataStore.saveGearLeft(gearLeft);
        LocalDataStore.saveGearRight(gearRight);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_setting);
        ButterKnife.bind(this);

        // Restores the saved gears into the bars and their labels.
        gearLeft = LocalDataStore.getGearLeft();
        gearRight = LocalDataStore.getGearRight();
        seekbarLeft.setProgress(gearLeft);
        seekbarRight.setProgress(gearRight);
        tvGearLeft.setText(String.format(getString(R.string.dd), gearLeft));
        tvGearRight.setText(String.format(getString(R.string.dd), gearRight));

        seekbarLeft.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only leftValue is read, truncated to int.
                gearLeft = (int) leftValue;
                tvGearLeft.setText(String.format(getString(R.string.dd), gearLeft));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        seekbarRight.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                gearRight = (int) leftValue;
                tvGearRight.setText(String.format(getString(R.string.dd), gearRight));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        iv_left_test.setSelected(true);
        iv_right_test.setSelected(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The icon's selected state is refreshed each time the screen returns, to show whether BLE
        // is connected.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }

    }

    @OnClick({R.id.iv_blue, R.id.iv_left_test, R.id.iv_right_test,
            R.id.iv_back, R.id.iv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_blue:
                // When connected, the icon is cleared and sendConnectFrame is called; otherwise a
                // waiting dialog stays up until the listener, set before sendByMode, reports
                // success or failure.
                if (BleSender.getInstance().isConnected()) {
                    ivBlue.setSelected(false);
                    BleSender.getInstance().sendConnectFrame();
                } else {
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
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_help:
                showHelpDialog();
                break;
            case R.id.iv_left_test:
                // A test needs a connection; without one, only a toast is shown.
                if (!BleSender.getInstance().isConnected()){
                    showToast(R.string.qxljky);
                    return;
                }
                currentSteps = leftPattern;
                stepIndex = 0;
                // A turn step lasts the formatted gear value in milliseconds, about 580 ms for
                // gear 10.
                stepDuration = (int) (Float.parseFloat(formatGear(gearLeft)) * 1000);
                Logger.log("===="+stepDuration);
                showDialog();
                runStep();
                break;
            case R.id.iv_right_test:
                if (!BleSender.getInstance().isConnected()){
                    showToast(R.string.qxljky);
                    return;
                }
                currentSteps = rightPattern;
                stepIndex = 0;
                stepDuration = (int) (Float.parseFloat(formatGear(gearRight)) * 1000);
                showDialog();
                runStep();
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runStep();
        }
    };

    /**
     * Step 0 drives forward for 1000 ms, and steps 1 and 2 drive backward-left or backward-right
     * for stepDuration. For a 7-step pattern with stepDuration 580, a test runs 4 × 1000 + 3 × 580
     * = 5740 ms: after step 6, stepIndex becomes 7, and the next call stops the motors and closes
     * the dialog.
     */
    public final void runStep() {
        if (stepIndex >= currentSteps.length) {
            Logger.log("停止");
            //停止
            DriveController.stopMotors();
            dismissDialog();
            return;
        }
        int step = currentSteps[stepIndex];
        int duration = 0;
        switch (step) {
            case 0:
                //直行
                duration = 1000;
                Logger.log("直行");
                DriveController.moveForward(null);
                break;
            case 1:
                //左转
                duration = stepDuration;
                Logger.log("左转");
                DriveController.moveBackwardLeft(null);
                break;
            case 2:
                //右转
                duration = stepDuration;
                Logger.log("右转");
                DriveController.moveBackwardRight(null);
                break;
        }
        stepIndex++;
        // 延时后执行下一步
        stepHandler.sendEmptyMessageDelayed(0,duration);
    }

    /**
     * The help dialog is built fresh on each call, and its close icon cancels it.
     */
    public final void showHelpDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_path_set_help, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.NobackDialog);
        dialogBuilder.setView(view);
        Dialog dialog = dialogBuilder.create();
        view.findViewById(R.id.iv_close).setOnClickListener(v1 -> dialog.cancel());
        dialog.show();

    }

}
