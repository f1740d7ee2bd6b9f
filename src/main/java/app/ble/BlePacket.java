/*
 * Builds the 8-, 10- and 14-byte command frames for the device link. Every frame carries hiByte
 * and loByte, which loadEid derives from the string returned by LocalDataStore.getUserEid; until
 * loadEid runs they stay 0. The 14-byte builders draw one random byte, store it at index 10,
 * derive three table offsets from it and add table entries to each field. All of them except
 * buildRawPacket then finish with a sum checksum in byte 9. Of the 10-byte builders only
 * buildInitPacket adds a checksum, and buildLoginPacket uses an XOR checksum. toHexString renders
 * any byte array as spaced hex.
 */
package app.ble;

import app.data.LocalDataStore;

import java.util.Random;

public class BlePacket {
    /**
     * buildPingPacket, buildPacket, buildEncryptedPacketA and buildRawPacket copy the two header
     * bytes into bytes 0 and 1. The other 10- and 14-byte builders write 0 there.
     */
    public byte headerA;
    public byte headerB;
    /**
     * Both bytes stay 0 until loadEid runs. Every builder places them at bytes 2 and 3, except
     * buildLoginPacket, which uses bytes 1 and 2.
     */
    public byte hiByte;
    public byte loByte;
    /**
     * The constructor sets five bytes here; only the length is read in this class, to size
     * sendBuffer and replyBuffer.
     */
    public final byte[] prefixBytes;
    public final byte[] keyBytes;
    /**
     * The constructor creates this 14-byte array once and buildPacket reuses it, so each call
     * overwrites and returns the same array. The other builders allocate fresh local arrays that
     * shadow this field.
     */
    public byte[] packetBuffer;
    /**
     * An unseeded source of the per-packet random byte. Being public, it can be replaced with a
     * seeded Random to get repeatable frames.
     */
    public Random random;
    public byte[] scratch = new byte[24];
    /**
     * buildInitPacket allocates this zero-filled array with prefixBytes.length + 10 + 5 = 20
     * bytes; it is null until that call.
     */
    public byte[] sendBuffer;
    /**
     * buildLoginPacket allocates this array with 5 + 8 + 5 = 18 bytes; it is null until then.
     */
    public byte[] replyBuffer;
    public int protocol;

    // Masking tables; the random byte stored at index 10 selects the offsets into them.
    public static final int[] tableA = new int[]{
            141, 210, 87, 161, 61, 167, 102, 176, 117, 49, 17, 72, 150, 119, 248, 227, 70, 233, 171, 208, 158, 83, 51, 216,
            186, 152, 8, 36, 203, 59, 252, 113, 163, 244, 85, 104, 207, 169, 25, 108, 93, 76
    };

    /**
     * tableB is read at randomIndexB (0..31) and at randomIndexC, randomIndexC + 1 and
     * randomIndexC + 3. The highest index read is therefore 34 of its 42 entries.
     */
    public static final int[] tableB = new int[]{
            214, 197, 68, 32, 89, 222, 225, 143, 27, 165, 175, 66, 123, 78, 205, 96, 235, 98, 34, 144, 44, 239, 240, 199,
            141, 210, 87, 161, 61, 167, 102, 176, 117, 49, 17, 72, 150, 119, 248, 227, 70, 233
    };

    /**
     * tableC is read only at randomIndexB and randomIndexB + 1, so at most index 32.
     */
    public static final int[] tableC = new int[]{
            31, 55, 74, 95, 133, 246, 156, 154, 193, 214, 197, 68, 32, 89, 222, 225, 143, 27, 165, 175, 66, 123, 78, 205,
            96, 235, 98, 34, 144, 44, 239, 240, 199, 141, 210, 87, 161, 61, 167, 102, 176, 117
    };


    public byte getHiByte() {
        return hiByte;
    }

    public byte getLoByte() {
        return loByte;
    }

    public byte getHeaderA() {
        return headerA;
    }

    public byte getHeaderB() {
        return headerB;
    }

