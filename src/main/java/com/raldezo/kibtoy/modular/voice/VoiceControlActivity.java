/*
 * Asks for the microphone permission on creation and creates and starts the recognizer only once
 * it is granted. The voice button restarts listening after that and does nothing before. Heard
 * phrases arrive as messages on a main-thread handler. onPhrase turns each into a direction and
 * lists it. If the toy is connected, it also sends the drive command and schedules a stop one
 * second later.
 */
package com.raldezo.kibtoy.modular.voice;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldezo.kibtoy.base.BaseActivity;
import com.raldezo.zhengzhuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ble.BleSender;
import app.callback.RecognizerListener;
import app.callback.SpeechRecognizer;
import app.data.DriveController;
import app.voice.VoiceControlAdapter;

/**
 * Voice control: each phrase the phone's speech recognizer hears that names forward, back, left or
 * right is listed with its icon and drives the toy that way for a second while it is connected.
 */
public class VoiceControlActivity extends BaseActivity {
    /**
     * Direction codes in the order heard; the adapter reads this same list.
     */
    public final List<Integer> directions = new ArrayList<>();
    public VoiceControlAdapter adapter;
    public SpeechRecognizer recognizer;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 7001 is handled, with the phrase in obj; other messages are ignored.
            if (msg.what == 7001) {
                onPhrase((String) msg.obj);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_voice).setOnClickListener(v -> {
            if (recognizer != null) recognizer.start();
        });
        RecyclerView list = findViewById(R.id.recy);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new VoiceControlAdapter(directions);
        list.setAdapter(adapter);
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public void onPermissionGranted(String[] permission) {
        recognizer = new SpeechRecognizer(this, new RecognizerListener(handler));
        recognizer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued messages so no phrase reaches onPhrase after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (recognizer != null) recognizer.release();
    }

    /** 0 forward, 1 back, 2 left, 3 right; -1 when the phrase names none. */
    public static int directionOf(String phrase) {
        String text = phrase.toLowerCase(Locale.ROOT);
        // Tests in this order by substring and returns the first match: "go back left" gives 1,
        // since back is checked before left.
        if (text.contains("forward") || text.contains("前")) return 0;
        if (text.contains("back") || text.contains("后")) return 1;
        if (text.contains("left") || text.contains("左")) return 2;
        if (text.contains("right") || text.contains("右")) return 3;
        return -1;
    }

    public final void onPhrase(String phrase) {
        int direction = directionOf(phrase);
        // A phrase that names no direction is neither listed nor acted on.
        if (direction < 0) return;
        directions.add(direction);
        adapter.notifyItemInserted(directions.size() - 1);
        // The direction is listed even when the toy is disconnected; only the drive is skipped.
        if (!BleSender.getInstance().isConnected()) return;
        switch (direction) {
            case 0:
                DriveController.moveForward(null);
                break;
            case 1:
                DriveController.moveBackward(null);
                break;
            case 2:
                DriveController.turnLeft(null);
                break;
            default:
                DriveController.turnRight(null);
                break;
        }
        // Ends the move after 1000 ms, on the main thread.
        handler.postDelayed(DriveController::stopMotors, 1000);
    }
}
