/*
 * Stand-in for the toy, a device that can't be had here. It watches what the app advertises (through
 * Air, a shadow of the phone's advertiser, which also reports each start as the phone would), takes
 * the frame back out of the payload (blestub.ShadowBLEUtil's layout), keeps every frame it received,
 * and answers a pairing frame with its own advertisement through Robolectric's scanner shadow:
 * manufacturer id 0xFFF0, its two header bytes, the app's id echoed, and the protocol it is set to.
 */
package toystub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ble.BlePacket;
import blestub.ShadowBLEUtil;

public class Toy {
    /** The toy in range of the phone. */
    public static Toy inRange = new Toy();

    public int protocol = 2;
    public boolean answers = true;
    public final byte headerA = 0x3C;
    public final byte headerB = (byte) 0xC3;
    public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());

    public byte[] lastFrame() {
        return frames.get(frames.size() - 1);
    }

    void receive(AdvertiseData data) {
        byte[] frame = ShadowBLEUtil.frameOf(data.getManufacturerSpecificData().get(0x1C200), 5);
        if (frame == null) return;
        frames.add(frame);
        // the init frame (FE FF) and the set-code frame (FD FD) wait for an answer
        boolean pairing = frame.length == 10 && (frame[4] & 0xFF) >= 0xFD && (frame[5] & 0xFF) >= 0xFD;
        if (pairing && answers) {
            byte[] reply = {headerA, headerB, frame[2], frame[3], 0, 0, 0, (byte) protocol};
            byte[] record = new byte[4 + reply.length];
            record[0] = (byte) (3 + reply.length);
            record[1] = (byte) 0xFF;
            record[2] = (byte) 0xF0;
            record[3] = (byte) 0xFF;
            System.arraycopy(reply, 0, record, 4, reply.length);
            ScanResult result = new ScanResult(null, ScanRecord.parseFromBytes(record), -40, 0);
            new Handler(Looper.getMainLooper()).post(() -> {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            });
        }
    }


    /** A checked 10-byte frame's values: bytes 4, 5, 7, 8. */
    public static int[] values10(byte[] frame) {
        int sum = 66;
        for (int i = 0; i < 9; i++) sum += frame[i];
        if (frame.length != 10 || (byte) sum != frame[9]) throw new AssertionError("bad 10-byte frame");
        return new int[]{frame[4] & 0xFF, frame[5] & 0xFF, frame[7] & 0xFF, frame[8] & 0xFF};
    }

    /** A checked 14-byte frame with the masks taken off: bytes 4, 5, 6, 7, 8, 11, 12. */
    public static int[] values14(byte[] frame) {
        int sum = 66;
        for (int i = 0; i < 14; i++) if (i != 9) sum += frame[i];
        if (frame.length != 14 || (byte) sum != frame[9]) throw new AssertionError("bad 14-byte frame");
        int r = frame[10] & 0xFF, a = r & 0x1F, b = (r & 0xF8) / 8, c = (r & 0x3E) / 2;
        return new int[]{
                (frame[4] - BlePacket.tableA[a]) & 0xFF, (frame[5] - BlePacket.tableA[a + 1]) & 0xFF,
                (frame[6] - BlePacket.tableB[b]) & 0xFF,
                (frame[7] - BlePacket.tableC[b]) & 0xFF, (frame[8] - BlePacket.tableC[b + 1]) & 0xFF,
                (frame[11] - BlePacket.tableB[c]) & 0xFF, (frame[12] - BlePacket.tableB[c + 1]) & 0xFF};
    }

    /** The phone's advertiser: it hands each advertisement to the toy in range and reports the start. */
    @Implements(BluetoothLeAdvertiser.class)
    public static class Air extends ShadowBluetoothLeAdvertiser {
        @Implementation
        @Override
        protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseCallback callback) {
            super.startAdvertising(settings, data, callback);
            new Handler(Looper.getMainLooper()).post(() -> callback.onStartSuccess(settings));
            inRange.receive(data);
        }

        @Implementation
        protected void stopAdvertising(AdvertiseCallback callback) {
        }
    }
}
