package com.zalrelio.android.exception

/** Exceptions thrown when the device is invalid. */
class InvalidDeviceException(message: String): Exception(message)
