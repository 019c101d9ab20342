/*
 * Binds each prepared report row into a recycler list row with its message text, its main icon and
 * an optional small icon. The list is fixed when the adapter is made, and each position maps
 * straight to its entry.
 */
package com.elvodor.foresight.modules.views.dailyreports

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.report.model.ReportUIDetail
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.row_message_daily_report.view.*
import java.util.ArrayList

class DailyReportAdapter(private val reportUIDetails: ArrayList<ReportUIDetail>) : RecyclerView.Adapter<DailyReportAdapter.DailyReportViewHolder>() {

    override fun onBindViewHolder(holder: DailyReportViewHolder, position: Int) {
        holder.bind(reportUIDetails[position])
    }

    override fun getItemCount(): Int {
        return reportUIDetails.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyReportViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_message_daily_report, parent, false)

        return DailyReportViewHolder(view)
    }

    inner class DailyReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(reportUIDetail: ReportUIDetail) {
            itemView.actv_message_daily_report.text = reportUIDetail.message
            // Each icon is a drawable resource id and is applied only when it is non-null.
            reportUIDetail.icon?.let { drawable -> itemView.aciv_icon_daily_report.setImageResource(drawable) }
            reportUIDetail.smallIcon?.let { smallIcon -> itemView.aciv_small_icon_daily_report.setImageResource(smallIcon)}
        }
    }
}
