/*
 * Extension functions that prepare strings for display: they capitalize words, replace the
 * {AppName} placeholder, strip characters, and build spannable text with bold, size or image/link
 * spans. boldSection and resize follow the same path. They lowercase both strings with Locale.US
 * and find the first match. They apply one span over that range, and return the unstyled text when
 * the target is blank or not found. The link and inline-image variants hand the work to
 * ImageLinkSpan and InlineImageSpan.
 */
package com.elvodor.foresight.global.utils.extensions

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import androidx.annotation.AnyRes
import androidx.annotation.StringRes
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.uicomponents.ImageLinkSpan
import com.elvodor.foresight.global.utils.uicomponents.InlineImageSpan
import com.elvodor.omronconnect.R
import java.util.Locale

/**
 * Converts the first letter of each word to upper-case.
 * (eg. jane doe -> Jane Doe)
 *
 * @return String: new string.
 */
fun String.capitalizeString(): String =
    if (this.isNotEmpty()) {
        // Starts true so the first letter is raised, and only whitespace sets it again, so "3rd
        // street" becomes "3Rd Street" and "o'neil" becomes "O'neil".
        var capitalizeNextChar = true
        val capitalizedFirstLetter = StringBuilder()
        for (c in this.toCharArray()) {
            // Non-letters leave the flag as it is, so the first letter after any leading
            // punctuation or digits is still capitalized.
            if (capitalizeNextChar && Character.isLetter(c)) {
                capitalizedFirstLetter.append(Character.toUpperCase(c))
                capitalizeNextChar = false
                continue
            } else if (Character.isWhitespace(c)) {
                capitalizeNextChar = true
            }
            capitalizedFirstLetter.append(c)
        }
        capitalizedFirstLetter.toString()
    } else {
        this
    }

/** A device model name as shown to the user, each word capitalized. */
fun formatModelName(model: String): String = model.capitalizeString()

fun String.escapeNewLineChars(): String {
    // Each "\n" becomes one space, so "a\nb" gives "a b", while "\r" is kept.
    return replace("\n", " ")
}

/**
 * Reads the name through the application context, so it needs no Resources; the Resources overload
 * below does the same from a given instance.
 */
fun String.getAppNameReplacedString() =
    replace("{AppName}", ForesightApplication.appContext.getString(R.string.def_app_name))

/**
 * Extracts the currency symbol from a currency string.
 * (eg. $78.99 -> $)
 *
 * @return String currency symbol.
 */
fun String.isolateCurrencySymbol(): String {
    // Returns the first character outside 'A'..'Z': "$78.99" gives "$", "USD 5" gives " ". An
    // empty or all-uppercase string such as "EUR" is returned whole.
    for (i in 0 until length) {
        val c = get(i)
        if (c !in 'A'..'Z') return c.toString()
    }
    return this
}

fun String.removeSpecialChars(): String {
    // Every listed character is removed wherever it appears, e.g. "1,234.50" becomes "123450".
    return replace("[-+.^:,!@#$%&*\u00f7=_]".toRegex(), "")
}

fun String.getSpannableString(
    linkColor: Int?,
    textSize: Int,
    isInlineImage: Boolean? = false,
    onClick: (() -> Unit)? = null
): SpannableString {
    // Null counts as false and takes the link path, which is also the only one that receives
    // onClick.
    return if (isInlineImage == true) {
        InlineImageSpan.createTextWithImage(linkColor, textSize, this)
    } else {
        ImageLinkSpan.createLinkText(linkColor, textSize, this, onClick)
    }
}

/**
 * Changes the receiver in place and returns that same object, so callers may ignore the result.
 */
fun SpannableString.getSpannableString(
    linkColor: Int?,
    textSize: Int,
    isInlineImage: Boolean? = false
): SpannableString {
    if (isInlineImage == true) {
        InlineImageSpan.applyImageSpan(linkColor, textSize, this)
    } else {
        ImageLinkSpan.applyLinkSpan(linkColor, textSize, this)
    }
    return this
}

/**
 * Gets the string resource with the {AppName} placeholder replaced by the app name.
 * @param stringRes
 * @return string with the app name
 */
fun Resources.getAppNameReplacedString(@StringRes @AnyRes stringRes: Int) =
    getString(stringRes).replace(
        "{AppName}",
        this.getString(R.string.def_app_name)
    )

/**
 * Bold matched substring from a String.
 *
 * @param textToBold:  substring to bold in the string.
 */
fun String.boldSection(textToBold: String): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        // A target made only of characters at or below ' ' is treated as empty and the text is
        // appended unstyled.
        if (textToBold.isNotEmpty() && textToBold.trim { it <= ' ' } != "") {
            val textToBoldInLowerCase = textToBold.lowercase(Locale.US)
            // Both sides are lowercased, so "Hello World".boldSection("world") matches at 6 and
            // bolds the range 6 to 11.
            val startIndexOfTextToBoldInString = this@boldSection.lowercase(Locale.US)
                .indexOf(textToBoldInLowerCase)
            val endIndexOfMatchedString = startIndexOfTextToBoldInString + textToBoldInLowerCase.length

            // indexOf gives -1 on no match, which fails this check and drops to the plain append
            // below.
            if (startIndexOfTextToBoldInString >= 0 && endIndexOfMatchedString >= 0) {
                if (startIndexOfTextToBoldInString >= 0 && endIndexOfMatchedString >= 0) {
                    append(this@boldSection)
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        startIndexOfTextToBoldInString,
                        endIndexOfMatchedString,
                        0
                    )
                }
                return@apply
            }

            /* If textToBold matching fails, do nothing and return raw string. */
            append(this@boldSection)
            return@apply
        }
        append(this@boldSection)
    }
}

/**
 * Bolds the whole string.
 */
fun String.bold(): SpannableString {
    // The span covers the whole string, from 0 to its length.
    val string = SpannableString(this)
    string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, 0)
    return string
}

/**
 * Same search as boldSection, but applies AbsoluteSizeSpan, whose int size is in pixels, to the
 * first match only.
 */
fun String.resize(textToResize: String, size: Int): SpannableStringBuilder {
    return SpannableStringBuilder().apply {
        if (textToResize.isNotEmpty() && textToResize.trim { it <= ' ' } != "") {
            val textToResizeInLowerCase = textToResize.lowercase(Locale.US)
            val startIndexOfTextToResizeInString = this@resize.lowercase(Locale.US)
                .indexOf(textToResizeInLowerCase)
            val endIndexOfMatchedString = startIndexOfTextToResizeInString + textToResizeInLowerCase.length

            if (startIndexOfTextToResizeInString >= 0 && endIndexOfMatchedString >= 0) {
                if (startIndexOfTextToResizeInString >= 0 && endIndexOfMatchedString >= 0) {
                    append(this@resize)
                    // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the end of the match take
                    // the new size too.
                    setSpan(
                        AbsoluteSizeSpan(size),
                        startIndexOfTextToResizeInString,
                        endIndexOfMatchedString,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
                return@apply
            }
            append(this@resize)
            return@apply
        }
        append(this@resize)
    }
}

/**
 * Same result as resize for the same arguments.
 */
fun String.sizeSuffix(textToResize: String, size: Int): SpannableStringBuilder = resize(textToResize, size)

