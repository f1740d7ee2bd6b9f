/*
 * Builds four-channel drive values for each movement command and sends them as one frame over BLE
 * through BleSender. Each command replaces the shared static speeds array, then optionally mirrors
 * channels in correctWheels using per-device flags read from SPUtils. It then sends the channels
 * in the order 1, 3, 2, 0, followed by the constants 128 and 0. In every shown command only
 * channels 0 and 2 ever differ from 128.
 */
package app.data;

import app.ble.BleSender;

import com.blankj.utilcode.util.SPUtils;

/**
 * Description：驱动控制
 */
public class DriveController {

    /**
     * Shared by all commands, and each call replaces it, so it holds the last command's values.
     * 128 is the value every channel holds when stopped.
     */
    public static int[] speeds = {128, 128, 128, 128};

    /**
     * 前进
     */
    public static void moveForward(String bleType) {
        speeds = new int[]{245, 128, 128, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 后退
     */
    public static void moveBackward(String bleType) {
        speeds = new int[]{10, 128, 128, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 左转
     */
    public static void turnLeft(String bleType) {
        // Channels 0 and 2 get opposite extremes (10 and 245) here, whereas turnRight sets both to
        // 10.
        speeds = new int[]{10, 128, 245, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 右转
     */
    public static void turnRight(String bleType) {
        speeds = new int[]{10, 128, 10, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 向左前方移动
     */
    public static void moveForwardLeft(String bleType) {
        speeds = new int[]{245, 128, 245, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 向右前方移动
     */
    public static void moveForwardRight(String bleType) {
        speeds = new int[]{245, 128, 10, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 向左后方移动
     */
    public static void moveBackwardLeft(String bleType) {
        // Channel 0 stays at 128 in both backward-diagonal moves, so only channel 2 is driven.
        speeds = new int[]{128, 128, 245, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 向右后方移动
     */
    public static void moveBackwardRight(String bleType) {
        speeds = new int[]{128, 128, 10, 128};
        correctWheels(bleType);
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    /**
     * 停止移动
     */
    public static void stopMotors() {
        // Skips correctWheels: every value is 128, which correction would leave unchanged.
        speeds = new int[]{128, 128, 128, 128};
        BleSender.getInstance().sendFrameByType(speeds[1], speeds[3], speeds[2], speeds[0], 128, 0);
    }

    //电机矫正 真*255-假
    private static void correctWheels(String bleType) {
        // Without a device type no per-device flags can be looked up, so the values are sent
        // exactly as built.
        if (bleType == null) {
            return;
        }
        // Each flag key is a channel letter prefix plus bleType. When the flag is set, the value
        // is mirrored as 255 minus value, so 245 becomes 10 and 10 becomes 245. 128 is skipped
        // because mirroring would turn it into 127.
        if (speeds[0] != 128) {
            if (SPUtils.getInstance().getBoolean("FORWARD_BACK_A" + bleType, false)) {
                speeds[0] = 255 - speeds[0];
            }
        }
        if (speeds[1] != 128) {
            if (SPUtils.getInstance().getBoolean("FORWARD_BACK_B" + bleType, false)) {
                speeds[1] = 255 - speeds[1];
            }
        }
        if (speeds[2] != 128) {
            if (SPUtils.getInstance().getBoolean("FORWARD_BACK_C" + bleType, false)) {
                speeds[2] = 255 - speeds[2];
            }
        }
        if (speeds[3] != 128) {
            if (SPUtils.getInstance().getBoolean("FORWARD_BACK_D" + bleType, false)) {
                speeds[3] = 255 - speeds[3];
            }
        }
    }
}
