/*
 * Loads the native library libble when the class is first used and declares one native method over
 * two sized byte arrays and a result array.
 */
package com.example.nirjon.bledemo4_advertising.util;

public class BLEUtil {
    static {
        System.loadLibrary("libble");
    }
    public static native void get_rf_payload(byte[] num1, int size1, byte[] num2, int size2, byte[] result);

}
