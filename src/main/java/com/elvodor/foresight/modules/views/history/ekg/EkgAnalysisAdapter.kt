/*
 * Shows a fixed list of EKGAnalysisReport entries in a RecyclerView, one row per report in list
 * order. onCreateViewHolder inflates item_ekg_analysis for each new row, and bind fills that row's
 * name and description text views from the report's displayName and description, each passed
 * through getLocalizedString.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.parsers.ekganalysis.model.EKGAnalysisReport
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R

/**
 * Adapter positions index straight into ekgAnalysisList, and getItemCount reports its size, so any
 * position RecyclerView binds is below that size.
 */
class EkgAnalysisAdapter(
    private val context: Context,
    private val ekgAnalysisList: List<EKGAnalysisReport>
) : RecyclerView.Adapter<EkgAnalysisAdapter.EkgAnalysisViewHolder>() {

    override fun onBindViewHolder(holder: EkgAnalysisViewHolder, position: Int) =
        holder.bind(ekgAnalysisList[position])

    override fun getItemCount(): Int = ekgAnalysisList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EkgAnalysisViewHolder {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // parent but is attached by RecyclerView itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_ekg_analysis, parent, false)
        return EkgAnalysisViewHolder(view)
    }

    inner class EkgAnalysisViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(ekgAnalysis: EKGAnalysisReport) {
            with(itemView) {
                // Both text views are looked up with findViewById on every bind, including when a
                // recycled row is bound again.
                findViewById<AppCompatTextView>(ViewIds.tv_analysis_name).text = getLocalizedString(ekgAnalysis.displayName)
                findViewById<AppCompatTextView>(ViewIds.tv_description).text = getLocalizedString(ekgAnalysis.description)
            }
        }
    }

}
