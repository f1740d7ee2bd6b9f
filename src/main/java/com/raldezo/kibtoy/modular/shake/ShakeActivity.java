/*
 * Turns a phone shake into a suggested action for a device reached through BleSender. A shake
 * sends a GET to a remote command endpoint, and the reply fills an action panel with an image and
 * a title and stores the returned code in actionCode. Tapping the panel while connected loads that
 * code through the BlockPlayer. The busy flag stops overlapping shakes from starting parallel
 * requests. The Bluetooth icon both shows the connection state and starts a connection.
 */
package com.raldezo.kibtoy.modular.shake;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.kibtoy.callback.BaseModel;
import com.raldezo.zhengzhuan.R;

import app.audio.BlockPlayer;
import app.audio.SoundCallback;
import app.ble.BleSender;
import app.ble.ConnectionListener;
import app.data.CommonUtils;
import app.data.ErrorMessages;
import app.data.LocalDataStore;
import app.http.callback.ModelCallback;
import app.sensor2.ShakeDetector;
import app.voice.CommandResult;

public class ShakeActivity extends BaseActivity implements SoundCallback {

    @BindView(R.id.iv_blue)
    public ImageView ivBlue;
    @BindView(R.id.tv_action)
    public TextView tvAction;
    @BindView(R.id.ll_action)
    public LinearLayout llAction;
    @BindView(R.id.iv_action)
    public ImageView ivAction;

    public ShakeDetector shakeDetector;
    public String actionCode;
    /**
     * True from the start of requestShake until its request finishes; shakes in that window are
     * ignored.
     */
    public boolean busy;
    public BlockPlayer presenter;

    @Override
    public void onReset() {
        // Posted to the main thread, so the dialog is dismissed there whichever thread makes the
        // callback.
        runOnUiThread(this::dismissDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        ButterKnife.bind(this);
        presenter = new BlockPlayer(this, this);
        shakeDetector = new ShakeDetector(this);
        // Every detected shake lands here; the busy check drops shakes while a request is still
        // outstanding.
        shakeDetector.setListener(() -> {
            if (busy) return;
            requestShake();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops shake callbacks once the activity is gone, then releases the player if it was
        // created.
        shakeDetector.unregister();
        if (presenter != null) presenter.dispose();
    }

    @OnClick({R.id.iv_back, R.id.iv_blue, R.id.ll_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_blue:
                if (BleSender.getInstance().isConnected()) {
                    // When already connected, the icon is deselected and a connect frame is sent
                    // through the shared sender.
                    ivBlue.setSelected(false);
                    BleSender.getInstance().sendConnectFrame();
                } else {
                    showDialog();
                    // The listener is registered before the send, so it receives the outcome of
                    // this attempt; both outcomes close the progress dialog.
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
            case R.id.ll_action:
                // Running an action needs a live connection and a non-blank code from a successful
                // shake; without a connection only a toast appears, and a blank code does nothing.
                if (!BleSender.getInstance().isConnected()) {
                    showToast(R.string.qxljky);
                    return;
                }
                if (CommonUtils.isNotBlank(actionCode)) {
                    showDialogWithTitle(getString(R.string.zxz));
                    presenter.loadProgram(actionCode);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the icon with the connection every time the screen returns, since the state may
        // have changed while it was away.
        if (BleSender.getInstance().isConnected()) {
            ivBlue.setSelected(true);
        } else {
            ivBlue.setSelected(false);
        }
    }

    public final void requestShake() {
        // Set before the dialog and request so that a shake arriving meanwhile is already
        // rejected.
        busy = true;
        showDialogWithTitle(getString(R.string.yxz));
        // The request is tagged with this activity, and the stored user id is sent as the eid
        // query parameter.
        OkGo.<BaseModel<CommandResult>>get("https://api.service.example/api/Product/CommandShake")
                .tag(this)
                .params("eid", LocalDataStore.getUserEid())
                .execute(new ModelCallback<BaseModel<CommandResult>>() {
                    @Override
                    public void onSuccess(Response<BaseModel<CommandResult>> response) {
                        dismissDialog();
                        llAction.setVisibility(View.VISIBLE);
                        Glide.with(ShakeActivity.this).load(response.body().result.getImageUrl()).into(ivAction);
                        // The returned title is put into a localized format string, and the code
                        // saved next is what a tap on the panel later loads.
                        tvAction.setText(String.format(getString(R.string.fxbcdj), response.body().result.getTitle()));
                        actionCode = response.body().result.getCode();
                    }

                    @Override
                    public void onError(Response<BaseModel<CommandResult>> response) {
                        super.onError(response);
                        dismissDialog();
                        showToast(ErrorMessages.getErrorMessage(response.getException()));
                        llAction.setVisibility(View.GONE);
                        // Hiding the panel and blanking the code ensures that a result from an
                        // earlier shake cannot be run after a failed one.
                        actionCode = "";
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and error, so busy is released and the next
                        // shake is accepted.
                        super.onFinish();
                        busy = false;
                    }
                });
    }

    @Override
    public void onPlayStart(String playId) {

    }

    @Override
    public void onPlayEnd(String playId) {

    }
}
