/*
 * Feeds a RecyclerView with one flat list that mixes section headers and reminder rows, where each
 * entry's viewType decides both the layout onCreateViewHolder inflates and how onBindViewHolder
 * fills it. Rows split again on reminderType: "Medication" rows show the medicine name, frequency
 * and day toggles and send edit and delete to the medication callbacks, and any other type shows a
 * localized measurement name, a count of reminder times and weekday labels and sends them to the
 * measurement callbacks. setReminderMenuDataList replaces the whole list and redraws every item.
 */
package com.elvodor.foresight.modules.views.reminders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.resource.ids.ViewIds

import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

/**
 * Each of the four callbacks receives the clicked row's ReminderMenuAdapterData; context is used
 * only for header titles, while row text reads strings through the row view's own context.
 */
class ReminderListAdapter(private val deleteItemClickListener: (ReminderMenuAdapterData) -> Unit, private val editItemClickListener: (ReminderMenuAdapterData) -> Unit,private val editMeasurementItemClickListener: (ReminderMenuAdapterData) -> Unit, private val deleteMeasurementItemClickListener: (ReminderMenuAdapterData) -> Unit, private var context: Context, private var reminderMenuDataList: List<ViewTypeItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open class ReminderTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The title view is looked up once when the holder is created, unlike row views, which are
         * looked up again on every bind.
         */
        val titleView: AppCompatTextView = view.findViewById(ViewIds.tv_reminder_title)
    }

    /**
     * Holds no cached child views, so binding a row calls findViewById for each field every time.
     */
    open class ReminderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = reminderMenuDataList.size

    /**
     * Each item's viewType must be 0 or 1, because onCreateViewHolder throws for any other value.
     */
    override fun getItemViewType(position: Int) = reminderMenuDataList[position].viewType

    // View type 0 is a section title, 1 is a reminder row
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                // The cast assumes every type-0 entry is a ReminderTypeHeader, and a mismatch
                // throws ClassCastException.
                val item = reminderMenuDataList[position] as ReminderTypeHeader
                val titleHolder = holder as ReminderTitleViewHolder
                // Only an exact, case-sensitive "Medication" gets the medication title, and every
                // other string falls back to the measurements label.
                when (item.reminderType) {
                    "Medication" -> titleHolder.titleView.text = context.getString(R.string.menu_medication_title)
                    else -> titleHolder.titleView.text = context.getString(R.string.weight_understand_readings_measurements_label)
                }
            }
            1 -> {
                val item = reminderMenuDataList[position] as ReminderMenuItem
                val reminderList = holder as ReminderViewHolder
                val rootView = reminderList.itemView

                when (item.reminderMenuAdapterData.reminderType) {
                    "Medication" -> {
                        val tvMedicationName = rootView.findViewById<AppCompatTextView>(ViewIds.tv_medication_name)
                        tvMedicationName.text = item.reminderMenuAdapterData.medicineName
                        val tvFrequency = rootView.findViewById<AppCompatTextView>(ViewIds.tv_frequency)
                        // Builds text such as the frequency label followed by ": " and the
                        // frequencyDay value.
                        tvFrequency.text = StringBuilder(rootView.context.getString(R.string.add_medication_frequency_label)).append(": ").append(item.reminderMenuAdapterData.frequencyDay)
                        val tvReminder = rootView.findViewById<AppCompatTextView>(ViewIds.tv_reminder)
                        setReminderTimeText(rootView, tvReminder, item.reminderMenuAdapterData.reminderTime)
                        setDaysEnabled(rootView, item.reminderMenuAdapterData.reminderDays)
                        val ivEdit = rootView.findViewById<AppCompatImageView>(ViewIds.iv_edit)
                        // Listeners are set again on every bind so that a recycled view reports
                        // its current item rather than the one it showed before.
                        ivEdit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                editItemClickListener(item.reminderMenuAdapterData)
                            }
                        })
                        val ivDelete = rootView.findViewById<AppCompatImageView>(ViewIds.iv_delete)
                        ivDelete.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                deleteItemClickListener(item.reminderMenuAdapterData)
                            }
                        })
                    }else ->{
                        val tvMedicationName = rootView.findViewById<AppCompatTextView>(ViewIds.tv_medication_name)
                        tvMedicationName.text = getLocalizedString(item.reminderMenuAdapterData.measurementReminderType)
                        val tvFrequency = rootView.findViewById<AppCompatTextView>(ViewIds.tv_frequency)
                        // Here the frequency is the number of reminder times, so a reminder with
                        // three times reads as the label followed by ": 3".
                        tvFrequency.text = StringBuilder(rootView.context.getString(R.string.add_medication_frequency_label)).append(": ").append(item.reminderMenuAdapterData.reminderTime?.size)
                        val tvReminder = rootView.findViewById<AppCompatTextView>(ViewIds.tv_reminder)
                        setReminderTimeText(rootView, tvReminder, item.reminderMenuAdapterData.reminderTime)
                        setWeekdayLabels(rootView, item.reminderMenuAdapterData.measurementReminderDays)
                        val ivEdit = rootView.findViewById<AppCompatImageView>(ViewIds.iv_edit)
                        ivEdit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                editMeasurementItemClickListener(item.reminderMenuAdapterData)
                            }
                        })
                        val ivDelete = rootView.findViewById<AppCompatImageView>(ViewIds.iv_delete)
                        ivDelete.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                deleteMeasurementItemClickListener(item.reminderMenuAdapterData)
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when yields null for an unknown viewType, and the trailing !! turns that into a
        // NullPointerException.
        return when (viewType) {
            0 -> {
                // Passing false for attachToRoot lets RecyclerView attach the view itself, while
                // parent still supplies the layout params.
                ReminderTitleViewHolder(inflater.inflate(R.layout.list_item_reminder_title, parent, false))
            }
            1 -> {
                ReminderViewHolder(inflater.inflate(R.layout.list_item_reminder_list, parent, false))
            }
            else -> null
        }!!

    }

    fun setReminderMenuDataList(reminderMenuDataList: List<ViewTypeItem>) {
        // Keeps a reference to the caller's list, so getItemCount and binding read whatever that
        // list holds.
        this.reminderMenuDataList = reminderMenuDataList
        // Rebinds every item without diffing, so no per-row change animations run.
        notifyDataSetChanged()
    }
}
