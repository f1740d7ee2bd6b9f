/*
 * Callback contract for sound events: playback start and end for a named sound, plus a reset.
 */
package app.audio;

public interface SoundCallback {
    void onPlayStart(String key);
    void onPlayEnd(String key);
    void onReset();
}
