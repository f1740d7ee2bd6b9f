/*
 * Screen where the user picks a gear index in a dialog and sends it through BleSender. Tapping
 * iv_kssm while disconnected shows BaseActivity's dialog, installs a ConnectionListener and calls
 * sendByMode(4); once connected, the gear dialog opens. Confirming in that dialog stores the
 * adapter's selection in selectedGear, and sendGearSettings sends it with sendIndexedFrame and
 * reports the result by toast. When already connected, iv_kssm sends only the connect frame and no
 * gear dialog opens.
 */
package com.raldezo.kibtoy.modular.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

import app.ble.BleSender;
import app.ble.CallbackHelper;
import app.ble.ConnectionListener;

public class GroupSetActivity extends BaseActivity {
    public RecyclerView gearRecycler;

    /**
     * Last confirmed gear index, 0 until the first confirm; it seeds the adapter's selection each
     * time the dialog opens.
     */
    public int selectedGear;
    public SetGruopAdapter gearAdapter;
    public Dialog setDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_set);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_kssm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_kssm:
                if (BleSender.getInstance().isConnected()) {
                    BleSender.getInstance().sendConnectFrame();
                } else {
                    showDialog();
                    BleSender.getInstance().setListener(new ConnectionListener() {
                        @Override
                        public void onConnected() {
                            dismissDialog();
                            showSetDialog();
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
        }
    }

    /**
     * Installs a listener just before sending, so this send's outcome is reported through
     * onConnected (szcg toast) and onConnectFailed (szsb toast), each of which first dismisses the
     * waiting dialog.
     */
    public final void sendGearSettings() {
        BleSender.getInstance().setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                dismissDialog();
                showToast(getString(R.string.szcg));
            }

            @Override
            public void onConnectFailed() {
                dismissDialog();
                showToast(getString(R.string.szsb));
            }

            @Override
            public void onDisconnected() {
                CallbackHelper.register(this);
            }
        });
        BleSender.getInstance().sendIndexedFrame(selectedGear);
    }

    public final void showSetDialog() {
        // The dialog, recycler and adapter are built on the first call and reused afterwards.
        if (setDialog == null) {
            View contentView = LayoutInflater.from(GroupSetActivity.this).inflate(R.layout.dialog_set_group, null);
            setDialog = new AlertDialog.Builder(GroupSetActivity.this, R.style.NobackDialog)
                    .setView(contentView)
                    .create();
            // Not cancelable, so back and outside taps do nothing and the three buttons are the
            // way out.
            setDialog.setCancelable(false);
            gearRecycler = contentView.findViewById(R.id.recy);
            gearRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            gearAdapter = new SetGruopAdapter();
            gearRecycler.setAdapter(gearAdapter);

            // Cancel and close leave selectedGear unchanged and discard the adapter's selection.
            contentView.findViewById(R.id.iv_cancel).setOnClickListener(v -> setDialog.dismiss());
            contentView.findViewById(R.id.iv_close).setOnClickListener(v -> setDialog.dismiss());
            contentView.findViewById(R.id.iv_set).setOnClickListener(v -> {
                // Order matters: read the selection, close this dialog, show the waiting dialog,
                // then send, so the waiting dialog is already up when the listener's callbacks
                // dismiss it.
                selectedGear = gearAdapter.selectedPosition;
                setDialog.dismiss();
                showDialog();
                sendGearSettings();
            });
        }
        // Reset on every show, so a choice that was made and then cancelled is replaced by the
        // last confirmed gear.
        gearAdapter.selectedPosition = selectedGear;
        gearAdapter.notifyDataSetChanged();
        setDialog.show();
    }
}
