/*
 * Callbacks for errors, text messages, byte ranges and stop; errors and messages carry a
 * StatusSource.
 */
package app.callback;

public interface StatusListener {
    void onError(int errorCode, String errorText, StatusSource source);
    void onMessage(String text, StatusSource source);
    void onData(byte[] buffer, int startIndex, int length);
    void onStop();
}
