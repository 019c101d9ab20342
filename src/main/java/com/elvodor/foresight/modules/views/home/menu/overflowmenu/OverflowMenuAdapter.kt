/*
 * Binds overflow menu entries to tiles with a localized name, a tinted icon and a badge, and
 * passes a tap on a tile to the optional callback. The badge text comes from the stored medication
 * reminder count. It is shown only on the entry whose rootViewController names
 * MedicationBaseFragment, and only while that count is above zero; every other tile hides it. Each
 * bind reads a new MedicationPreferences, so the badge shows the count at the time of binding.
 */
package com.elvodor.foresight.modules.views.home.menu.overflowmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.home.menu.HomeMenuItem
import com.elvodor.foresight.modules.views.medication.MedicationBaseFragment
import com.elvodor.foresight.modules.views.medication.MedicationPreferences
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_menu.view.*

class OverflowMenuAdapter(
    private val items: ArrayList<HomeMenuItem>,
    private val callback: OverflowCallback?

) : RecyclerView.Adapter<OverflowMenuAdapter.OverflowMenuViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: OverflowMenuViewHolder,
        position: Int
    ) {
        val menuItem = items[position]
        with(holder.itemView) {

            this.tv_name.text = getLocalizedString(menuItem.name)
            this.iv_image.setImageFromResourceName(menuItem.menuImage)
            this.iv_image.setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.def_primary
                )
            )

            this.tv_notification_count.text =
                MedicationPreferences(context).getReminderNotificationCount().toString()

            // A recycled tile may have shown the badge before, so the hide branch is needed to
            // clear it.
            if (menuItem.rootViewController == MedicationBaseFragment::class.java.name && hasPendingMedication()) {
                this.tv_notification_count.show()
            } else {
                this.tv_notification_count.hide()
            }

           // Taps pass only the item, so update takes its default of false; with no callback the
           // tap does nothing.
           this.setOnClickListener {
               callback?.onOverflowItemClick(menuItem)
           }
        }
    }

    private fun hasPendingMedication() : Boolean {
        // A null count gives false, 0 gives false and 3 gives true; the return inside let leaves
        // this function directly.
        return MedicationPreferences(ForesightApplication.instance)
            .getReminderNotificationCount()?.let {
                return it > 0L
            } ?: false
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = OverflowMenuViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_menu,
                parent,
                false
            )
    )

    class OverflowMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OverflowCallback {
        fun onOverflowItemClick(menuItem : HomeMenuItem,update: Boolean = false)
    }
}
