/*
 * Loads a raw resource's text into jsonStr and returns null. Subclasses call super.parse first,
 * then decode jsonStr themselves.
 */
package com.elvodor.foresight.global.parsers.base

import android.content.Context
import com.elvodor.foresight.global.utils.extensions.readText

abstract class JsonObjectParser<T>(private val rawRes: Int) : BaseObjectParser<T>() {

    protected lateinit var jsonStr: String

    override fun parse(context: Context): T? {
        jsonStr = context.resources.readText(rawRes)
        return null
    }
}
