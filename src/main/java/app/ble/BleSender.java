package app.ble;

import android.app.Application;

import com.example.nirjon.bledemo4_advertising.util.BLEUtil;

import app.constants.BleConstants;
import app.data.Logger;

public class BleSender {

    public BlePacket packet;

    public final byte[] buildPayload() {
        byte[] content = packet.buildPayloadFrame();
        Logger.log("=====:" + BlePacket.toHex(content));
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, content, content.length, packet.payloadFrame);
        return packet.payloadFrame;
    }

    public final byte[] sendPrimaryFrame() {
        byte[] content = packet.buildPrimaryFrame();
        Logger.log("=====1:" + BlePacket.toHex(content));
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, content, content.length, packet.primaryFrame);
        return packet.primaryFrame;
    }

    public static BleSender getInstance() {
        return BleSenderHolder.getInstance();
    }

    public void init(Application application) {
        packet = new BlePacket();
        BluetoothManager.getInstance().init(application, packet);
    }

    public final void sendFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte[] frame = packet.buildCommandFrame(deviceType, cmdIndex, cmd1Index, cmd2Index);
        frame[0] = packet.getFrameByte0();
        frame[1] = packet.getFrameByte1();
        frame[6] = 0;
        packet.encode(frame);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.primaryFrame);
        BluetoothManager.getInstance().sendCode(packet.primaryFrame);
    }

    public void reset() {
        packet.reset();
    }

    public boolean isConnected() {
        return BluetoothManager.getInstance().isConnected();
    }

    public void stopAdvertising() {
        BluetoothManager.getInstance().stopAdvertising();
    }

    /**
     * 发送遥控器码
     *
     * @param deviceType 设备类型
     * @param cmdIndex   命令序数
     * @param cmd1Index  命令1的数值
     * @param cmd2Index  命令2的数值
     */
    public void sendByType(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        switch (packet.protocol) {
            case 0:
                sendFrame(deviceType, cmdIndex, cmd1Index, cmd2Index);
                break;
            case 2:
                sendFrameDirect(deviceType, cmdIndex, cmd1Index, cmd2Index, 128, 0);
                break;
            case 0xFF:
                buildAndSendFrame(deviceType, cmdIndex, cmd1Index, cmd2Index, 128, 0);
                break;
            default:
                break;
        }
    }

    public void sendFrameByTypeHelper() {
        sendDefaultFrame();
    }

    public final void buildAndSendFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int codeIndex, int extraValue) {
        byte[] frame = packet.buildFrameFull(cmdIndex, deviceType, cmd1Index, cmd2Index, analogValue, extraValue, packet.codeTable[codeIndex]);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.frame);
        BluetoothManager.getInstance().sendCode(packet.frame);
    }

    public void setListener(ConnectionListener listener) {
        BluetoothManager.getInstance().setListener(listener);
    }

    public final void sendFrameIndexed(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int codeIndex) {
        byte[] frame = packet.buildCommandFrame(cmdIndex, deviceType, cmd1Index, cmd2Index);
        frame[6] = packet.codeTable[codeIndex];
        packet.encode(frame);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.primaryFrame);
        BluetoothManager.getInstance().sendCode(packet.primaryFrame);
    }

    public void sendFrameByType(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int extraValue) {
        switch (packet.protocol) {
            case 0:
                sendFrame(deviceType, cmdIndex, cmd1Index, cmd2Index);
                break;
            case 2:
                sendFrameDirect(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
                break;
            case 0xFF:
                buildAndSendFrame(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
                break;
        }
    }

    // 按协议类型发送带码表序号的遥控器码，前两个参数与下层方法的顺序相反
    public void sendFrameWithCode(int cmdIndex, int deviceType, int cmd1Index, int cmd2Index, int analogValue, int codeIndex, int extraValue) {
        switch (packet.protocol) {
            case 0:
                sendFrameIndexed(deviceType, cmdIndex, cmd1Index, cmd2Index, codeIndex);
                break;
            case 2:
                buildAndSendFrame(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, codeIndex, extraValue);
                break;
            case 0xFF:
                buildAndSendFrame(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
                break;
        }
    }


    public final void sendFrameDirect(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int extraValue) {
        byte[] frame = packet.buildFrameWide(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.frame);
        BluetoothManager.getInstance().sendCode(packet.frame);
    }

    public void sendRawFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte[] frame = packet.buildBasicFrame(deviceType, cmdIndex, cmd1Index, cmd2Index);
        packet.encode(frame);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.primaryFrame);
        BluetoothManager.getInstance().sendCode(packet.primaryFrame);
    }

    public final void buildAndSendFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int extraValue) {
        byte[] frame = packet.buildExtendedFrame(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.frame);
        BluetoothManager.getInstance().sendCode(packet.frame);
    }

    public void sendIndexedFrame(int codeIndex) {
        BluetoothManager.getInstance().initBluetooth();
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().closeAdvertising();
        }
        byte[] frame = packet.buildSetCodeFrame();
        frame[6] = packet.codeTable[codeIndex];
        packet.encode(frame);
        Logger.log("===设置码:" + BlePacket.toHex(frame));
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.primaryFrame);
        BluetoothManager.getInstance().startPairing(packet.primaryFrame, 4);
    }

    public void sendInvertedFrame(byte deviceType, byte cmdIndex) {
        byte tmp = (cmdIndex == BleConstants.INVERT_FLAG) ? cmdIndex : (byte) (0xFF - cmdIndex);
        byte[] frame = packet.buildInvertedFrame(deviceType, tmp, BleConstants.INVERT_FLAG, BleConstants.INVERT_FLAG);
        frame[6] = (byte) (frame[6] + BlePacket.tailTable[(frame[10] & 0xF8) / 8]);
        packet.applyChecksum(frame);
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.frame);
        BluetoothManager.getInstance().sendCode(packet.frame);
    }

    public static class BleSenderHolder {
        public static BleSender INSTANCE = new BleSender();

        public static BleSender getInstance() {
            return INSTANCE;
        }
    }

    public void sendDefaultFrame() {
        byte[] frame = packet.buildDefaultFrame();
        BLEUtil.get_rf_payload(packet.buffer, packet.buffer.length, frame, frame.length, packet.frame);
        BluetoothManager.getInstance().startConnectAdvertising(packet.frame);
    }

    public void sendByMode(int mode) {
        BluetoothManager.getInstance().initBluetooth();
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().closeAdvertising();
        }
        if (mode == 1) {
            BluetoothManager.getInstance().startPairing(buildPayload(), mode);
        } else {
            BluetoothManager.getInstance().startPairing(sendPrimaryFrame(), mode);
        }
    }


}
