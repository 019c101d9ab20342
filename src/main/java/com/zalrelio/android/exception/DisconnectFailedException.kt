package com.zalrelio.android.exception

/**
 * Exceptions thrown when disconnect failed.
 *
 */
class DisconnectFailedException(throwable: Throwable) : Exception(throwable)
