/*
 * Declares read-only settings for a chart legend, typed with the chart library's Legend enums for
 * form shape, horizontal and vertical alignment and orientation, alongside an enabled flag, a form
 * color and a form size.
 */
package com.elvodor.foresight.global.chart.config

import com.github.mikephil.charting.components.Legend

/**
 * Options for the chart legend
 * @property [isEnabled] Whether to enable the legend or not
 */
class LegendOptions {
    val isEnabled: Boolean
        get() = throw NullPointerException()
    val form: Legend.LegendForm
        get() = throw NullPointerException()
    val horizontalAlignment: Legend.LegendHorizontalAlignment
        get() = throw NullPointerException()
    val orientation: Legend.LegendOrientation
        get() = throw NullPointerException()

    /**
     * The color is an Android packed color Int.
     */
    val formColor: Int
        get() = throw NullPointerException()
    val formSize: Float
        get() = throw NullPointerException()
    val verticalAlignment: Legend.LegendVerticalAlignment
        get() = throw NullPointerException()
}
