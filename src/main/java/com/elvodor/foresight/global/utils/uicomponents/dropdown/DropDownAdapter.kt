/*
 * Shows string items in a spinner, with optional styling for the closed view and an optional hint
 * as the first item. When the hint is enabled, item 0 is drawn in the hint color when closed and
 * collapses to zero height in the popup. The setters only store values, which getView and
 * getDropDownView read on every call, so they must be called before the views are drawn.
 */
package com.elvodor.foresight.global.utils.uicomponents.dropdown

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class DropDownAdapter(
    context: Context,
    resource: Int,
    textViewResourceId: Int,
    itemsArray: Array<String>
) :
    ArrayAdapter<String>(context, resource, textViewResourceId, itemsArray) {

    /**
     * When true, position 0 is a placeholder hint rather than a selectable value.
     */
    private var firstItemHint = false
    /**
     * A value of -1 is still applied as a color in getView; only the two resource ids treat -1 as
     * unset.
     */
    private var textColor = -1
    private var hintTextColor = -1
    private var backgroundResId = -1
    private var drawableResId = -1

    fun setDrawableResId(resId: Int) {
        this.drawableResId = resId
    }

    fun setRightAligned(rightAligned: Boolean) {
        // No-op: alignment comes from the item layout chosen by the caller
    }

    fun setBackgroundResId(backgroundResId: Int) {
        this.backgroundResId = backgroundResId
    }

    fun setHintTextColor(hintTextColor: Int) {
        this.hintTextColor = hintTextColor
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    /**
     * Passes null instead of convertView, so every popup row is freshly inflated and the
     * zero-height placeholder is never reused for a real row.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            if (!firstItemHint) {
                val view = super.getDropDownView(position, null, parent)
                return view
            } else {
                // An empty TextView with zero height hides the hint row while every later position
                // keeps its index.
                val textView = TextView(context)
                textView.height = 0
                return textView
            }
        } else {
            return super.getDropDownView(position, null, parent)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        (view as TextView).apply {
            // Both branches set a color, so a recycled view never keeps the hint color on a normal
            // item.
            if (position == 0 && firstItemHint) {
                setTextColor(hintTextColor)
            } else {
                setTextColor(textColor)
            }
            // Skipped when unset, so a recycled view keeps whatever background it already had.
            if (backgroundResId != -1) {
                setBackgroundResource(backgroundResId)
            }

            if (drawableResId != -1) {
                // Puts the arrow icon at the right end of the text, leaving the other three sides
                // empty.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0)
            }
        }
        return view
    }

    fun setFirstItemHint(value: Boolean) {
        this.firstItemHint = value
    }
}
