/*
 * Backs a horizontal RecyclerView that shows one item per day, week or month from startDate to
 * endDate, with centerOffset extra positions added at each end. Each position turns into a date by
 * moving startDate forward or back by position minus centerOffset units, where the unit depends on
 * viewType. Binding writes the label first and then the state, which is gray when disabled, or
 * else highlighted in primary color with selectedBackground when selected. A click reports the new
 * date to DateSlider and then, after a delay, rebinds the items around both the new and the old
 * selection.
 */
package com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.uicomponents.horizontaldateslider.DateSlider
import com.elvodor.omronconnect.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.MONTH
import java.util.Calendar.WEEK_OF_MONTH
import java.util.Calendar.YEAR
import java.util.Locale

internal class DateSliderAdapter(
    context: Context,
    private val dateSlider: DateSlider,
    startDate: Calendar,
    endDate: Calendar
) : RecyclerView.Adapter<DateSliderAdapter.DateViewHolder>() {

    private var startDate: Calendar = startDate
    private val endDate: Calendar = endDate
    /**
     * Computed once at construction as screen width divided by visibleCount, with integer
     * division, so 1080 px and 7 items give 154 px; without a WindowManager it falls back to
     * WRAP_CONTENT.
     */
    private val itemWidth: Int = computeItemWidth(context, dateSlider.visibleCount)
    /**
     * Starts at -1. It keeps the last selection known to this adapter apart from
     * dateSlider.selectedIndex, so the previously highlighted range can still be rebound after the
     * slider moves its index.
     */
    private var selectedPosition = -1

    /**
     * Returns a fresh clone, so callers may mutate it. Only the upper bound is checked. With
     * centerOffset 2 in week mode, position 5 gives startDate plus 3 weeks and position 0 gives
     * startDate minus 2 weeks.
     */
    fun getDateAt(position: Int): Calendar {
        if (position >= itemCount) {
            throw IndexOutOfBoundsException()
        }
        val gap = position - dateSlider.centerOffset
        val calendar = startDate.clone() as Calendar
        // view type 1 shows weeks, 2 shows months, anything else shows days
        when (dateSlider.viewType) {
            1 -> calendar.add(WEEK_OF_MONTH, gap)
            2 -> calendar.add(MONTH, gap)
            else -> calendar.add(DAY_OF_MONTH, gap)
        }
        return calendar
    }

    fun isDisabledAt(position: Int): Boolean {
        val date = getDateAt(position)
        return dateSlider.isDisabledDate(date)
    }

    override fun getItemCount(): Int {
        return computeItemCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_date_slider, parent, false)
        val holder = DateViewHolder(view)
        // Makes each item at least one visibleCount-th of the screen wide, so about visibleCount
        // items fill the width.
        holder.itemView.minimumWidth = itemWidth
        holder.itemView.setOnClickListener(DateClickListener(holder))
        // textSize is applied in pixels; a value of zero or below keeps the size from the layout.
        if (dateSlider.textSize > 0) {
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_date).setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSlider.textSize)
        }
        return holder
    }

    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        val date = getDateAt(position)
        when (dateSlider.viewType) {
            1 -> {
                val textView = holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_date)
                textView.text = formatRangeLabel(date)
            }
            2 -> {
                val textView: TextView = holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_date)
                textView.text = formatMonthYear(date)
            }
            else -> {
                val textView: TextView = holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_date)
                // "d" gives the day of month without a leading zero, for example "5" rather than
                // "05".
                textView.text = DateFormat.format("d", date)
            }
        }
        updateItemState(holder, date, position)
    }

    /**
     * A non-empty payload rebinds only the enabled, color and background state and leaves the
     * label text as it is.
     */
    override fun onBindViewHolder(holder: DateViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            updateItemState(holder, getDateAt(position), position)
        }
    }

    /**
     * The +1 makes both ends of the range inclusive. If getDaysBetween returns 9 and centerOffset
     * is 3, the count is 10 + 6 = 16.
     */
    private fun computeItemCount(): Int {
        val count = when (dateSlider.viewType) {
            1 -> ForesightDateUtils.getWeeksBetween(startDate, endDate) + 1
            2 -> ForesightDateUtils.getMonthsBetween(startDate, endDate) + 1
            else -> ForesightDateUtils.getDaysBetween(startDate, endDate) + 1
        }
        return count + dateSlider.centerOffset * 2
    }

    private fun formatRangeLabel(calendar: Calendar): String {
        // Mutates the passed calendar, which is a fresh copy from getDateAt. It moves the date to
        // the first day of its week in the region.
        val start = ForesightDateUtils.setStartOfWeek(calendar)
        val startDate = start?.get(DAY_OF_MONTH)
        val days = dateSlider.dateFormat
        // Only an exact match shows the short month, the day the week starts on and the year. Any
        // other value, including null, gives the two-month range form.
        return if (days == "MMM dd yyyy") {
            DateFormatSymbols(Locale.getDefault()).shortMonths[calendar[MONTH]] + " " + startDate + ", " + calendar[YEAR]
        } else {
            // The first month name is read after the move to the start of the week. The calendar
            // is then set to Saturday, so the second month name and the year come from the end
            // side, and a week that crosses a month boundary shows two different month names.
            val monthName = DateFormatSymbols(Locale.getDefault()).months[calendar[MONTH]]
            calendar[DAY_OF_WEEK] = Calendar.SATURDAY
            val end = ForesightDateUtils.setEndOfWeek(calendar)
            val endDate = end?.get(DAY_OF_MONTH)
            val monthNameSec = DateFormatSymbols(Locale.getDefault()).months[calendar[MONTH]]
            monthName + " " + startDate + "-" + monthNameSec + " " + endDate + "," + calendar[YEAR]
        }
    }

    private fun formatMonthYear(calendar: Calendar): String {
        val month = DateFormatSymbols(Locale.getDefault()).months[calendar[MONTH]]
        val year = calendar[YEAR]
        val format = dateSlider.monthFormat
        // Only "MMMM" drops the year; null or any other format appends it.
        return if (format == "MMMM") {
            month
        } else {
            "$month $year"
        }
    }

    /**
     * A disabled date never shows as selected. An enabled one is highlighted when it matches
     * either the slider's selectedIndex or the adapter's own selectedPosition.
     */
    private fun updateItemState(holder: DateViewHolder, date: Calendar, position: Int) {
        val isDisabled = dateSlider.isDisabledDate(date)
        holder.itemView.isEnabled = !isDisabled
        if (isDisabled) {
            applyDisabledStyle(holder)
        } else {
            val isSelected = position == dateSlider.selectedIndex || position == selectedPosition
            applySelectionStyle(holder, isSelected)
        }
    }

    /**
     * An unselected item gets a null background, so a recycled view does not keep an earlier
     * highlight.
     */
    private fun applySelectionStyle(holder: DateViewHolder, selected: Boolean) {
        val textView = holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_date)
        var background: Drawable? = null
        if (selected) {
            textView.setTextColor(dateSlider.primaryColor)
            if (dateSlider.labelFormat != null) {
                textView.typeface = ResourcesCompat.getFont(textView.context, R.font.lato_bold)
            }
            background = dateSlider.selectedBackground
        } else {
            textView.setTextColor(dateSlider.itemTextColor)
            if (dateSlider.labelFormat != null) {
                textView.typeface = ResourcesCompat.getFont(textView.context, R.font.lato_bold)
            }
        }
        textView.background = background
    }

    private fun applyDisabledStyle(holder: DateViewHolder) {
        val textView = holder.itemView.findViewById<AppCompatTextView>(ViewIds.tv_date)
        textView.setTextColor(Color.GRAY)
        textView.background = null
    }

    private fun computeItemWidth(context: Context, visibleCount: Int): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (windowManager != null) {
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            return point.x / visibleCount
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    internal inner class DateViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView)

    private inner class DateClickListener(dateViewHolder: DateViewHolder) : View.OnClickListener {

        private val holder: DateViewHolder = dateViewHolder

        /**
         * In day mode the first click seeds selectedPosition from the slider's selectedIndex, so
         * the item selected at start gets rebound. Week and month modes leave it at -1.
         */
        override fun onClick(view: View) {
            if (selectedPosition == -1
                && dateSlider.viewType != 1
                && dateSlider.viewType != 2
            ) {
                selectedPosition = dateSlider.selectedIndex
            }
            val position = holder.adapterPosition
            // The holder may have no adapter position, for example while it is being removed, and
            // then the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // Clicks on items that are not selectable, or on the item already selected, do
            // nothing. The listener hears about the new date before DateSlider updates its
            // selection.
            if (dateSlider.isSelectableAt(position) && position != selectedPosition) {
                val selectedListener = dateSlider.selectedListener
                selectedListener?.onDateSelected(dateSlider.dateAt(position), position)
                dateSlider.updateSelection(position, view)
                // The rebind is posted to the RecyclerView 200 ms later, when
                // dateSlider.selectedIndex already holds the new position.
                dateSlider.recyclerView.postDelayed({
                    refreshAroundSelection()
                }, 200)
            }
        }

        /**
         * Rebinds visibleCount items centered on the new selection and on the old one. With
         * selection 10 and visibleCount 7, positions 7 to 13 are rebound. It then records the new
         * position as selectedPosition for the next click.
         */
        private fun refreshAroundSelection() {
            val newSelection = dateSlider.selectedIndex
            val range = dateSlider.visibleCount
            notifyItemRangeChanged(newSelection - range / 2, range)
            notifyItemRangeChanged(selectedPosition - range / 2, range)
            selectedPosition = newSelection
        }
    }
}
