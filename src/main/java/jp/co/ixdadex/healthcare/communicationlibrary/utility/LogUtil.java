/*
 * Sends utility logging to DebugLog with the "[UTIL]" prefix, as errors with or without a
 * throwable, or as warnings. logIgnored and logSilent have empty bodies, so their calls print
 * nothing, though their arguments are still evaluated. Every method is static synchronized, so
 * calls from different threads run one at a time.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.utility;

public class LogUtil {
    public LogUtil() {
    }

    public static synchronized void logThrowableDetailed(String tag, String method, DebugLog.eLogKind step, Throwable throwable, Object... additionals) {
        // Passes the method name explicitly, where logThrowable leaves DebugLog's auto variant to
        // fill it in.
        DebugLog.logErrorWithThrowable("[UTIL]", tag, method, step, throwable, additionals);
    }

    public static synchronized void logThrowable(String tag, DebugLog.eLogKind step, Throwable throwable, Object... additionals) {
        DebugLog.logErrorAutoWithThrowable("[UTIL]", tag, step, throwable, additionals);
    }

    // 出力しない
    public static synchronized void logIgnored(String tag, DebugLog.eLogKind step, Object... additionals) {
    }

    public static synchronized void logMessage(String tag, DebugLog.eLogKind step, Object... additionals) {
        DebugLog.logErrorAuto("[UTIL]", tag, step, additionals);
    }

    // 出力しない
    public static synchronized void logSilent(String tag, DebugLog.eLogKind step, Object... additionals) {
    }

    public static synchronized void logDebug(String tag, DebugLog.eLogKind step, Object... additionals) {
        DebugLog.logWarnAuto("[UTIL]", tag, step, additionals);
    }
}
