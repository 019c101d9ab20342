/*
 * Shows a list of VitalData entries in a RecyclerView, one row per entry, each with the entry's
 * message and an icon chosen from the entry's key. onCreateViewHolder inflates a row, and
 * onBindViewHolder passes the entry at that position to the holder's bind. The adapter keeps the
 * caller's list instance, so it shows the entries the caller put in that list.
 */
package com.elvodor.foresight.modules.views.vitalsight.enrollment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.elvodor.foresight.global.datasource.network.vitalsight.responsemodels.VitalData
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_vital_sight_enrollment_details.view.*

class VitalDetailsAdapter(private val context: Context, private val vitalDetails: ArrayList<VitalData>) :
    RecyclerView.Adapter<VitalDetailsAdapter.VitalDetailViewHolder>() {
    private val layoutInflater = LayoutInflater.from(context)

    class VitalDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(vitalData: VitalData) {
            itemView.tv_vital_sight_details_item.text = vitalData.msg
            // The drawable name is built by appending the key, so a key of "bp" looks up
            // "ic_vital_sight_detail_bp".
            itemView.iv_vital_sight_details_item.setImageDrawable(DrawableResolver.getDrawable("ic_vital_sight_detail_${vitalData.key}"))
        }

    }

    override fun onBindViewHolder(holder: VitalDetailViewHolder, position: Int) {
        holder.bind(vitalDetails[position])
    }

    override fun getItemCount() = vitalDetails.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VitalDetailViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        val inflatedView = layoutInflater.inflate(R.layout.item_vital_sight_enrollment_details, parent, false)
        return VitalDetailViewHolder(inflatedView)
    }

}
