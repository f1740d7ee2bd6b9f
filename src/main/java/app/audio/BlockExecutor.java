/*
 * Interprets a tree of parsed blocks on the calling thread. executeBlocks walks a list, reports
 * each block's start and end to the runner's listener, and sends control blocks to methods that
 * recurse back into executeBlocks; all other blocks go to executeCommand. Every method works
 * through the shared ProgramRunner: its stopped flag ends loops between steps, its parser
 * evaluates conditions and values, and its motorPowers array and forward/reverse speeds are filled
 * in before sendMotorPowers pushes them. Blocking sleeps pace each step. A synchronized
 * MediaPlayer queue plays raw sound resources one after another.
 */
package app.audio;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import app.data.Logger;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析数据并执行对应的命令
 */
public class BlockExecutor {

    /**
     * Shared run state; several executors on different script threads write to the same runner.
     */
    public ProgramRunner runner;
    /**
     * Created lazily by playNextSound, then released and set to null by stopSound, so the next
     * enqueued sound builds a fresh player.
     */
    public MediaPlayer player;
    /**
     * The head entry is the sound now playing or preparing; the completion listener removes it
     * only after playback ends.
     */
    public List<String> soundQueue = new ArrayList<>();

    public BlockExecutor(ProgramRunner runner) {
        this.runner = runner;
    }

    /**
     * The stop flag is checked only between blocks. A block already sleeping finishes its sleep
     * unless stopAll interrupts the thread; the interrupted sleep is caught, and the loops see
     * stopped afterwards.
     */
    public void executeBlocks(List<NormalBlueDataModel> list) {
        for (NormalBlueDataModel item : list) {
            if (runner.stopped) break;
            if (runner.listener != null) {
                runner.listener.onPlayStart(item.selected_id);
            }
            Logger.log(item.action);
            // Control blocks carry nested child lists. Any other action goes to executeCommand,
            // and that method does nothing for an action it does not know.
            switch (item.action) {
                case "control_repeat":
                    executeRepeat(item);
                    break;
                case "control_forever":
                    executeForever(item);
                    break;
                case "control_if":
                    executeIf(item);
                    break;
                case "control_if_else":
                    executeIfElse(item);
                    break;
                case "control_wait_until":
                    executeWaitUntil(item);
                    break;
                case "control_repeat_until":
                    executeRepeatUntil(item);
                    break;
                case "motion_abcd_rotate":
                    executeMotorAbcd(item);
                    break;
                default:
                    executeCommand(item);
            }
            // Reported even when the block ended early because of a stop.
            if (runner.listener != null) {
                runner.listener.onPlayEnd(item.selected_id);
            }
        }
    }


     /**
     * 积木: if<judge>{}
     */
    public final void executeIf(NormalBlueDataModel item) {
        // The condition result is compared with the string "1". Any other result, for example "0",
        // skips the body.
        if (runner.stopped)
            return;
        String judge = runner.parser.evaluateOperator(item.block);
        if (judge.equals("1")) {
            executeBlocks(item.list);
        }
    }

