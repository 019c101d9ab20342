package com.elvodor.foresight.global.utils.extensions

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView

/**
 * Returns null and leaves the image unchanged when no drawable has that name.
 */
fun ImageView.setImageFromResourceName(name : String?): Unit? =
    context.getDrawableResourceFromName(name)?.let {
        setImageResource(it)
    }

@JvmName("setImageOfFromResourceName")
fun setImageFromResourceName(imageView: ImageView, name: String?): Unit? = imageView.setImageFromResourceName(name)

/**
 * Fills the image with a gradient from [startColor] to [endColor] (e.g. a signal level bar).
 */
fun ImageView.setColors(startColor: Int, endColor: Int) =
    setImageDrawable(GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(startColor, endColor)))
