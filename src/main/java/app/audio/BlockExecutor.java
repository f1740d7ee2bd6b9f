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

    public ProgramRunner context;
    public MediaPlayer player;
    public List<String> soundQueue = new ArrayList<>();

    public BlockExecutor(ProgramRunner context) {
        this.context = context;
    }

    public void executeBlocks(List<NormalBlueDataModel> list) {
        for (NormalBlueDataModel item : list) {
            if (context.stopped) break;
            if (context.listener != null) {
                context.listener.onPlayStart(item.selected_id);
            }
            Logger.log(item.action);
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
            if (context.listener != null) {
                context.listener.onPlayEnd(item.selected_id);
            }
        }
    }


     /**
     * 积木: if<judge>{}
     */
    public final void executeIf(NormalBlueDataModel item) {
        if (context.stopped)
            return;
        String judge = context.parser.evaluateOperator(item.block);
        if (judge.equals("1")) {
            executeBlocks(item.list);
        }
    }

    /**
     * 积木: repeat until<judge>{}
     */
    public final void executeRepeatUntil(NormalBlueDataModel item) {
        if (item.list == null)
            return;
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (context.stopped)
                return;
            String judge = context.parser.evaluateOperator(item.block);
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
        for (int i = 0; i < 100; i++) {
            if (context.stopped)
                return;
            String judge = context.parser.evaluateOperator(item.block);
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
        while (!context.stopped) {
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
        if (item.list.size() <= 0)
            return;

        int aCircle = 0;
        int bCircle = 0;
        int cCircle = 0;
        int dCircle = 0;
        int times1 = 0;
        int times2 = 0;
        int times3 = 0;
        int times4 = 0;
        int max = 0;
        for (NormalBlueDataModel dataModel : item.list) {
            if (context.stopped)
                return;
            if ("wedo_motorspeed".equals(dataModel.action)) {
                switch (dataModel.parameter1) {
                    case "slow":
                        context.forwardSpeed = 82;
                        context.reverseSpeed = -83;
                        break;
                    case "medium":
                        context.forwardSpeed = 56;
                        context.reverseSpeed = -57;
                        break;
                    case "fast":
                        context.forwardSpeed = 10;
                        context.reverseSpeed = -11;
                        break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            dataModel.angle = context.parser.readValue(dataModel.value);
            try {
                switch (dataModel.parameter1) {
                    case "wedo_motor_operators_a1":
                    case "wedo_motor_operators_a2":
                        aCircle = dataModel.parameter1.equals("wedo_motor_operators_a1") ? 1 : 2;
                        times1 = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (times1 < 2) times1 = 2;
                        max = max < times1 ? times1 : max;
                        break;
                    case "wedo_motor_operators_b1":
                    case "wedo_motor_operators_b2":
                        bCircle = dataModel.parameter1.equals("wedo_motor_operators_b1") ? 1 : 2;
                        times2 = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (times2 < 2) times2 = 2;
                        max = max < times2 ? times2 : max;
                        break;
                    case "wedo_motor_operators_c1":
                    case "wedo_motor_operators_c2":
                        cCircle = dataModel.parameter1.equals("wedo_motor_operators_c1") ? 1 : 2;
                        times3 = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (times3 < 2) times3 = 2;
                        max = max < times3 ? times3 : max;
                        break;
                    case "wedo_motor_operators_d1":
                    case "wedo_motor_operators_d2":
                        dCircle = dataModel.parameter1.equals("wedo_motor_operators_d1") ? 1 : 2;
                        times4 = (int) (Float.parseFloat(dataModel.angle) * 10f);
                        if (times4 < 2) times4 = 2;
                        max = max < times4 ? times4 : max;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        context.motorPowers[0] = motorPowerFor(aCircle);
        context.motorPowers[1] = motorPowerFor(bCircle);
        context.motorPowers[2] = motorPowerFor(cCircle);
        context.motorPowers[3] = motorPowerFor(dCircle);
        context.sendMotorPowers();

        for (int i = 0; i < max + 1; i++) {
            if (context.stopped)
                return;
            try {
                if (times1 == i) {
                    context.motorPowers[0] = 128;
                }
                if (times2 == i) {
                    context.motorPowers[1] = 128;
                }
                if (times3 == i) {
                    context.motorPowers[2] = 128;
                }
                if (times4 == i) {
                    context.motorPowers[3] = 128;
                }
                context.sendMotorPowers();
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
        int value;
        if (context.stopped)
            return;

        switch (item.action) {
            case "control_wait":
                item.parameter1 = context.parser.readValue(item.value);
                try {
                    Thread.sleep((int) (Float.parseFloat(item.parameter1) * 1000));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "sound_play":
            case "sound_playuntildone":
            case "sound_car":
                context.volume.playRaw(item.parameter1);
                try {
                    Thread.sleep(item.times);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "extension_music_play_note":
                try {
                    int millis = (int) (Float.parseFloat(item.parameter2) * 1000);
                    context.volume.playRaw(item.parameter1);
                    Thread.sleep(millis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "sound_setvolumeto":
                try {
                    float value0 = Float.parseFloat(item.parameter1);
                    if (value0 > 100)
                        value0 = 100;
                    if (value0 < 0)
                        value0 = 0;
                    context.volume.setVolume(value0 / 100f);
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "sound_changevolumeby":
                try {
                    float value0 = Float.parseFloat(item.parameter1);
                    context.volume.adjustVolume(value0 / 100f);
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "wedo_motorspeed": {
                switch (item.parameter1) {
                    case "slow":
                        context.forwardSpeed = 82;
                        context.reverseSpeed = -83;
                        break;
                    case "medium":
                        context.forwardSpeed = 56;
                        context.reverseSpeed = -57;
                        break;
                    case "fast":
                        context.forwardSpeed = 10;
                        context.reverseSpeed = -11;
                        break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            }
            case "music":
                context.resetMotors();
                enqueueSound(item.parameter1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case "motion_abcd_stop":
                context.resetMotors();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case "wedo_motor_operators":
                Logger.log(item.parameter1);
                try {
                    value = (int) Float.parseFloat(context.parser.readValue(item.value));
                    switch (item.parameter1) {
                        case "wedo_motor_operators_a1":
                            context.motorPowers[0] = context.forwardSpeed;
                            break;
                        case "wedo_motor_operators_a2":
                            context.motorPowers[0] = context.reverseSpeed;
                            break;
                        case "wedo_motor_operators_b1":
                            context.motorPowers[1] = context.forwardSpeed;
                            break;
                        case "wedo_motor_operators_b2":
                            context.motorPowers[1] = context.reverseSpeed;
                            break;
                        case "wedo_motor_operators_c1":
                            context.motorPowers[2] = context.forwardSpeed;
                            break;
                        case "wedo_motor_operators_c2":
                            context.motorPowers[2] = context.reverseSpeed;
                            break;
                        case "wedo_motor_operators_d1":
                            context.motorPowers[3] = context.forwardSpeed;
                            break;
                        case "wedo_motor_operators_d2":
                            context.motorPowers[3] = context.reverseSpeed;
                            break;
                    }
                    context.sendMotorPowers();
                    Thread.sleep(value * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.resetMotors();

                break;
        }
    }

    /**
     * 积木: repeat <num>{}
     */
    public final void executeRepeat(NormalBlueDataModel item) {
        int times = 0;
        try {
            times = (int) Float.parseFloat(context.parser.readValue(item.value));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < times; i++) {
            if (context.stopped)
                return;
            executeBlocks(item.list);
        }
    }

    /**
     * 积木: if <>{}else{}
     */
    public final void executeIfElse(NormalBlueDataModel item) {
        if (context.stopped)
            return;
        String judge = context.parser.evaluateOperator(item.block);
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

    public final synchronized void enqueueSound(String soundname) {
        this.soundQueue.add(soundname);
        playNextSound();
    }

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

    public final int motorPowerFor(int circle) {
        switch (circle) {
            case 1:
                return context.forwardSpeed;
            case 2:
                return context.reverseSpeed;
        }
        return 128;
    }

}
