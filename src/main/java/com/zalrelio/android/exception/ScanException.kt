/*
 * Wraps the throwable from a failed Bluetooth scan as this exception's cause, and keeps named
 * integer scan error codes as private companion constants.
 */
package com.zalrelio.android.exception

/** Exceptions thrown when scanning bluetooth device failed. */
class ScanException(throwable: Throwable, errorCode: Int) : Exception(throwable) {

  companion object {
    private var LOCATION_PERMISSION_MISSING = 3
    private var LOCATION_SERVICES_DISABLED = 4
    private var BLUETOOTH_NOT_AVAILABLE = 2
    private var BLUETOOTH_DISABLED = 1
    private var SCAN_FAILED_ALREADY_STARTED = 5
    private var SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = 6
    private var SCAN_FAILED_INTERNAL_ERROR = 7
    private var SCAN_FAILED_FEATURE_UNSUPPORTED = 8
    private var SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = 9
    /**
     * These two codes sit at the top of the Int range, well away from the small codes 0 to 9, so
     * the sets cannot overlap.
     */
    private var UNDOCUMENTED_SCAN_THROTTLE = Integer.MAX_VALUE - 1
    private var UNKNOWN_ERROR_CODE = Integer.MAX_VALUE
    private val BLUETOOTH_CANNOT_START = 0
  }
}
