package com.zalrelio.android.exception

/** Exceptions thrown when sending command to the cap failed. */
class SendCommandException(message: String?) : Exception(message)
