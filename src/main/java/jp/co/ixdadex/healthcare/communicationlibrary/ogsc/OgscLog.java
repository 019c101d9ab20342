package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

/**
 * OgscLog is used for logging Bluetooth LE communication messages.
 */
public final class OgscLog {

    /**
     * Prefix of all OGSC log messages.
     */
    private static final String DEBUG_TAG = "[OGSC]";

    /**
     * Log tagged debug message.
     * 
     * @param tag Message tag.
     * @param subTag Message sub-tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logTaggedDebug(final String tag, final String subTag,
        final DebugLog.eLogKind mode, final Object... message) {
        // Every method locks on OgscLog.class, so all OGSC log calls are serialized across threads
        // and a slow DebugLog call blocks the other callers.
        DebugLog.logInfoMessage(DEBUG_TAG, tag, subTag, mode, message);
    }

    /**
     * Log exception.
     * 
     * @param tag Message tag.
     * @param mode Debug mode.
     * @param e Exception.
     * @param message Message.
     */
    public static synchronized void logException(final String tag, final DebugLog.eLogKind mode,
        final Throwable e, final Object... message) {
        // DEBUG_TAG goes first in each call, so every entry from this package carries the same
        // prefix ahead of the caller's tag.
        DebugLog.logErrorAutoWithThrowable(DEBUG_TAG, tag, mode, e, message);
    }

    /**
     * Log debug message.
     * 
     * @param tag Message tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logDebug(final String tag, final DebugLog.eLogKind mode,
        final Object... message) {
        // The message varargs are passed through as an array of pieces, for example logError(tag,
        // mode, "profile(", 7, ") is not exist.").
        DebugLog.logInfoAutoIfEnabled(DEBUG_TAG, tag, mode, message);
    }

    /**
     * Log tagged information.
     * 
     * @param tag Message tag.
     * @param subTag Message sub-tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logTaggedInfo(final String tag, final String subTag,
        final DebugLog.eLogKind mode, final Object... message) {
        DebugLog.logInfo(DEBUG_TAG, tag, subTag, mode, message);
    }

    /**
     * Log warning.
     * 
     * @param tag Message tag.
     * @param mode Debug mode.
     * @param t Exception.
     * @param message Message.
     */
    public static synchronized void logThrowableWarning(final String tag, final DebugLog.eLogKind mode,
        final Throwable t, final Object... message) {
        // This is the warning variant that takes a Throwable; logWarning below takes message
        // pieces only.
        DebugLog.logWarnAutoWithThrowable(DEBUG_TAG, tag, mode, t, message);
    }

    /**
     * Log information.
     * 
     * @param tag Message tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logInfo(final String tag, final DebugLog.eLogKind mode,
        final Object... message) {
        DebugLog.logInfoAuto(DEBUG_TAG, tag, mode, message);
    }

    /**
     * Log tagged error.
     * 
     * @param tag Message tag.
     * @param subTag Message sub-tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logTaggedError(final String tag, final String subTag,
        final DebugLog.eLogKind mode, final Object... message) {
        DebugLog.logError(DEBUG_TAG, tag, subTag, mode, message);
    }

    /**
     * Log error.
     * 
     * @param tag Message tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logError(final String tag, final DebugLog.eLogKind mode,
        final Object... message) {
        DebugLog.logErrorAuto(DEBUG_TAG, tag, mode, message);
    }

    /**
     * Log tagged warning.
     * 
     * @param tag Message tag.
     * @param subTag Message sub-tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logTaggedWarning(final String tag, final String subTag,
        final DebugLog.eLogKind mode, final Object... message) {
        DebugLog.logWarn(DEBUG_TAG, tag, subTag, mode, message);
    }

    /**
     * Log warning.
     * 
     * @param tag Message tag.
     * @param mode Debug mode.
     * @param message Message.
     */
    public static synchronized void logWarning(final String tag, final DebugLog.eLogKind mode,
        final Object... message) {
        DebugLog.logWarnAuto(DEBUG_TAG, tag, mode, message);
    }

}
