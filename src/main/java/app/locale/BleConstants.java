package app.locale;

public class BleConstants {
    public static byte codeB = -128;
    public static byte codeC = 0;
    public static byte codeD = 97;
    public static byte codeE = -1;
    public static byte codeF = -95;
    public static byte codeG = 1;
    public static byte codeH = 68;
    public static int language;
    public static byte codeI = -1;
    public static byte codeJ = -67;

    // The names the motor code reads: codeB (0x80) is the neutral value, codeC / codeE the two ends.
    public static final byte STOP = codeB;
    public static final byte DIRECT = codeE;
    public static final byte DIRECT_ALT = codeI;
    public static final byte REVERSE = codeC;
    public static final byte FRAME_DEFAULT = codeB;
    public static final byte FRAME_FILL = codeD;
    public static final byte FRAME_FIRST = codeC;
    public static final byte FRAME_SECOND = codeE;
    // The older drive screens: steering (the first value of an inverted frame) and throttle (the second).
    public static final byte NEUTRAL = codeB;
    public static final byte IDLE = codeB;
    public static final byte LEFT = codeH;
    public static final byte RIGHT = codeJ;
    public static final byte FORWARD = codeF;
    public static final byte BACKWARD = codeD;
    public static final byte DRIVE = codeF;
}
