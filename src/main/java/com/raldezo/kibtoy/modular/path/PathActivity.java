/*
 * Screen for drawing a route and driving it over BLE. A finished drawing is sent by HTTP GET
 * together with gear-based timing and scale values. The reply's point string is redrawn as the
 * path, and its step list is stored in pathData. Pressing start walks pathData through
 * playNextStep and handler: each step issues one drive command and then posts a delayed message
 * that calls the next step. After the last step the motors stop and the progress dialog closes.
 * iv_mode, iv_statr and iv_restart move PathModeView between its edit, rect and normal modes and
 * swap the button icons to match.
 */
package com.raldezo.kibtoy.modular.path;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.zhengzhuan.R;

import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.http.callback.ModelCallback;
import app.data.DriveController;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.data.Logger;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jaygoo.widget.OnRangeChangedListener;

import java.util.ArrayList;
import java.util.List;

public class PathActivity extends BaseActivity {
    @BindView(R.id.pahtview)
    public PathModeView pathView;
    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.vertical_seekbar)
    public VerticalRangeSeekBar verticalSeekbar;
    @BindView(R.id.iv_axis)
    public ImageView ivAxis;
    @BindView(R.id.tv_rectf)
    public TextView tvRectf;
    @BindView(R.id.iv_restart)
    public ImageView ivRestart;
    @BindView(R.id.iv_statr)
    public ImageView ivStatr;
    @BindView(R.id.iv_mode)
    public ImageView ivMode;
    /**
     * Scale factor taken from the vertical seek bar. The default of 5 matches the seek bar's
     * initial progress, and uploadPath sends it multiplied by 10.
     */
    public int multiple = 5;
    /**
     * Index of the next pathData step to play. It is reset to 0 on start and advanced before each
     * handler message is posted.
     */
    public int stepIndex;
    /**
     * Timing strings produced by formatTime. They are recomputed on every resume, so gear values
     * stored while another screen was on top are used by the next upload.
     */
    public String leftTime, rightTime;
    public List<DrawLineModel.DataBean> pathData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path);
        ButterKnife.bind(this);
        setupListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping every pending message ends a playback still in progress, so no drive command
        // runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        BleSender.getInstance().stopAdvertising();
    }

    @Override
    public void onResume() {
        super.onResume();
        leftTime = formatTime(LocalDataStore.getGearLeft());
        rightTime = formatTime(LocalDataStore.getGearRight());
        Logger.log("leftTime:" + leftTime);
        Logger.log("rightTime:" + rightTime);
        // The BLE icon's selected state mirrors the connection state each time the screen returns
        // to the foreground.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    @SuppressLint("DefaultLocale")
    public final String formatTime(int gears) {
        // Maps a gear linearly with a step of 0.02 and a value of 0.58 at gear 10. For example,
        // gear 15 gives 5 * 0.02 + 0.58 = "0.68" and gear 0 gives "0.38". The US locale keeps the
        // decimal point a dot.
        return String.format(java.util.Locale.US, "%.2f", (gears - 10) * 0.02f + 0.58f);
    }

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.iv_setting, R.id.iv_statr, R.id.iv_restart, R.id.iv_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                // When connected, a tap deselects the icon and sends the connect frame. Otherwise
                // it opens a dialog and registers a listener that closes the dialog on either
                // outcome before asking BleSender to connect.
                if (BleSender.getInstance().isConnected()) {
                    ivBlue.setSelected(false);
                    BleSender.getInstance().sendConnectFrame();
                } else {
                    showDialog();
                    BleSender.getInstance().setListener(new ConnectionListener() {
                        @Override
                        public void onConnected() {  // 连接成功
                            dismissDialog();
                            ivBlue.setSelected(true);
                        }

                        @Override
                        public void onConnectFailed() { // 连接失败
                            dismissDialog();
                            showToast(R.string.ljsb);
                        }
                    });
                    BleSender.getInstance().sendByMode(4);
                }
                break;
            case R.id.iv_restart:
                // In edit mode this button cancels editing and returns to normal mode. Outside
                // edit mode it erases both the stored steps and the drawn path.
                if (pathView.getMode() == PathModeView.Mode.MODE_EDIT) {  // 编辑模式
                    pathView.setMode(PathModeView.Mode.MODE_NORMAL);
                    setControlsVisibility(View.GONE);
                    ivStatr.setImageResource(R.mipmap.start_icon);
                    ivRestart.setImageResource(R.mipmap.restart_icon);
                    ivMode.setVisibility(View.VISIBLE);
                } else {
                    pathData.clear();
                    pathView.setPath(new Path());
                }
                break;
            case R.id.iv_statr:
                if (pathView.getMode() == PathModeView.Mode.MODE_EDIT) {  // 编辑模式
                    pathView.setMode(PathModeView.Mode.MODE_RECTF);
                    // Confirming an edit enters rect mode and hides only the seek bar. The axis
                    // and size label stay on screen.
                    verticalSeekbar.setVisibility(View.GONE);
                    ivStatr.setImageResource(R.mipmap.start_icon);
                    ivRestart.setImageResource(R.mipmap.restart_icon);
                    ivMode.setVisibility(View.VISIBLE);
                } else {
                    // Playback needs a live connection and at least one step. The dialog opened
                    // here stays up until playNextStep reaches the end.
                    if (!BleSender.getInstance().isConnected()) {
                        showToast(R.string.qxljky);
                        return;
                    }
                    if (pathData.size() == 0) {
                        showToast(R.string.myljsj);
                        return;
                    }
                    showDialog();
                    stepIndex = 0;
                    playNextStep();
                }
                break;
            case R.id.iv_mode:  // 编辑模式
                ivMode.setVisibility(View.GONE);
                pathView.setMode(PathModeView.Mode.MODE_EDIT);
                setControlsVisibility(View.VISIBLE);
                ivStatr.setImageResource(R.mipmap.path_ok);
                ivRestart.setImageResource(R.mipmap.path_close);
                break;
            case R.id.iv_setting:
                startActivity(new Intent(this, PathSettingActivity.class));
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playNextStep();
        }
    };

    public final void setupListeners() {
        verticalSeekbar.setProgress(5);
        verticalSeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Only the integer part counts. Dragging from 5.3 to 5.8 changes nothing, while
                // 5.8 to 6.1 sets multiple to 6 and rescales the path view.
                if (multiple != (int) leftValue) {
                    multiple = (int) leftValue;
                    pathView.setMultiple(multiple);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        pathView.setPathListener(new PathModeView.PathModeListener() {
            @Override
            public void onPathChanged(String result) {// 路径改变监听
                // Every completed drawing is uploaded at once, and the reply replaces the path and
                // the step list.
                uploadPath(result);
            }

            @Override
            @SuppressLint("DefaultLocale")
            public void onRectChanged(float width, float Height) {// 矩形改变监听
                tvRectf.setText(String.format(getString(R.string.fgjm), width, Height));
            }
        });
        // The size label shows a placeholder string until the first rectangle change formats the
        // real width and height.
        tvRectf.setText(R.string.pdm);
    }

    public final void setControlsVisibility(int visibility) {
        verticalSeekbar.setVisibility(visibility);
        ivAxis.setVisibility(visibility);
        tvRectf.setVisibility(visibility);
    }

    public final void playNextStep() {  // 处理为一步一步的执行的形式
        if (stepIndex < pathData.size()) {
            // The step time is in seconds and becomes whole milliseconds, for example 1.5 gives
            // 1500.
            int time = (int) (pathData.get(stepIndex).getTime() * 1000);
            // A step of zero or negative length moves nothing and is followed at once by the next
            // step, through the handler and not by recursion.
            if (time <= 0) {// 执行下一步
                stepIndex++;
                handler.sendEmptyMessage(0);
            } else {
                switch (pathData.get(stepIndex).getDirection()) {
                    case 0:
                        Logger.log("直行");
                        DriveController.moveForward(null);
                        break;
                    case 1:
                        Logger.log("左转");
                        DriveController.moveBackwardLeft(null);
                        break;
                    case 2:
                        Logger.log("右转");
                        DriveController.moveBackwardRight(null);
                        break;
                }
                // 延迟time毫秒后执行下一步
                stepIndex++;
                // stepIndex is advanced before the delayed post, so the message plays the
                // following step once this command has run for time milliseconds.
                handler.sendEmptyMessageDelayed(0, time);
            }
        } else {// 结束
            Logger.log("停止");
            // Reached once stepIndex passes the last step, and also at once if pathData is empty.
            // The motors are stopped and the start dialog is closed.
            DriveController.stopMotors();
            dismissDialog();
        }
    }

    public final void uploadPath(String points) {
        showDialog();
        // The drawn points go as "arr" with both timing strings and the path view's grid length.
        // "d" is multiple * 10, so the default scale of 5 sends 50. The other parameters are fixed
        // constants.
        OkGo.<BaseModel<DrawLineModel>>get("http://server.example/new/drawLine")
                .params("arr", points)
                .params("leftTime", leftTime)
                .params("rightTime", rightTime)
                .params("v", 45)
                .params("u", pathView.getGridLength())
                .params("d", multiple * 10)
                .params("angle", 10)
                .params("span", 0)
                .params("radius", 0)
                .execute(new ModelCallback<BaseModel<DrawLineModel>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<DrawLineModel>> response) {
                        Logger.log(response.body().result.getNewLine());
                        // The step list is replaced outright, and the point string is redrawn by
                        // parsePathString.
                        pathData = response.body().result.getData();
                        parsePathString(response.body().result.getNewLine());
                    }

                    @Override
                    public void onComplete(Response<BaseModel<DrawLineModel>> response) {
                        super.onComplete(response);
                        dismissDialog();
                        // Runs after success as well as failure, closing the dialog and showing
                        // whatever message ErrorMessages returns for the response's exception.
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                    }
                });
    }

    public final void parsePathString(String points) {   // 解析路径
        // Expects pairs joined by "A", each written as "x,y". For example, "0,0A10,5" moves to
        // (0,0) and draws a line to (10,5). Each piece must hold two numbers that Float.parseFloat
        // accepts.
        String[] pointsArr = points.split("A");
        Path path = new Path();
        for (int i = 0; i < pointsArr.length; i++) {
            String[] xy = pointsArr[i].split(",");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        dismissDialog();
        // The rebuilt path replaces whatever the view was showing.
        pathView.setPath(path);
    }
}
