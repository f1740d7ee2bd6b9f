/*
 * Drives up to four motors over Bluetooth from two on-screen joysticks, and can also run saved
 * command scripts for the current product. Each stick gesture copies a four-slot motor pattern,
 * taken from the chosen group and speed step, into leftValues or rightValues. mergeValues then
 * combines the two sticks and applies the linking and reversal rules into outputValues. While
 * either stick is held, a background loop reads outputValues and sends a frame every 100 ms.
 * Releasing both sticks ends the loop, which then sends one neutral frame. Setting runCmd while a
 * script runs keeps the stick loop from starting.
 */
package com.raldezo.kibtoy.modular.control;

import androidx.room.Room;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomDatabase;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.kibtoy.modular.gyro.GyroActivity;
import com.raldezo.kibtoy.modular.home.ProductSeriesModel;
import com.raldezo.kibtoy.modular.path.PathActivity;
import com.raldezo.kibtoy.modular.program.CommandModel;
import com.raldezo.kibtoy.modular.program.DiyCommandInfoModel;
import com.raldezo.kibtoy.modular.program.SelectProgramActivity;
import com.raldezo.kibtoy.modular.voice.VoiceControlActivity;
import com.raldezo.kibtoy.utils.AppDatabase;
import com.raldezo.zhengzhuan.R;

import app.data.CommonUtils;
import app.audio.SoundCallback;
import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.norlatec.NorlaTecParser;
import app.norlatec.MotorDataFactory;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.http.callback.ModelCallback;
import app.callback.SpeechRecognizer;

import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 5.0控制页面 - 双摇杆通过蓝牙控制电机。
 * 持有模块：NorlaTecParser(指令)
 */
@SuppressLint({"NonConstantResourceId"})
public class Control5_0Activity extends BaseActivity implements SoundCallback {
    // 工具与动作
    public PerformActionAdapter actionAdapter;
    // Saved commands for productId, filled asynchronously by loadCommands. Item clicks index into
    // this list, so it must be loaded before a click.
    public List<CommandModel> commands;
    // 步数选择
    public int modeIndex = 0;

    // Script parser and player. It is created with this activity as its sound callback, so onReset
    // clears runCmd when a script finishes.
    public NorlaTecParser controller;

    /**
     * 业务数据：控制模式列表 / 当前Detail / 选中电机
     */
    public List<GroupDataModel> groupList;
    // The gear detail for groupList[selectedElec] at speed step modeIndex. It is refreshed by
    // updateCurrentDetail whenever either index changes, and read on every stick direction change.
    public GroupDataModel.DataDetailModel currentDetail;
    // Index 0–6 for motor buttons A–G. It also selects the group whose controlMode picks the frame
    // type.
    public int selectedElec;

    // Press time of each stick, or null while that stick is released. onEnd checks the other
    // stick's value to decide between stopping the loop and re-merging.
    public Long leftPressedAt = null, rightPressedAt = null;
    // Per-motor values requested by the left stick. 128 is the neutral value and means "no
    // request" for that motor.
    public int[] leftValues = {128, 128, 128, 128};
    public int[] rightValues = {128, 128, 128, 128};
    // Rebuilt from the four connect toggles by readConnectFlags, and used by applyOverrideLogic to
    // link motors.
    public boolean[] check = {false, false, false, false}; //四个电机是否连接
    public ProductSeriesModel productSeries;
    // Stays "0" when no product series was passed in the intent. It keys the stored groups, the
    // saved commands and the reverse-direction preferences.
    public String productId = "0"; //产品ID 默认0
    //线程
    public volatile Thread thread;
    // Volatile so the send loop on its own thread sees the clear made by stopThreadLoop on the UI
    // thread.
    public volatile boolean sendRunning = false; //线程循环标志
    //数据
    public int[] outputValues = {128, 128, 128, 128};
    // Example: left {200,128,128,128} and right {60,60,128,128} merge to {200,60,128,128}. The
    // left stick wins any slot where both are active.
    public int[] mergedValues = {128, 128, 128, 128}; //A B 如果没有 就是128
    // While true, startControlThread returns early, so stick input sends no frames during a
    // script.
    public boolean runCmd = false; //运行指令

