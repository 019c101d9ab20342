/*
 * Collects text and view helpers for TextViews, most of which forward under other names to one
 * icon-placeholder builder, the bold and resize helpers, the app-name string look-ups and the
 * auto-size calls, so each behaviour has one implementation whatever name a caller uses. The
 * helpers with their own logic wrap plain text as spannables, set a relative size over a range of
 * a view's text, take span tags out of data strings, and search downward for the largest text size
 * that fits a view on one line.
 */
package com.elvodor.foresight.global.utils.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.elvodor.foresight.global.utils.getLocalizedString

// Icon placeholders: the text of placeholderRes found in the text is drawn as the icon iconRes.
fun addIconLabel(text: String, iconRes: Int, placeholderRes: Int): SpannableString = text.getSpannableString(iconRes, placeholderRes)
fun applyPlaceholderSpan(text: String, iconRes: Int, placeholderRes: Int): SpannableString = text.getSpannableString(iconRes, placeholderRes)
/**
 * isInlineImage is false unless the caller sets it and reaches the builder unchanged; addIconLabel
 * and applyPlaceholderSpan pass no flag at all.
 */
fun buildSpannableWithIcon(text: String, iconRes: Int, placeholderRes: Int, isInlineImage: Boolean = false): SpannableString =
    text.getSpannableString(iconRes, placeholderRes, isInlineImage)
/**
 * Same builder, but on text that may already carry spans.
 */
fun addIconSpan(text: SpannableString, iconRes: Int, placeholderRes: Int, isInlineImage: Boolean = false): SpannableString =
    text.getSpannableString(iconRes, placeholderRes, isInlineImage)
fun appendIconSpan(text: SpannableString, iconRes: Int, placeholderRes: Int): SpannableString = text.getSpannableString(iconRes, placeholderRes)
fun SpannableString.applyIconPlaceholder(iconResource: Int, placeholderKey: Int): SpannableString = getSpannableString(iconResource, placeholderKey)
fun SpannableString.applyIconSpan(iconRes: Int, placeholderRes: Int): SpannableString = getSpannableString(iconRes, placeholderRes)
fun String.buildIconPlaceholderText(iconResource: Int, placeholderKey: Int): SpannableString = getSpannableString(iconResource, placeholderKey)
fun String.buildIconSpan(iconRes: Int, placeholderRes: Int): SpannableString = getSpannableString(iconRes, placeholderRes)
fun String.iconSpannable(iconId: Int, stringId: Int): SpannableString = getSpannableString(iconId, stringId)
/**
 * Always asks for the inline form; contentDescriptionResId is passed in the placeholder position.
 */
fun String.buildInlineIcon(resId: Int, contentDescriptionResId: Int): SpannableString = getSpannableString(resId, contentDescriptionResId, true)
fun String.buildBluetoothText(iconRes: Int, placeholderRes: Int, isInlineImage: Boolean = false): SpannableString =
    getSpannableString(iconRes, placeholderRes, isInlineImage)
fun String.withIconAndLabel(iconRes: Int, placeholderRes: Int, isInlineImage: Boolean = false): SpannableString =
    getSpannableString(iconRes, placeholderRes, isInlineImage)
fun String.buildSpannable(iconRes: Int, placeholderRes: Int, isInlineImage: Boolean = false): SpannableString =
    getSpannableString(iconRes, placeholderRes, isInlineImage)
/**
 * onClick goes to the builder as its fourth argument and is null unless given.
 */
fun String.buildHelpLinkText(iconRes: Int, placeholderRes: Int, isInlineImage: Boolean = false, onClick: (() -> Unit)? = null): SpannableString =
    getSpannableString(iconRes, placeholderRes, isInlineImage, onClick)

fun getDrawableWithBounds(context: Context, drawableRes: Int?): Drawable? = context.getDrawableWithBounds(drawableRes)

// Bold and size: the first match of the given part, ignoring case.
fun String.applyBoldSubstring(textToBold: String): SpannableStringBuilder = boldSection(textToBold)
fun boldLabel(text: String, textToBold: String): SpannableStringBuilder = text.boldSection(textToBold)
/**
 * With one argument the text goes to bold and a SpannableString comes back; the two-argument form
 * returns a builder from boldSection.
 */
fun boldLabel(text: String): SpannableString = text.bold()
fun buildSpannableWithBold(text: String, textToBold: String): SpannableStringBuilder = text.boldSection(textToBold)
fun highlightSubstring(text: String, textToHighlight: String): SpannableStringBuilder = text.boldSection(textToHighlight)
fun String.buildPriceSpan(price: String): SpannableStringBuilder = boldSection(price)
fun String.toBoldSpannable(): SpannableString = bold()
fun TextView.applyHighlight(start: Int, end: Int) = highlightText(start, end)
fun String.applySizeToSubstring(textToResize: String, size: Int): SpannableStringBuilder = resize(textToResize, size)
fun String.buildHeaderSpannable(textToResize: String, size: Int): SpannableStringBuilder = resize(textToResize, size)
/**
 * The suffix is only passed to resize with size as given; no superscript span is set here.
 */