    /**
     * This builder masks fixed values rather than arguments. Each table entry plus 255, kept to 8
     * bits, equals the entry minus 1; for example 141 + 255 = 396 becomes 140.
     */
    public byte[] buildPacket() {
        byte randomByte = (byte) random.nextInt(256);
        packetBuffer[0] = headerA;
        packetBuffer[1] = headerB;
        packetBuffer[2] = hiByte;
        packetBuffer[3] = loByte;
        // With randomByte 37 (0x25), randomIndexA is 37 & 31 = 5, randomIndexB is 32 / 8 = 4 and
        // randomIndexC is 36 / 2 = 18. The masks clear the sign bits of the int promotion, so a
        // byte of -1 gives 31 for all three.
        int randomIndexA = randomByte & 0x1F;
        packetBuffer[4] = (byte) (tableA[randomIndexA] + 255);
        packetBuffer[5] = (byte) (tableA[randomIndexA + 1] + 255);
        int randomIndexB = (randomByte & 0xF8) / 8;
        packetBuffer[6] = (byte) (tableB[randomIndexB] + 255);
        packetBuffer[7] = (byte) (tableC[randomIndexB] + 255);
        packetBuffer[8] = (byte) (tableC[randomIndexB + 1] + 255);
        // Byte 10 carries the random byte from which all three offsets were derived.
        packetBuffer[10] = randomByte;
        int randomIndexC = (randomByte & 0x3E) / 2;
        packetBuffer[11] = (byte) (tableB[randomIndexC] + 255);
        packetBuffer[12] = (byte) (tableB[randomIndexC + 1] + 255);
        packetBuffer[13] = (byte) (tableB[randomIndexC + 3] + 255);
        // The checksum must run last: it reads bytes 10..13 as well as 0..8, so a later write
        // would leave byte 9 stale.
        applyChecksum(packetBuffer);
        return packetBuffer;
    }

    /**
     * Builds an unmasked 10-byte frame with the headers. No checksum is applied, so byte 9 stays
     * 0.
     */
    public byte[] buildPingPacket() {
        byte[] packetData = new byte[10];

        packetData[0] = headerA;
        packetData[1] = headerB;
        packetData[2] = hiByte;
        packetData[3] = loByte;
        packetData[4] = (byte) 0xFD;
        packetData[5] = (byte) 0xFD;
        packetData[6] = (byte) 0;
        packetData[7] = (byte) 0;
        packetData[8] = (byte) 0;
        return packetData;
    }

    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric string, leaving both bytes
     * unchanged. For example, "1000" gives 1000 / 255 = 3 and 1000 % 255 = 235. The hex string "3"
     * maps to 3, and "eb" maps to 0xEB, stored as byte -21.
     */
    public void loadEid() {
        String uuid = LocalDataStore.getUserEid();
        int eid = Integer.parseInt(uuid);
        int firstHalf = eid / 255;
        int secondHalf = eid % 255;
        hiByte = hexStringToByte(Integer.toHexString(firstHalf));
        loByte = hexStringToByte(Integer.toHexString(secondHalf));
    }

    /**
     * The header bytes are fixed at 0, and the sum of bytes 0..8 goes into byte 9. As a side
     * effect, sendBuffer is replaced with a new array.
     */
    public byte[] buildInitPacket() {
        byte[] packetBuffer = new byte[10];

        packetBuffer[0] = 0;
        packetBuffer[1] = 0;
        packetBuffer[2] = hiByte;
        packetBuffer[3] = loByte;
        packetBuffer[4] = (byte) 0xFE;
        packetBuffer[5] = (byte) 0xFF;
        packetBuffer[6] = (byte) 0;
        packetBuffer[7] = (byte) 0;
        packetBuffer[8] = (byte) 0;

        // With hiByte 3 and loByte -21, the signed sum is 3 - 21 - 2 - 1 + 66 = 45, so byte 9
        // becomes 45.
        applyShortChecksum(packetBuffer);
        sendBuffer = new byte[prefixBytes.length + 10 + 5];
        return packetBuffer;
    }

    /**
     * Builds an 8-byte frame with the ID bytes at 1 and 2 and fixed values at bytes 0 and 7. It
     * also replaces replyBuffer.
     */
    public byte[] buildLoginPacket() {
        byte[] packetBuffer = new byte[8];

        packetBuffer[0] = (byte) 0xAA;
        packetBuffer[1] = hiByte;
        packetBuffer[2] = loByte;
        packetBuffer[3] = (byte) 0x80;
        packetBuffer[4] = (byte) 0x80;
        packetBuffer[5] = (byte) 0;
        packetBuffer[7] = (byte) 0x55;
        // This call writes byte 6 from bytes 0..5, and byte 7 stays outside the XOR. With hiByte 3
        // and loByte 0xEB: 0xAA ^ 0x03 ^ 0xEB ^ 0x80 ^ 0x80 ^ 0 = 0x42.
        applyXorChecksum(packetBuffer);

        replyBuffer = new byte[prefixBytes.length + 8 + 5];

        return packetBuffer;
    }

