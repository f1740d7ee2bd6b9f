/*
 * log forwards text to logTagged under the tag kibtoy, but logTagged and debug have empty bodies,
 * so nothing is output.
 */
package app.data;

/**
 * Description：App内部记录信息 Logger
 */

public class Logger {

    public static void log(String info) {
        logTagged("kibtoy", info);
    }

    public static void debug(String info) {
    }

    public static void logTagged(String tag, String info) {
    }
}