    // ==========================绑定控件==========================

    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.iv_delete)
    public View ivDelete;
    @BindView(R.id.iv_menu)
    public ImageView ivMenu;
    @BindView(R.id.ry_action)
    public RecyclerView ryAction;
    @BindView(R.id.iv_elec_a)
    public ImageView ivElecA;
    @BindView(R.id.iv_elec_b)
    public ImageView ivElecB;
    @BindView(R.id.iv_elec_c)
    public ImageView ivElecC;
    @BindView(R.id.iv_elec_d)
    public ImageView ivElecD;
    @BindView(R.id.iv_elec_e)
    public ImageView ivElecE;
    @BindView(R.id.iv_elec_f)
    public ImageView ivElecF;
    @BindView(R.id.iv_elec_g)
    public ImageView ivElecG;
    @BindView(R.id.rock_left)
    public RockerView rockLeft;
    @BindView(R.id.rock_right)
    public RockerView rockRight;
    @BindView(R.id.tv_speed_left)
    public TextView tvSpeedLeft;
    @BindView(R.id.tv_speed_right)
    public TextView tvSpeedRight;
    @BindView(R.id.iv_pointer_left)
    public SpeedView iv_pointer_left;
    @BindView(R.id.iv_pointer_right)
    public SpeedView iv_pointer_right;
    @BindView(R.id.sw_ab)
    public View sw_ab;
    @BindView(R.id.sw_cd)
    public View sw_cd;
    @BindView(R.id.iv_remote)
    public View iv_remote;
    @BindView(R.id.iv_connect_a)
    public View iv_connect_a;
    @BindView(R.id.iv_connect_b)
    public View iv_connect_b;
    @BindView(R.id.iv_connect_c)
    public View iv_connect_c;
    @BindView(R.id.iv_connect_d)
    public View iv_connect_d;
    @BindView(R.id.tv_mode)
    public TextView tvMode;
    @BindView(R.id.fl_seek)
    public FrameLayout flSeek;

    // ==========================绑定回调==========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The setup order matters. setupViews must create actionAdapter before loadCommands'
        // callback calls setData. currentDetail must be set before the rocker listeners can fire
        // onDirection.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control5_0);
        ButterKnife.bind(this);
        // The product series is optional. Without it, productId keeps its default.
        productSeries = (ProductSeriesModel) getIntent().getSerializableExtra("ProductListModel");
        if (productSeries != null) productId = productSeries.getSid();
        controller = new NorlaTecParser(this, this);
        setupViews();        //初始化控件
        initData();          //初始化数据
        setupRockers();      //绑定摇杆
        showSelectedElec();
    }

    public final void initData() {
        loadCommands(); // 查询数据库
        // On first use for a product nothing is stored, so default mode-1 groups are built and
        // saved. The next launch then loads the same data.
        groupList = LocalDataStore.getControlGroups(productId);
        if (groupList.size() == 0) {
            //默认模式1
            groupList = MotorDataFactory.buildGroupsMode1();
            LocalDataStore.saveGroupData(groupList, productId);
        }
        // Picks the detail for the default motor 0 and step 0, so a stick moved right away has a
        // pattern to copy.
        updateCurrentDetail();
        readConnectFlags();
    }

    //============================setupViews============================

    @SuppressLint("ClickableViewAccessibility")
    public final void setupViews() {
        ryAction.setLayoutManager(new LinearLayoutManager(this));
        // Runs after layout so the parent height is known. The slider splits that height into 29
        // units: the top stop is 4 units down and each step is 8 units. Example: a height of 290
        // gives baseTop 40, seekStep 80, halfStep 40 and maxTop 200. Until this runs, all of these
        // values are 0.
        flSeek.post(() -> {
            //指定控件静态距离
            baseTop = (int) (flSeek.getHeight() / 29f * 4);
            startTop = 0;
            seekStep = (int) (flSeek.getHeight() / 29f * 8);
            halfStep = seekStep / 2;
            maxTop = baseTop + seekStep * 2;
        });
        //触摸动画
        tvMode.setOnTouchListener((v, event) -> {
            //获取父视图动态高
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the raw Y so each move adds only the change since the previous event.
                    touchY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int deltaY = (int) event.getRawY() - touchY; //获取Y变化值
                    int newMargin = params.topMargin + deltaY; //新的Margin=原值+位移
                    // Clamps the margin to the three stops. With a height of 290 it stays in
                    // 40–200.
                    if (newMargin < baseTop) { //控制边界
                        newMargin = baseTop;
                    } else if (newMargin > maxTop) {
                        newMargin = maxTop;
                    }
                    //set顶部Margin
                    params.topMargin = newMargin;
                    // Chooses the nearest stop by halfway points. With a height of 290, margins up
                    // to 80 give step 2, up to 160 give step 1, and anything lower on screen gives
                    // step 0. The label shows 3, 2 or 1 to match.
                    if (newMargin <= baseTop + halfStep) { //上
                        modeIndex = 2;
                    } else if (newMargin <= baseTop + seekStep + halfStep) { //中
                        modeIndex = 1;
                    } else { //下
                        modeIndex = 0;
                    }
                    tvMode.setText(String.valueOf(modeIndex + 1)); //1-3
                    v.setLayoutParams(params); //设置修改的FrameLayout.LayoutParams
                    touchY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps to the chosen stop. With a height of 290, step 0 lands at 200, step 1
                    // at 120 and step 2 at 40. The detail then switches to the new step.
                    switch (modeIndex) { //吸附
                        case 0:
                            params.topMargin = baseTop + startTop + seekStep * 2;
                            break;
                        case 1:
                            params.topMargin = baseTop + startTop + seekStep;
                            break;
                        case 2:
                            params.topMargin = baseTop + startTop;
                            break;
                    }
                    v.setLayoutParams(params); //设置修改的FrameLayout.LayoutParams
                    updateCurrentDetail();
                    break;
            }
            // Consuming every event keeps the touch stream coming to this listener until the
            // gesture ends.
            return true;
        });
        actionAdapter = new PerformActionAdapter(this, commands);
        ryAction.setAdapter(actionAdapter);
        actionAdapter.setOnActionListener(new PerformActionAdapter.ActionListener() {
            @Override
            public void onAddClick() {
                // Request code 18 is matched in onActivityResult to store the chosen program for
                // this product.
                startActivityForResult(new Intent(Control5_0Activity.this, SelectProgramActivity.class).putExtra("sid", productId), 18);
            }

            @Override
            public void onEditModeChanged() {
                //修改Edit视图
                if (actionAdapter.editMode) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                    // Leaving edit mode also drops the highlight, so a later delete cannot act on
                    // an old selection.
                    actionAdapter.selectedPosition = -1;
                }
            }

            @Override
            public void onItemClick(int position) {
                actionAdapter.selectedPosition = position;
                actionAdapter.notifyDataSetChanged();
                // In edit mode a click only selects the item for deletion; nothing is sent.
                if (actionAdapter.editMode) return;
                if (!BleSender.getInstance().isConnected()) {
                    showToast(R.string.qxljky);
                    return;
                }
                // Stops a script that is already running before the new one loads, so two scripts
                // never overlap in the parser.
                if (runCmd) controller.stop();
                runCmd = true; //运行指令
                // The adapter position is shifted down by one before indexing commands.
                loadCommand(position - 1); //加载程序
            }
        });

        iv_remote.setSelected(true);
    }

    //按当前选中电机设置选中状态
    public final void showSelectedElec() {
        // Only sets the highlight. The other buttons are not cleared, so it is meant to run once
        // on a fresh layout.
        switch (selectedElec) {
            case 0:
                ivElecA.setSelected(true);
                break;
            case 1:
                ivElecB.setSelected(true);
                break;
            case 2:
                ivElecC.setSelected(true);
                break;
            case 3:
                ivElecD.setSelected(true);
                break;
            case 4:
                ivElecE.setSelected(true);
                break;
            case 5:
                ivElecF.setSelected(true);
                break;
            case 6:
                ivElecG.setSelected(true);
                break;
            default:
                break;
        }
    }

    //==========================数据==========================

    @OnClick({R.id.iv_connect_a, R.id.iv_connect_b, R.id.iv_connect_c, R.id.iv_connect_d,
            R.id.iv_remote, R.id.iv_voice, R.id.iv_back, R.id.iv_path, R.id.iv_set, R.id.iv_menu,
            R.id.sw_ab, R.id.sw_cd, R.id.tv_ab, R.id.tv_cd,
            R.id.iv_elec_a, R.id.iv_elec_b, R.id.iv_elec_c, R.id.iv_elec_d,
            R.id.iv_gyro, R.id.iv_blue, R.id.iv_elec_e, R.id.iv_elec_f, R.id.iv_elec_g, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_blue: //蓝牙视图
                requestPermissions(locationPermissions);
                break;
            case R.id.iv_voice:
                // Rapid repeated launches of the voice screen are refused with a toast.
                if (SpeechRecognizer.isTooFast()) {
                    showToast(R.string.bd_voice_fast);
                    return;
                }
                startActivity(new Intent(this, VoiceControlActivity.class));
                // Voice control and gyro control replace this screen instead of stacking on top of
                // it.
                finish();
                break;
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_path: //路径
                startActivity(new Intent(this, PathActivity.class));
                break;
            case R.id.iv_set: //设置
                startActivity(new Intent(this, SwitchDirectionActivity50.class).putExtra("ProductListModel", productSeries));
                break;
            case R.id.iv_gyro: //重力
                startActivity(new Intent(this, GyroActivity.class).putExtra("ProductListModel", productSeries));
                finish();
                break;
            //菜单按钮
            case R.id.iv_menu:
                // Hiding the command list also leaves edit mode, clears the selection and stops
                // any running script.
                if (ryAction.getVisibility() == View.VISIBLE) {
                    ivDelete.setVisibility(View.GONE);
                    actionAdapter.editMode = false;
                    actionAdapter.selectedPosition = -1;
                    actionAdapter.notifyDataSetChanged();
                    ryAction.setVisibility(View.GONE);
                    ivMenu.setImageResource(R.mipmap.openmenu);
                    if (runCmd) controller.stop();
                } else {
                    ryAction.setVisibility(View.VISIBLE);
                    ivMenu.setImageResource(R.mipmap.openedmenu);
                }
                break;
            case R.id.sw_ab:
            case R.id.tv_ab:
                // Toggles the switch's own state and then rebuilds check. check reads only the
                // four connect toggles.
                view.setSelected(!view.isSelected());
                readConnectFlags();
                break;
            case R.id.sw_cd:
            case R.id.tv_cd:
                view.setSelected(!view.isSelected());
                readConnectFlags();
                break;
            case R.id.iv_connect_a:
            case R.id.iv_connect_b:
            case R.id.iv_connect_c:
            case R.id.iv_connect_d:
                // Toggling a connect button links or unlinks that motor. The new flags take effect
                // at the next mergeValues.
                view.setSelected(!view.isSelected());
                readConnectFlags();
                break;
            //点击选中电机
            case R.id.iv_elec_a:
                // Each motor button follows the same order: set the index, clear all highlights,
                // highlight this one, then reload the detail for the current step.
                selectedElec = 0;
                clearElecSelection();
                ivElecA.setSelected(true);
                updateCurrentDetail();
                break;
            case R.id.iv_elec_b:
                selectedElec = 1;
                clearElecSelection();
                ivElecB.setSelected(true);
                updateCurrentDetail();
                break;
            case R.id.iv_elec_c:
                selectedElec = 2;
                clearElecSelection();
                ivElecC.setSelected(true);
                updateCurrentDetail();
                break;
            case R.id.iv_elec_d:
                selectedElec = 3;
                clearElecSelection();
                ivElecD.setSelected(true);
                updateCurrentDetail();
                break;
            case R.id.iv_elec_e:
                selectedElec = 4;
                clearElecSelection();
                ivElecE.setSelected(true);
                updateCurrentDetail();
                break;
            case R.id.iv_elec_f:
                selectedElec = 5;
                clearElecSelection();
                ivElecF.setSelected(true);
                updateCurrentDetail();
                break;
            case R.id.iv_elec_g:
                selectedElec = 6;
                clearElecSelection();
                ivElecG.setSelected(true);
                updateCurrentDetail();
                break;

            case R.id.iv_delete:
                //删除选中项
                actionAdapter.deleteSelected(this);
                break;
        }
    }

    //清除电机选中状态
    public final void clearElecSelection() {
        ivElecA.setSelected(false);
        ivElecB.setSelected(false);
        ivElecC.setSelected(false);
        ivElecD.setSelected(false);
        ivElecE.setSelected(false);
        ivElecF.setSelected(false);
        ivElecG.setSelected(false);
    }

    @Override
    public void onPermissionGranted(String[] perms) {
        //申请成功后连接
        if (BleSender.getInstance().isConnected()) {
            //已连接
            BleSender.getInstance().sendConnectFrame();
        } else {
            //未连接--连接蓝牙
            showDialog();
            // While not connected, a progress dialog is shown before the connection attempt. The
            // listener set in onResume dismisses it on connect or failure.
            BleSender.getInstance().sendByMode(4);
        }
    }

    @Override
    public void onPermissionDenied(String[] perms) {
        showToast(R.string.location_fail);
    }

    @Override
    public void onPlayStart(String s) {
    }

    @Override
    public void onPlayEnd(String s) {
    }

    @Override
    public void onReset() {
        //指令结束
        runCmd = false;
    }

    /**
     * 运行线程发送摇杆数据
     */
    public void startControlThread() {
        // Nothing is sent without a link, and nothing is sent while a script owns the motors.
        if (!BleSender.getInstance().isConnected()) return; //未连接返回
        if (runCmd) return;
        // A loop that is ending sends its neutral frame and clears itself before a new one starts.
        if (!sendRunning) {
            CommonUtils.joinQuietly(thread);
        }
        // If a loop is still running, for example the other stick is already held, the press
        // reuses it and no second thread starts.
        if (thread == null) {
            thread = new Thread(() -> {
                while (sendRunning) {
                    // The frame type comes from the selected motor's group. Values are sent in
                    // slot order 1, 0, 3, 2. A controlMode outside 0–2 sends nothing but still
                    // waits out the 100 ms.
                    switch (groupList.get(selectedElec).controlMode) {
                        case 0:
                            BleSender.getInstance().sendFrameByType(outputValues[1], outputValues[0], outputValues[3], outputValues[2], 0x80, 0);
                            break;
                        case 1:
                            BleSender.getInstance().sendFrameWithCode(outputValues[1], outputValues[0], outputValues[3], outputValues[2], 0x80, selectedElec, 0);
                            break;
                        case 2:
                            BleSender.getInstance().sendRawFrame(outputValues[1], outputValues[0], outputValues[3], outputValues[2]);
                            break;
                    }
                    try {
                        // Sets the send rate at about ten frames per second. An interrupt only
                        // cuts the sleep short; the loop ends only when sendRunning is false.
                        Thread.sleep(100); //100ms
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                //发送结束指令，摇杆回中
                switch (groupList.get(selectedElec).controlMode) {
                    case 0:
                        BleSender.getInstance().sendFrameByType(128, 128, 128, 128, 0x80, 0);
                        break;
                    case 1:
                        BleSender.getInstance().sendFrameWithCode(128, 128, 128, 128, 0x80, selectedElec, 0);
                        break;
                    case 2:
                        BleSender.getInstance().sendRawFrame(128, 128, 128, 128);
                        break;
                }
                // Runs on the loop's own thread. It clears the thread reference and resets
                // outputValues so the next press starts a fresh loop.
                stopControl();
            });
            sendRunning = true;
            thread.start();
        }
    }

    //停止线程
    public final void stopControl() {
        // Clearing the reference is what lets startControlThread create a new loop next time.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        for (int i = 0; i < 4; i++) {
            outputValues[i] = 128;
        }
    }

    /**
     * 方向值重置
     */
    public final void resetLeftValues() {
        for (int i = 0; i < 4; i++) leftValues[i] = 128;
    }

    public final void resetRightValues() {
        for (int i = 0; i < 4; i++) rightValues[i] = 128;
    }

    /**
     * 主控制值
     */
    public final void mergeValues() {
        // 步骤1: 当前合并结果
        for (int i = 0; i < 4; i++) {
            // Each slot takes the left stick's value when it is non-neutral, otherwise the right
            // stick's value, otherwise 128.
            if (leftValues[i] != 128) {
                mergedValues[i] = leftValues[i];
            } else if (rightValues[i] != 128) {
                mergedValues[i] = rightValues[i];
            } else {
                mergedValues[i] = 128;
            }
        }

        // 清零输出
        for (int i = 0; i < check.length; i++) outputValues[i] = 128;

        // 步骤2: 应用覆盖逻辑
        applyOverrideLogic();
    }

    //连接的电机跟随编号最小的已连接电机的值
    public final void applyOverrideLogic() {
        // 先检查覆盖类型一
        if (mergedValues[0] != 128) {
            // Linked motors all follow the lowest-numbered linked motor. When motor A is linked
            // and active, every linked slot gets A's value. When A is not linked, only slot 0 gets
            // it.
            if (check[0]) {
                // 覆盖逻辑：mergedValues[0]决定所有连接电机值
                for (int i = 0; i < check.length; i++) {
                    if (check[i]) {
                        outputValues[i] = mergedValues[0];
                    }
                }
            } else {
                // 直接输出beLean[0]
                outputValues[0] = mergedValues[0];
            }
        }
        // 再检查覆盖类型二
        if (mergedValues[1] != 128) {
            // B's request is overridden by A whenever both are linked, even if A is at 128. When A
            // is unlinked, B drives every linked slot from B onward.
            if (check[1]) {
                if (check[0]) {
                    outputValues[1] = mergedValues[0];
                } else {
                    // 覆盖逻辑：mergedValues[1]决定所有连接电机值
                    for (int i = 1; i < check.length; i++) {
                        if (check[i]) {
                            outputValues[i] = mergedValues[1];
                        }
                    }
                }
            } else {
                // 直接输出beLean[1]
                outputValues[1] = mergedValues[1];
            }
        }
        // 再检查覆盖类型三
        if (mergedValues[2] != 128) {
            // Example with C and D linked and merged {128,128,90,128}: A and B are unlinked, so
            // slots C and D both get 90.
            if (check[2]) {
                if (check[0]) {
                    outputValues[2] = mergedValues[0];
                } else if (check[1]) {
                    outputValues[2] = mergedValues[1];
                } else {
                    // 覆盖逻辑：mergedValues[2]决定所有连接电机值
                    for (int i = 2; i < check.length; i++) {
                        if (check[i]) {
                            outputValues[i] = mergedValues[2];
                        }
                    }

                }
            } else {
                // 直接输出beLean[2]
                outputValues[2] = mergedValues[2];
            }
        }

        // 最后检查覆盖类型四
        if (mergedValues[3] != 128) {
            // Example with check {false,true,false,true} and merged {128,200,128,60}: type two
            // already set slots 1 and 3 to 200. Here D's 60 is replaced by B's 200, giving
            // {128,200,128,200}.
            if (check[3]) {
                if (check[0]) {
                    outputValues[3] = mergedValues[0];
                } else if (check[1]) {
                    outputValues[3] = mergedValues[1];
                } else if (check[2]) {
                    outputValues[3] = mergedValues[2];
                } else {
                    for (int i = 3; i < check.length; i++) {
                        if (check[i]) {
                            outputValues[i] = mergedValues[3];
                        }
                    }
                }
            } else {
                // 直接输出beLean[3]
                outputValues[3] = mergedValues[3];
            }
        }

        //反向逻辑
        if(outputValues[0] != 128 && SPUtils.getInstance().getBoolean("FORWARD_BACK_A" + productId, false)) outputValues[0] = 255-outputValues[0];
        if(outputValues[1] != 128 && SPUtils.getInstance().getBoolean("FORWARD_BACK_B" + productId, false)) outputValues[1] = 255-outputValues[1];
        if(outputValues[2] != 128 && SPUtils.getInstance().getBoolean("FORWARD_BACK_C" + productId, false)) outputValues[2] = 255-outputValues[2];
        if(outputValues[3] != 128 && SPUtils.getInstance().getBoolean("FORWARD_BACK_D" + productId, false)) outputValues[3] = 255-outputValues[3];
        System.out.println("end"+ Arrays.toString(outputValues));
    }

    /**
     * 摇杆设置
     */
    public final void setupRockers() {
        //1. 绑定A摇杆
        // 只需要4个方向
        rockLeft.setOnRockerListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnRockerListener() {
            @Override //开始
            public void onStart() {
                // Records the press so the right stick's onEnd knows this stick is still held,
                // then makes sure the send loop is running.
                leftPressedAt = System.currentTimeMillis();
                startControlThread();
            }

            @Override //结束
            public void onEnd() {
                // Resets the dial and speed text, and returns this stick's requests to neutral.
                iv_pointer_left.setAngle(0);
                tvSpeedLeft.setText("0");
                leftPressedAt = null;
                resetLeftValues();
                // The loop stops only when both sticks are released. Otherwise it re-merges so the
                // remaining stick alone drives the motors.
                if (rightPressedAt == null) { //双摇杆都松开 [关闭线程]
                    stopThreadLoop();
                } else mergeValues();
            }

            @Override //方向切换
            public void onDirection(RockerView.Direction direction) {
                // 根据当前详情的 elec 处理数值
                switch (direction) {
                    case DIRECTION_UP:
                        // 使用工厂复制数组
                        MotorDataFactory.copyElec(currentDetail.a_up.elec, leftValues);
                        break;
                    case DIRECTION_DOWN:
                        MotorDataFactory.copyElec(currentDetail.a_back.elec, leftValues);
                        break;
                    case DIRECTION_LEFT:
                        MotorDataFactory.copyElec(currentDetail.b_up.elec, leftValues);
                        break;
                    case DIRECTION_RIGHT:
                        MotorDataFactory.copyElec(currentDetail.b_back.elec, leftValues);
                    default:
                        //中心
                        break;
                }

                // Re-merged on every direction change, so the running loop picks up the new values
                // at its next send.
                mergeValues();
            }

            @Override //角度变化
            public void onAngleChanged(float max, float angle) {
                // Maps the deflection, capped at max, to a dial angle of 0–300 and a shown speed
                // of 0–180. Example: max 100 and angle 50 give 150 and 90.
                iv_pointer_left.setAngle(Math.min(max, angle) * 300 / max);
                tvSpeedLeft.setText(String.valueOf((int) ((Math.min(max, angle) * 180) / max)));
            }
        });

        //2. 绑定B摇杆
        // 只需要4个方向
        rockRight.setOnRockerListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerView.OnRockerListener() {
            @Override //开始
            public void onStart() {
                // Mirrors the left stick. The right stick uses the c and d patterns and writes
                // rightValues.
                rightPressedAt = System.currentTimeMillis();
                //启动线程
                startControlThread();
            }

            @Override //结束
            public void onEnd() {
                iv_pointer_right.setAngle(0);
                tvSpeedRight.setText("0");
                rightPressedAt = null;
                resetRightValues();

                // The loop is kept alive while the left stick is still held.
                if (leftPressedAt == null) { //双摇杆都松开 [关闭线程]
                    stopThreadLoop();
                } else mergeValues();
            }

            @Override //方向切换
            public void onDirection(RockerView.Direction direction) {
                // 根据当前详情的 elec 处理数值
                switch (direction) {
                    case DIRECTION_UP:
                        // 使用工厂复制数组
                        MotorDataFactory.copyElec(currentDetail.c_up.elec, rightValues);
                        break;
                    case DIRECTION_DOWN:
                        MotorDataFactory.copyElec(currentDetail.c_back.elec, rightValues);
                        break;
                    case DIRECTION_LEFT:
                        MotorDataFactory.copyElec(currentDetail.d_up.elec, rightValues);
                        break;
                    case DIRECTION_RIGHT:
                        MotorDataFactory.copyElec(currentDetail.d_back.elec, rightValues);
                    default:
                        //中心
                        break;
                }

                mergeValues();
            }

            @Override //角度变化
            public void onAngleChanged(float max, float angle) {
                iv_pointer_right.setAngle(Math.min(max, angle) * 300 / max);
                tvSpeedRight.setText(String.valueOf((int) ((Math.min(max, angle) * 180) / max)));
            }
        });
    }

    //关闭摇杆线程
    public void stopThreadLoop() {
        // Only clears the flag. The loop finishes its current sleep, sends the neutral frame and
        // cleans up on its own thread.
        sendRunning = false; //关闭循环
    }

    //============================切换模式设置============================
    public final void readConnectFlags() {
        // check数组标记各电机是否连接
        check = new boolean[]{iv_connect_a.isSelected(), iv_connect_b.isSelected(), iv_connect_c.isSelected(), iv_connect_d.isSelected()};
    }

    //============================更新方向值============================
    public final void updateCurrentDetail() {
        // Requires groupList to have an entry at selectedElec, and that entry to have a gear at
        // modeIndex (0–2).
        currentDetail = groupList.get(selectedElec).gearDatas.get(modeIndex);
    }

    //============================DATABASE============================
    //查询命令
    public final void loadCommands() {
        // Builds the Room database with the 1→2 migration on each call. The query runs on an IO
        // thread, and the result is applied on the main thread to both commands and the adapter.
        RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "command");
        databaseBuilder.addMigrations(AppDatabase.MIGRATION_1_2);
        AppDatabase instance = databaseBuilder.build();
        instance.commandDao().findBySid(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    commands = o;
                    actionAdapter.setData(o);
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the script parser when the screen goes away.
        if (controller != null) controller.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the Bluetooth icon, since the link may have changed while another screen was on
        // top.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
        // Registers this screen as the connection listener each time it comes to the front, so
        // link events update this icon and dialog.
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

    //选择程序返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) return;
            // Stores the program picked after onAddClick under the current product. The list is
            // reloaded once the IO-thread insert completes.
            if (requestCode == 18) {
                CommandModel commandModel = (CommandModel) data.getSerializableExtra("CommandModel");
                @SuppressLint("RestrictedApi")
                RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "command");
                databaseBuilder.addMigrations(AppDatabase.MIGRATION_1_2);
                final AppDatabase instance = databaseBuilder.build();
                // Tags the command with productId so findBySid returns it for this product.
                commandModel.setSid(productId);
                Observable.fromCallable(() -> instance.commandDao().insertAll(commandModel))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            loadCommands();
                        });
            }
        }
    }

    //动画
    //初始位置距离父布局顶部的位置 <mode = 2>
    public int baseTop;
    //最大移动范围
    public int maxTop;
    //Touch移动位置
    public int startTop;

    //上次触摸的Y坐标
    public int touchY;
    public int seekStep;
    public int halfStep;

    //加载指令
    public final void loadCommand(int position) {
        // Fetches the script details for the chosen command, using the user's eid and the command
        // id.
        OkGo.<BaseModel<DiyCommandInfoModel>>get("https://toyapp.example/api/Product/DiyCommandInfo")
                .tag(this)
                .params("eid", LocalDataStore.getUserEid())
                .params("id", commands.get(position).getId())
                .execute(new ModelCallback<BaseModel<DiyCommandInfoModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DiyCommandInfoModel>> response) {
                        // Ignores the script if the parser is already running one.
                        if (controller != null && !controller.isRunning()) {
                            controller.parseScript(response.body().result.getXmlData());
                        }
                    }

                    @Override
                    public void onComplete(Response<BaseModel<DiyCommandInfoModel>> response) {
                        // Runs once the request has finished. It shows the message for any error
                        // and clears runCmd.
                        super.onComplete(response);
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                        runCmd = false;
                    }

                });
    }
}
