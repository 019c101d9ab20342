/*
 * Binds a fixed list of MedicationDay entries to RecyclerView rows, one row per entry.
 * onCreateViewHolder inflates the row layout, and the holder looks up its three views once.
 * onBindViewHolder then fills in the reminder time, the status text and colour, and the divider
 * visibility from the entry at that position. The list is only read here, so getItemCount stays
 * equal to its size.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R

class BelreFenMedicationAdapter(
    private val context: Context,
    private val medicationDayList: List<MedicationDay>
) : RecyclerView.Adapter<BelreFenMedicationAdapter.MedicationItemViewHolder>() {
    /*----------------------------------------------------------------*/
    // MARK: - Functions

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MedicationItemViewHolder  {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false for attachToRoot lets the RecyclerView attach the row itself; parent is
        // still used for the layout params.
        val view: View = inflater.inflate(R.layout.item_sub_medication_daily_overview, parent, false)
        return MedicationItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MedicationItemViewHolder,
        i: Int
    )  {
        // The position comes from the RecyclerView and is assumed to be within 0 until
        // medicationDayList.size.
        val medication: MedicationDay = medicationDayList[i]
        // Reminder time, or a placeholder when none is set
        medication.reminderTime?.let {
            // The time is formatted with the user's 12/24-hour preference, and the heart-guide
            // check is passed as the manual time zone flag. Both branches write timeText, so a
            // recycled row never keeps an earlier entry's time.
            holder.timeText.text = ForesightDateUtils.formatTime(
                hour = it.hour,
                minute = it.minute,
                isClockFormat24 = UserProfileManager.is24HourFormat(),
                isTzManual = ConnectedDeviceRepository.hasHeartGuideConfigured())
        }?: run{
            holder.timeText.text = context.getString(R.string.def_empty_value)
        }
        // Only the exact strings "consumed" and "unconsumed" are matched. Any other status value
        // falls to the skipped label and colour.
        when(medication.status){
            "consumed"->{
                holder.statusText.text = context.getString(R.string.medication_taken_title)
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.medication_consumed_button))
            }
            "unconsumed"->{
                holder.statusText.text = context.getString(R.string.medication_not_taken_title)
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.account_settings_delete_button_bg))
            }
            else->{
                holder.statusText.text = context.getString(R.string.medication_skipped_label)
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.medication_skip_button))
            }
        }
        // The divider is hidden only on the last row. With 3 entries, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE.
        holder.dividerView.visibility = if (i == medicationDayList.size - 1) View.GONE else View.VISIBLE
    }


    override fun getItemCount() = medicationDayList.size

    /*----------------------------------------------------------------*/
    // MARK: - Adapter ViewHolder

    /** The Adapter ViewHolder used for displaying a Adapter item. */
    inner class MedicationItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, not on every bind. The casts throw if the
         * layout lacks these ids.
         */
        val timeText = itemView.findViewById(R.id.tv_med_time) as TextView
        val statusText = itemView.findViewById(R.id.tv_med_status) as TextView
        val dividerView = itemView.findViewById(R.id.view_divider) as View
    }
}
