/*
 * Shows the dashboard tiles in a RecyclerView, binding each DashboardItem in the shared items list
 * to one tile layout. Each tile's fill, text colour, icon and opacity are drawn from that item's
 * isSelected and isEnabled flags. A click first reports the clicked position through
 * OnTileSelectionListener, then marks only that item as selected in the list and rebinds every
 * tile. The list is changed in place, so whoever also holds items sees the new selection.
 */
package com.elvodor.foresight.modules.views.home.dashboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import com.elvodor.foresight.global.utils.drawable.DrawableResolver
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.omronconnect.R
import dashboard.model.DashboardItem

class DashboardTileAdapter(
    private val context: Context,
    val items: ArrayList<DashboardItem>,
    val listener: OnTileSelectionListener
) :
    RecyclerView.Adapter<DashboardTileAdapter.DashboardTileViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int
    ): DashboardTileViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself; parent is
        // still passed so its layout params apply.
        var view = inflater.inflate(R.layout.list_item_dashboard_tile, parent, false)
        return DashboardTileViewHolder(view)
    }

    override fun onBindViewHolder(holder: DashboardTileViewHolder,
                                  position: Int
    ) {
        val dashboardItemTile = items[position]
        holder.bind(dashboardItemTile)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class DashboardTileViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(dashboardItem: DashboardItem) {

            itemView.findViewById<AppCompatTextView>(ViewIds.tv_dashboard_item).text = getLocalizedString(dashboardItem.name)
            // The tile background must be a GradientDrawable, or this cast throws
            // ClassCastException. The fill uses selectedColor or deselectedColor, and the 5-pixel
            // stroke always uses selectedColor. Color.parseColor throws IllegalArgumentException
            // on a colour string it cannot parse.
            val drawable = itemView.findViewById<RelativeLayout>(ViewIds.rl_dashboard_item).background as GradientDrawable
            drawable.setColor(Color.parseColor(if (dashboardItem.isSelected) dashboardItem.selectedColor else dashboardItem.deselectedColor))
            drawable.setStroke(5, Color.parseColor(dashboardItem.selectedColor))

            // White text for a selected tile and the default text colour otherwise.
            val textColor = if (dashboardItem.isSelected) R.color.def_white else R.color.def_text_color
            itemView.findViewById<AppCompatTextView>(ViewIds.tv_dashboard_item).setTextColor(ContextCompat.getColor(itemView.context, textColor))
            val image = if (dashboardItem.isSelected) dashboardItem.selectedImage else dashboardItem.deselectedImage
            itemView.findViewById<AppCompatImageView>(ViewIds.iv_dashboard_item).setImageResource(DrawableResolver.resolveResourceId(image))

            // A disabled tile is only drawn at half opacity; the click listener below is still set
            // on it.
            if (!dashboardItem.isEnabled) {
                itemView.findViewById<RelativeLayout>(ViewIds.rl_dashboard_item).alpha = 0.5f
            } else {
                // Opacity is reset because holders are recycled, so a holder last bound to a
                // disabled tile would otherwise stay dimmed.
                itemView.findViewById<RelativeLayout>(ViewIds.rl_dashboard_item).alpha = 1.0f
            }

            // Both callbacks receive the clicked tile's position, scroll before select, and they
            // run before the flags below change. adapterPosition is RecyclerView.NO_POSITION (-1)
            // when the holder no longer maps to an item.
            itemView.setOnClickListener {
                listener.scrollToTile(adapterPosition)
                listener.onTileSelected(adapterPosition)
                // Clearing every flag and then setting the bound item's flag leaves exactly one
                // selected item. notifyDataSetChanged then rebinds all tiles so the old tile loses
                // its selected colours.
                for (i in items) {
                    if (i.isSelected) {
                        i.isSelected = false
                    }
                }
                dashboardItem.isSelected = true
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Implemented by the host. In the click handler, scrollToTile is called before onTileSelected.
     */
    interface OnTileSelectionListener {
        fun onTileSelected(position: Int)
        fun scrollToTile(position: Int)
    }
}
