/*
 * Holds two lists: `allItems`, the full history, and `items`, the rows on show.
 * `setBloodPressureList` replaces the full list and `showNotesOnly` switches the note filter; both
 * rebuild `items` through `applyFilter` and then redraw the whole list. Each bind sets a row's
 * swipe, texts and click listeners from its `TruReadBloodPressureData`. Clicks go to two places:
 * note, EKG and delete go out through the two listener interfaces, while the symptom and device
 * taps open their dialogs on the host activity's fragment manager. `setDeviceIconEnabled` triggers
 * no redraw, so it reaches only rows bound after the call.
 */
package com.elvodor.foresight.modules.views.history.bloodpressure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.elvodor.foresight.entities.vitals.bloodpressure.BloodPressure
import com.elvodor.foresight.global.database.datamanagers.BloodPressureDataManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.view.base.BaseActivity
import com.elvodor.foresight.modules.views.history.bloodpressure.symptoms.BPSymptomsDialogFragment
import com.elvodor.omronconnect.R

/**
 * Rows of the blood-pressure history: date, systolic, diastolic and pulse, the reading's note,
 * its symptoms and its device. A row can be swiped to delete the reading. Row ids are the reading
 * dates; a row without a reading (the empty placeholder, or a symptom-only day) cannot be swiped.
 */
