/*
 * Passes item count, view creation and binding straight to a wrapped VitalOptionsAdapter, so rows
 * look and act as that adapter draws them. The RecyclerView observes this wrapper rather than the
 * inner adapter, so a selection change must redraw from here. isLocked is stored but not read in
 * this class.
 */
package com.elvodor.foresight.view.module.premiumfeatures.lockScreen.careTeam

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.careteam.adapters.VitalOptionsAdapter
import com.elvodor.foresight.modules.views.careteam.model.VitalOption

/**
 * A care team member's vitals list (the rows of [VitalOptionsAdapter]); [Listener] hears a change
 * of the selection.
 */
class CareTeamVitalsAdapter(
    context: Context,
    vitals: ArrayList<VitalOption>,
    listener: Listener,
    val isLocked: Boolean
) : RecyclerView.Adapter<VitalOptionsAdapter.VitalOptionViewHolder>() {

    private val rows = VitalOptionsAdapter(context, vitals, object : VitalOptionsAdapter.VitalSelectionListener {
        override fun onVitalsChanged() {
            // The listener hears the change first, and then all rows are bound again.
            listener.onListItemSelected()
            notifyDataSetChanged()
        }
    })

    override fun getItemCount(): Int = rows.itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VitalOptionsAdapter.VitalOptionViewHolder, position: Int) =
        rows.onBindViewHolder(holder, position)

    interface Listener {
        fun onListItemSelected()
    }
}
