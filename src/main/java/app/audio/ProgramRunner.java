/*
 * Runs a parsed program with one thread per top-level script. runProgram parses the text, resets
 * speeds and bookkeeping, clears stopped and starts the threads. Each thread's dispatchBlock hands
 * its script body to a new BlockExecutor, and runBlock counts finishers so the last one resets
 * state and notifies the listener. Executors write motor powers into one shared array, which
 * sendMotorPowers sends through BleSender on a single-thread executor. stopAll sets stopped and
 * interrupts the threads, so loops and sleeps end early.
 */
package app.audio;

import android.content.Context;

import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import app.ble.BleSender;
import app.norlatec.NorlaTecParser2;
import app.norlatec.SoundMappings;
import app.data.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 运行任务指令
 */
public class ProgramRunner {
    public IRunProgressListener listener;

    public List<Thread> threads = new ArrayList<Thread>();

    public SoundPlayer soundPlayer;
    public int finishedCount = 0;
    /**
     * Starts true, so isRunning is false until a program starts.
     */
    public boolean stopped = true;
    /**
     * Indexes 0 to 3 are the A to D ports as the executors write them; motorUpdate sends them in
     * the order 1, 0, 3, 2.
     */
    public int[] motorPowers = new int[]{128, 128, 128, 128};

    public int forwardSpeed = 10;
    public int reverseSpeed = 245;
    public int motorSpeed = 10;
    /**
     * A single worker keeps frames in the order sendMotorPowers queued them.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Reads the array when the task runs, not when it is queued, so each frame carries the latest
     * powers.
     */
    public Runnable motorUpdate = () -> {
        Logger.log(Arrays.toString(motorPowers));
        BleSender.getInstance().sendFrameWithCode(motorPowers[1], motorPowers[0], motorPowers[3], motorPowers[2], 128, motorSpeed, 0);
    };
    // The program parser.
    public NorlaTecParser2 parser = new NorlaTecParser2();


    public ProgramRunner(Context context, IRunProgressListener listener) {
        this.listener = listener;
        this.soundPlayer = new SoundPlayer(context);
    }

    public void runProgram(String program) {
        List<NormalBlueDataModel> dataModels = parser.parseProgram(program);
        // An empty program reports a reset right away and starts no threads.
        if (dataModels.size() == 0) {
            listener.onReset();
            return;
        }
        this.soundPlayer.setVolume(1);
        forwardSpeed = 10;
        reverseSpeed = 245;
        clearThreads();
        this.stopped = false;
        // runBlock locks the same monitor. A fast script therefore cannot count itself finished
        // and compare against a list that is still being filled.
        synchronized (this) {
            for (NormalBlueDataModel dataModel : dataModels) {
                Thread thread = new Thread(() -> runBlock(dataModel));
                threads.add(thread);
                thread.start();
            }
        }
    }

    public boolean isRunning() {
        // Stays true after the scripts end while a sound is still playing.
        return !this.stopped || this.soundPlayer.playing;
    }

    public void release() {
        stopAll();
        // Cleared so that threads finishing after release report to no listener.
        this.listener = null;
        this.executor.shutdown();
    }

    public void resetMotorPowers() {
        for (int i = 0; i < motorPowers.length; i++) {
            motorPowers[i] = 128;
        }
    }

    public void sendMotorPowers() {
        BleSender sender = BleSender.getInstance();
        if (sender.isConnected()) {
            executor.execute(motorUpdate);
        }
    }

    public void resetMotors() {
        resetMotorPowers();
        sendMotorPowers();
    }

    public void stopAll() {
        stopped = true;
        this.soundPlayer.stop();
        // a copy: an interrupted run clears the list as it ends
        for (Thread t : new ArrayList<>(threads)) {
            if (t != null) {
                t.interrupt();
            }
        }
    }

    public final void runBlock(NormalBlueDataModel dataModel) {
        dispatchBlock(dataModel);

        synchronized (this) {
            finishedCount++;
            // For example, with 3 scripts the third finisher sees 3 >= 3. The following
            // sendMotorPowers then sends the 128 values that clearThreads just wrote.
            if (finishedCount >= threads.size()) {
                clearThreads();

                sendMotorPowers();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                stopped = true;
                Logger.log("====finish");
                // The reset is reported only when no sound is still playing.
                if (listener != null && this.soundPlayer.playing == false) {
                    listener.onReset();
                }
            }
        }
    }

    /* 执行背景积木和主积木
     - dispatchBlock: 开始执行背景积木(whenFlagClicked、whenBroadcastReceived)
     - BlockExecutor.executeBlocks: 执行除背景外的主积木块*/

    public final void dispatchBlock(NormalBlueDataModel item) {
        // Each script gets its own executor, so each script has a separate sound queue and player.
        BlockExecutor executor = new BlockExecutor(ProgramRunner.this);
        Logger.log(item.action);
        // Top-level blocks of any other action do nothing, and their thread finishes at once.
        switch (item.action) {
            case "event_whenflagclicked":
                if (listener != null) {
                    listener.onPlayStart(item.selected_id);
                }
                forwardSpeed = 10;
                reverseSpeed = -11;
                executor.executeBlocks(item.list);
                if (listener != null) {
                    listener.onPlayEnd(item.selected_id);
                }
                break;

            case "event_whenbroadcastreceived":
                forwardSpeed = 10;
                reverseSpeed = -11;
                if (listener != null) {
                    listener.onPlayStart(item.selected_id);
                }
                this.motorSpeed = SoundMappings.classIndex(item.parameter1);
                executor.executeBlocks(item.list);
                if (listener != null) {
                    listener.onPlayEnd(item.selected_id);
                }
                break;
        }
    }

    /**
     * Resets powers and motorSpeed, but not the forward and reverse speeds.
     */
    public final void clearThreads() {
        this.threads.clear();
        finishedCount = 0;
        resetMotorPowers();
        motorSpeed = 10;
    }

}
