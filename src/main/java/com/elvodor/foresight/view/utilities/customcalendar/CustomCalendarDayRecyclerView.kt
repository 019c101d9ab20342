/*
 * A RecyclerView that ignores the height limit from its parent and measures against a very large
 * AT_MOST height, so it grows to fit all its rows.
 */
package com.elvodor.foresight.view.utilities.customcalendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class CustomCalendarDayRecyclerView  constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Let the list take all the height its rows need
        val customHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, customHeightSpec)
    }
}
