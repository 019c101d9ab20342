/*
 * Root type for parsers that build a single object of T from a Context.
 */
package com.elvodor.foresight.global.parsers.base

import android.content.Context

abstract class BaseObjectParser<T> {
    abstract fun parse(context: Context): T?
}
