/*
 * One filter range row; isEnabled decides whether its checkbox is usable or dimmed.
 */
package com.elvodor.foresight.modules.views.weightfiltering.models

data class WeightFilterRangeListItem(
        val range: Int,
        val rangeDisplayString: String,
        var isSelected: Boolean = false,
        var isEnabled: Boolean = true
)
