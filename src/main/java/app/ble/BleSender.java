/*
 * Turns remote-control commands into BLE advertisement payloads for the shared BlePacket and hands
 * them to BluetoothManager to broadcast. Each send method builds a frame through BlePacket, sets
 * any header, key or checksum bytes, and wraps it with prefixBytes via BLEUtil.get_rf_payload into
 * one of the packet's reusable buffers. The buffers are replyBuffer, sendBuffer and scratch, so
 * each send overwrites the previous one. The packet's protocol value, written by BluetoothManager
 * when a device answers pairing, picks the frame format in the send*ByType methods. init must run
 * first, because every method dereferences packet.
 */
package app.ble;

import android.app.Application;

import com.example.nirjon.bledemo4_advertising.util.BLEUtil;

import app.locale.BleConstants;
import app.data.LocalDataStore;
import app.data.Logger;

public class BleSender {

    /**
     * Holds the same object passed to BluetoothManager.init, so the header bytes and protocol that
     * the scan stores there are what the frame builders here read.
     */
    public BlePacket packet;

    /**
     * Fills and returns packet.replyBuffer itself rather than a copy, so a later call changes an
     * array a caller still holds; sendByMode uses it for mode 1.
     */
    public final byte[] buildLoginPayload() {
        byte[] content = packet.buildLoginPacket();
        Logger.log("=====:" + BlePacket.toHexString(content));
        // The wrapped result is read back from the last argument, so the call fills replyBuffer in
        // place; the prefix goes first and the content length is passed explicitly.
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, content, content.length, packet.replyBuffer);
        return packet.replyBuffer;
    }

    /**
     * Same steps as buildLoginPayload but with the init packet and sendBuffer; sendByMode uses it
     * for every mode other than 1.
     */
    public final byte[] buildInitPayload() {
        byte[] content = packet.buildInitPacket();
        Logger.log("=====1:" + BlePacket.toHexString(content));
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, content, content.length, packet.sendBuffer);
        return packet.sendBuffer;
    }

    public static BleSender getInstance() {
        return BleSenderHolder.getInstance();
    }

    /**
     * Must run before any send or build method, since packet stays null until here.
     */
    public void init(Application application) {
        packet = new BlePacket();
        // The saved user's eid goes into every frame (bytes 2 and 3); BleSender.reset reloads it.
        if (LocalDataStore.isLoggedIn()) {
            reset();
        }
        BluetoothManager.getInstance().init(application, packet);
    }

    /**
     * Frame for protocol 0: bytes 0 and 1 take the header bytes captured from the device's pairing
     * reply, and byte 6 is zeroed. All of this happens before applyShortChecksum so the checksum
     * covers the final bytes.
     */
    public final void sendFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte[] frame = packet.buildShortPacket(deviceType, cmdIndex, cmd1Index, cmd2Index);
        frame[0] = packet.getHeaderA();
        frame[1] = packet.getHeaderB();
        frame[6] = 0;
        packet.applyShortChecksum(frame);
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.sendBuffer);
        BluetoothManager.getInstance().sendCode(packet.sendBuffer);
    }

    public void reset() {
        packet.loadEid();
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
        // protocol comes from byte 7 of the device's pairing reply. Protocol 0 sends a short
        // frame, 2 the direct encrypted frame and 0xFF the other encrypted frame, both with
        // analogValue fixed at 128 and extraValue 0. Any other value sends nothing.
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

    /**
     * Keyed encrypted frame: keyBytes[codeIndex] is passed into the builder, so a codeIndex
     * outside keyBytes throws ArrayIndexOutOfBoundsException before anything is sent. Note that
     * cmdIndex goes before deviceType in this builder call.
     */
    public final void buildAndSendFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int codeIndex, int extraValue) {
        byte[] frame = packet.buildEncryptedPacketWithType(cmdIndex, deviceType, cmd1Index, cmd2Index, analogValue, extraValue, packet.keyBytes[codeIndex]);
        // Encrypted frames use the scratch buffer while short frames use sendBuffer, so the two
        // kinds do not overwrite each other's last payload.
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.scratch);
        BluetoothManager.getInstance().sendCode(packet.scratch);
    }

    public void setListener(ConnectionListener listener) {
        BluetoothManager.getInstance().setListener(listener);
    }

    /**
     * Unlike sendFrame, the header bytes are left as the builder made them and byte 6 carries
     * keyBytes[codeIndex]; the checksum is applied after that byte is set.
     */
    public final void sendFrameIndexed(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int codeIndex) {
        byte[] frame = packet.buildShortPacket(cmdIndex, deviceType, cmd1Index, cmd2Index);
        frame[6] = packet.keyBytes[codeIndex];
        packet.applyShortChecksum(frame);
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.sendBuffer);
        BluetoothManager.getInstance().sendCode(packet.sendBuffer);
    }

    /**
     * Same routing as sendByType, but the caller supplies analogValue and extraValue; without a
     * default branch an unknown protocol sends nothing.
     */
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
        byte[] frame = packet.buildEncryptedPacketB(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.scratch);
        BluetoothManager.getInstance().sendCode(packet.scratch);
    }

    /**
     * Ignores protocol and leaves the header and byte 6 as built, only adding the short checksum.
     */
    public void sendRawFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte[] frame = packet.buildSimplePacket(deviceType, cmdIndex, cmd1Index, cmd2Index);
        packet.applyShortChecksum(frame);
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.sendBuffer);
        BluetoothManager.getInstance().sendCode(packet.sendBuffer);
    }

    public final void buildAndSendFrame(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int extraValue) {
        byte[] frame = packet.buildEncryptedPacketA(deviceType, cmdIndex, cmd1Index, cmd2Index, analogValue, extraValue);
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.scratch);
        BluetoothManager.getInstance().sendCode(packet.scratch);
    }

    /**
     * Pairing with a code: Bluetooth is set up, and a current connection is torn down
     * (closeAdvertising clears connected). A ping frame carrying keyBytes[codeIndex] in byte 6 is
     * then advertised in mode 4, which makes BluetoothManager scan for the device's reply.
     */
    public void sendIndexedFrame(int codeIndex) {
        BluetoothManager.getInstance().initBluetooth();
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().closeAdvertising();
        }
        byte[] frame = packet.buildPingPacket();
        frame[6] = packet.keyBytes[codeIndex];
        packet.applyShortChecksum(frame);
        Logger.log("===设置码:" + BlePacket.toHexString(frame));
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.sendBuffer);
        BluetoothManager.getInstance().startPairing(packet.sendBuffer, 4);
    }

    public void sendInvertedFrame(byte deviceType, byte cmdIndex) {
        // Any value other than NEUTRAL is mirrored as 0xFF minus it, e.g. 0x10 becomes 0xEF;
        // NEUTRAL passes through unchanged.
        byte inverted = (cmdIndex == BleConstants.NEUTRAL) ? cmdIndex : (byte) (0xFF - cmdIndex);
        byte[] frame = packet.buildRawPacket(deviceType, inverted, BleConstants.NEUTRAL, BleConstants.NEUTRAL);
        // The index is the top five bits of byte 10, so it runs 0 to 31; e.g. 0x2B masks to 0x28
        // and divides to 5. The table entry is added to byte 6 before the full checksum is
        // applied.
        frame[6] = (byte) (frame[6] + BlePacket.tableB[(frame[10] & 0xF8) / 8]);
        packet.applyChecksum(frame);
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.scratch);
        BluetoothManager.getInstance().sendCode(packet.scratch);
    }

    /**
     * INSTANCE is created when the holder class is first loaded, and getInstance always returns
     * that one object.
     */
    public static class BleSenderHolder {
        public static BleSender INSTANCE = new BleSender();

        public static BleSender getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Uses connect advertising, which sets advertising to true, so connectCallback reports
     * onDisconnected and closes advertising once the start succeeds or fails.
     */
    public void sendConnectFrame() {
        byte[] frame = packet.buildPacket();
        BLEUtil.get_rf_payload(packet.prefixBytes, packet.prefixBytes.length, frame, frame.length, packet.scratch);
        BluetoothManager.getInstance().startConnectAdvertising(packet.scratch);
    }

    /**
     * mode is forwarded to startPairing; mode 1 sends the login payload, and every other mode
     * sends the init payload. For modes other than 4, pairingCallback marks the link connected
     * without scanning.
     */
    public void sendByMode(int mode) {
        BluetoothManager.getInstance().initBluetooth();
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().closeAdvertising();
        }
        if (mode == 1) {
            BluetoothManager.getInstance().startPairing(buildLoginPayload(), mode);
        } else {
            BluetoothManager.getInstance().startPairing(buildInitPayload(), mode);
        }
    }


}
