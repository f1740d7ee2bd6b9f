/*
 * A single-method callback that receives an int index through onIndexChanged.
 */
package app.locale;

public interface LocaleListener {
    void onIndexChanged(int index);
}
