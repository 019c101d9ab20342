/*
 * Fills each medication report row with the medicine name, three dose counts shown as fractions of
 * the total dose, and an adherence percentage drawn both as text and as an arc. RecyclerView calls
 * onCreateViewHolder to inflate a row and then onBindViewHolder to fill it from the list entry at
 * that position. setFractionText does the shared formatting and text sizing for the three dose
 * fields. updateList swaps the backing list and redraws every row.
 */
package com.elvodor.foresight.modules.views.medication.medicationreport.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.extensions.setRelativeSize
import com.elvodor.foresight.global.utils.uicomponents.arcprogressbar.CircleArcProgressView
import com.elvodor.foresight.modules.views.medication.medicationreport.model.MedicationReportModel
import com.elvodor.omronconnect.R

class MedicationReportAdapter(private var context: Context,
                              private var reportList:List<MedicationReportModel>):
    RecyclerView.Adapter<MedicationReportAdapter.ReportViewHolder>(){

    /**
     * Inflates the row without attaching it to the parent, because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ReportViewHolder {
        return ReportViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_medication_report,parent,false))
    }

    override fun getItemCount(): Int {
        return reportList.size
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {

        val medicationModel = reportList[position]
        // Child views are looked up with findViewById on every bind, since the holder keeps no
        // view references.
        holder.itemView.apply {
            findViewById<AppCompatTextView>(ViewIds.tv_medication_name).text = medicationModel.medicineName
            setFractionText(
                findViewById<AppCompatTextView>(ViewIds.tv_dose_consumed),
                medicationModel.doseConsumed,
                medicationModel.totalDose
            )

            setFractionText(
                findViewById<AppCompatTextView>(ViewIds.tv_dose_skipped),
                medicationModel.doseSkipped,
                medicationModel.totalDose
            )

            setFractionText(
                findViewById<AppCompatTextView>(ViewIds.tv_dose_remaining),
                medicationModel.doseRemaining,
                medicationModel.totalDose
            )
            // The integer percentage is put into the def_percentage format string.
            findViewById<AppCompatTextView>(ViewIds.tv_adherence).text = String.format(
                context.getString(R.string.def_percentage),
                medicationModel.adherencePercentage
            )

            // The arc gets the same adherence value, converted to a float.
            findViewById<CircleArcProgressView>(ViewIds.arc_medication_adherence).setPresentArcValues(medicationModel.adherencePercentage.toFloat())
        }
    }

    // Shows "con/total" and enlarges the leading "con/" part.
    private fun setFractionText(textView: TextView, con: Int, total: Int) {

        val text = String.format(context.getString(R.string.def_slash_between_integers), con, total)

        textView.text = text

        // The section is the formatted leading count. For example, if the formats give "3/10" and
        // "3/", then indexOf returns 0 and characters 0 to 2 are drawn at 1.3 times the size.
        val section = String.format(context.getString(R.string.def_integer_with_slash), con)
        val start = text.indexOf(section)

        textView.setRelativeSize(start, start + section.length, 1.3f)
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stores the given list itself, without copying it, and rebinds all rows.
     */
    fun updateList(updatedList: ArrayList<MedicationReportModel>) {
        this.reportList = updatedList
        notifyDataSetChanged()
    }
}
