/*
 * Plays raw resource sounds through Android MediaPlayer instances, and several clips can overlap.
 * Each playRaw call creates a player, records it in players, and starts it once asynchronous
 * preparation finishes. The volume pair is applied when a player is created, so adjustVolume and
 * setVolume only affect clips started afterwards. stop releases every tracked player first. Then,
 * if mainPlayer is set, it stops that player, clears pendingSounds, resets playing and notifies
 * listener.
 */
package app.audio;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import app.norlatec.FinishListener;
import app.data.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音播放
 */

public class SoundPlayer {

    public Context context;
    public Resources resources;
    /**
     * 其它音频 左右声道音量
     */
    public float leftVolume = 1, rightVolume = 1;
    /**
     * 同时播放语音列表
     */
    public List<MediaPlayer> players = new ArrayList<>();
    /**
     * 待播放的音频列表
     */
    public List<String> pendingSounds = new ArrayList<>();
    /**
     * 开始播放主要语音 MediaPlayer
     */
    public MediaPlayer mainPlayer;
    /**
     * 是否在播放语音
     */
    public boolean playing;

    public FinishListener listener;

    public SoundPlayer(Context context) {

        this.context = context;
        resources = context.getResources();
    }

    /**
     * Shifts both channel volumes by delta, then clamps each into 0..1; e.g. 0.9 + 0.3 becomes 1,
     * and 0.1 - 0.3 becomes 0.
     */
    public void adjustVolume(float delta) {
        leftVolume += delta;
        rightVolume += delta;
        if (leftVolume > 1) {
            leftVolume = 1;
        }
        if (rightVolume > 1) {
            rightVolume = 1;
        }
        if (leftVolume < 0) {
            leftVolume = 0;
        }
        if (rightVolume < 0) {
            rightVolume = 0;
        }
        Logger.log("==leftVolume:" + leftVolume);
        Logger.log("==rightVolume:" + rightVolume);
    }

    /**
     * Sets both channels as given with no clamping, unlike adjustVolume.
     */
    public void setVolume(float volume) {
        leftVolume = volume;
        rightVolume = volume;
    }

    /**
     * Stops and releases each tracked player, then empties the list; if stop throws, the catch
     * still calls release on that player.
     */
    public void releaseAll() {
        for (MediaPlayer mediaPlayer : players) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                }
            }
        }
        players.clear();
    }

    /**
     * 播放指定语音
     */
    public void playRaw(String soundName) {
        try {
            final MediaPlayer player = new MediaPlayer();
            players.add(player);
            // Looks up the raw resource id from the lower-cased name; getIdentifier gives 0 when
            // no resource has that name.
            int rid = resources.getIdentifier(soundName.toLowerCase(), "raw", context.getPackageName());
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rid));
            player.setVolume(leftVolume, rightVolume);
            // Start is deferred to the prepared callback because prepareAsync returns before the
            // player is ready to play.
            player.setOnPreparedListener(mp -> {
                Logger.log("==onPrepared:" + mp.getDuration());
                mp.start();
            });
            // Each clip releases its own player as soon as it completes.
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The main-player cleanup and listener notification run only when mainPlayer is non-null, so
     * without it only the overlapping clips are released.
     */
    public void stop() {
        releaseAll();
        if (mainPlayer != null) {
            try {
                mainPlayer.stop();
                mainPlayer.release();
                mainPlayer = null;
                pendingSounds.clear();
                playing = false;
                if (listener != null) {
                    listener.onFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
