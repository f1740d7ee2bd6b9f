package app.callback;

/**
 * What a StatusListener hears from: a speech recognizer.
 */
public interface StatusSource {
}
