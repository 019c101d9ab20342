package com.elvodor.foresight.modules.views.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds

/**
 * ViewHolder class for parent item in the settings RecyclerView.
 *
 * @property titleView TextView displaying the parent's title.
 * @property childList RecyclerView containing child items (e.g. options under a category).
 */
internal class ParentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The inflated layout must contain both ids; the lookups run once, when the holder is created.
     */
    val titleView: TextView = view.findViewById(ViewIds.tv_title_parent_basic)
    val childList: RecyclerView = view.findViewById(ViewIds.rv_child)
}
