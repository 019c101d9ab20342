/*
 * Binds one month grid of dates to day cells. Each cell shows its day of month and takes an
 * event's background and text color when an event's calendar equals the cell's. A cell is dimmed
 * when it falls outside the selected month or after the limit. Taps are forwarded to the shared
 * listener only for days not after the limit, and all settings are read from the
 * CalendarProperties passed in.
 */
package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class CalendarDayAdapter(
    private val context: Context,
    private val dateList: List<Date>,
    month: Int,
    private val calendarProperties: CalendarProperties
) : RecyclerView.Adapter<CalendarDayAdapter.DayViewHolder>() {

    /**
     * The pager passes the month after the grid's end, minus one. For a January page that month is
     * February (1), which gives 0. For a December page it is January (0), which gives -1, and that
     * is mapped here to December.
     */
    private val selectedMonth: Int = if (month < 0) Calendar.DECEMBER else month

    private fun isCurrentMonth(calendar: Calendar): Boolean =
        calendar.get(Calendar.MONTH) == selectedMonth && !calendar.after(calendarProperties.limitCalendar)

    private fun isNotAfterLimit(calendar: Calendar): Boolean =
        !calendar.after(calendarProperties.limitCalendar)

    override fun getItemCount(): Int = dateList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder = DayViewHolder(
        LayoutInflater.from(context).inflate(R.layout.list_item_custom_calendar_day, parent, false)
    )

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        val date = dateList[position]
        val view = holder.itemView

        val calendar = GregorianCalendar().apply { time = date }

        view.findViewById<AppCompatTextView>(ViewIds.tv_day).text =
            calendar.get(Calendar.DAY_OF_MONTH).toString()
        styleDayView(view.findViewById<AppCompatTextView>(ViewIds.tv_day), calendar)

        view.findViewById<AppCompatTextView>(ViewIds.tv_day)
            .setOnClickListener(DayClickListener(calendar, date, this, holder))
    }

    /**
     * Alpha is set in both branches because a recycled cell keeps the alpha of the cell it showed
     * before.
     */
    private fun styleDayView(view: TextView, calendar: Calendar) {
        val event: CalendarEvent? = findEvent(calendarProperties.events, calendar)

        if (event != null) {
            view.setBackgroundResource(event.drawableResId)
            view.setTextColor(event.dayColor)
            if (!isCurrentMonth(calendar)) view.alpha = .12f else view.alpha = 1f
        } else {
            view.setBackgroundResource(R.drawable.shape_custom_calendar_day_unselected)
            view.setTextColor(ContextCompat.getColor(context, R.color.def_text_color))
            if (!isCurrentMonth(calendar)) view.alpha = .12f else view.alpha = 1f
        }
    }

    /**
     * Kotlin == calls Calendar.equals, which also compares time zone and other calendar settings,
     * so an event matches only a cell with the same instant, time of day included.
     */
    private fun findEvent(events: List<CalendarEvent>, date: Calendar) =
        events.find { it.calendarDay == date }

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DayClickListener(
        private val calendar: Calendar,
        date: Date?,
        private val adapter: CalendarDayAdapter,
        holder: DayViewHolder?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Days after the limit are dimmed but still get this listener, so this check is what
            // keeps them from reporting taps.
            if (adapter.isNotAfterLimit(calendar)) adapter.calendarProperties.listener?.onDayClick(calendar)
        }
    }
}
