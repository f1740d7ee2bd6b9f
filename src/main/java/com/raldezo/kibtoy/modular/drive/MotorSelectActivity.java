/*
 * Lets the user put each of four motor ports into one of three states and set a gear per port, all
 * held in a GroupDataModel.Motor whose elec array carries the value sent over BLE and whose gears
 * array carries the slider positions. Tapping a port layout steps its state through stepCounts and
 * rewrites elec. The settings dialog's sliders rewrite gears and elec together. refreshLayStates
 * and refreshGearViews rebuild the views from motor whenever motor changes from outside. startRun
 * and stopRun push elec, or the stop value 0x80, to BleSender, and the confirm button returns the
 * edited motor to the caller.
 */
package com.raldezo.kibtoy.modular.drive;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.raldezo.kibtoy.modular.control.GroupDataModel;
import com.raldezo.zhengzhuan.R;

import app.ble.ConnectionListener;
import app.ble.BleSender;
import app.ble.BluetoothManager;
import app.norlatec.MotorDataFactory;
import app.data.CommonUtils;

@SuppressLint("NonConstantResourceId")
public class MotorSelectActivity extends com.raldezo.kibtoy.base.BaseActivity {
    @BindView(R.id.lay_a)
    public View lay_a;
    @BindView(R.id.lay_b)
    public View lay_b;
    @BindView(R.id.lay_c)
    public View lay_c;
    @BindView(R.id.lay_d)
    public View lay_d;
    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.iv_run)
    public ImageView ivRun;
    @BindView(R.id.iv_reset)
    public ImageView ivReset;

    /**
     * Tap counter per port, where indexes 0 to 3 stand for lay_a to lay_d; only its value modulo 4
     * matters. refreshLayStates overwrites it with 0, 2 or 3 to match motor.elec, and the slider
     * listeners read it to choose the gearToElec branch.
     */
    public int[] stepCounts = new int[]{0, 0, 0, 0};

    /**
     * Read from the "ElecData" extra in onCreate, replaced by reloadMotor, and sent back under the
     * same key on confirm; the code here needs elec and gears to hold at least four entries each.
     */
    public GroupDataModel.Motor motor;

    /**
     * Eight string ids, of which only the first four are read, for the dialog's one-letter port
     * titles.
     */
    public int[] portTitleIds;

    /**
     * Defaults to "0" but onCreate overwrites it with the "sid" extra; it is passed to the
     * MotorDataFactory builders when reloading.
     */
    public String sid = "0";


    /**
     * Built once by showElecDialog and then reused, so the bar and label fields below stay null
     * until the dialog is first opened.
     */
    public Dialog elecDialog;
    public RangeSeekBar gearBar1;
    public RangeSeekBar gearBar2;
    public RangeSeekBar gearBar3;
    public RangeSeekBar gearBar4;
    public TextView gearValue1;
    public TextView gearValue2;
    public TextView gearValue3;
    public TextView gearValue4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_select);
        // Binding must come before refreshLayStates, which writes to lay_a to lay_d, and motor
        // must be read before that call too, since refreshLayStates dereferences motor.elec.
        ButterKnife.bind(this);
        initPortTitles();
        motor = (GroupDataModel.Motor) getIntent().getSerializableExtra("ElecData");
        refreshLayStates();
        sid = getIntent().getStringExtra("sid");
        // The reset button appears only when the caller passed a non-blank sid, because
        // reloadMotor rebuilds the data from it.
        if (CommonUtils.isNotBlank(sid)) ivReset.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the all-stop frame whenever the screen leaves the foreground, so ports started by
        // the run or test buttons do not keep running.
        stopRun();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the link indicator, since the connection may have changed while the screen was
        // paused.
        if (BleSender.getInstance().isConnected()) ivBlue.setSelected(true);
        else ivBlue.setSelected(false);
        // Replaces whatever listener BleSender held, so callbacks reach this screen while it is
        // resumed; onConnected and onConnectFailed close the progress dialog opened in
        // onPermissionGranted.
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

    @OnClick({R.id.lay_a, R.id.lay_b, R.id.lay_c, R.id.lay_d, R.id.iv_blue, R.id.iv_back, R.id.iv_run, R.id.iv_reset, R.id.iv_set, R.id.btn_cancle, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_a:
                // cycles through the states 0, 2 and 3; state 1 is skipped
                stepCounts[0] += 1;
                // Trace from state 0: the count becomes 1, the case 1 branch bumps it to 2 and
                // falls through, giving cleared flags and the forward gear value. The next tap
                // gives 3, storing 0x80 with both flags set. The one after gives 4, which is 0
                // modulo 4, storing the non-forward gear value.
                switch (stepCounts[0] % 4) {
                    case 1:
                        // No break here: case 1 has to fall through to case 2 after the bump, so
                        // the counter lands on 2 and the following tap reaches 3.
                        stepCounts[0] += 1;
                    case 2:
                        view.setSelected(false);
                        view.setActivated(false);
                        motor.elec[0] = gearToElec(motor.gears[0], true);
                        break;
                    case 3:
                        // 0x80 is the same value stopRun sends to every port, and refreshLayStates
                        // maps it back to state 3.
                        motor.elec[0] = 0x80;
                        view.setSelected(true);
                        view.setActivated(true);
                        break;
                    case 0:
                        view.setSelected(true);
                        view.setActivated(false);
                        motor.elec[0] = gearToElec(motor.gears[0], false);
                        break;
                }
                break;
            // Same three-state cycle as lay_a, applied to index 1 of stepCounts, motor.elec and
            // motor.gears.
            case R.id.lay_b:
                stepCounts[1] += 1;
                switch (stepCounts[1] % 4) {
                    case 1:
                        stepCounts[1] += 1;
                    case 2:
                        view.setSelected(false);
                        view.setActivated(false);
                        motor.elec[1] = gearToElec(motor.gears[1], true);
                        break;
                    case 3:
                        motor.elec[1] = 0x80;
                        view.setSelected(true);
                        view.setActivated(true);
                        break;
                    case 0:
                        view.setSelected(true);
                        view.setActivated(false);
                        motor.elec[1] = gearToElec(motor.gears[1], false);
                        break;
                }
                break;
            // Same cycle as lay_a, on index 2.
            case R.id.lay_c:
                stepCounts[2] += 1;
                switch (stepCounts[2] % 4) {
                    case 1:
                        stepCounts[2] += 1;
                    case 2:
                        view.setSelected(false);
                        view.setActivated(false);
                        motor.elec[2] = gearToElec(motor.gears[2], true);
                        break;
                    case 3:
                        motor.elec[2] = 0x80;
                        view.setSelected(true);
                        view.setActivated(true);
                        break;
                    case 0:
                        view.setSelected(true);
                        view.setActivated(false);
                        motor.elec[2] = gearToElec(motor.gears[2], false);
                        break;
                }
                break;
            // Same cycle as lay_a, on index 3.
            case R.id.lay_d:
                stepCounts[3] += 1;
                switch (stepCounts[3] % 4) {
                    case 1:
                        stepCounts[3] += 1;
                    case 2:
                        view.setSelected(false);
                        view.setActivated(false);
                        motor.elec[3] = gearToElec(motor.gears[3], true);
                        break;
                    case 3:
                        motor.elec[3] = 0x80;
                        view.setSelected(true);
                        view.setActivated(true);
                        break;
                    case 0:
                        view.setSelected(true);
                        view.setActivated(false);
                        motor.elec[3] = gearToElec(motor.gears[3], false);
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // Connecting goes through the base class permission request; the result arrives in
                // onPermissionGranted or onPermissionDenied.
                requestPermissions(locationPermissions);
                break;
            case R.id.iv_run:
                // The button's selected flag records whether the ports were last told to run, and
                // each tap flips it and calls the matching start or stop method.
                if (ivRun.isSelected()) {
                    ivRun.setSelected(false);
                    stopRun();
                } else {
                    ivRun.setSelected(true);
                    startRun();
                }
                break;
            case R.id.iv_reset:
                // Discards the current edits and reloads the motor from the factory data for sid.
                reloadMotor();
                break;
            case R.id.iv_set:
                showElecDialog();
                break;
            // Cancel and back finish without setting a result, so the edited motor is not
            // returned.
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_yes:
                // Returns the edited motor under the same "ElecData" key it was read from.
                Intent intent = new Intent();
                intent.putExtra("ElecData", motor);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Replaces motor with a freshly built one chosen by the "type" extra, then redraws the port
     * layouts; a type other than 0, 1 or 2 keeps the current motor but still redraws.
     */
    public final void reloadMotor() {
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                loadMotorFromGroup();
                break;
            case 1:
                loadMotorFromDriveOne();
                break;
            case 2:
                loadMotorFromDriveTwo();
                break;
        }
        refreshLayStates();
    }

    /**
     * The "requset" extra picks the entry: request / 4 indexes gearDatas and request % 4 picks
     * a_up to d_up, so request 6 gives gearDatas.get(1).c_up. Values outside 0 to 11 leave motor
     * unchanged.
     */
    public final void loadMotorFromGroup() {
        GroupDataModel bean = MotorDataFactory.buildGroup(sid);
        int request = getIntent().getIntExtra("requset", 0);
        switch (request) {
            case 0:
                motor = bean.gearDatas.get(0).a_up;
                break;
            case 1:
                motor = bean.gearDatas.get(0).b_up;
                break;
            case 2:
                motor = bean.gearDatas.get(0).c_up;
                break;
            case 3:
                motor = bean.gearDatas.get(0).d_up;
                break;
            case 4:
                motor = bean.gearDatas.get(1).a_up;
                break;
            case 5:
                motor = bean.gearDatas.get(1).b_up;
                break;
            case 6:
                motor = bean.gearDatas.get(1).c_up;
                break;
            case 7:
                motor = bean.gearDatas.get(1).d_up;
                break;
            case 8:
                motor = bean.gearDatas.get(2).a_up;
                break;
            case 9:
                motor = bean.gearDatas.get(2).b_up;
                break;
            case 10:
                motor = bean.gearDatas.get(2).c_up;
                break;
            case 11:
                motor = bean.gearDatas.get(2).d_up;
                break;
        }
    }

    /**
     * Maps "requset" 0 to 4 onto motorA to motorE of the model built for sid; other values leave
     * motor unchanged.
     */
    public final void loadMotorFromDriveTwo() {
        DriveTwoDataModel b = MotorDataFactory.buildDriveTwo(sid);
        int request = getIntent().getIntExtra("requset", 0);
        switch (request) {
            case 0:
                motor = b.motorA;
                break;
            case 1:
                motor = b.motorB;
                break;
            case 2:
                motor = b.motorC;
                break;
            case 3:
                motor = b.motorD;
                break;
            case 4:
                motor = b.motorE;
                break;
        }
    }

    /**
     * Same mapping as loadMotorFromDriveTwo with one more case, 5 for motorF.
     */
    public final void loadMotorFromDriveOne() {
        DriveOneDataModel b = MotorDataFactory.buildDriveOne(sid);
        int request = getIntent().getIntExtra("requset", 0);
        switch (request) {
            case 0:
                motor = b.motorA;
                break;
            case 1:
                motor = b.motorB;
                break;
            case 2:
                motor = b.motorC;
                break;
            case 3:
                motor = b.motorD;
                break;
            case 4:
                motor = b.motorE;
                break;
            case 5:
                motor = b.motorF;
                break;
        }
    }

    /**
     * Rebuilds stepCounts and the selected and activated flags of lay_a to lay_d from motor.elec,
     * so the next tap continues the cycle from the stored value.
     */
    public final void refreshLayStates() {
        View view = lay_a;
        for (int i = 0; i < stepCounts.length; i++) {
            switch (i) {
                case 0:
                    view = lay_a;
                    break;
                case 1:
                    view = lay_b;
                    break;
                case 2:
                    view = lay_c;
                    break;
                case 3:
                    view = lay_d;
                    break;
            }
            // Values below 0x80 give 2, exactly 0x80 gives 3, and values above give 0; the two
            // tests never both hold, so the OR yields one of them. For example, elec 90 gives 2,
            // elec 0x80 gives 3 and elec 170 gives 0.
            stepCounts[i] = ((motor.elec[i] < 0x80) ? 2 : 0) | ((motor.elec[i] == 0x80) ? 3 : 0);
            switch (stepCounts[i]) {
                case 0:
                    view.setSelected(true);
                    view.setActivated(false);
                    break;
                case 2:
                    view.setSelected(false);
                    view.setActivated(false);
                    break;
                case 3:
                    view.setSelected(true);
                    view.setActivated(true);
                    break;
            }
        }
    }

    public final void startRun() {
        // Does nothing without a BLE connection.
        if (!BleSender.getInstance().isConnected()) return;
        // Ports are passed in the order a, c, b, d, which is elec indexes 0, 2, 1, 3.
        BleSender.getInstance().sendByType(
                motor.elec[0],
                motor.elec[2],
                motor.elec[1],
                motor.elec[3]);
    }

    public final void stopRun() {
        if (!BleSender.getInstance().isConnected()) return;
        // 0x80 on all four ports, the value each port holds in its stopped state.
        BleSender.getInstance().sendByType(0x80, 0x80, 0x80, 0x80);
    }

    public final void initPortTitles() {
        portTitleIds = new int[]{R.string.port_1, R.string.port_2, R.string.port_3, R.string.port_4,
                R.string.port_1_b, R.string.port_2_b, R.string.port_3_b, R.string.port_4_b};
    }

    /**
     * Builds the dialog on the first call and afterwards only refreshes and shows it. Close and
     * confirm both just dismiss, since the sliders write into motor as they move, and
     * setCancelable(false) leaves those two buttons as the way out.
     */
    public final void showElecDialog() {
        if (elecDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.dialog_elec_set, null);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.NobackDialog);
            builder.setView(content);
            elecDialog = builder.create();
            elecDialog.setCancelable(false);
            content.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    elecDialog.dismiss();
                }
            });
            content.findViewById(R.id.iv_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    elecDialog.dismiss();
                }
            });
            gearBar1 = (RangeSeekBar) content.findViewById(R.id.bar_1_1);
            gearBar2 = (RangeSeekBar) content.findViewById(R.id.bar_1_2);
            gearBar3 = (RangeSeekBar) content.findViewById(R.id.bar_2_1);
            gearBar4 = (RangeSeekBar) content.findViewById(R.id.bar_2_2);
            gearValue1 = (TextView) content.findViewById(R.id.tv_1_1);
            gearValue2 = (TextView) content.findViewById(R.id.tv_1_2);
            gearValue3 = (TextView) content.findViewById(R.id.tv_2_1);
            gearValue4 = (TextView) content.findViewById(R.id.tv_2_2);

            ((TextView) content.findViewById(R.id.tv_title_1_1)).setText("" + getString(portTitleIds[0]).charAt(0));
            ((TextView) content.findViewById(R.id.tv_title_1_2)).setText("" + getString(portTitleIds[1]).charAt(0));
            ((TextView) content.findViewById(R.id.tv_title_2_1)).setText("" + getString(portTitleIds[2]).charAt(0));
            ((TextView) content.findViewById(R.id.tv_title_2_2)).setText("" + getString(portTitleIds[3]).charAt(0));

            // Press-and-hold test: ACTION_DOWN starts the ports with the current elec values, and
            // ACTION_UP or ACTION_CANCEL stops them. Returning true consumes the touch stream, so
            // the release event still arrives here.
            content.findViewById(R.id.iv_test).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startRun();
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            stopRun();
                            break;
                    }
                    return true;
                }
            });

            // Listeners are attached only once, at creation, because the bars are reused along
            // with the dialog.
            initGearBarListeners();
        }
        // Runs on every show, so the bars reflect motor even after taps or a reset changed it
        // while the dialog was closed.
        refreshGearViews();
        elecDialog.show();
    }

    /**
     * Each of the four bars writes its truncated position into motor.gears and recomputes
     * motor.elec in the direction given by that port's current state.
     */
    public final void initGearBarListeners() {
        gearBar1.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only changes the bar reports as user input are applied, so positions set by
                // refreshGearViews do not rewrite motor.
                if (!isFromUser) return;
                motor.gears[0] = (int) min;
                // State 2 selects the forward branch, and states 0 and 3 use the other one.
                // Example: a bar at 3.6 stores gear 3, and in state 2 elec becomes 90 - (int)(2 *
                // 8.888) = 73.
                motor.elec[0] = gearToElec(motor.gears[0], stepCounts[0] % 4 == 2);
                gearValue1.setText(String.format(getString(R.string.dd),motor.gears[0]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // Same as gearBar1, for port index 1.
        gearBar2.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (!isFromUser) return;
                motor.gears[1] = (int) min;
                motor.elec[1] = gearToElec(motor.gears[1], stepCounts[1] % 4 == 2);
                gearValue2.setText(String.format(getString(R.string.dd),motor.gears[1]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // Same as gearBar1, for port index 2.
        gearBar3.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (!isFromUser) return;
                motor.gears[2] = (int) min;
                motor.elec[2] = gearToElec(motor.gears[2], stepCounts[2] % 4 == 2);
                gearValue3.setText(String.format(getString(R.string.dd),motor.gears[2]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // Same as gearBar1, for port index 3.
        gearBar4.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                if (!isFromUser) return;
                motor.gears[3] = (int) min;
                motor.elec[3] = gearToElec(motor.gears[3], stepCounts[3] % 4 == 2);
                gearValue4.setText(String.format(getString(R.string.dd),motor.gears[3]));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    /**
     * Shows each port's gear and locks the bar of any port whose elec is 0x80. The bars are null
     * until showElecDialog has created the dialog, so this is called only from there.
     */
    public final void refreshGearViews() {
        // A stopped port shows 0, dims its bar and parks it at 1 without changing motor.gears.
        if (motor.elec[0] ==0x80){
            gearBar1.setEnabled(false);
            gearBar1.setAlpha(0.5f);
            gearBar1.setProgress(1);
            gearValue1.setText(String.format(getString(R.string.dd),0));
        }else {
            gearBar1.setEnabled(true);
            gearBar1.setAlpha(1f);
            gearBar1.setProgress(motor.gears[0]);
            gearValue1.setText(String.format(getString(R.string.dd),motor.gears[0]));
        }

        if (motor.elec[1] ==0x80){
            gearBar2.setEnabled(false);
            gearBar2.setAlpha(0.5f);
            gearBar2.setProgress(1);
            gearValue2.setText(String.format(getString(R.string.dd),0));
        }else {
            gearBar2.setEnabled(true);
            gearBar2.setAlpha(1f);
            gearBar2.setProgress(motor.gears[1]);
            gearValue2.setText(String.format(getString(R.string.dd),motor.gears[1]));
        }

        if (motor.elec[2] ==0x80){
            gearBar3.setEnabled(false);
            gearBar3.setAlpha(0.5f);
            gearBar3.setProgress(1);
            gearValue3.setText(String.format(getString(R.string.dd),0));
        }else {
            gearBar3.setEnabled(true);
            gearBar3.setAlpha(1f);
            gearBar3.setProgress(motor.gears[2]);
            gearValue3.setText(String.format(getString(R.string.dd),motor.gears[2]));
        }

        if (motor.elec[3] ==0x80){
            gearBar4.setEnabled(false);
            gearBar4.setAlpha(0.5f);
            gearBar4.setProgress(1);
            gearValue4.setText(String.format(getString(R.string.dd),0));
        }else {
            gearBar4.setEnabled(true);
            gearBar4.setAlpha(1f);
            gearBar4.setProgress(motor.gears[3]);
            gearValue4.setText(String.format(getString(R.string.dd),motor.gears[3]));
        }
    }


    @Override
    public void onPermissionGranted(String[] permissions) {
        // When already linked, only a connect frame is sent and no dialog is shown.
        if (BleSender.getInstance().isConnected()) BleSender.getInstance().sendConnectFrame();
        else {
            // With the adapter off, initBluetooth is called and the method returns without a
            // connect attempt, so the user has to tap again.
            if (!BluetoothManager.getInstance().isBluetoothEnabled()) {
                BluetoothManager.getInstance().initBluetooth();
                return;
            }
            // The progress dialog stays until the connection listener set in onResume reports
            // success or failure.
            showDialog();
            BleSender.getInstance().sendByMode(4);
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        showToast(R.string.location_fail);
    }

    /**
     * 挡位转电量
     */
    public final int gearToElec(int gear, boolean forward) {
        // Gear 1 gives 90 in the forward branch and 170 in the other; each further gear lowers the
        // forward value by about 8.9 and raises the other by about 8.3, with truncation, so gear
        // 10 gives 90 - 79 = 11 or 170 + 74 = 244. For gears of 1 and up, forward results fall
        // below 0x80 and the others above it, which is how refreshLayStates tells them apart.
        gear -= 1;
        if (forward) {
            return 90 - (int) (gear * 8.888f);
        } else {
            return 170 + (int) (gear * 8.333f);
        }
    }
}
