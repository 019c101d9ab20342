/*
 * A month calendar built on a ViewPager, where page N shows currentCalendar plus N months and page
 * 1200 is the starting month. Construction inflates the layout, attaches the pager adapter, moves
 * to page 1200 and labels the weekdays before attaching listeners, so the initial jump sends no
 * month callback. Each page selection either bounces back from a month past the limit, or updates
 * the title and tells the listener which direction was taken. The events and the listener live in
 * the one CalendarProperties instance shared with the adapters.
 */
package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import java.util.Calendar

class CustomCalendarView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var pagerAdapter: CalendarPagerAdapter? = null
    private val calendarProperties = CalendarProperties()
    /**
     * The last page reported to the listener. It starts at 1200 to match the page set during
     * initialize.
     */
    private var currentPage = 1200

    init {
        inflate(context, R.layout.layout_medication_adherence_calendar_view, this)
        initialize()
        setUpListeners()
    }

    private fun setUpWeekdayLabels() {
        findViewById<AppCompatTextView>(ViewIds.tv_sunday).text =
            getWeekdayInitial(R.string.def_sunday_label)
        findViewById<AppCompatTextView>(ViewIds.tv_monday).text =
            getWeekdayInitial(R.string.def_monday_label)
        findViewById<AppCompatTextView>(ViewIds.tv_tuesday).text =
            getWeekdayInitial(R.string.def_tuesday_label)
        findViewById<AppCompatTextView>(ViewIds.tv_wednesday).text =
            getWeekdayInitial(R.string.def_wednesday_label)
        findViewById<AppCompatTextView>(ViewIds.tv_thursday).text =
            getWeekdayInitial(R.string.def_thursday_label)
        findViewById<AppCompatTextView>(ViewIds.tv_friday).text =
            getWeekdayInitial(R.string.def_friday_label)
        findViewById<AppCompatTextView>(ViewIds.tv_saturday).text =
            getWeekdayInitial(R.string.def_saturday_label)
    }

    /**
     * Labels show only the first character of each localized weekday name, starting with Sunday to
     * match the grid.
     */
    private fun getWeekdayInitial(textId: Int): String =
        context.getString(textId).substring(0, 1)

    private fun setUpListeners() {
        findViewById<AppCompatImageButton>(ViewIds.ibtn_previous).setOnClickListener {
            val viewPager = findViewById<CustomCalendarViewPager>(ViewIds.vp_medication_calendar)
            // Moves one page; the resulting page selection runs the limit check and the callbacks
            // below.
            viewPager?.setCurrentItem(viewPager.currentItem - 1)
        }

        findViewById<AppCompatImageButton>(ViewIds.ibtn_next).setOnClickListener {
            val viewPager = findViewById<CustomCalendarViewPager>(ViewIds.vp_medication_calendar)
            viewPager?.setCurrentItem(viewPager.currentItem + 1)
        }

        findViewById<CustomCalendarViewPager>(ViewIds.vp_medication_calendar)?.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                val calendar = calendarProperties.currentCalendar.clone() as Calendar
                calendar.add(Calendar.MONTH, position)

                // For example, with the current date set to now, page 1201 is a month after now
                // and is bounced back to 1200. The following onPageSelected(1200) then finds
                // currentPage still at 1200, so no month callback fires.
                if (!navigateIfAtLimit(calendar, position)) {
                    findViewById<AppCompatTextView>(ViewIds.tv_month).text =
                        ForesightDateUtils.formatDate("MMMM yyyy", calendar.timeInMillis)
                    notifyPageChange(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun navigateIfAtLimit(calendar: Calendar, position: Int): Boolean {
        if (ForesightDateUtils.isAfterDay(calendar, calendarProperties.limitCalendar)) {
            // Selecting the previous page fires onPageSelected again for that page, which updates
            // the title and notifies the listener in place of this page.
            findViewById<CustomCalendarViewPager>(ViewIds.vp_medication_calendar)?.setCurrentItem(position - 1)
            return true
        }
        return false
    }

    private fun setUpCalendarPosition(calendar: Calendar) {
        ForesightDateUtils.clearTime(calendar)
        // Page 1200 shows the given month; the first page lies 1200 months before it
        calendarProperties.currentCalendar.time = calendar.time
        // currentCalendar is changed in place, so the pager adapter, which holds the same
        // CalendarProperties, computes later pages from this new base.
        calendarProperties.currentCalendar.add(Calendar.MONTH, -1200)

        // The title uses the given calendar, which is the month shown on page 1200.
        findViewById<AppCompatTextView>(ViewIds.tv_month).text =
            ForesightDateUtils.formatDate("MMMM yyyy", calendar.timeInMillis)

        findViewById<CustomCalendarViewPager>(ViewIds.vp_medication_calendar)?.setCurrentItem(1200)
    }

    /**
     * The given date becomes page 1200; months after the limit stay unreachable by paging.
     */
    fun setCurrentDate(calendar: Calendar) = setUpCalendarPosition(calendar)

    fun setEventListener(medicationCalendarListener: MedicationCalendarListener) {
        calendarProperties.listener = medicationCalendarListener
    }

    fun setEvents(events: List<CalendarEvent>) {
        calendarProperties.events = events
        // Day adapters keep the properties object they were built with. They see the new list only
        // because it is set on this same shared instance before the refresh.
        pagerAdapter?.updateProperties(calendarProperties)
    }

    private fun initialize() {
        val context = getContext()
        pagerAdapter = CalendarPagerAdapter(context, calendarProperties)

        findViewById<CustomCalendarViewPager>(ViewIds.vp_medication_calendar)?.adapter = pagerAdapter

        val calendar = Calendar.getInstance()

        setUpCalendarPosition(calendar)
        setUpWeekdayLabels()
    }

    private fun notifyPageChange(newPage: Int) {
        val calendar = calendarProperties.currentCalendar.clone() as Calendar

        calendar.add(Calendar.MONTH, newPage)
        // Callbacks receive the first day of the new month; a jump of several pages still sends a
        // single callback.
        calendar.set(Calendar.DAY_OF_MONTH, 1)

        if (newPage > currentPage) {
            calendarProperties.listener?.onNextMonth(calendar)
        }

        if (newPage < currentPage) {
            calendarProperties.listener?.onPreviousMonth(calendar)
        }

        // Bounced pages never reach this point, so currentPage stays on the last page actually
        // shown.
        currentPage = newPage
    }
}