    /**
     * 积木: repeat until<judge>{}
     */
    public final void executeRepeatUntil(NormalBlueDataModel item) {
        // A null body returns before the condition is ever evaluated.
        if (item.list == null)
            return;
        // The bound is effectively unlimited; the loop really ends on condition "1" or a stop. The
        // condition is tested before each pass, so a condition that is already true runs the body
        // zero times.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (runner.stopped)
                return;
            String judge = runner.parser.evaluateOperator(item.block);
            if (judge.equals("1")) {
                return;
            }

            executeBlocks(item.list);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 积木: wait until<judge>
     */
    public final void executeWaitUntil(NormalBlueDataModel item) {
        // Polls at most 100 times, one second apart. If the condition never becomes "1", the
        // method gives up after about 100 s and the next block runs anyway.
        for (int i = 0; i < 100; i++) {
            if (runner.stopped)
                return;
            String judge = runner.parser.evaluateOperator(item.block);
            if (judge.equals("1")) {
                return;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 积木: forever{}
     */
    public final void executeForever(NormalBlueDataModel item) {
        // The only exit is the stop flag. After stopAll, the interrupted sleep is caught and the
        // while test then ends the loop.
        while (!runner.stopped) {
            executeBlocks(item.list);
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 积木: controlMotorAbcd积木
     */
    public final void executeMotorAbcd(NormalBlueDataModel item) {
        // A block with no children returns without touching the motors.
        if (item.list.size() <= 0)
            return;

        // A direction of 0 means the port is not named, 1 means the forward operator (suffix 1)
        // and 2 means the reverse operator (suffix 2). Ticks count 100 ms steps, and max is the
        // longest tick count of any port.
        int directionA = 0;
        int directionB = 0;
        int directionC = 0;
        int directionD = 0;
        int ticksA = 0;
        int ticksB = 0;
        int ticksC = 0;
        int ticksD = 0;
        int max = 0;
        for (NormalBlueDataModel dataModel : item.list) {
            if (runner.stopped)
                return;
            // A speed child changes the runner speeds, which motorPowerFor reads only after this
            // loop. So the last speed child applies to every port in the block, whatever its
            // position. An unrecognized speed leaves the speeds unchanged but still costs 500 ms.
            if ("wedo_motorspeed".equals(dataModel.action)) {
                switch (dataModel.parameter1) {
                    case "slow":
                        runner.forwardSpeed = 82;
                        runner.reverseSpeed = -83;
                        break;
                    case "medium":
                        runner.forwardSpeed = 56;
                        runner.reverseSpeed = -57;
                        break;
                    case "fast":
                        runner.forwardSpeed = 10;
                        runner.reverseSpeed = -11;
                        break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // The child's value expression is resolved through the parser, and the result is
            // stored back on the child.
            dataModel.angle = runner.parser.readValue(dataModel.value);
            try {
                switch (dataModel.parameter1) {
                    case "wedo_motor_operators_a1":
                    case "wedo_motor_operators_a2":
                        directionA = dataModel.parameter1.equals("wedo_motor_operators_a1") ? 1 : 2;
                        // Ticks are the value times 10, truncated. For example, "1.5" gives 15
                        // ticks, about 1.5 s. "0.05" gives 0, which is raised to 2, so every named
                        // port runs at least two ticks. If a port is named twice, the later child
                        // sets direction and ticks, but max keeps the larger value.
                        ticksA = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (ticksA < 2) ticksA = 2;
                        max = max < ticksA ? ticksA : max;
                        break;
                    case "wedo_motor_operators_b1":
                    case "wedo_motor_operators_b2":
                        directionB = dataModel.parameter1.equals("wedo_motor_operators_b1") ? 1 : 2;
                        ticksB = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (ticksB < 2) ticksB = 2;
                        max = max < ticksB ? ticksB : max;
                        break;
                    case "wedo_motor_operators_c1":
                    case "wedo_motor_operators_c2":
                        directionC = dataModel.parameter1.equals("wedo_motor_operators_c1") ? 1 : 2;
                        ticksC = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (ticksC < 2) ticksC = 2;
                        max = max < ticksC ? ticksC : max;
                        break;
                    case "wedo_motor_operators_d1":
                    case "wedo_motor_operators_d2":
                        directionD = dataModel.parameter1.equals("wedo_motor_operators_d1") ? 1 : 2;
                        ticksD = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (ticksD < 2) ticksD = 2;
                        max = max < ticksD ? ticksD : max;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // All ports start in one frame. Ports not named keep direction 0 and get the reset value
        // 128 from motorPowerFor.
        runner.motorPowers[0] = motorPowerFor(directionA);
        runner.motorPowers[1] = motorPowerFor(directionB);
        runner.motorPowers[2] = motorPowerFor(directionC);
        runner.motorPowers[3] = motorPowerFor(directionD);
        runner.sendMotorPowers();

        // Runs i from 0 to max inclusive. Each port is set to 128 at the tick equal to its count.
        // For example, with A at 15 and B at 5, B stops after about 0.5 s and A after about 1.5 s.
        // A frame is sent every tick even when nothing changed.
        for (int i = 0; i < max + 1; i++) {
            if (runner.stopped)
                return;
            try {
                if (ticksA == i) {
                    runner.motorPowers[0] = 128;
                }
                if (ticksB == i) {
                    runner.motorPowers[1] = 128;
                }
                if (ticksC == i) {
                    runner.motorPowers[2] = 128;
                }
                if (ticksD == i) {
                    runner.motorPowers[3] = 128;
                }
                runner.sendMotorPowers();
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 积木: command指令
     */

    public final void executeCommand(NormalBlueDataModel item) {
        // Actions not listed in this switch are ignored.
        int value;
        if (runner.stopped)
            return;

        switch (item.action) {
            // The parser's value is taken as seconds and stored into parameter1, overwriting it.
            // For example, "0.5" becomes a sleep of 500 ms. A parse failure skips the wait.
            case "control_wait":
                item.parameter1 = runner.parser.readValue(item.value);
                try {
                    Thread.sleep((int) (Float.parseFloat(item.parameter1) * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The three sound actions behave the same here: play parameter1 once, then hold for
            // item.times milliseconds.
            case "sound_play":
            case "sound_playuntildone":
            case "sound_car":
                runner.soundPlayer.playRaw(item.parameter1);
                try {
                    Thread.sleep(item.times);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // The duration is parsed before playback, so a bad duration means the note is never
            // played.
            case "extension_music_play_note":
                try {
                    int millis = (int) (Float.parseFloat(item.parameter2) * 1000);
                    runner.soundPlayer.playRaw(item.parameter1);
                    Thread.sleep(millis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Clamped to 0–100 and then scaled. For example, 150 becomes 100 and then 1.0, and -5
            // becomes 0.
            case "sound_setvolumeto":
                try {
                    float volume = Float.parseFloat(item.parameter1);
                    if (volume > 100)
                        volume = 100;
                    if (volume < 0)
                        volume = 0;
                    runner.soundPlayer.setVolume(volume / 100f);
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // A relative change scaled by 100, with no clamp here. For example, -20 becomes -0.2
            // passed to adjustVolume.
            case "sound_changevolumeby":
                try {
                    float volume = Float.parseFloat(item.parameter1);
                    runner.soundPlayer.adjustVolume(volume / 100f);
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Same speed table as the motor block. It affects later single-port motor commands in
            // any script, because the speeds live on the shared runner.
            case "wedo_motorspeed": {
                switch (item.parameter1) {
                    case "slow":
                        runner.forwardSpeed = 82;
                        runner.reverseSpeed = -83;
                        break;
                    case "medium":
                        runner.forwardSpeed = 56;
                        runner.reverseSpeed = -57;
                        break;
                    case "fast":
                        runner.forwardSpeed = 10;
                        runner.reverseSpeed = -11;
                        break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Motors stop first. The sound is queued on this executor's own player and plays
            // asynchronously; the one-second sleep does not wait for it to finish.
            case "music":
                runner.resetMotors();
                enqueueSound(item.parameter1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case "motion_abcd_stop":
                runner.resetMotors();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            // Runs one port for a whole number of seconds. For example, "2.7" is truncated to 2,
            // giving 2000 ms.
            case "wedo_motor_operators":
                Logger.log(item.parameter1);
                try {
                    // The duration is parsed before any power is set, so a bad number leaves the
                    // motors untouched.
                    value = (int) Float.parseFloat(runner.parser.readValue(item.value));
                    switch (item.parameter1) {
                        case "wedo_motor_operators_a1":
                            runner.motorPowers[0] = runner.forwardSpeed;
                            break;
                        case "wedo_motor_operators_a2":
                            runner.motorPowers[0] = runner.reverseSpeed;
                            break;
                        case "wedo_motor_operators_b1":
                            runner.motorPowers[1] = runner.forwardSpeed;
                            break;
                        case "wedo_motor_operators_b2":
                            runner.motorPowers[1] = runner.reverseSpeed;
                            break;
                        case "wedo_motor_operators_c1":
                            runner.motorPowers[2] = runner.forwardSpeed;
                            break;
                        case "wedo_motor_operators_c2":
                            runner.motorPowers[2] = runner.reverseSpeed;
                            break;
                        case "wedo_motor_operators_d1":
                            runner.motorPowers[3] = runner.forwardSpeed;
                            break;
                        case "wedo_motor_operators_d2":
                            runner.motorPowers[3] = runner.reverseSpeed;
                            break;
                    }
                    runner.sendMotorPowers();
                    Thread.sleep(value * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success or failure alike. It resets all four ports, including ports
                // that another script thread set.
                runner.resetMotors();

                break;
        }
    }

    /**
     * 积木: repeat <num>{}
     */
    public final void executeRepeat(NormalBlueDataModel item) {
        // Times stays 0 when parsing fails, so the body is skipped. "3.9" repeats 3 times, and a
        // negative count runs zero passes.
        int times = 0;
        try {
            times = (int) Float.parseFloat(runner.parser.readValue(item.value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < times; i++) {
            if (runner.stopped)
                return;
            executeBlocks(item.list);
        }
    }

    /**
     * 积木: if <>{}else{}
     */
    public final void executeIfElse(NormalBlueDataModel item) {
        // List1 runs when the condition is "1" and list2 otherwise. An empty branch is skipped.
        if (runner.stopped)
            return;
        String judge = runner.parser.evaluateOperator(item.block);
        if (judge.equals("1")) {
            if (item.list1.size() > 0) {
                executeBlocks(item.list1);
            }
        } else {
            if (item.list2.size() > 0) {
                executeBlocks(item.list2);
            }
        }
    }

    /**
     * Appends the sound and tries to start it. If a sound is already playing, the new one waits
     * for the completion listener.
     */
    public final synchronized void enqueueSound(String soundname) {
        this.soundQueue.add(soundname);
        playNextSound();
    }

    /**
     * Starts the queue head only when the player is idle and the queue has entries. The head's
     * name is lowercased and looked up among the app's raw resources. prepareAsync returns at
     * once, and the prepared listener starts playback.
     */
    public final synchronized void playNextSound() {
        if (this.player == null) {
            this.player = new MediaPlayer();
        }
        if (!this.player.isPlaying() && this.soundQueue.size() > 0) {
            Context context = Utils.getApp();
            String soundname = this.soundQueue.get(0).toLowerCase();
            Resources resource = context.getResources();
            int resID = resource.getIdentifier(soundname, "raw",
                    context.getPackageName());
            try {
                player.reset();
                player.setDataSource(context,
                        Uri.parse("android.resource://" + context.getPackageName() + "/" + resID));
                player.setOnPreparedListener(player -> player.start());
                // Holds the same lock as enqueueSound, so the queue is not changed during removal.
                // The finished head is dropped, and the next sound is prepared or the player is
                // released. The prepared listener stays attached, so the next sound starts by
                // itself.
                player.setOnCompletionListener(player -> {
                    synchronized (BlockExecutor.this) {
                        soundQueue.remove(0);
                        if (soundQueue.size() > 0) {
                            prepareFirstSound();
                        } else stopSound();
                    }
                });

                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also empties the queue, so pending sounds are discarded rather than played later.
     */
    public final synchronized void stopSound() {
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
                soundQueue.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a non-null player that already has its listeners attached. It is reached only from
     * the completion listener, inside that listener's synchronized block.
     */
    public final void prepareFirstSound() {
        try {
            player.reset();
            Context context = Utils.getApp();
            String soundname = this.soundQueue.get(0).toLowerCase();
            Resources resource = context.getResources();
            int resID = resource.getIdentifier(soundname, "raw",
                    context.getPackageName());
            player.setDataSource(context,
                    Uri.parse("android.resource://" + context.getPackageName() + "/" + resID));
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 1 to the forward speed and 2 to the reverse speed. Any other direction, such as 0 for a
     * port that was not named, gets 128, the same value resetMotorPowers writes.
     */
    public final int motorPowerFor(int circle) {
        switch (circle) {
            case 1:
                return runner.forwardSpeed;
            case 2:
                return runner.reverseSpeed;
        }
        return 128;
    }

}
