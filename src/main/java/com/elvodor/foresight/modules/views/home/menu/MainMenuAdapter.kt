/*
 * Binds home menu entries to rows that show a localized name and a tinted icon, and lets the user
 * reorder them by drag. The adapter keeps the caller's list and changes it in place, so whoever
 * passed it in sees the new order after each move. One flag decides whether every row shows its
 * drag handle. setDragEnabled sets that flag and rebinds all rows. onItemMoved reorders the list,
 * notifies the RecyclerView and then fires the optional moved callback.
 */
package com.elvodor.foresight.modules.views.home.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.global.utils.extensions.hide
import com.elvodor.foresight.global.utils.extensions.setImageFromResourceName
import com.elvodor.foresight.global.utils.extensions.show
import com.elvodor.foresight.global.utils.getLocalizedString
import com.elvodor.foresight.modules.views.home.dashboard.overview.ReorderCallback
import com.elvodor.omronconnect.R
import kotlinx.android.synthetic.main.item_main_and_sub_menu.view.*
import java.util.Collections

class MainMenuAdapter(
    private val menuItems: ArrayList<HomeMenuItem>
) : RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder>(), ReorderCallback.ReorderAdapter {

    private var dragEnabled: Boolean = false

    /**
     * Optional listener run at the end of every onItemMoved; while it is null, moves go
     * unreported.
     */
    private var onMovedCallback: (() -> Unit)? = null
    fun setMovedCallback(callback: (() -> Unit)?) {
        this.onMovedCallback = callback
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(
        holder: MainMenuViewHolder,
        position: Int
    ) {
        val menuItem = menuItems[position]

        with(holder.itemView) {

            this.tv_menu_item_name.text = getLocalizedString(menuItem.name)
            this.iv_menu_item_image.setImageFromResourceName(menuItem.menuImage)
            this.iv_menu_item_image.setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.def_primary
                )
            )

            // The handle's visibility is decided only here, so rows change it only when they are
            // bound again.
            if (dragEnabled) {
                this.ll_drag_menu.show()
            } else {
                this.ll_drag_menu.hide()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = MainMenuViewHolder(
        LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.item_main_and_sub_menu,
                parent,
                false
            )
    )

    class MainMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onItemMoved(
        oldPosition: Int,
        newPosition: Int
    ) {
        // Shift the item one step at a time so the neighbours keep their order
        if (oldPosition < newPosition) {

            // Moving from 1 to 4 swaps (1,2), (2,3) and (3,4): the item lands at 4, and the items
            // that were at 2 to 4 move to 1 to 3.
            for (i: Int in oldPosition until newPosition) {
                Collections.swap(
                    menuItems,
                    i,
                    i + 1
                )
            }
        } else {

            // Moving from 4 to 1 swaps (4,3), (3,2) and (2,1); when both positions are equal this
            // loop is empty and the list stays as it is.
            for (i in oldPosition downTo newPosition + 1) {
                Collections.swap(
                    menuItems,
                    i,
                    i - 1
                )
            }
        }
        // The list is already reordered at this point, so any rebind after the move notification
        // reads the new order.
        notifyItemMoved(oldPosition,newPosition)
        onMovedCallback?.invoke()
    }

    override fun onDragFinished() {
    }

    fun setDragEnabled(enabled :Boolean) {
        this.dragEnabled = enabled
        // A full refresh is needed because the drag handle of rows already on screen changes only
        // when they are bound again.
        this.notifyDataSetChanged()
    }
}
