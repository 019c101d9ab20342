package com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider

import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.adapter.DateSliderAdapter
import java.util.Calendar

/**
 * A horizontal strip of days, weeks (viewType 1) or months (viewType 2) from the builder's start
 * date to its end date, shown in the builder's DateSliderView. Tapping an item, or scrolling one
 * into the middle, selects it and tells the listener. centerOffset items pad each end, so that the
 * first and last dates can sit in the middle; they are disabled.
 */
class DateSlider(builder: DateSliderBuilder) {

    interface DateSelectedListener {
        fun onDateSelected(date: Calendar?, position: Int)
    }

    val recyclerView: DateSliderView = builder.sliderView
    val viewType: Int = builder.viewType
    val visibleCount: Int = builder.visibleCount
    val dateFormat: String? = builder.dateFormat
    val labelFormat: String? = builder.labelFormat
    val monthFormat: String? = builder.monthFormat
    val primaryColor: Int = builder.primaryColor
    val selectedBackground: Drawable? = builder.selectedBackground
    val textSize: Float = builder.textSize
    var selectedIndex: Int = builder.selectedIndex
        private set

    // Styling from the view's XML attributes, copied in by DateSliderView.applySettings.
    var backgroundColor: Int = 0
    var itemTextColor: Int = 0
    var itemBackground: Drawable? = null
    var label: String? = null
    var itemTextSize: Float = 0f

    val centerOffset: Int = visibleCount / 2
    val itemWidth: Int = recyclerView.resources.displayMetrics.widthPixels / visibleCount
    val snapHelper: SnapHelper? = if (viewType == 1 || viewType == 2) LinearSnapHelper() else null
    var selectedListener: DateSelectedListener? = null
        private set

    private val startDate: Calendar = builder.startDate
    private val endDate: Calendar = builder.endDate
    private val adapter = DateSliderAdapter(recyclerView.context, this, startDate, endDate)

    init {
        recyclerView.layoutManager = HorizontalLayoutManager(recyclerView.context, false)
        recyclerView.applySettings(this)
        recyclerView.setBackgroundColor(backgroundColor)
        recyclerView.adapter = adapter
        // When a scroll comes to rest, the item in the middle becomes the selection.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val position = recyclerView.findCenteredPosition(this@DateSlider)
                if (position != selectedIndex && isSelectableAt(position)) {
                    selectedListener?.onDateSelected(dateAt(position), position)
                    updateSelection(position, null)
                }
            }
        })
    }

    fun setDateSelectedListener(listener: DateSelectedListener?) {
        selectedListener = listener
    }

    fun getContainer(): View = recyclerView

    fun getRootView(): View = recyclerView

    fun dateAt(position: Int): Calendar = adapter.getDateAt(position)

    /** Dates before the start day or after the end day of the range cannot be chosen. */
    fun isDisabledDate(date: Calendar): Boolean {
        val day = ForesightDateUtils.getStartOfDayMillis(date.time)
        return day < ForesightDateUtils.getStartOfDayMillis(startDate.time) ||
                day > ForesightDateUtils.getStartOfDayMillis(endDate.time)
    }

    fun isSelectableAt(position: Int): Boolean =
        position in 0 until adapter.itemCount && !adapter.isDisabledAt(position)

    /** Marks the item at position as selected and brings it to the middle of the strip. */
    fun updateSelection(position: Int, view: View?) {
        val previous = selectedIndex
        selectedIndex = position
        if (previous >= 0) adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
        (recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(maxOf(position - centerOffset, 0), 0)
    }

    fun setDefaultSelectedDate(date: Calendar) = scrollToDate(date)

    /** Selects the item holding date, tells the listener, as a scroll onto it does, and scrolls to it. */
    fun scrollToDate(date: Calendar?) {
        date ?: return
        val position = positionOf(date)
        if (!isSelectableAt(position)) return
        selectedListener?.onDateSelected(dateAt(position), position)
        updateSelection(position, null)
    }

    // The date helpers may change the calendars they are given, so they get copies. The start's
    // copy is set from its time: a clone keeps week fields from before the caller's add(YEAR, -10),
    // which set(DAY_OF_WEEK) would read (a week off when the start falls on a Sunday).
    private fun positionOf(date: Calendar): Int {
        val start = Calendar.getInstance().apply { timeInMillis = startDate.timeInMillis }
        val end = date.clone() as Calendar
        return centerOffset + when (viewType) {
            // getDateAt adds whole weeks to the start, so they are counted between the starts of
            // the start's and the date's weeks in the region, in whole days: a date earlier in its
            // week or in its day than the start is not a week short.
            1 -> ForesightDateUtils.getDaysBetween(ForesightDateUtils.setStartOfWeek(start)!!, ForesightDateUtils.setStartOfWeek(end)!!) / 7
            2 -> ForesightDateUtils.getMonthsBetween(start, end)
            else -> ForesightDateUtils.getDaysBetween(start, end)
        }
    }
}
