package com.elvodor.foresight.global.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a number within its digit range: at most decimalDigits after the '.' or ',' and at most
 * integerDigits before it. Returning null keeps the edit, and returning an empty string rejects it.
 */
class RangeInputFilter(private val decimalDigits: Int, private val integerDigits: Int) : InputFilter {

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val text = dest.toString().replaceRange(dstart, dend, source?.subSequence(start, end) ?: "")
        val parts = text.split('.', ',')
        val fits = parts.size <= 2 && parts[0].length <= integerDigits &&
            (parts.size == 1 || parts[1].length <= decimalDigits)
        return if (fits) null else ""
    }
}
