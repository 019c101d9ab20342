/*
 * One discarded reading row; isSelected changes when its checkbox is tapped.
 */
package com.elvodor.foresight.modules.views.weightfiltering.models

data class DiscardedReadingsListItem(
        val dateTime: String? = "",
        val formattedWeight: String = "",
        var isSelected: Boolean = false
)
