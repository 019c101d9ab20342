/*
 * Binds MedicationDay rows to the adherence day layout and sends button taps back to an
 * OnItemActionListener as a position and a status string. Each bind sets text, image, visibility
 * and click listeners for every case, so a recycled row keeps nothing from the dose it showed
 * before. setListItems swaps in a whole new list and redraws every row.
 */
package com.elvodor.foresight.modules.views.medication.medicationtoday.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.database.datamanagers.ConnectedDeviceRepository
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.foresight.modules.views.medication.model.MedicationDay
import com.elvodor.omronconnect.R

/**
 * Rows of today's doses: medicine name, reminder time and status; the buttons report the row's position.
 */
class MedicationTodayAdapter(
    private val context: Context,
    private var listItems: List<MedicationDay>,
    private val listener: OnItemActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemActionListener {
        fun onStatusClicked(position: Int, status: String)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = listItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_medication_adherence_day, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For tv_time below, only "consumed" shows the consumed-at label. The time zone string is
        // read as an offset number; when it isn't one,
        // ForesightDateUtils.getOffsetAt(consumedTime) supplies the offset instead.
        val item = listItems[position]
        holder.itemView.findViewById<TextView>(R.id.tv_medicine_name).text = item.medicineName
        // The dose's status, as the adherence day shows it: a taken dose its time and "not taken", a
        // skipped one its label and "taken", a pending one its reminder time, "taken" and "skip".
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = if (item.status != "consumed") item.reminderTime?.date ?: ""
            else context.getString(R.string.def_strings_with_colon, context.getString(R.string.medication_consumed_at_label),
                ForesightDateUtils.formatTimeWithOffset(item.consumedTime, item.timeZone.toLongOrNull() ?: ForesightDateUtils.getOffsetAt(item.consumedTime),
                    UserProfileManager.instance.is24HourFormat(), ConnectedDeviceRepository.instance.hasHeartGuideConfigured()))
        // Only "consumed" gets the taken image; skipped and every other status show the pending
        // one.
        holder.itemView.findViewById<ImageView>(R.id.iv_status).setImageResource(
            if (item.status == "consumed") R.drawable.medication_status_taken else R.drawable.medication_status_pending)
        // Visibility by status: consumed shows only btn_not_consumed; skipped shows btn_consumed
        // and tv_skip; any other value, "unconsumed" included, shows btn_consumed and btn_skip.
        holder.itemView.findViewById<View>(R.id.btn_consumed).isVisible = item.status != "consumed"
        holder.itemView.findViewById<View>(R.id.btn_not_consumed).isVisible = item.status == "consumed"
        holder.itemView.findViewById<View>(R.id.btn_skip).isVisible = item.status != "consumed" && item.status != "skipped"
        holder.itemView.findViewById<View>(R.id.tv_skip).isVisible = item.status == "skipped"
        // Each listener keeps the position from bind time. setListItems rebinds every row, so the
        // positions follow the new list. "unconsumed" matches no branch above, so a dose sent back
        // with it binds like a pending one.
        holder.itemView.findViewById<View>(R.id.btn_consumed).setOnClickListener { listener?.onStatusClicked(position, "consumed") }
        holder.itemView.findViewById<View>(R.id.btn_skip).setOnClickListener { listener?.onStatusClicked(position, "skipped") }
        holder.itemView.findViewById<View>(R.id.btn_not_consumed).setOnClickListener { listener?.onStatusClicked(position, "unconsumed") }
    }

    fun setListItems(updatedList: List<MedicationDay>) {
        // The list is kept as passed, and notifyDataSetChanged redraws every row because no
        // per-item change is worked out.
        listItems = updatedList
        notifyDataSetChanged()
    }
}
