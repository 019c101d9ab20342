package com.elvodor.foresight.global.chart.config

/**
 * @property contentText Text to be displayed in marker
 * @property boldText Text that will be in bold
 * @property textColor Text color for marker label
 * @property backgroundRes Background resource color
 * @property boldTextColor Color of the bold text
 */
open class MarkerLabelData (
        open val contentText: String?,
        open val boldText: String?,
        open val textColor: Int,
        open val backgroundRes: Int,
        open val boldTextColor: Int
)
