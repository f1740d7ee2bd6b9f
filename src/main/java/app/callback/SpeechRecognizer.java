/*
 * Wraps the platform recognizer. The constructor registers this object as its listener, and start
 * begins one free-form listening session. Each final result or error goes to the StatusListener,
 * with this object as the source. release destroys the platform recognizer, stamps a release time
 * shared by all instances, then reports onStop, so isTooFast always covers the recognizer released
 * last. Partial results, sound levels and the other progress callbacks are ignored.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.List;

/**
 * Listens through the phone's speech recognizer and hands each phrase it hears, or its errors, to a
 * StatusListener. The engine needs a moment after it is released: isTooFast tells whether voice
 * control was left less than two seconds ago.
 */
public class SpeechRecognizer implements RecognitionListener, StatusSource {
    /**
     * -1 means no recognizer has been released yet in this process, which keeps isTooFast false.
     */
    private static long releasedAt = -1;

    public static boolean isTooFast() {
        // Example: released at 10000 ms of elapsed time and asked at 11500 gives 1500 < 2000, so
        // true; asked at 12000 it is false.
        return releasedAt >= 0 && SystemClock.elapsedRealtime() - releasedAt < 2000;
    }

    private final android.speech.SpeechRecognizer recognizer;
    private final StatusListener listener;

    public SpeechRecognizer(Context context, StatusListener listener) {
        this.listener = listener;
        recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
    }

    public void start() {
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    public void release() {
        recognizer.destroy();
        releasedAt = SystemClock.elapsedRealtime();
        listener.onStop();
    }

    @Override
    public void onResults(Bundle results) {
        List<String> heard = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard != null && !heard.isEmpty()) {
            // Only the first candidate, the one the platform ranks most likely, is passed on; a
            // missing or empty list sends nothing.
            listener.onMessage(heard.get(0), this);
        }
    }

    @Override
    public void onError(int error) {
        listener.onError(error, "speech recognition error " + error, this);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
