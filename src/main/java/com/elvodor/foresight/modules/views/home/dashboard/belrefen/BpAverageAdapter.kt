/*
 * Binds blood pressure averages into dashboard rows, labelling row 0 as the morning half of the
 * day and every later row as the evening half. The label format follows a 24-hour choice taken
 * from the user profile setting and from whether a HeartGuide device is configured. The blood
 * pressure view model builds the value text and then styles it. A reading with a zero systolic or
 * diastolic value shows the empty-value placeholder instead of numbers.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import settings.model.BpValues
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.global.utils.uicomponents.DividerView
import com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.BloodPressureViewModel
import com.elvodor.omronconnect.R

class BpAverageAdapter(
        private val context: Context,
        private val bpAvgReadings: ArrayList<BpValues>,
        private val bloodPressureViewModel: BloodPressureViewModel
) : RecyclerView.Adapter<BpAverageAdapter.BpAverageViewHolder>() {

    /**
     * Looks up each row view once, so every bind reuses the same references.
     */
    inner class BpAverageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelView: TextView = itemView.findViewById(R.id.tv_avg_label)
        val statusLayout: LinearLayout = itemView.findViewById(R.id.lyt_reading_status)
        val valueView: TextView = itemView.findViewById(R.id.tv_average_sys_dia_value)
        val dividerView : DividerView = itemView.findViewById(R.id.table_list_dv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): BpAverageViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_bp_average_daily_overview, parent, false)
        return BpAverageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BpAverageViewHolder, i: Int) {
        // The status row is not used in this overview, so it is hidden on every bind, which also
        // resets recycled holders.
        holder.statusLayout.visibility = View.GONE

        // Rows after the first hide their divider. Row 0 shows its divider.
        if (i != 0){
            holder.dividerView.visibility = View.INVISIBLE
        } else {
            holder.dividerView.visibility = View.VISIBLE
        }

        // In 24-hour mode row 0 reads like "<morning title>\t -  (00 - 12)". Otherwise it reads
        // "<morning title> - (12<am> - 12<pm>)", with the am/pm text taken from string resources.
        when(ForesightDateUtils.is24HourOrDefault(UserProfileManager.is24HourFormat(), ConnectedDeviceRepository.hasHeartGuideConfigured())){
            true -> {
                when(i){
                    0 -> holder.labelView.text = String.format("%s\t -  %s",
                            context.getString(R.string.snapshot_morning_average_title), "(00 - 12)")
                    else -> holder.labelView.text = String.format("%s\t -  %s",
                            context.getString(R.string.snapshot_evening_average_title), "(12 - 00)")
                }
            }
            else ->{
                when(i){
                    0 -> holder.labelView.text = String.format("%s - (%s%s - %s%s)",
                            context.getString(R.string.snapshot_morning_average_title), "12", context.getString(R.string.def_am),
                            "12", context.getString(R.string.def_pm))
                    else -> holder.labelView.text = String.format("%s - (%s%s - %s%s)", context.getString(R.string.snapshot_evening_average_title),
                            "12", context.getString(R.string.def_pm), "12", context.getString(R.string.def_am))
                }
            }
        }
        // Position i indexes both the label choice and this list, so the list order must be
        // morning first.
        val diaAverage = bpAvgReadings[i].diastolic
        val sysAverage = bpAvgReadings[i].systolic
        // Either value being zero counts as no reading, so a pair such as 120/0 shows the
        // placeholder for both.
        if (diaAverage != 0 && sysAverage != 0) {
            holder.valueView.text = bloodPressureViewModel.buildAverageText(sysAverage.toString(), diaAverage.toString(), context)
            if (sysAverage != null && diaAverage != null) {
                // Receives the numbers, the text just built and the view, so it must run after
                // valueView.text is set above.
                bloodPressureViewModel.setAverateText(sysAverage, diaAverage, holder.valueView.text.toString(), holder.valueView)
            }
        } else {
            holder.valueView.text = bloodPressureViewModel.buildAverageText(context.getString(R.string.def_empty_value), context.getString(R.string.def_empty_value), context)
        }
    }

    /**
     * One row per average; any row after index 0 is labelled evening, however many there are.
     */
    override fun getItemCount(): Int {
        return bpAvgReadings.size
    }
}
