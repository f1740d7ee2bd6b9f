/*
 * A static helper whose register method takes a ConnectionListener.
 */
package app.ble;

public final class CallbackHelper {
    public static void register(ConnectionListener connectionListener){
    }
}