fun superscriptSuffix(text: String, suffix: String, size: Int): SpannableStringBuilder = text.resize(suffix, size)
/**
 * A spannable copy with no spans yet, for callers that set spans on it afterwards.
 */
fun String.toSpannable(): SpannableString = SpannableString(this)
/** The string resource [id] with its styling kept. */
fun Resources.toSpannable(id: Int): SpannableString = SpannableString(getText(id))
fun String.toStyledText(): SpannableString = SpannableString(this)

/** Scales the characters from start to end of the shown text by proportion. */
fun TextView.applyRelativeSize(start: Int, end: Int, proportion: Float) {
    // SpannableString(text) copies the shown text with its spans, the size span is added and the
    // copy is set back. start must not exceed end and both must lie within the text, or setSpan
    // throws; e.g. "120/80" with start 3, end 6 and proportion 0.5 halves "/80".
    text = SpannableString(text).apply { setSpan(RelativeSizeSpan(proportion), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
fun TextView.setRelativeSize(start: Int, end: Int, proportion: Float) = applyRelativeSize(start, end, proportion)
/** The text a formatted weight ends with for [weightUnit], e.g. " kg". */
fun unitSuffixFor(weightUnit: String?): String? = weightUnit?.let { " $it" }

// String resources with the app's name filled in.
fun Resources.getStringById(id: Int): String = getAppNameReplacedString(id)
fun Resources.getStringResource(id: Int): String = getAppNameReplacedString(id)
fun Resources.getStyledString(id: Int): String = getAppNameReplacedString(id)
fun Resources.getSpannedText(id: Int): String = getAppNameReplacedString(id)
fun Resources.spannableString(id: Int): SpannableString = SpannableString(getAppNameReplacedString(id))
fun getSpannedString(resources: Resources, id: Int): String = resources.getAppNameReplacedString(id)
fun getSpannableText(resources: Resources, id: Int): SpannableString = SpannableString(resources.getAppNameReplacedString(id))
fun getStringFromResources(resources: Resources, id: Int): String = resources.getAppNameReplacedString(id)

/** A text read from the app's XML data with its span markup taken out. */
fun stripSpans(value: String): String = value.replace(Regex("</?span[^>]*>"), "")

/** A guideline category key in the user's language. */
fun String.formatCategoryName(): String = getLocalizedString(this) ?: this

/**
 * Plain decimal digits with no grouping: 12345 gives "12345".
 */
fun Int.toRecordingNumber(): String = toString()

fun getResourceIdFromName(context: Context, name: String?): Int? = context.getDrawableResourceFromName(name)

fun AppCompatTextView.setNumberText(durationInMinutes: Long) = setDurationText(durationInMinutes)

// Text sizing: the text shrinks to fit its view.
fun TextView.applyAutoSize() = autoSizeText()
fun TextView.setTextAutoSize() = autoSizeText()
fun applyAutoSizeText(view: TextView) = view.autoSizeText()
/**
 * Bounds are in sp and passed in min, max order.
 */
fun AppCompatTextView.setAutoSizeRange(minTextSizeSp: Int, maxTextSizeSp: Int) = autoResize(minTextSizeSp, maxTextSizeSp)

/** Sets the text size in sp. */
fun TextView.applyAutoSize(sizeSp: Int) = setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())

/** The largest size in sp, up to baseSp, at which the text fits the view's width on one line. */
fun TextView.calculateAutoSize(baseSp: Int): Int {
    // Compound padding counts any drawables beside the text as well as the padding. Before layout
    // the width is 0, so the base size comes back unmeasured.
    val available = width - compoundPaddingLeft - compoundPaddingRight
    if (available <= 0) return baseSp
    // A copy of the view's paint keeps its typeface and spacing while trial sizes leave the view's
    // own text size untouched.
    val measure = Paint(paint)
    var size = baseSp
    // Steps down one sp at a time; the loop stops at 1 sp even if the text still does not fit, and
    // a baseSp of 1 or less comes back as given. E.g. baseSp 20 with text that first fits at 16 sp
    // returns 16.
    while (size > 1) {
        // applyDimension with sp applies the user's font scale, so the measured width is in the
        // same pixels as the view's width.
        measure.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), resources.displayMetrics)
        if (measure.measureText(text.toString()) <= available) break
        size--
    }
    return size
}
