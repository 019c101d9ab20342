/*
 * Limits field input to one decimal separator ('.' or ','), rejecting an edit by returning an
 * empty string and accepting it by returning null.
 */
package com.elvodor.foresight.global.utils

import android.text.InputFilter
import android.text.Spanned

class DecimalDigitsInputFilter(private val maxDecimalDigits: Int) : InputFilter {

	override fun filter(
		source: CharSequence?,
		start: Int,
		end: Int,
		dest: Spanned?,
		dstart: Int,
		dend: Int
	): CharSequence? {

		val length = dest!!.length

		var decimalPointFound = -1

		for (i in 0 until length) {

			val c = dest[i]
			if (c == '.' || c == ',') {
				decimalPointFound = i
				break
			}
		}

		if (decimalPointFound >= 0) {

			if (source == "." || source == ",") {

				return ""
			}
			else if (dend > decimalPointFound) {

				// With maxDecimalDigits 2, "1.2" gives 3 - 1 = 2, so a third character is
				// accepted; "1.23" gives 3 and further input is rejected.
				if (length - decimalPointFound > maxDecimalDigits) {

					return ""
				}
			}
		}

		return null
	}
}
