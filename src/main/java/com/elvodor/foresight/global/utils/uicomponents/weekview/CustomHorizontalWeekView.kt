/*
 * Shows the seven weekdays as a grid of checkable items, Sunday first, backed by the public
 * dayList. setupAdapter fills dayList, sets a GridLayoutManager and attaches a WeekViewAdapter
 * holding that same list, while the other setters clear and refill it in place and notify that
 * adapter. An entry is checked when its lowercase day name is in the selection list.
 */
package com.elvodor.foresight.global.utils.uicomponents.weekview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.entities.user.ReminderDay
import com.elvodor.omronconnect.R

class CustomHorizontalWeekView(context: Context, attrs: AttributeSet) : RecyclerView(context,
    attrs) {
    /**
     * Null until setupAdapter runs, so the notify calls in the other setters do nothing before
     * then.
     */
    private var adapter: WeekViewAdapter? = null
    /**
     * Shared by reference with the adapter, which also writes the user's check changes back into
     * these entries.
     */
    val dayList: ArrayList<WeekViewData> = ArrayList()

    init {
        isNestedScrollingEnabled = false
    }

    private fun addDay(displayText: String, day: String, selectedDayList: ArrayList<String>) {
        // Matching is by exact string, so names must be the lowercase ones used below; the
        // selection list's order has no effect.
        val checked = selectedDayList.contains(day)
        dayList.add(WeekViewData(displayText, day, checked))
    }

    private fun setDayList(selectedDayList: ArrayList<String>) {
        addDay(context.getString(R.string.def_su_label), "sunday", selectedDayList)
        addDay(context.getString(R.string.def_mo_label), "monday", selectedDayList)
        addDay(context.getString(R.string.def_tu_label), "tuesday", selectedDayList)
        addDay(context.getString(R.string.def_we_label), "wednesday", selectedDayList)
        addDay(context.getString(R.string.def_th_label), "thursday", selectedDayList)
        addDay(context.getString(R.string.def_fr_label), "friday", selectedDayList)
        addDay(context.getString(R.string.def_sa_label), "saturday", selectedDayList)
    }

    fun setDefaultDays() {
        val selectedDayList: ArrayList<String> = ArrayList()
        dayList.clear()

        selectedDayList.add("monday")

        setDayList(selectedDayList)
        adapter?.notifyDataSetChanged()
    }

    fun setMeasurementReminderDay(reminderDay: ReminderDay) {
        val selectedDayList: ArrayList<String> = ArrayList()

        dayList.clear()

        // A day is checked only when its field is exactly 1, and null or any other value leaves it
        // unchecked; for example monday = 1 and friday = 0 checks just Monday.
        reminderDay.monday?.let { monday ->
            if (monday == 1) {
                selectedDayList.add("monday")
            }
        }

        reminderDay.tuesday?.let { tuesday ->
            if (tuesday == 1) {
                selectedDayList.add("tuesday")
            }
        }

        reminderDay.wednesday?.let { wednesday ->
            if (wednesday == 1) {
                selectedDayList.add("wednesday")
            }
        }

        reminderDay.thursday?.let { thursday ->
            if (thursday == 1) {
                selectedDayList.add("thursday")
            }
        }

        reminderDay.friday?.let { friday ->
            if (friday == 1) {
                selectedDayList.add("friday")
            }
        }

        reminderDay.saturday?.let { saturday ->
            if (saturday == 1) {
                selectedDayList.add("saturday")
            }
        }

        reminderDay.sunday?.let { sunday ->
            if (sunday == 1) {
                selectedDayList.add("sunday")
            }
        }

        setDayList(selectedDayList)
        adapter?.notifyDataSetChanged()
    }

    fun setupAdapter(selectedDayList: ArrayList<String>, listener: WeekViewAdapter.OnItemCheckedListener?) {
        dayList.clear()
        setDayList(selectedDayList)

        // The column count comes from an integer resource; with seven columns the whole week fits
        // on one row.
        val spanCount = resources.getInteger(R.integer.custom_week_view_items)

        layoutManager = GridLayoutManager(context, spanCount)
        adapter = WeekViewAdapter(context, dayList, listener)

        setAdapter(adapter)
    }
}
