/*
 * Plays named raw-resource sounds one after another through one MediaPlayer. enqueue appends to
 * the queue and calls playHead, which sets up and starts the head entry only while nothing is
 * playing. playNext runs on completion, or when the stop timer cuts a sound short. It drops the
 * head, then prepares the next entry or releases the player once the queue is empty.
 */
package app.norlatec;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;

import app.data.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {
    public MediaPlayer player;
    public Context context;
    public Resources resources;
    public CountDownTimer stopTimer;
    /**
     * Applied each time playHead or prepareCurrent sets up a sound, so a change takes effect on
     * the next prepare.
     */
    public float leftVolume = 1, rightVolume = 1;
    public List<SoundEntry> queue;
    public SensorMotionRunner runner;
    /**
     * Set true as soon as prepareAsync is issued, before the player reports ready; false after a
     * failed setup or stopAllSounds.
     */
    public boolean prepared;


    public SoundPlayer(Context activity,SensorMotionRunner runner) {
        super();
        context = activity;
        queue = new ArrayList<>();
        this.runner = runner;
        resources = context.getResources();
    }

    // Stops as stopAllSounds does, then lets the runner report the end of a program that was sounding.
    public void release() {
        // Captured first because stopAllSounds sets player to null.
        boolean sounding = player != null;
        stopAllSounds();
        if (sounding && runner != null)
            runner.notifyFinished();
    }

    public void enqueue(String name, int delay) {
        queue.add(new SoundEntry(name, delay));
        playHead();
    }

    public void stopAllSounds() {
        // The inner catch lets release still run when stop throws, as MediaPlayer does in states
        // such as idle. The queue is cleared only when a player existed; the timer is cancelled
        // either way.
        if (player != null) {
            try {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                player.release();
                player = null;
                queue.clear();
                prepared = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (stopTimer != null) {
            stopTimer.cancel();
            stopTimer = null;
        }
    }

    public final void playHead() {
        if (player == null) {
            player = new MediaPlayer();
        }
        if (!player.isPlaying() && queue.size() > 0) {
            String filename = queue.get(0).name;
            // getIdentifier looks the name up lowercased and returns 0 when no raw resource has
            // that name.
            int rid = resources.getIdentifier(filename.toLowerCase(), "raw", context.getPackageName());
            try {
                player.reset();
                player.setVolume(leftVolume, rightVolume);

                final Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + rid);
                player.setDataSource(context, soundUri);
                player.setOnPreparedListener(player -> {
                    Logger.log("==onPrepared:" + player.getDuration());
                    // The delay is in milliseconds. Example: a delay of 1500 on a 4000 ms clip
                    // stops it after 1.5 s and moves on; a delay of 0 or 5000 plays the whole
                    // clip.
                    if (queue.get(0).delay > 0 && queue.get(0).delay < player.getDuration()) {
                        waitToStop(queue.get(0).delay);
                    }
                    player.start();
                });

                player.setOnCompletionListener(mp -> {
                    Logger.log("==OnCompletion");
                    playNext();
                });
                player.prepareAsync();
                prepared = true;
            } catch (Exception e) {
                prepared = false;
                queue.remove(0);
                e.printStackTrace();
            }
        }
    }

    /**
     * Prepares the new head on the existing player and sets no listeners; it handles only
     * IOException, by skipping to the following entry.
     */
    public final void prepareCurrent() {
        try {
            player.reset();
            player.setVolume(leftVolume, rightVolume);
            String filename = queue.get(0).name;
            int rid = resources.getIdentifier(filename.toLowerCase(), "raw", context.getPackageName());
            final Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + rid);
            player.setDataSource(context, soundUri);
            player.prepareAsync();
            prepared = true;
        } catch (IOException e) {
            prepared = false;
            e.printStackTrace();
            playNext();
        }
    }

    /**
     * Needs a non-empty queue, since remove(0) throws on an empty list.
     */
    public final void playNext() {
        queue.remove(0);
        if (queue.size() > 0) {
            prepareCurrent();
        } else {
            release();
        }
    }

    public final void waitToStop(int duration) {
        Logger.log("===waitToStop:" + duration);
        // The 100 ms tick does nothing; onFinish stops the player and advances the queue. Each
        // call replaces the stopTimer reference.
        stopTimer = new CountDownTimer(duration, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Logger.log("===onFinish");
                player.stop();
                playNext();
            }
        }.start();
    }
}
