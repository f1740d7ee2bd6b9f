/*
 * Stand-in for the native library libble (BLEUtil.get_rf_payload), which can't be had here. Robolectric
 * hosts it as a shadow of BLEUtil (robolectric.properties registers it). It packs the RF address and the
 * frame into the advertised payload, with a checksum over them, so that a receiver (toystub.Toy) can
 * take the frame back out and check it. Layout of the size1 + size2 + 5 bytes:
 * 0x55, address, frame length, frame, CRC-16/CCITT (high, low) over address + length + frame, 0xAA.
 */
package blestub;

import com.example.nirjon.bledemo4_advertising.util.BLEUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BLEUtil.class)
public class ShadowBLEUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static void get_rf_payload(byte[] num1, int size1, byte[] num2, int size2, byte[] result) {
        int i = 0;
        result[i++] = 0x55;
        System.arraycopy(num1, 0, result, i, size1);
        i += size1;
        result[i++] = (byte) size2;
        System.arraycopy(num2, 0, result, i, size2);
        i += size2;
        int crc = crc16(result, 1, i);
        result[i++] = (byte) (crc >> 8);
        result[i++] = (byte) crc;
        result[i] = (byte) 0xAA;
    }

    /** The frame packed in a payload, or null when the payload does not check. */
    public static byte[] frameOf(byte[] payload, int size1) {
        int size2 = payload.length - size1 - 5;
        int end = 1 + size1 + 1 + size2;
        if (size2 < 0 || payload[0] != 0x55 || payload[payload.length - 1] != (byte) 0xAA
                || (payload[size1 + 1] & 0xFF) != size2) {
            return null;
        }
        int crc = crc16(payload, 1, end);
        if (payload[end] != (byte) (crc >> 8) || payload[end + 1] != (byte) crc) {
            return null;
        }
        byte[] frame = new byte[size2];
        System.arraycopy(payload, size1 + 2, frame, 0, size2);
        return frame;
    }

    static int crc16(byte[] data, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i < to; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
