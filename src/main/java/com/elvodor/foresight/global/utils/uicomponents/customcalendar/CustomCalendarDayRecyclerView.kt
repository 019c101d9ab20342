package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class CustomCalendarDayRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(
    context, attrs
) {
    /**
     * MeasureSpec keeps the mode in its top two bits, so the size is shifted right by 2 to fit the
     * remaining bits without changing the mode.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Measure with the largest possible height so all rows of the grid are shown
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, expandSpec)
    }
}
