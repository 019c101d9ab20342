/*
 * Binds TruRead readings into table rows. A reading whose systolic, diastolic and pulse values are
 * all zero is treated as the header, and its columns get title strings. Other rows show the
 * measurement number and the three values. The divider is forced visible on the first and last
 * rows and otherwise restored to the layout's own visibility.
 */
package com.elvodor.foresight.modules.views.home.dashboard.bloodpressure.truread

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.entities.vitals.bloodpressure.TruReadBloodPressure
import com.elvodor.foresight.global.utils.extensions.makeVisible
import com.elvodor.foresight.global.utils.extensions.toRecordingNumber
import com.elvodor.foresight.global.utils.extensions.toSpannable
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_bp_truread.view.*

class TruReadAdapter(private val context: Context, private val truReadItemList: List<TruReadBloodPressure>) : RecyclerView.Adapter<TruReadAdapter.TruReadViewHolder>() {

    // The holder uses this list to find the last position when deciding divider visibility.
    fun getItems(): List<TruReadBloodPressure> {
        return truReadItemList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TruReadViewHolder {
        return TruReadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bp_truread, parent, false))
    }

    override fun onBindViewHolder(holder: TruReadViewHolder, position: Int) {
        holder.bind(truReadItemList[position])
    }

    override fun getItemCount(): Int {
        return truReadItemList.size
    }

    inner class TruReadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read at construction, before any bind changes it, so a recycled holder that was once
         * first or last can be reset to the layout default.
         */
        private val dividerDefaultVisibility = itemView.dv_view.visibility

        fun bind(truReadData: TruReadBloodPressure) {
            with(itemView) {
                // Values are compared as Long, matching the zeros set for the dialog's header row;
                // a real reading that was all zero would also render as the header.
                if (truReadData.systolic == 0L && truReadData.diastolic == 0L && truReadData.pulse == 0L) {
                    tv_recording_number.text = context.getString(R.string.bp_truread_recording_number_title).toSpannable()
                    tv_bpm.text = context.getString(R.string.def_bpm_title).toSpannable()
                    tv_sys.text = context.getString(R.string.truRead_sys_reading).toSpannable()
                    tv_dia.text = context.getString(R.string.truRead_dia_reading).toSpannable()
                } else {
                    tv_recording_number.text = truReadData.consecutiveMeasurement.toInt().toRecordingNumber()
                    tv_bpm.text = truReadData.pulse.toString()
                    tv_sys.text = truReadData.systolic.toString()
                    tv_dia.text = truReadData.diastolic.toString()
                }
                // For a list of four rows, positions 0 and 3 show the divider and positions 1 and
                // 2 use the default; a one-row list shows it on row 0.
                if (adapterPosition == 0 || adapterPosition == getItems().size-1){
                    dv_view.makeVisible()
                } else {
                    dv_view.visibility = dividerDefaultVisibility
                }
            }
        }
    }
}
