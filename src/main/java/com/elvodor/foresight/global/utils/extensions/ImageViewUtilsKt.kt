package com.elvodor.foresight.global.utils.extensions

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
