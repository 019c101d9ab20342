/*
 * Shows snapshot items as InsightsSnapshotView cards in a grid. getItemViewType marks only the
 * first item of an odd-sized list as type 0. spanSizeLookup, which has to be set on the
 * GridLayoutManager, turns that type into a two-column span so the remaining cards pair up. Each
 * card is built in code with no attributes and filled from its item on bind.
 */
package com.elvodor.foresight.modules.views.insights.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvodor.foresight.modules.views.insights.InsightsSnapshotView
import com.elvodor.foresight.modules.views.insights.snapshot.SnapshotItem

class SnapshotAdapter(
    private val context: Context,
    private val snapshotItems: List<SnapshotItem>
) : RecyclerView.Adapter<SnapshotAdapter.SnapshotViewHolder>() {

    inner class SnapshotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Assumes a span count of 2; with 5 items, item 0 spans both columns and items 1 to 4 fill two
     * rows of two.
     */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // returns the span count for each item
            return if (getItemViewType(position) == 0) 2 else 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnapshotViewHolder {
        // With null attributes the card starts with its layout defaults until onBindViewHolder
        // fills it.
        val snapshotView = InsightsSnapshotView(context, null)
        snapshotView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return SnapshotViewHolder(snapshotView)
    }

    override fun onBindViewHolder(holder: SnapshotViewHolder, position: Int) {
        val item = snapshotItems[position]
        val snapshotView = holder.itemView as InsightsSnapshotView

        snapshotView.setImageSrc(item.imageScr)
        // All data setting methods can handle null item values so it's not checked here
        snapshotView.setDataStr(item.value)
        snapshotView.setValueInfo(item.info)

        // bgColor is a colour resource id, resolved through the item view's context.
        snapshotView.setBgColor(ContextCompat.getColor(holder.itemView.context, item.bgColor))
    }

    override fun getItemCount(): Int {
        return snapshotItems.size
    }

    /**
     * With 3 items, position 0 gives 0 and positions 1 and 2 give 1; with 4 items, or none, every
     * position gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        // if an odd number of cards exists, then the first card spans two columns
        return if ((snapshotItems.size % 2) != 0) {
            if (position == 0) {
                0
            } else {
                1
            }
        } else {
            1
        }
    }
}