    public void setHeaderA(byte headerA) {
        this.headerA = headerA;
    }

    public void setHeaderB(byte headerB) {
        this.headerB = headerB;
    }

    // Byte 6 holds the XOR of bytes 0..5.
    public void applyXorChecksum(byte[] packetBuffer) {
        // The operands are sign-extended ints, but XOR works bit by bit. The final cast therefore
        // matches an XOR of unsigned bytes.
        packetBuffer[6] = (byte) ((packetBuffer[0] ^ (packetBuffer[1] ^ (packetBuffer[2] ^ (packetBuffer[3] ^ (packetBuffer[4] ^ (packetBuffer[5] & 255))))) & 255) & 255);
    }

    /**
     * The arguments are copied unmasked into bytes 4, 5, 7 and 8, and byte 6 is fixed at 255. The
     * cast keeps only each int's low 8 bits, so 300 becomes 44. No checksum is applied, so byte 9
     * stays 0.
     */
    public byte[] buildShortPacket(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte[] packetData = new byte[10];
        packetData[0] = (byte) 0;
        packetData[1] = (byte) 0;
        packetData[2] = hiByte;
        packetData[3] = loByte;
        packetData[4] = (byte) deviceType;
        packetData[5] = (byte) cmdIndex;
        packetData[6] = (byte) 255;
        packetData[7] = (byte) cmd1Index;
        packetData[8] = (byte) cmd2Index;
        return packetData;
    }

    /**
     * Produces exactly the same bytes as buildShortPacket for the same arguments.
     */
    public byte[] buildSimplePacket(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte[] packetData = new byte[10];

        packetData[0] = 0;
        packetData[1] = 0;
        packetData[2] = hiByte;
        packetData[3] = loByte;
        packetData[4] = (byte) deviceType;
        packetData[5] = (byte) cmdIndex;
        packetData[6] = (byte) 255;
        packetData[7] = (byte) cmd1Index;
        packetData[8] = (byte) cmd2Index;
        return packetData;
    }

