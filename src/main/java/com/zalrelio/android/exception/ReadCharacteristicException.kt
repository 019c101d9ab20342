package com.zalrelio.android.exception

/** Exceptions thrown when read characteristic failed. */
class ReadCharacteristicException(message: String?) : Exception(message)
