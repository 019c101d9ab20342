package com.zalrelio.android.exception

/**
 * Exceptions thrown when a notification is invalid.
 *
 */
class InvalidNotificationException(
    cause: Throwable? = null,
    message: String? = null
) : Exception(message, cause)
