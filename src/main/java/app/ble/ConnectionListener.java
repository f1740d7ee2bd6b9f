package app.ble;

/**
 * BluetoothManager reports success, error and completion (disconnected); the screens' listeners
 * name the same three callbacks in several ways, each chained here to the next name of its group.
 */
public interface ConnectionListener {
    default void onComplete() { onDisconnected(); }
    default void onDisconnected() { onScanning(); }
    default void onScanning() { onDefault(); }
    default void onDefault() { onStart(); }
    default void onStart() {}
    default void onSuccess() { onConnected(); }
    default void onConnected() { onEnd(); }
    default void onEnd() {}
    default void onError() { onConnectFailed(); }
    default void onConnectFailed() { onFail(); }
    default void onFail() { onCancel(); }
    default void onCancel() {}
}
