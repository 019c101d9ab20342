/*
 * Holds the display data for one snapshot entry: an optional image, styled value text, an info
 * string and a background colour.
 */
package com.elvodor.foresight.modules.views.insights.snapshot

import android.graphics.drawable.Drawable
import android.text.SpannableString

data class SnapshotItem(
    val imageScr: Drawable?,
    val value: SpannableString,
    val info: String,
    val bgColor: Int
)
