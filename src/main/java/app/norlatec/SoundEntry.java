/*
 * Holds one queued sound's raw resource name and its cut-off delay in milliseconds.
 */
package app.norlatec;

public class SoundEntry {
    public String name;
    public int delay;

    public SoundEntry(String n, int d) {
        name = n;
        delay = d;
    }
}
