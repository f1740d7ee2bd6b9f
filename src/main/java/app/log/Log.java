/*
 * Static logging helpers: error and info pass a level tag, the class name and the message to
 * write.
 */
package app.log;

public class Log {
    public static void error(String className, String content) {
        Log.write("ERROR", className, content);
    }

    public static void info(String className, String content) {
        Log.write("INFO", className, content);
    }

    public static void write(final String level, final String className, final String content) {
    }
}