    /**
     * Each byte becomes two lowercase hex digits plus a trailing space. An empty array yields an
     * empty string.
     */
    public static String toHexString(byte[] buffer) {
        final String tableA = "0123456789abcdef";
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i != buffer.length; ++i) {
            // When the high nibble is zero, a "0" is written first, so 5 becomes "05".
            if ((buffer[i] & 0xF0) == 0) {
                sb.append("0").append(tableA.charAt(buffer[i] & 0x0F));
            } else {
                // The & 0x0F is needed because >> sign-extends negative bytes: -21 >> 4 is -2, and
                // -2 & 0x0F is 14, giving "eb".
                sb.append(tableA.charAt((buffer[i] >> 4) & 0x0F)).append(tableA.charAt(buffer[i] & 0x0F));
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * hiByte, loByte and both headers start at 0 and keep that value until loadEid and the header
     * setters run.
     */
    public BlePacket() {
        this.prefixBytes = new byte[]{-63, -62, -61, -60, -59};
        this.random = new Random();
        this.keyBytes = new byte[]{-128, -127, -126, -125, -124, -123, -122, -121, -120, -119, -1};
        this.packetBuffer = new byte[14];
    }

    // Byte 9 holds the sum of all other bytes plus 66.
    public final void applyChecksum(byte[] packetBuffer) {
        // Signed bytes are summed as ints and cast back, which keeps the same low 8 bits as an
        // unsigned sum. Byte 9 itself is excluded, so the checksum needs every other byte to be
        // final.
        packetBuffer[9] = (byte) (packetBuffer[0] + packetBuffer[1] + packetBuffer[2] + packetBuffer[3] + packetBuffer[4] + packetBuffer[5] + packetBuffer[6] + packetBuffer[7] + packetBuffer[8] + packetBuffer[10] + packetBuffer[11] + packetBuffer[12] + packetBuffer[13] + 66);
    }

    /**
     * deviceType and cmdIndex are inverted as 255 - x before their tableA entry is added; the
     * other values are added to their entries directly. With randomByte 37 and deviceType 3,
     * tableA[5] is 167, so byte 4 is (252 + 167) & 255 = 163.
     */
    public byte[] buildEncryptedPacketB(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int extraValue) {
        byte[] packetBuffer = new byte[14];
        byte randomByte = (byte) random.nextInt(256);

        packetBuffer[0] = (byte) 0;
        packetBuffer[1] = (byte) 0;
        packetBuffer[2] = hiByte;
        packetBuffer[3] = loByte;
        int randomIndexA = randomByte & 0x1F;
        packetBuffer[4] = (byte) (((255 - deviceType) + tableA[randomIndexA]) & 255);
        packetBuffer[5] = (byte) (((255 - cmdIndex) + tableA[randomIndexA + 1]) & 255);
        int randomIndexB = (randomByte & 0xF8) / 8;
        packetBuffer[6] = (byte) ((tableB[randomIndexB] + 255) & 255);
        packetBuffer[7] = (byte) ((tableC[randomIndexB] + cmd1Index) & 255);
        packetBuffer[8] = (byte) ((tableC[randomIndexB + 1] + cmd2Index) & 255);
        packetBuffer[10] = randomByte;
        int randomIndexC = (randomByte & 0x3E) / 2;
        packetBuffer[11] = (byte) ((tableB[randomIndexC] + extraValue) & 255);
        packetBuffer[12] = (byte) ((tableB[randomIndexC + 1] + analogValue) & 255);
        // Byte 13 takes no argument, only its table entry plus 128.
        packetBuffer[13] = (byte) (((tableB[randomIndexC + 3] + 128)) & 255);
        applyFullChecksum(packetBuffer);

        return packetBuffer;
    }


    /**
     * Uses the same masking as buildEncryptedPacketB, with these differences. headerA and headerB
     * go into bytes 0 and 1, and cmd1Index and cmd2Index are inverted into bytes 4 and 5.
     * deviceType and cmdIndex go into bytes 7 and 8, and byte 6 holds the bare tableB entry.
     */
    public byte[] buildEncryptedPacketA(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index, int analogValue, int extraValue) {
        byte[] packetBuffer = new byte[14];
        byte randomByte = (byte) random.nextInt(256);

        packetBuffer[0] = headerA;
        packetBuffer[1] = headerB;
        packetBuffer[2] = hiByte;
        packetBuffer[3] = loByte;
        int randomIndexA = randomByte & 0x1F;
        packetBuffer[4] = (byte) (((255 - cmd1Index) + tableA[randomIndexA]) & 255);
        packetBuffer[5] = (byte) (((255 - cmd2Index) + tableA[randomIndexA + 1]) & 255);
        int randomIndexB = (randomByte & 0xF8) / 8;
        packetBuffer[6] = (byte) (tableB[randomIndexB] & 255);
        packetBuffer[7] = (byte) ((tableC[randomIndexB] + deviceType) & 255);
        packetBuffer[8] = (byte) ((tableC[randomIndexB + 1] + cmdIndex) & 255);
        packetBuffer[10] = randomByte;
        int randomIndexC = (randomByte & 0x3E) / 2;
        packetBuffer[11] = (byte) ((tableB[randomIndexC] + extraValue) & 255);
        packetBuffer[12] = (byte) ((tableB[randomIndexC + 1] + analogValue) & 255);
        packetBuffer[13] = (byte) (((tableB[randomIndexC + 3] + 128)) & 255);
        applyFullChecksum(packetBuffer);
        return packetBuffer;
    }


    /**
     * Uses the same formula as applyChecksum.
     */
    public final void applyFullChecksum(byte[] packetBuffer) {
        packetBuffer[9] = (byte) (packetBuffer[0] + packetBuffer[1] + packetBuffer[2] + packetBuffer[3] + packetBuffer[4] + packetBuffer[5] + packetBuffer[6] + packetBuffer[7] + packetBuffer[8] + packetBuffer[10] + packetBuffer[11] + packetBuffer[12] + packetBuffer[13] + 66);
    }


    // Byte 9 holds the sum of bytes 0..8 plus 66.
    public void applyShortChecksum(byte[] packetBuffer) {
        // Reads only indices 0..8, so it works on the 10-byte frames; the 14-byte formulas would
        // index past their end.
        packetBuffer[9] = (byte) (packetBuffer[0] + packetBuffer[1] + packetBuffer[2] + packetBuffer[3] + packetBuffer[4] + packetBuffer[5] + packetBuffer[6] + packetBuffer[7] + packetBuffer[8] + 66);
    }


    /**
     * Computes the same sum as applyFullChecksum and applyChecksum.
     */
    public void applyExtendedChecksum(byte[] packetBuffer) {
        packetBuffer[9] = (byte) (packetBuffer[0] + packetBuffer[1] + packetBuffer[2] + packetBuffer[3] + packetBuffer[4] + packetBuffer[5] + packetBuffer[6] + packetBuffer[7] + packetBuffer[8] + packetBuffer[10] + packetBuffer[11] + packetBuffer[12] + packetBuffer[13] + 66);
    }

    /**
     * cmdIndex comes first in the argument order and is inverted into byte 4, while deviceType
     * goes into byte 5. The type byte is added to the tableB entry in byte 6.
     */
    public byte[] buildEncryptedPacketWithType(int cmdIndex, int deviceType, int cmd1Index, int cmd2Index, int analogValue, int extraValue, byte type) {
        byte[] packetBuffer = new byte[14];
        byte randomByte = (byte) random.nextInt(256);

        packetBuffer[0] = 0;
        packetBuffer[1] = 0;
        packetBuffer[2] = hiByte;
        packetBuffer[3] = loByte;
        int randomIndexA = randomByte & 0x1F;
        packetBuffer[4] = (byte) (((255 - cmdIndex) + tableA[randomIndexA]) & 255);
        packetBuffer[5] = (byte) (((255 - deviceType) + tableA[randomIndexA + 1]) & 255);
        int randomIndexB = (randomByte & 0xF8) / 8;
        packetBuffer[6] = (byte) ((type + tableB[randomIndexB]) & 255);
        packetBuffer[7] = (byte) ((cmd1Index + tableC[randomIndexB]) & 255);
        packetBuffer[8] = (byte) ((tableC[randomIndexB + 1] + cmd2Index) & 255);
        packetBuffer[10] = randomByte;
        int randomIndexC = (randomByte & 0x3E) / 2;
        packetBuffer[11] = (byte) ((extraValue + tableB[randomIndexC]) & 255);
        packetBuffer[12] = (byte) ((analogValue + tableB[randomIndexC + 1]) & 255);
        packetBuffer[13] = (byte) ((tableB[randomIndexC + 3] + 128) & 255);
        applyFullChecksum(packetBuffer);

        return packetBuffer;
    }

    /**
     * Adds the arguments to table entries without the 255 - x inversion and sets byte 6 to 0.
     * Bytes 11..13 hold bare tableB entries. No checksum is applied, so byte 9 stays 0.
     */
    public byte[] buildRawPacket(int deviceType, int cmdIndex, int cmd1Index, int cmd2Index) {
        byte randomByte = (byte) random.nextInt(256);
        byte[] packetBuffer = new byte[14];
        packetBuffer[0] = headerA;
        packetBuffer[1] = headerB;
        packetBuffer[2] = hiByte;
        packetBuffer[3] = loByte;
        int randomIndexA = randomByte & 0x1F;
        packetBuffer[4] = (byte) ((deviceType + tableA[randomIndexA]) & 255);
        packetBuffer[5] = (byte) ((cmdIndex + tableA[randomIndexA + 1]) & 255);
        packetBuffer[6] = 0;
        int randomIndexB = (randomByte & 0xF8) / 8;
        packetBuffer[7] = (byte) ((cmd1Index + tableC[randomIndexB]) & 255);
        packetBuffer[8] = (byte) ((cmd2Index + tableC[randomIndexB + 1]) & 255);
        packetBuffer[10] = randomByte;
        int randomIndexC = (randomByte & 0x3E) / 2;
        packetBuffer[11] = (byte) (tableB[randomIndexC] & 255);
        packetBuffer[12] = (byte) (tableB[randomIndexC + 1] & 255);
        packetBuffer[13] = (byte) (tableB[randomIndexC + 3] & 255);
        return packetBuffer;
    }


    /**
     * Expects one or two lowercase hex digits, matching the output of Integer.toHexString. Two
     * digits combine the high and low nibbles, so "eb" gives (14 << 4) | 11 = 235.
     */
    public final byte hexStringToByte(String hex) {
        byte value;
        if (hex.length() == 1) {
            // indexOf returns -1 for a character outside the lowercase set, and & 255 turns that
            // into byte -1.
            value = (byte) ("0123456789abcdef".indexOf(hex) & 255);
        } else {
            value = (byte) (((hexCharToByte(hex.charAt(0))) << 4) | (hexCharToByte(hex.charAt(1))));
        }
        return value;
    }

    /**
     * Any char outside the lowercase digit set yields -1.
     */
    public static byte hexCharToByte(char c) {
        return (byte) "0123456789abcdef".indexOf(c);
    }
}
