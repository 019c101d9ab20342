/*
 * Shows a list of EKG over-read results in a RecyclerView, one card per entry. The adapter
 * inflates a card layout for each row and passes each entry to the holder's bind. Bind labels the
 * three severity levels, then matches the entry's diagnosed severity against recommendations from
 * the history view model to set the recommendation text and background colours. It also matches
 * the entry's tokenized analysis names against the view model's analysis reports to fill a nested
 * list, driven by an EkgAnalysisAdapter that each holder owns. Taps on the full-report link go
 * back to the caller through OverReadsClickListener.
 */
package com.elvodor.foresight.modules.views.history.ekg

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.database.entities.ekg.EKGOverReads
import com.elvodor.foresight.global.parsers.ekganalysis.model.EKGAnalysisReport
import com.elvodor.foresight.global.utils.applyCaseFormat
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.global.utils.extensions.applyAutoSize
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.uicomponents.ekgseveritylevel.CustomEKGSeverityLevelView
import com.elvodor.omronconnect.R

class EKGOverReadsAdapter(val context: Context,
                           private val overReadsList: ArrayList<EKGOverReads>,
                           private val ekgAnalysisReportViewModel: EkgHistoryViewModel,
                           private val viewEkgOverReadsReportClickListener: OverReadsClickListener) : RecyclerView.Adapter<EKGOverReadsAdapter.EKGOverReadsViewHolder>() {
    /**
     * Holds one card. Its reports list is reused on every bind, so bind clears it first, and the
     * nested adapter sees the new contents once notifyDataSetChanged runs.
     */
    inner class EKGOverReadsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reports: MutableList<EKGAnalysisReport> = ArrayList()
        /**
         * Built once, on first use, around the same reports list, so later changes to that list
         * reach the nested RecyclerView when the adapter is notified.
         */
        private val ekgAnalysisAdapter by lazy {
            EkgAnalysisAdapter(context, reports)
        }

        fun bind(ekgOverReads: EKGOverReads) {
            // Holders are recycled, so without this the analyses of an entry bound earlier would
            // stay in the nested list.
            reports.clear()
            itemView.findViewById<CustomEKGSeverityLevelView>(ViewIds.ll_stable_level)
                    .setSeverityLevel(
                            applyCaseFormat(
                                    itemView.context.resources.getString(R.string.ekg_stable_level_label),
                                    "ALL_CAPS"))

            itemView.findViewById<CustomEKGSeverityLevelView>(ViewIds.ll_review_level)
                    .setSeverityLevel(
                            applyCaseFormat(
                                    itemView.context.resources.getString(R.string.ekg_review_level_label),
                                    "ALL_CAPS"))

            itemView.findViewById<CustomEKGSeverityLevelView>(ViewIds.ll_serious_level)
                    .setSeverityLevel(
                            applyCaseFormat(
                                    itemView.context.resources.getString(R.string.ekg_serious_level_label),
                                    "ALL_CAPS"))

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_view_full_report).applyAutoSize()

            itemView.findViewById<RecyclerView>(ViewIds.recyclerView_definitions).adapter = ekgAnalysisAdapter

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_name).text =
                    ekgOverReads.reportAnalysis

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_view_full_report).setOnClickListener {
                viewEkgOverReadsReportClickListener.onViewReportClick(ekgOverReads)
            }

            // Keeps only recommendations whose localized severity level equals the entry's
            // diagnosed severity, ignoring case. If none match, the loop below does nothing.
            val customErpList =
                    ekgAnalysisReportViewModel
                            .loadOtcRecommendations()
                            .filter {
                                ekgOverReads.diagnosedSeverity
                                        .equals(it.severityLevel.getLocalizedString(), ignoreCase = true)
                            }

            customErpList.forEach {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_recommendation_value).text =
                        it.description.getLocalizedString()
                // Picks which severity badge is coloured: exactly "serious" or "stable" pick those
                // badges, and any other value colours the review badge. The analysis name always
                // gets the same colour. Color.parseColor throws IllegalArgumentException for a
                // backgroundColor string it cannot parse.
                when (ekgOverReads.diagnosedSeverity) {
                    "serious" -> {
                        itemView.findViewById<CustomEKGSeverityLevelView>(ViewIds.ll_serious_level)
                                .setLevelBackground(Color.parseColor(it.backgroundColor))
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_name)
                                .setBackgroundColor(Color.parseColor(it.backgroundColor))
                    }
                    "stable" -> {
                        itemView.findViewById<CustomEKGSeverityLevelView>(ViewIds.ll_stable_level)
                                .setLevelBackground(Color.parseColor(it.backgroundColor))
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_name)
                                .setBackgroundColor(Color.parseColor(it.backgroundColor))
                    }
                    else -> {
                        itemView.findViewById<CustomEKGSeverityLevelView>(ViewIds.ll_review_level)
                                .setLevelBackground(Color.parseColor(it.backgroundColor))
                        itemView.findViewById<AppCompatTextView>(ViewIds.tv_analysis_name)
                                .setBackgroundColor(Color.parseColor(it.backgroundColor))
                    }
                }
            }

            // Hidden first so that a recycled card stops showing definitions. It is shown again
            // only when tokenizedAnalysis has at least one item.
            itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_definitions).visibility = View.GONE
            ekgOverReads.tokenizedAnalysis?.also {
                if (!it.isNullOrEmpty()) itemView.findViewById<LinearLayoutCompat>(ViewIds.ll_definitions)
                        .show()
                // For each tokenized analysis, every loaded report whose localized name equals the
                // analysis name (ignoring case) is added. The reports are loaded again for each
                // token, and a report that matches two tokens is added twice.
                it.forEach { small ->
                    ekgAnalysisReportViewModel
                            .loadAnalysisReports()
                            .forEach { report ->
                                if (report.name.getLocalizedString()?.equals(small.analysisName, true) == true) {
                                    reports.add(report)
                                }
                            }
                }
                // Runs only when tokenizedAnalysis is not null. When it is null, the reports list
                // was still emptied above.
                ekgAnalysisAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EKGOverReadsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the layout params from the XML apply.
        val view = LayoutInflater.from(context).inflate(R.layout.item_ekg_overreads, parent, false)
        return EKGOverReadsViewHolder(view)
    }


    override fun onBindViewHolder(holder: EKGOverReadsViewHolder, position: Int) {
        holder.bind(overReadsList[position])
    }


    override fun getItemCount(): Int {
        return overReadsList.size
    }

    /**
     * Implemented by the host screen, which receives the entry whose full-report link was tapped.
     */
    interface OverReadsClickListener {
        fun onViewReportClick(ekgOverReads: EKGOverReads)
    }
}
