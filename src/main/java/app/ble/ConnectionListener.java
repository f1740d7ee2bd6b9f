package app.ble;

public interface ConnectionListener {
    void onStart();
    void onEnd();
    void onCancel();
}
