package app.locale;

public class BleConstants {
    public static byte codeB = -128;
    public static byte codeC = 0;
    public static byte codeD = 97;
    public static byte codeE = -1;
    public static byte codeF = -95;
    public static byte codeG = 1;
    public static byte codeH = 68;
    public static int flagA;
    public static byte codeI = -1;
    public static byte codeJ = -67;
}
