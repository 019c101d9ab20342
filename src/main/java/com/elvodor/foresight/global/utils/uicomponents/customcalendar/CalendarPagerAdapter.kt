/*
 * Supplies 2401 month pages to a ViewPager, where page N shows the month N months after
 * currentCalendar. Each page inflates a recycler view and fills it with a six-week, seven-column
 * grid of dates. The page's day adapter is kept by position so that updateProperties can refresh
 * every live page.
 */
package com.elvodor.foresight.global.utils.uicomponents.customcalendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import com.elvodor.omronconnect.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class CalendarPagerAdapter(
    private val context: Context,
    private var calendarProperties: CalendarProperties
) : PagerAdapter() {

    private val adapters: HashMap<Int, CalendarDayAdapter?> = hashMapOf()

    /**
     * Points at the page being built; instantiateItem sets it before createMonthAdapter configures
     * it.
     */
    private var dayRecyclerView: CustomCalendarDayRecyclerView? = null
    private var currentMonth = 0

    private fun createMonthAdapter(position: Int) {
        val monthDayList = ArrayList<Date>()
        val monthCalendar: Calendar = calendarProperties.currentCalendar.clone() as Calendar
        monthCalendar.add(Calendar.MONTH, position)
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1)

        val firstDayOfMonth = monthCalendar.get(Calendar.DAY_OF_WEEK)

        // Step back to the first day of the week that contains the first of the month
        monthCalendar.add(Calendar.DAY_OF_MONTH, -((if (firstDayOfMonth < 1) 7 else 0) + firstDayOfMonth - 1))

        // 42 cells always cover the whole month, since at most 6 leading days plus 31 days is 37.
        while (monthDayList.size < 6 * 7) {
            monthDayList.add(monthCalendar.time)
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // The loop leaves the calendar one day past the grid, which always lands in the next
        // month, so subtracting one gives this page's month.
        currentMonth = monthCalendar.get(Calendar.MONTH) - 1

        val gridLayoutManager = GridLayoutManager(context, 7)
        dayRecyclerView?.layoutManager = gridLayoutManager
        adapters[position] = CalendarDayAdapter(
            context, monthDayList, currentMonth, calendarProperties
        )
        dayRecyclerView?.adapter = adapters[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: CustomCalendarDayRecyclerView = inflater.inflate(
            R.layout.layout_custom_calendar_recycler_view,
            container,
            false
        ) as CustomCalendarDayRecyclerView
        dayRecyclerView = view
        createMonthAdapter(position)

        container.addView(dayRecyclerView)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The entry is set to null rather than removed, so updateProperties skips destroyed pages
        // through its null check.
        adapters[position] = null
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = 2401

    fun updateProperties(updatedProperties: CalendarProperties) {
        calendarProperties = updatedProperties
        for ((_, adapter) in adapters) {
            adapter?.notifyDataSetChanged()
        }
    }
}
