package com.elvodor.foresight.global.parsers.base

import android.content.Context

/**
 * Parses a list; the result is never null, at worst empty.
 */
abstract class BaseParser<T> {
    abstract fun parse(context: Context): ArrayList<T>
}
