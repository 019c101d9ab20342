/*
 * Gives every RecyclerView item the same spacing on top, left and right, with bottomSpacing below
 * when it is set and the same spacing otherwise.
 */
package com.elvodor.foresight.global.utils.uicomponents

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int, private val bottomSpacing: Int? = null) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.apply {
            top = spacing
            left = spacing
            right = spacing
            bottom = bottomSpacing ?: spacing
        }
    }
}
