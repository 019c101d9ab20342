/*
 * Builds each line from a level label, the caller's location and the message, and drops it if it
 * is below a fixed minimum level. It then passes the line to AbsLog with the thread label on,
 * using AppLog's simple name when no tag is given.
 */
package jp.co.dorvaren.utility.log;

public class AppLog extends AbsLog {

    private static final LogLevel minLevel = LogLevel.Verbose;
    private static String defaultTag = AppLog.class.getSimpleName();

    public static void debug(String tag, String message) {
        formatAndLog(tag, LogLevel.Debug, "[DEBUG]", message);
    }

    public static void debug(String message) {
        formatAndLog(null, LogLevel.Debug, "[DEBUG]", message);
    }

    public static void info(String message) {
        formatAndLog(null, LogLevel.Info, "[INFO]", message);
    }

    public static void warn(String message) {
        formatAndLog(null, LogLevel.Warn, "[WARN]", message);
    }

    public static void warn(Throwable throwable, String format, Object... args) {
        // The throwable is appended through its string form. If the format does not match args,
        // String.format throws before anything is logged.
        formatAndLog(null, LogLevel.Warn, "[WARN]", String.format(format, args) + " " + throwable);
    }

    public static void error(String message) {
        formatAndLog(null, LogLevel.Error, "[ERROR]", message);
    }

    private static void formatAndLog(String tag, LogLevel level, String label, String message) {
        // Depth 6 is tied to the chain of public method, then formatAndLog, then
        // getCallerLocation. Calling formatAndLog through one more helper would report a different
        // frame.
        String _message = label + " " + AbsLog.getCallerLocation(6) + " " + message;
        logIfEnabled(tag, level, _message);
    }

    private static void logIfEnabled(String tag, LogLevel level, String message) {
        // Levels compare by enum order. With the minimum at Verbose, the first constant, no level
        // is filtered out.
        if(minLevel.ordinal() > level.ordinal()) {
            return;
        }
        AbsLog.logMessage(tag == null ? defaultTag : tag, level, true, message);
    }

}
