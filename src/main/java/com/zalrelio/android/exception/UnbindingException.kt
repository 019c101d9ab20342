package com.zalrelio.android.exception

/** Exceptions thrown when unbinding failed. */
class UnbindingException(throwable: Throwable) : Exception(throwable)
