/*
 * Drives the device's motors from three on-screen rockers and two hold buttons. Touch callbacks
 * copy the current gear's per-direction channel values into leftValues (rocker A) or rightValues
 * (rocker B, rocker C and the C buttons). mergeAndSend folds those two arrays into mergedValues,
 * and applyDirectionFlags turns that into outputValues, applying channel linking and per-product
 * reversal. A rocker press starts a single background send loop. When every input is idle, a
 * release stops it, and the loop then sends one all-neutral frame and clears itself. initData must
 * load the gear data before any touch arrives.
 */
package com.raldezo.kibtoy.modular.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.Room;

import app.data.CommonUtils;
import app.audio.SoundCallback;
import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.norlatec.NorlaTecParser;
import app.norlatec.MotorDataFactory;
import app.callback.SpeechRecognizer;
import app.data.LocalDataStore;
import screen.adapt.PrefsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.modular.gyro.GyroActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.path.PathActivity;
import com.raldezo.kibtoy.modular.program.CommandModel;
import com.raldezo.kibtoy.modular.voice.VoiceControlActivity;
import com.raldezo.kibtoy.utils.AppDatabase;
import com.raldezo.zhengzhuan.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 控制页。
 * <p>
 * {@code leftValues} / {@code rightValues} 为 A 摇杆与 B/C 摇杆（及 C 按钮）各自的通道值（128 = 中立），
 * {@link #mergeAndSend()} 将其合并为 {@code outputValues}，发送线程每 100ms 按当前组的
 * controlMode 经 BleSender 发出；所有摇杆与按钮松开时停止发送。
 */
@SuppressLint({"NonConstantResourceId"})
public class ControlActivity extends BaseActivity implements SoundCallback {
    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.rock_a)
    public RockerView rockA;
    @BindView(R.id.rock_b)
    public RockerView rockB;
    @BindView(R.id.rock_c)
    public RockerView rockC;
    @BindView(R.id.iv_menu)
    public ImageView ivMenu;
    @BindView(R.id.tv_pointer_left)
    public TextView tvSpeedLeft;
    @BindView(R.id.tv_pointer_right)
    public TextView tvSpeedRight;
    @BindView(R.id.iv_pointer_left)
    public SpeedView iv_pointer_left;
    @BindView(R.id.iv_pointer_right)
    public SpeedView iv_pointer_right;
    @BindView(R.id.iv_remote)
    public View iv_remote;
    @BindView(R.id.btn_c_left)
    public View btn_c_left;
    @BindView(R.id.btn_c_right)
    public View btn_c_right;
    public NorlaTecParser presenter;
    public ProductSeriesModel product;
    public List<GroupDataModel> groupDatas; //所有组数据
    public int groupIndex; //产品组号
    public int gearIndex = 0;//组内档位
    public GroupDataModel.DataDetailModel currentGearData; //当前档位数据
    public boolean leftRockerReleased = true; // true=松开, false=按住
    public boolean rightRockerReleased = true;
    public boolean rockCReleased = true;
    public boolean commandPending = false; // 为 true 时不启动发送线程
    public boolean leftButtonReleased = true; // C 左按钮按住状态，默认未按（true）
    public boolean rightButtonReleased = true; // C 右按钮按住状态

    // True only when rocker C and both C buttons are all released, since each of these flags is
    // true while its input is not held. The rocker release handlers combine it with the other
    // rocker's flag to decide whether every input is idle.
    public boolean areCInputsReleased() {
        return rockCReleased && leftButtonReleased && rightButtonReleased;
    }

    // Filled by MotorDataFactory.copyElec from the current gear's a_up or a_back entry, and
    // refilled with 128 when rocker A is released.
    public int[] leftValues = {128, 128, 128, 128};
    // Shared by rocker B, rocker C and both C buttons, so the last one to write wins. Releasing
    // either rocker clears whatever any of them left here.
    public int[] rightValues = {128, 128, 128, 128};
    // Per-channel link flags read by applyDirectionFlags. Only indices 0 and 1 are toggled, by the
    // iv_change button, and resetLinkedChannels replaces the whole array with all false.
    public boolean[] linkedChannels = {false, false, false, false};
    // Stays "0" when the intent carries no product. It suffixes the reversal preference keys, keys
    // the saved group data and is stamped on stored commands.
    public String sid = "0";
    // Non-null while a send loop exists. startSending checks it so repeated presses never start a
    // second loop, and stopSendThread clears it.
    public volatile Thread sendThread;
    // Loop condition of the send thread: set true right before start and false by stopSending.
    public volatile boolean sendRunning;
    // Final frame values, written on the UI thread by mergeAndSend and read by the send thread on
    // every tick.
    public int[] outputValues = {128, 128, 128, 128};
    // Holds the left/right merge separately so applyDirectionFlags can read the inputs while it
    // rebuilds outputValues.
    public int[] mergedValues = {128, 128, 128, 128};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        // sid must be read before initData, which saves default groups under it.
        product = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (product != null)
            sid = product.getSid();
        presenter = new NorlaTecParser(this, this);
        initRemote();
        // initData has to run before the listeners are set, because every direction callback reads
        // currentGearData.
        initData();
        setupRockerListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the Bluetooth icon with the current advertising state, which may have changed
        // while another screen was in front.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        // Registered on every resume so connection callbacks update this screen. onConnected selects the
        // icon and closes the dialog opened by onPermissionGranted; onConnectFailed closes it and shows a
        // failure toast.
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

    @OnClick({R.id.iv_blue, R.id.iv_menu, R.id.iv_delete, R.id.iv_music, R.id.iv_change, R.id.iv_set ,R.id.iv_voice,R.id.iv_back,R.id.iv_gyro,R.id.iv_path})
    public void onViewClicked(View view) {
        // iv_menu, iv_delete and iv_music are wired to this handler but have no case here, so
        // their clicks do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // The outcome arrives in onPermissionGranted or onPermissionDenied.
                requestPermissions(locationPermissions);
                break;
            case R.id.iv_change:
                // Selected: rocker C shows, the C buttons hide and channels 0 and 1 are unlinked.
                // Unselected: rocker B and the buttons return and channels 0 and 1 are linked, so
                // channel 1 follows channel 0's merged value.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    linkedChannels[0] = false;
                    linkedChannels[1] = false;
                    btn_c_left.setVisibility(View.INVISIBLE);
                    btn_c_right.setVisibility(View.INVISIBLE);
                    rockC.setVisibility(View.VISIBLE);
                    rockB.setVisibility(View.GONE);
                } else {
                    linkedChannels[0] = true;
                    linkedChannels[1] = true;
                    btn_c_left.setVisibility(View.VISIBLE);
                    btn_c_right.setVisibility(View.VISIBLE);
                    rockC.setVisibility(View.GONE);
                    rockB.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_set:
            startActivity(new Intent(this, SwitchDirectionActivity.class).putExtra("ProductListModel", product));
                break;
            case R.id.iv_voice:
                // Voice control is refused while the speech recognizer reports busy. Otherwise
                // this screen is finished, leaving only the voice screen.
                if (SpeechRecognizer.isTooFast()) {
                    showToast(R.string.bd_voice_fast);
                } else {
                    startActivity(new Intent(this, VoiceControlActivity.class));
                    finish();
                }
                break;
            case R.id.iv_gyro:
                startActivity(new Intent(this, GyroActivity.class).putExtra("ProductListModel", product));
                finish();
                break;
            case R.id.iv_path:
                // Unlike the gyro screen, the path screen opens on top of this one without
                // finishing it.
                startActivity(new Intent(this, PathActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only request code 18 is handled, and a result without data is
        // ignored.
        if (resultCode == -1 && data != null) {
            switch (requestCode) {
                case 18:
                    CommandModel command = (CommandModel) data.getSerializableExtra("CommandModel");
                    // A Room database named "command" is built for each result, with the 1-to-2
                    // migration registered.
                    final AppDatabase database = Room.databaseBuilder(this.getApplicationContext(), AppDatabase.class, "command")
                            .addMigrations(AppDatabase.MIGRATION_1_2).build();
                    // The stored command carries the current product's sid; the lambda on the next
                    // line inserts it through commandDao.
                    command.setSid(sid);
                    Observable.fromCallable(() -> database.commandDao().insertAll(new CommandModel[]{command})).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
                    break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initRemote() {
        iv_remote.setSelected(true);
    }

    public final void initData() {
        // An empty store falls back to the mode-0 defaults from MotorDataFactory, which are saved
        // under sid so later loads find them.
        groupDatas = LocalDataStore.getControlGroups(sid);
        if (groupDatas.size() == 0) {
            groupDatas = MotorDataFactory.buildGroupsMode0();
            LocalDataStore.saveGroupData(groupDatas, sid);
        }
        // Loads with groupIndex and gearIndex both still 0, then starts with no channels linked.
        loadCurrentGear();
        resetLinkedChannels();
    }

    @Override
    public void onPlayStart(String fileName) {
    }

    @Override
    public void onReset() {
        // Clears commandPending so the next rocker press may start the send loop again.
        commandPending = false;
    }

    @Override
    public void onPlayEnd(String fileName) {
    }

    @Override
    public void onPermissionGranted(String[] permissions) {
        // If already advertising, only the default command is sent. Otherwise a dialog is shown
        // and sendByMode(4) is called; the listener set in onResume closes the dialog.
        if (BleSender.getInstance().isConnected()) {
            BleSender.getInstance().sendConnectFrame();
        } else {
            showDialog();
            BleSender.getInstance().sendByMode(4);
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions) {
        showToast(R.string.location_fail);
    }

    public final void setupRockerListeners() {
        rockA.setRockerListener(RockerView.DirectionMode.DIRECTION_2_VERTICAL, new RockerView.RockerListener() {
            @Override
            public void onPress() {
                leftRockerReleased = false;
                startSending();
            }

            @Override
            public void onRelease() {
                iv_pointer_left.setAngle(0.0F);
                tvSpeedLeft.setText("0");
                leftRockerReleased = true;
                resetLeftValues();
                // Stops only if rocker B is also released and rocker C and both C buttons are
                // idle. Otherwise it re-merges, so the remaining inputs keep driving outputValues
                // with rocker A's channels back at 128.
                if (rightRockerReleased && areCInputsReleased()) {
                    stopSending();
                } else {
                    mergeAndSend();
                }
            }

            @Override
            public void onDirection(RockerView.Direction direction) {
                // Directions other than up and down leave leftValues unchanged, but the merge
                // still runs.
                switch (direction) {
                    case DIRECTION_UP:
                        MotorDataFactory.copyElec(currentGearData.a_up.elec, leftValues);
                        break;
                    case DIRECTION_DOWN:
                        MotorDataFactory.copyElec(currentGearData.a_back.elec, leftValues);
                        break;
                }
                mergeAndSend();
            }

            @Override
            public void onMove(float max, float distance) {
                // Distance is capped at max, so the dial runs 0 to 300 and the text 0 to 180. For
                // example, max 100 and distance 50 give angle 150 and "90"; distance 150 clamps to
                // angle 300 and "180".
                iv_pointer_left.setAngle(Math.min(max, distance) * 300.0F/max);
                tvSpeedLeft.setText((int)(Math.min(max, distance) * 180.0F/max) + "");

            }

        });
        // Mirrors rocker A but writes rightValues from b_up and b_back and drives the right dial.
        rockB.setRockerListener(RockerView.DirectionMode.DIRECTION_2_VERTICAL, new RockerView.RockerListener() {
            @Override
            public void onPress() {
                rightRockerReleased = false;
                startSending();
            }

            @Override
            public void onRelease() {
                iv_pointer_right.setAngle(0.0F);
                tvSpeedRight.setText("0");
                rightRockerReleased = true;
                resetRightValues();
                if (leftRockerReleased && areCInputsReleased()) {
                    stopSending();
                } else {
                    mergeAndSend();
                }
            }

            @Override
            public void onDirection(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_UP:
                        MotorDataFactory.copyElec(currentGearData.b_up.elec, rightValues);
                        break;
                    case DIRECTION_DOWN:
                        MotorDataFactory.copyElec(currentGearData.b_back.elec, rightValues);
                        break;
                }
                mergeAndSend();
            }

            @Override
            public void onMove(float max, float distance) {
                iv_pointer_right.setAngle(Math.min(max, distance) * 300.0F/max);
                tvSpeedRight.setText((int)(Math.min(max, distance) * 180.0F/max) + "");
            }
        });
        // Horizontal rocker: left copies c_up and right copies c_back into rightValues, the same
        // entries the C buttons use. It shares the right dial with rocker B.
        rockC.setRockerListener(RockerView.DirectionMode.DIRECTION_2_HORIZONTAL, new RockerView.RockerListener() {
            @Override
            public void onPress() {
                rockCReleased = false;
                startSending();
            }

            @Override
            public void onRelease() {
                iv_pointer_right.setAngle(0.0F);
                tvSpeedRight.setText("0");
                rockCReleased = true;
                resetRightValues();
                // This check looks at the two rocker flags only, not at the C buttons.
                if (leftRockerReleased && rightRockerReleased) {
                    stopSending();
                } else {
                    mergeAndSend();
                }
            }

            @Override
            public void onDirection(RockerView.Direction direction) {
                switch (direction) {
                    case DIRECTION_LEFT:
                        MotorDataFactory.copyElec(currentGearData.c_up.elec, rightValues);
                        break;
                    case DIRECTION_RIGHT:
                        MotorDataFactory.copyElec(currentGearData.c_back.elec, rightValues);
                        break;
                }
                mergeAndSend();
            }

            @Override
            public void onMove(float max, float distance) {
                iv_pointer_right.setAngle(Math.min(max, distance) * 300.0F/max);
                tvSpeedRight.setText((int)(Math.min(max, distance) * 180.0F/max) + "");
            }
        });
        // Press copies the gear's c_up entry into rightValues and re-merges without calling
        // startSending. The value therefore reaches the device only while a loop started by a
        // rocker press is running.
        btn_c_left.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    leftButtonReleased = false;
                    MotorDataFactory.copyElec(currentGearData.c_up.elec, rightValues);
                    mergeAndSend();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    leftButtonReleased = true;
                    resetRightValues();
                    if (leftRockerReleased && rightRockerReleased) {
                        stopSending();
                    } else {
                        mergeAndSend();
                    }
                    break;
            }
            // Returning true consumes ACTION_DOWN, which Android requires for the view to get the
            // later UP or CANCEL of the same gesture.
            return true;
        });
        // Same as the left button, but with the c_back entry and the rightButtonReleased flag.
        btn_c_right.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rightButtonReleased = false;
                    MotorDataFactory.copyElec(currentGearData.c_back.elec, rightValues);
                    mergeAndSend();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    rightButtonReleased = true;
                    resetRightValues();
                    if (leftRockerReleased && rightRockerReleased) {
                        stopSending();
                    } else {
                        mergeAndSend();
                    }
                    break;
            }
            return true;
        });
    }

    public final void resetLeftValues() {
        for (int i = 0; i < 4; i++) leftValues[i] = 128;
    }

    public final void resetRightValues() {
        for (int i = 0; i < 4; i++) rightValues[i] = 128;
    }

    public final void resetLinkedChannels() {
        linkedChannels = new boolean[]{false, false, false, false};
    }

    public final void loadCurrentGear() {
        // groupIndex and gearIndex must be valid indices into groupDatas and its gearDatas, or get
        // throws IndexOutOfBoundsException.
        currentGearData = groupDatas.get(groupIndex).gearDatas.get(gearIndex);
    }

    public final void mergeAndSend() {
        // 先填基础值（leftValues[idx] 或 rightValues[idx]）
        for (int idx = 0; idx < 4; idx++) {
            // Per channel, a non-neutral left value wins over the right one. For example, left
            // {200,128,128,128} and right {60,60,128,128} merge to {200,60,128,128}.
            if (leftValues[idx] != 128) {
                mergedValues[idx] = leftValues[idx];
            } else if (rightValues[idx] != 128) {
                mergedValues[idx] = rightValues[idx];
            } else {
                mergedValues[idx] = 128;
            }
        }
        // 链接映射在 applyDirectionFlags 中通过基础值判断，不提前覆写
        for (int i = 0; i < linkedChannels.length; i++) {
            // Every output starts neutral, so a channel applyDirectionFlags skips becomes 128
            // instead of keeping its previous frame.
            outputValues[i] = 128;
        }
        applyDirectionFlags();
    }

    /**
     * 根据联动标志将合并后的数值映射到输出通道。
     * 联动的通道输出通道 0（或通道 1）的合并值，非联动通道独立输出。
     * 若该通道被用户设为反向，则取反。
     */
    public final void applyDirectionFlags() {
        // With channel 0 linked, its merged value goes to every linked channel among indices 0 to
        // 2. With links {true,true,false,false} and merged {200,60,…}, outputs 0 and 1 both become
        // 200.
        if (mergedValues[0] != 128) {
            if (linkedChannels[0]) {
                for (int i = 0; i < linkedChannels.length - 1; i++) {
                    if (linkedChannels[i]) outputValues[i] = mergedValues[0];
                }
            } else {
                outputValues[0] = mergedValues[0];
            }
        }
        if (mergedValues[1] != 128) {
            // If channels 1 and 0 are both linked, channel 1 copies channel 0's merged value, so
            // the 60 in the example above is dropped. If only channel 1 is linked, merged[1] goes
            // to linked channels 1 and 2.
            if (linkedChannels[1]) {
                if (!linkedChannels[0]) {
                    for (int i = 1; i < linkedChannels.length - 1; i++) {
                        if (linkedChannels[i]) outputValues[i] = mergedValues[1];
                    }
                } else {
                    outputValues[1] = mergedValues[0];
                }
            } else {
                outputValues[1] = mergedValues[1];
            }
        }
        // Channels 2 and 3 always take their own merged values, replacing anything the linked
        // loops wrote to index 2.
        outputValues[2] = mergedValues[2];
        outputValues[3] = mergedValues[3];
        // Reversal mirrors a value around neutral, so 200 becomes 55. 128 is skipped because 255 -
        // 128 would give 127 and move an idle channel off neutral. Keys are per channel and per
        // sid.
        if (outputValues[0] != 128 && PrefsHelper.getInstance().getBoolean("FORWARD_BACK_A" + sid, false)) {
            outputValues[0] = 255 - outputValues[0];
        }
        if (outputValues[1] != 128&&PrefsHelper.getInstance().getBoolean("FORWARD_BACK_B" + sid, false)) {
            outputValues[1] = 255 - outputValues[1];
        }
        if (outputValues[2] != 128&&PrefsHelper.getInstance().getBoolean("FORWARD_BACK_C" + sid, false)) {
            outputValues[2] = 255 - outputValues[2];
        }
        if (outputValues[3] != 128&&PrefsHelper.getInstance().getBoolean("FORWARD_BACK_D" + sid, false)) {
            outputValues[3] = 255 - outputValues[3];
        }
        System.out.println("end" + Arrays.toString(outputValues));
    }

    public void startSending() {
        // Nothing starts unless BleSender is advertising and commandPending is false.
        if (BleSender.getInstance().isConnected()) {
            if (commandPending) return;
            // A loop that is ending sends its neutral frame and clears itself before a new one starts.
            if (!sendRunning) {
                CommonUtils.joinQuietly(sendThread);
            }
            if (sendThread == null) {
                sendThread =
                        new Thread(() -> {
                            while (sendRunning) {
                                // controlMode is reread on every tick. Frames pass outputs in the
                                // order 1, 0, 3, 2. A mode other than 0, 1 or 2 sends nothing but
                                // still sleeps.
                                switch (groupDatas.get(groupIndex).controlMode) {
                                    case 0:
                                        BleSender.getInstance()
                                                .sendFrameByType(outputValues[1], outputValues[0], outputValues[3], outputValues[2], 128, 0);
                                        break;
                                    case 1:
                                        BleSender.getInstance()
                                                .sendFrameWithCode(outputValues[1], outputValues[0], outputValues[3], outputValues[2], 128, groupIndex, 0);
                                        break;
                                    case 2:
                                        BleSender.getInstance()
                                                .sendRawFrame(outputValues[1], outputValues[0], outputValues[3], outputValues[2]);
                                        break;
                                }
                                try {
                                    // The sleep sets the send rate. An interrupt during it is only
                                    // logged, and the loop continues while sendRunning is true.
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // After the loop ends, one all-neutral frame is sent in the same mode,
                            // so the last frame the device gets is neutral.
                            switch (groupDatas.get(groupIndex).controlMode) {
                                case 0:
                                    BleSender.getInstance()
                                            .sendFrameByType(128, 128, 128, 128, 128, 0);
                                    break;
                                case 1:
                                    BleSender.getInstance()
                                            .sendFrameWithCode(128, 128, 128, 128, 128, groupIndex, 0);
                                    break;
                                case 2:
                                    BleSender.getInstance()
                                            .sendRawFrame(128, 128, 128, 128);
                                    break;
                            }
                            // Clears the thread reference from inside the thread itself, so the
                            // next press can start a fresh loop.
                            stopSendThread();
                        });
                // Set before start so the new thread's first check of the loop condition passes.
                sendRunning = true;
                sendThread.start();
            }
        }
    }

    public void stopSending() {
        // Only clears the flag. The thread finishes its current sleep, sends the neutral frame and
        // then clears itself through stopSendThread.
        sendRunning = false;
    }

    public final void stopSendThread() {
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
        // Resetting the outputs means a later loop starts from neutral until the next merge.
        for (int i = 0; i < 4; i++) outputValues[i] = 128;
    }
}
