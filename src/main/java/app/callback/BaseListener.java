package app.callback;

/**
 * A StatusListener whose callbacks do nothing until a subclass overrides them.
 */
public abstract class BaseListener implements StatusListener {
    @Override
    public void onError(int errorCode, String errorText, StatusSource source) {
    }

    @Override
    public void onMessage(String text, StatusSource source) {
    }

    @Override
    public void onData(byte[] buffer, int startIndex, int length) {
    }

    @Override
    public void onStop() {
    }
}
