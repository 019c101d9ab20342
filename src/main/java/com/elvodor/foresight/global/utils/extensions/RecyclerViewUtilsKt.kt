/*
 * Adds a vertical list divider drawn with the given drawable resource.
 */
package com.elvodor.foresight.global.utils.extensions

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setDivider(@DrawableRes id: Int) {
    val dividerItemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)

    val drawable = ContextCompat.getDrawable(context, id)
    // If the drawable is null nothing is added, so this call leaves the list without a divider.
    if (drawable != null) {
        dividerItemDecoration.setDrawable(drawable)
        addItemDecoration(dividerItemDecoration)
    }
}
