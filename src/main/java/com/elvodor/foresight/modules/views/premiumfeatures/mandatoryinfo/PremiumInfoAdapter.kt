/*
 * Shows each string of premiumInfoList as one row of text. Each new holder inflates
 * item_premium_report_info, and binding writes the string into its tv_premium_reports_info view.
 * The list is read by position and never changed here, so the row count is its size at each call.
 */
package com.elvodor.foresight.modules.views.premiumfeatures.mandatoryinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.omronconnect.R

class PremiumInfoAdapter(
    private var context: Context,
    private var premiumInfoList: List<String>
) :
    RecyclerView.Adapter<PremiumInfoAdapter.PremiumInfoViewHolder>() {
    private val layoutInflater: LayoutInflater =
        LayoutInflater.from(context)

    inner class PremiumInfoViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        // A null string leaves the row's text from its previous binding and returns null; a
        // non-null string returns Unit.
        fun bindInfo(info: String?): Unit? {
            return info?.let {
                itemView.findViewById<AppCompatTextView>(ViewIds.tv_premium_reports_info)
                    .text = info
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PremiumInfoViewHolder {
        // With attachToRoot false, RecyclerView adds the view itself, and parent only supplies the
        // layout params.
        val view = layoutInflater.inflate(
            R.layout.item_premium_report_info,
            parent,
            false
        )
        return PremiumInfoViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PremiumInfoViewHolder,
        position: Int
    ) {
        holder.bindInfo(premiumInfoList[position])
    }

    override fun getItemCount(): Int {
        return premiumInfoList.size
    }


}