class BloodPressureHistoryAdapter(
    private val context: BaseActivity,
    bloodPressureList: ArrayList<TruReadBloodPressureData>,
    private val callback: BpHistoryAdapterCallback,
    private val clockFormat24: Boolean,
    private val dayMonthFormat: Boolean,
    private val hideDelete: Boolean,
    private val isTzManual: Boolean,
    private val showSymptoms: Boolean,
    private val swipeListener: BpHistorySwipeOptionListener
) : com.daimajia.swipe.adapters.RecyclerSwipeAdapter<BloodPressureHistoryAdapter.BpViewHolder>() {

    /**
     * Both fields start as the same list instance; with the filter off, `items` stays that
     * instance, so changes to the caller's list show on the next redraw.
     */
    private var allItems = bloodPressureList
    private var items = bloodPressureList
    private var notesOnly = false
    private var deviceIconEnabled = false
    /**
     * Keeps each row's open or closed swipe state by adapter position, so a recycled holder does
     * not carry another row's open state.
     */
    private val swipeManager = com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this)

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].date

    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.sl_history_component

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BpViewHolder =
        BpViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bp_history_reading, parent, false))

    override fun onBindViewHolder(holder: BpViewHolder, position: Int) {
        // The swipe state is bound before the row's content so the reused view starts in this
        // position's state.
        swipeManager.bind(holder.itemView, position)
        holder.bind(items[position])
    }

    fun setBloodPressureList(list: ArrayList<TruReadBloodPressureData>) {
        allItems = list
        applyFilter()
    }

    /** Shows only the rows that carry a note. */
    fun showNotesOnly(enabled: Boolean) {
        notesOnly = enabled
        applyFilter()
    }

    /**
     * No redraw here: the device label follows the new value only as rows are bound again.
     */
    fun setDeviceIconEnabled(enabled: Boolean) {
        deviceIconEnabled = enabled
    }

    /**
     * With the filter on, a row is kept only when its reading has a non-empty note. A row without
     * a reading has a null note and is dropped. For example, three rows with notes "a", "" and
     * none leave one row. The filter copies into a new list, so `allItems` is never changed.
     */
    private fun applyFilter() {
        items = if (notesOnly) {
            allItems.filter { !it.bloodPressure?.notes.isNullOrEmpty() }.toCollection(ArrayList())
        } else allItems
        notifyDataSetChanged()
    }

    inner class BpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val swipeLayout = itemView.findViewById<SwipeLayout>(R.id.sl_history_component)
        private val swipeFrame = itemView.findViewById<FrameLayout>(R.id.fl_swipe)

        /**
         * The delete button layout is inflated once per holder into the swipe frame, not on every
         * bind.
         */
        init {
            LayoutInflater.from(itemView.context)
                .inflate(R.layout.layout_swipe_blood_pressure_history, swipeFrame, true)
        }

        fun bind(item: TruReadBloodPressureData) {
            val reading = item.bloodPressure
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut)
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeFrame)
            // Swiping needs a reading whose own date is non-zero, and `hideDelete` off; it is set
            // on every bind because holders are reused.
            swipeLayout.setSwipeEnabled(reading != null && reading.date != 0L && !hideDelete)

            // Date 0 shows the empty value. Otherwise the reading's time zone is used, falling
            // back to the raw offset of the default zone when there is no reading.
            text(R.id.actv_date_history_row).text = if (item.date != 0L) {
                ForesightDateUtils.formatDateTimeWithPattern(
                    item.date, reading?.timeZone ?: ForesightDateUtils.getDefaultTimeZone().rawOffset.toLong(),
                    clockFormat24, dayMonthFormat, isTzManual, true
                )
            } else context.getString(R.string.def_empty_value)
            text(R.id.tv_actv_value_left_history_row).text = reading?.systolic?.toString() ?: context.getString(R.string.def_empty_value)
            text(R.id.actv_value_centre_history_row).text = reading?.diastolic?.toString() ?: context.getString(R.string.def_empty_value)
            text(R.id.actv_value_right_history_row).text = reading?.pulse?.toString() ?: context.getString(R.string.def_empty_value)
            if (reading?.isManual == true) text(R.id.tv_manual).show() else text(R.id.tv_manual).hide()

            // The note: tapping it opens the note screen with this row's note, position and date.
            val notes = text(R.id.tv_add_view_notes)
            // Rows without a reading show no note at all. A reading without a note shows the "add
            // note" title instead of the text.
            if (reading != null) {
                notes.show()
                notes.text = if (reading.notes.isNullOrEmpty()) context.getString(R.string.bp_add_note_title) else reading.notes
                notes.setOnClickListener {
                    // `adapterPosition` is read at click time, so it is the row's current place
                    // even after the list has changed. A missing note is passed as an empty
                    // string.
                    callback.onEditNote(adapterPosition, reading.date, reading.notes ?: "")
                }
            } else notes.hide()

            val symptoms = text(R.id.tv_symptoms)
            val daySymptoms = item.symptoms
            // This depends only on the day's symptoms, not on a reading, so symptom-only rows can
            // show it too.
            if (showSymptoms && daySymptoms != null) {
                symptoms.show()
                symptoms.text = context.getString(R.string.bp_history_recorded_symptoms)
                symptoms.setOnClickListener {
                    BPSymptomsDialogFragment.newInstance(daySymptoms).show(context.supportFragmentManager, "BP_SYMPTOMS")
                }
            } else symptoms.hide()

            val device = text(R.id.tv_device_name)
            // A null reading counts as an empty name, so rows without a reading never show the
            // device label.
            if (deviceIconEnabled && !reading?.deviceLocalName.isNullOrEmpty()) {
                device.show()
                device.text = reading?.deviceLocalName
                device.setOnClickListener {
                    DeviceNameDialogFragment.newInstance(item, readingType(reading)).show(context.supportFragmentManager, "DEVICE_NAME")
                }
            } else device.hide()

            // The listener is cleared when there is no EKG, because a reused view could otherwise
            // keep an earlier row's EKG click.
            if (!reading?.ekgID.isNullOrEmpty()) {
                itemView.setOnClickListener { callback.onEkgClick(reading?.date ?: 0L) }
            } else itemView.setOnClickListener(null)

            // The layout is closed without animation before the delete is reported. A row without
            // a reading reports nothing.
            itemView.findViewById<RelativeLayout>(R.id.rl_delete_reading)?.setOnClickListener {
                swipeLayout.close(false)
                reading?.let { swipeListener.onDelete(adapterPosition, it.date) }
            }
        }

        private fun text(id: Int): AppCompatTextView = itemView.findViewById(id)

        /** The dialog's reading type: 0 TruRead, 1 nocturnal, 2 AFib mode, -1 none (TruRead first, as the report). */
        private fun readingType(reading: BloodPressure?): Int = when {
            // The order decides overlaps: a TruRead reading taken in a special mode still gets 0,
            // and a special-mode reading that also counts as AFib gets 1.
            reading == null -> -1
            reading.truRead.isNotEmpty() -> 0
            BloodPressureDataManager.isSpecialMode(reading.measurementMode) -> 1
            BloodPressureDataManager.isAtrialFibrillation(reading) -> 2
            else -> -1
        }
    }

    interface BpHistoryAdapterCallback {
        /** outletId is the reading's date. */
        fun onEditNote(position: Int, outletId: Long, notes: String)

        fun onEkgClick(timeStamp: Long)
    }

    interface BpHistorySwipeOptionListener {
        fun onDelete(position: Int, outletId: Long)
    }
}
