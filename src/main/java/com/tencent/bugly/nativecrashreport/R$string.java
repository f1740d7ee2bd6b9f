/*
 * Holds a single integer resource identifier for the app_name string.
 */
package com.tencent.bugly.nativecrashreport;

public final class R$string {

    public static final int app_name = 0x7f0d0032;
}
