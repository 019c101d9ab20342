/*
 * A RecyclerView adapter that shows premium reports as rows, each with a date range, a creation
 * time shifted by the report's time zone offset, and show and share icons. Icon clicks go to a
 * ReportSelectedListener as the row's current adapter position, not as the report itself.
 * setReports swaps in a new list and redraws every row.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.datasource.network.premiumreport.responsemodels.PremiumReportResponse
import com.elvodor.foresight.global.database.datamanagers.UserProfileManager
import com.elvodor.foresight.global.utils.ForesightDateUtils
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_premium_report.view.*

import java.util.ArrayList

class PremiumReportAdapter(context: Context, premiumReports: ArrayList<PremiumReportResponse>, val reportSelectedListener: ReportSelectedListener) : RecyclerView.Adapter<PremiumReportAdapter.ReportViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var reports = premiumReports

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(reports[position])
    }

    override fun getItemCount(): Int {
        return reports.size
    }

    fun setReports(premiumReportList: ArrayList<PremiumReportResponse>) {
        reports = premiumReportList
        // With no diff computed, this rebinds every row; without it the RecyclerView keeps the old
        // item count and contents.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val view  = inflater.inflate(R.layout.item_premium_report,parent,false)
        return ReportViewHolder(view)
    }

    inner class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(response: PremiumReportResponse?) = with(itemView) {
                // A null response sets nothing, so a recycled row would keep the text and
                // listeners from its previous binding.
                response?.let {
                    // A missing time zone gives an offset of 0, so the created time is formatted
                    // without any shift.
                    val offsetMilliseconds = response.timeZone?.let { it1 -> ForesightDateUtils.getTimeZoneOffsetMillis(it1) } ?: 0L
                    // The from and to dates fill, in that order, the two arguments of the date
                    // range format string.
                    tv_premium_report_date.text = String.format(context.getString(R.string.premium_report_date_formatter), ForesightDateUtils.formatDate("MMM dd yyyy", response.fromDate), ForesightDateUtils.formatDate("MMM dd yyyy", response.toDate))
                    tv_created_date.text =  ForesightDateUtils.formatDateWithOffset("MMM dd yyyy, h:mm a",response.createdDate,offsetMilliseconds,UserProfileManager.isDayMonthFormat())

                    iv_show_report.setOnClickListener(ShowReportClickListener(this, this@ReportViewHolder, response))
                    iv_share_file.setOnClickListener(ShareReportClickListener(this, this@ReportViewHolder, response))

                }
        }

        private inner class ShowReportClickListener(view: View, private val holder: ReportViewHolder, response: PremiumReportResponse) : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is read at click time, so it reflects moves since binding; it can
                // be RecyclerView.NO_POSITION (-1) while a removal is pending layout.
                reportSelectedListener.onShowReport(holder.adapterPosition)
            }
        }
        private inner class ShareReportClickListener(view: View, private val holder: ReportViewHolder, response: PremiumReportResponse) : View.OnClickListener {
            override fun onClick(view: View?) {
                reportSelectedListener.onShareReport(holder.adapterPosition)
            }
        }

    }

    /**
     * Implementers get only a position and must index the same list the adapter currently holds.
     */
    interface ReportSelectedListener {
        fun onShowReport(position: Int)
        fun onShareReport(position: Int)
    }


}
