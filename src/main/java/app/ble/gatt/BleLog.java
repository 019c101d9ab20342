/*
 * Forwards Bluetooth-layer log calls to DebugLog. It always passes the fixed "[BLE]" label ahead
 * of the caller's tag, kind, optional head text, optional throwable and message elements. Every
 * method is static synchronized on this class, so calls from several threads reach DebugLog one at
 * a time. The method names do not track the level: logTaggedThrowable and logAlt go to warn calls,
 * logTaggedWithCause and logPlain go to error calls, and logMessage goes to logInfoAutoIfEnabled.
 */
package app.ble.gatt;

import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public final class BleLog {

	public static synchronized void logTaggedThrowable(String tagName, String msgHead, DebugLog.eLogKind kind,
			Throwable tr, Object... args) {
		// Takes the same arguments in the same order as logTaggedWithCause below, but is routed to
		// DebugLog's warn call instead of the error call.
		DebugLog.logWarnWithThrowable("[BLE]", tagName, msgHead, kind, tr, args);
	}

	public static synchronized void logTagged(String tagName, String msgHead, DebugLog.eLogKind kind, Object... args) {
		DebugLog.logInfoMessage("[BLE]", tagName, msgHead, kind, args);
	}

	public static synchronized void logThrowable(String tagName, DebugLog.eLogKind kind, Throwable tr, Object... args) {
		DebugLog.logWarnAuto("[BLE]", tagName, kind, tr, args);
	}

	public static synchronized void log(String tagName, DebugLog.eLogKind kind, Object... args) {
		DebugLog.logInfoAuto("[BLE]", tagName, kind, args);
	}

	public static synchronized void logTaggedWithCause(String tagName, String msgHead, DebugLog.eLogKind kind,
			Throwable e, Object... msgElements) {
		DebugLog.logErrorWithThrowable("[BLE]", tagName, msgHead, kind, e, msgElements);
	}

	public static synchronized void logTaggedMessage(String tagName, String msgHead, DebugLog.eLogKind kind,
			Object... msgElements) {
		DebugLog.logWarn("[BLE]", tagName, msgHead, kind, msgElements);
	}

	public static synchronized void logWithCause(String tagName, DebugLog.eLogKind kind, Throwable e,
			Object... msgElements) {
		DebugLog.logErrorAuto("[BLE]", tagName, kind, e, msgElements);
	}

	public static synchronized void logMessage(String tagName, DebugLog.eLogKind kind, Object... msgElements) {
		DebugLog.logInfoAutoIfEnabled("[BLE]", tagName, kind, msgElements);
	}

	public static synchronized void logTaggedAlt(String tagName, String msgHead, DebugLog.eLogKind kind,
			Object... msgElements) {
		DebugLog.logError("[BLE]", tagName, msgHead, kind, msgElements);
	}

	public static synchronized void logAlt(String tagName, DebugLog.eLogKind kind, Object... msgElements) {
		DebugLog.logWarnAuto("[BLE]", tagName, kind, msgElements);
	}

	public static synchronized void logPlain(String tagName, DebugLog.eLogKind kind, Object... msgElements) {
		DebugLog.logErrorAuto("[BLE]", tagName, kind, msgElements);
	}

}
