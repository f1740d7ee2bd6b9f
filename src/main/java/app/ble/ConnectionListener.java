/*
 * Connection lifecycle callbacks with empty defaults, so implementers override only what they use.
 */
package app.ble;

public interface ConnectionListener {
    default void onConnected() {}
    default void onConnectFailed() {}
    default void onDisconnected() {}
}
