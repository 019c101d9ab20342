/*
 * Loads a raw resource's text into jsonStr and returns an empty list. Reading the lateinit jsonStr
 * before super.parse has run throws UninitializedPropertyAccessException.
 */
package com.elvodor.foresight.global.parsers.base

import android.content.Context
import com.elvodor.foresight.global.utils.extensions.readText

abstract class JsonParser<T>(private val rawRes: Int) : BaseParser<T>() {

    protected lateinit var jsonStr: String

    override fun parse(context: Context): ArrayList<T>? {
        jsonStr = context.resources.readText(rawRes)
        return ArrayList()
    }
}
