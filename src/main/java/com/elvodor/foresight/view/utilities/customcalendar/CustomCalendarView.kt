/*
 * A month-by-month calendar whose ViewPager page index counts months from an anchor,
 * calendarState.todayCalendar, set 1200 months before the chosen date. The pager opens on page
 * 1200, which is the chosen month. The previous and next buttons step one page. Each page
 * selection retitles the header and reports the move to the event listener. Pages past 1200 are
 * pushed back, so no later month can be reached. Both init() and setMaximumDate() rebuild the
 * state, adapter, position, day labels and listener, in that order. They replace calendarState, so
 * call setEvents and setEventListener after them.
 */
package com.elvodor.foresight.view.utilities.customcalendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.viewpager.widget.ViewPager
import com.elvodor.omronconnect.R
import jd.DateUtils
import kl.CalendarEvent
import kl.CalendarEventListener
import kl.CalendarPagerAdapter
import kl.CalendarState
import nb.CustomCalendarBinding
import sc.FeatureFlags
import java.util.Calendar
import java.util.Date

class CustomCalendarView constructor(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Page last reported through onMonthChanged. It is compared with each new page to tell the
     * direction of the move.
     */
    private var currentPosition = 0
    private var adapter: CalendarPagerAdapter? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Shared with the adapter and handed to it on construction. Each rebuild swaps in a fresh
     * instance with no events and no listener.
     */
    private var calendarState = CalendarState()

    var binding: CustomCalendarBinding

    init{
        binding = CustomCalendarBinding.inflate(LayoutInflater.from(context), this, true)
        // Must follow the inflate, because init() reads binding throughout.
        init()
    }

    private fun setUpListeners() {
        binding.previousButton.setOnClickListener {
            onPreviousClick(it)
        }
        binding.nextButton.setOnClickListener {
            onNextClick(it)
        }
        // Drops the listener from an earlier setup, so a rebuild does not leave two listeners each
        // handling every page change.
        pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Cloned so that adding months does not move the shared anchor.
                val calendar = calendarState.todayCalendar.clone() as Calendar

                // If the chosen month is March 2024, the anchor is March 1924. Page 1200 then
                // gives March 2024 and page 1199 gives February 2024.
                calendar.add(Calendar.MONTH, position)

                // When the page's month is after maximumDate's month, the pager steps back one page
                // and no month change is reported for this page.
                if (!trySelectPage(calendar, position)) {
                    binding.monthText.text = DateUtils.formatDate("MMMM yyyy", calendar.timeInMillis)
                    onMonthChanged(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        }.also { pageChangeListener = it })
    }

    private fun trySelectPage(calendar: Calendar, position: Int): Boolean {
        // Setting currentItem here selects page 1200 again, and that second onPageSelected call
        // updates the title and reports the change.
        return if (position > 1200) {
            binding.viewPager.currentItem = position - 1
            true
        } else false
    }

    private fun onNextClick(view: View) {
        // Only moves the pager; the title and the listener are updated by onPageSelected.
        binding.viewPager.currentItem += 1
    }

    private fun onPreviousClick(view: View) {
        binding.viewPager.currentItem -= 1
    }

    private fun getDayLabel(@StringRes textId: Int): String {
        // Keeps the first character of the localized day name; an empty string resource would make
        // substring throw.
        return context.getString(textId).substring(0, 1)
    }

    private fun setUpCalendarPosition(calendar: Calendar) {
        // The anchor is set before the pager is placed on page 1200, so that page maps back to
        // this date's month.
        DateUtils.truncateTime(calendar)
        // Pages count months from 1200 months before the given date; the pager opens on that date
        calendarState.todayCalendar.time = calendar.time
        calendarState.todayCalendar.add(Calendar.MONTH, -1200)

        binding.monthText.text = DateUtils.formatDate("MMMM yyyy", calendar.timeInMillis)

        // Starting from 1200 means the first move is compared against the opening page.
        currentPosition = 1200
        binding.viewPager.currentItem = 1200
    }

    private fun updateDayLabels() {
        // The seven label slots start on Monday when the flag is on and on Sunday otherwise.
        if (FeatureFlags.isMondayFirst()) {
            binding.dayLabel1.text = getDayLabel(R.string.def_monday_label)
            binding.dayLabel2.text = getDayLabel(R.string.def_tuesday_label)
            binding.dayLabel3.text = getDayLabel(R.string.def_wednesday_label)
            binding.dayLabel4.text = getDayLabel(R.string.def_thursday_label)
            binding.dayLabel5.text = getDayLabel(R.string.def_friday_label)
            binding.dayLabel6.text = getDayLabel(R.string.def_saturday_label)
            binding.dayLabel7.text = getDayLabel(R.string.def_sunday_label)
        } else {
            binding.dayLabel1.text = getDayLabel(R.string.def_sunday_label)
            binding.dayLabel2.text = getDayLabel(R.string.def_monday_label)
            binding.dayLabel3.text = getDayLabel(R.string.def_tuesday_label)
            binding.dayLabel4.text = getDayLabel(R.string.def_wednesday_label)
            binding.dayLabel5.text = getDayLabel(R.string.def_thursday_label)
            binding.dayLabel6.text = getDayLabel(R.string.def_friday_label)
            binding.dayLabel7.text = getDayLabel(R.string.def_saturday_label)
        }
    }

    private fun onMonthChanged(position: Int) {
        val newCalendar = calendarState.todayCalendar.clone() as Calendar
        newCalendar.add(Calendar.MONTH, position)
        // The listener always gets the first day of the newly shown month.
        newCalendar.set(Calendar.DAY_OF_MONTH, 1)

        // Moving from page 1200 to 1199 calls onPreviousMonth with the 1st of the prior month. If
        // the page is unchanged, neither callback fires.
        if (position > currentPosition) {
            calendarState.eventListener?.onNextMonth(newCalendar)
        }
        if (position < currentPosition) {
            calendarState.eventListener?.onPreviousMonth(newCalendar)
        }

        currentPosition = position
    }

    /**
     * The maximum is now. The pager is positioned before the page listener is attached, so the
     * opening page is not reported as a month change.
     */
    fun init() {
        calendarState = CalendarState()
        calendarState.maximumDate = Calendar.getInstance()
        calendarState.todayCalendar = DateUtils.initCalendar(Date())
        adapter = CalendarPagerAdapter(context, calendarState)
        binding.viewPager.setAdapter(adapter)
        setUpCalendarPosition(Calendar.getInstance())
        updateDayLabels()
        setUpListeners()
    }

    /**
     * Makes maximumDate's month the opening page and the last one reachable.
     */
    fun setMaximumDate(maximumDate: Calendar) {
        calendarState = CalendarState()
        calendarState.maximumDate = maximumDate
        calendarState.todayCalendar = DateUtils.initCalendar(maximumDate.time)
        adapter = CalendarPagerAdapter(context, calendarState)
        binding.viewPager.setAdapter(adapter)
        setUpCalendarPosition(maximumDate)
        updateDayLabels()
        setUpListeners()
    }

    fun setEvents(events: List<CalendarEvent>) {
        calendarState.events = events
        // Without an adapter only the state is updated.
        adapter?.updateCalendarState(calendarState)
    }

    fun setEventListener(medicationCalendarListener: CalendarEventListener) {
        calendarState.eventListener = medicationCalendarListener
    }

}
