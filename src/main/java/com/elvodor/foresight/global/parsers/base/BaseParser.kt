package com.elvodor.foresight.global.parsers.base

import android.content.Context

/**
 * Parses a list; subclasses may return null when there is nothing to read.
 */
abstract class BaseParser<T> {
    abstract fun parse(context: Context): ArrayList<T>?
}
