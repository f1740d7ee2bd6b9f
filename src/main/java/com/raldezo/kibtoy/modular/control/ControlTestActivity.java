/*
 * Screen that sends a pair of byte values through the BleSender singleton. Each value is held as
 * an int from 0 to 255, starting at 0x80. Buttons set a value to a fixed number or step it by one,
 * show it in its title view, and send both current values together with sendInvertedFrame. The
 * connect button sends the connect frame when already connected; otherwise it installs a
 * ConnectionListener and calls sendByMode(4). Pausing the screen sends 0x80 for both values and
 * stops advertising.
 */
package com.raldezo.kibtoy.modular.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

import app.ble.BleSender;
import app.ble.CallbackHelper;
import app.ble.ConnectionListener;

public class ControlTestActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_title2)
    public TextView tvTitle2;
    /**
     * Both values start at 0x80 (128), the same pair onPause sends, and the step buttons keep them
     * within 0–255.
     */
    public int firstValue=0x80;
    public int secondValue=0x80;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_test);
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (BleSender.getInstance().isConnected()){
            // Done only while connected: sends the starting 0x80 pair, then stops advertising.
            BleSender.getInstance().sendInvertedFrame((byte) 0x80, (byte) 0x80);
            BleSender.getInstance().stopAdvertising();
        }
    }

    /**
     * Handles the first value and the connect button; each value change updates tvTitle first,
     * then sends both current values.
     */
    @OnClick({R.id.btn_149, R.id.btn_255, R.id.btn_107, R.id.btn_0,R.id.btn_add,R.id.tv_128,R.id.btn_reduce,R.id.btn_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_149:
                tvTitle.setText(String.valueOf(149));
                firstValue=149;
                // Narrowing to byte keeps the low 8 bits: 149 becomes −107, 255 becomes −1 and 128
                // becomes −128, so the bit pattern sent still spans 0–255.
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
            case R.id.btn_255:
                tvTitle.setText(String.valueOf(255));
                firstValue=255;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);

                break;
            case R.id.btn_107:
                tvTitle.setText(String.valueOf(107));
                firstValue=107;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);

                break;
            case R.id.btn_0:
                tvTitle.setText(String.valueOf(0));
                firstValue=0;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);

                break;

            case R.id.tv_128:
                tvTitle.setText(String.valueOf(128));
                firstValue=128;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);

                break;
            case R.id.btn_add:
                // Stepping stops at 255, so add at 255 resends 255; reduce stops at 0 the same
                // way.
                tvTitle.setText(String.valueOf(firstValue = Math.min(255, firstValue + 1)));

                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);

                break;
            case R.id.btn_reduce:
                tvTitle.setText(String.valueOf(firstValue = Math.max(0, firstValue - 1)));

                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);

                break;

            case R.id.btn_connect:
                // When already connected, the connect frame is sent directly and no listener is
                // installed.
                if (BleSender.getInstance().isConnected()) {
                    BleSender.getInstance().sendConnectFrame();
                } else {
                    BleSender.getInstance().setListener(new ConnectionListener() {
                        @Override
                        public void onConnected() {
                            showToast("链接成功");
                        }

                        @Override
                        public void onConnectFailed() {
                            showToast(R.string.ljsb);
                        }

                        @Override
                        public void onDisconnected() {
                            // Here this refers to the anonymous ConnectionListener, so on
                            // disconnect it passes itself to CallbackHelper.
                            CallbackHelper.register(this);
                        }
                    });
                    BleSender.getInstance().sendByMode(4);
                }
                break;
        }
    }

    /**
     * Handles the second value the same way onViewClicked handles the first. tv_title2 is routed
     * here but matches no case, so clicking it changes nothing.
     */
    @OnClick({R.id.tv_title2,R.id.tv_1282,R.id.btn_2552,R.id.btn_1492,R.id.btn_1072,R.id.btn_02,R.id.btn_add2,R.id.btn_reduce2})
    public void onSecondValueClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1492:
                tvTitle2.setText(String.valueOf(149));
                secondValue=149;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
            case R.id.btn_2552:
                tvTitle2.setText(String.valueOf(255));
                secondValue=255;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
            case R.id.btn_1072:
                tvTitle2.setText(String.valueOf(107));
                secondValue=107;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
            case R.id.btn_02:
                tvTitle2.setText(String.valueOf(0));
                secondValue=0;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;


            case R.id.tv_1282:
                tvTitle2.setText(String.valueOf(128));
                secondValue=128;
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
            case R.id.btn_add2:
                // Clamped to 0–255 like the first value; the first value is resent unchanged
                // beside it.
                tvTitle2.setText(String.valueOf(secondValue = Math.min(255, secondValue + 1)));
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
            case R.id.btn_reduce2:
                tvTitle2.setText(String.valueOf(secondValue = Math.max(0, secondValue - 1)));
                BleSender.getInstance().sendInvertedFrame((byte) firstValue, (byte) secondValue);
                break;
        }
    }
}
