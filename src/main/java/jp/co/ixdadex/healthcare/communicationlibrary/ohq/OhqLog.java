/*
 * Thin wrappers that add the "[OHQ]" prefix to every message and forward to DebugLog. Each method
 * is synchronized static, so concurrent callers log one at a time on the class lock.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.ohq;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public final class OhqLog {

    public static synchronized void logWarning(String tag, String text, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logWarn("[OHQ]", tag, text, kind, values);
    }

    public static synchronized void logError(String tag, DebugLog.eLogKind kind, Throwable throwable, Object... values) {
        DebugLog.logErrorAutoWithThrowable("[OHQ]", tag, kind, throwable, values);
    }

    public static synchronized void logInfo(String tag, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logInfoAuto("[OHQ]", tag, kind, values);
    }

    /**
     * Forwards to logWarn exactly as logWarning does, so the two produce identical output.
     */
    public static synchronized void logDebug(String tag, String text, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logWarn("[OHQ]", tag, text, kind, values);
    }

    /**
     * logTrace and logFine both forward to logInfoAutoIfEnabled.
     */
    public static synchronized void logTrace(String tag, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logInfoAutoIfEnabled("[OHQ]", tag, kind, values);
    }

    public static synchronized void logVerbose(String tag, String text, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logInfoMessage("[OHQ]", tag, text, kind, values);
    }

    public static synchronized void logNotice(String tag, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logWarnAuto("[OHQ]", tag, kind, values);
    }

    public static synchronized void logFine(String tag, DebugLog.eLogKind kind, Object... values) {
        DebugLog.logInfoAutoIfEnabled("[OHQ]", tag, kind, values);
    }
}
