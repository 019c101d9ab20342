/*
 * RecyclerView that shows the seven weekdays, Sunday first, as WeekDayItems in a grid whose column
 * count comes from a resource integer. Each entry pairs a localized label with a lowercase day key
 * and is marked selected when that key is in the given list. dayList is passed to the
 * WeekDayAdapter. The reset and reminder methods refill the list in place, then notify that
 * adapter. setupDayAdapter must run first, or the adapter is null and no redraw is requested.
 */
package com.elvodor.foresight.view.utilities.weekview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.user.ReminderDay
import com.elvodor.omronconnect.R
import weekday.WeekDayAdapter
import weekday.WeekDayItem

class CustomHorizontalWeekView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    private var adapter: WeekDayAdapter? = null
    /**
     * Never reassigned, only cleared and refilled, so the object given to the adapter stays the
     * same instance.
     */
    private val dayList: ArrayList<WeekDayItem> = ArrayList()
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        this.isNestedScrollingEnabled = false
    }

    private fun addDay(label: String, value: String, selectedDayList: ArrayList<String>) {
        dayList.add(WeekDayItem(label,value, selectedDayList.contains(value)))
    }

    /**
     * Appends seven entries without clearing, so every caller clears dayList first; otherwise the
     * list would grow to fourteen or more entries.
     */
    private fun setDayList(daysSelected: ArrayList<String>) {
        addDay(context.getString(R.string.def_su_label), "sunday", daysSelected)
        addDay(context.getString(R.string.def_mo_label), "monday", daysSelected)
        addDay(context.getString(R.string.def_tu_label), "tuesday", daysSelected)
        addDay(context.getString(R.string.def_we_label), "wednesday", daysSelected)
        addDay(context.getString(R.string.def_th_label), "thursday", daysSelected)
        addDay(context.getString(R.string.def_fr_label), "friday", daysSelected)
        addDay(context.getString(R.string.def_sa_label), "saturday", daysSelected)
    }

    fun resetDayList() {
        val selectedDayArrayList = ArrayList<String>()
        dayList.clear()
        // After a reset, Monday is the only selected day.
        selectedDayArrayList.add("monday")
        setDayList(selectedDayArrayList)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Each call builds a new layout manager and adapter over the same list; in read-only mode the
     * listener argument is ignored.
     */
    fun setupDayAdapter(selectedDays: ArrayList<String> = ArrayList(), listener: WeekDayAdapter.Listener? = null, readOnly: Boolean = false) {
        dayList.clear()
        setDayList(selectedDays)
        layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.custom_week_view_items))
        adapter = if (readOnly) {
            WeekDayAdapter(context, dayList, readOnly = true)
        } else {
            WeekDayAdapter(context, dayList, listener)
        }
        setAdapter(adapter)
    }

    fun setMeasurementReminderDay(reminderDay: ReminderDay) {
        val selectedDayArrayList = ArrayList<String>()
        dayList.clear()
        // A day is selected only when its field equals 1; null or any other value leaves it
        // unselected. For example, monday=1 and friday=0 selects only Monday.
        if (reminderDay.monday != null && reminderDay.monday == 1) {
            selectedDayArrayList.add("monday")
        }
        if (reminderDay.tuesday != null && reminderDay.tuesday == 1) {
            selectedDayArrayList.add("tuesday")
        }
        if (reminderDay.wednesday != null && reminderDay.wednesday == 1) {
            selectedDayArrayList.add("wednesday")
        }
        if (reminderDay.thursday != null && reminderDay.thursday == 1) {
            selectedDayArrayList.add("thursday")
        }
        if (reminderDay.friday != null && reminderDay.friday == 1) {
            selectedDayArrayList.add("friday")
        }
        if (reminderDay.saturday != null && reminderDay.saturday == 1) {
            selectedDayArrayList.add("saturday")
        }
        if (reminderDay.sunday != null && reminderDay.sunday == 1) {
            selectedDayArrayList.add("sunday")
        }

        setDayList(selectedDayArrayList)
        adapter?.notifyDataSetChanged()
    }
    /**
     * Returns the field itself, not a copy, so the caller sees later refills, and its own changes
     * alter the list this view holds.
     */
    fun getDayList(): ArrayList<WeekDayItem> {
        return dayList
    }
}
