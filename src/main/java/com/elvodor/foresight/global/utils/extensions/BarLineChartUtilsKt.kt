/*
 * Schedules a chart redraw on the main dispatcher, so callers on any thread can request it.
 */
package com.elvodor.foresight.global.utils.extensions

import com.github.mikephil.charting.charts.BarLineChartBase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun BarLineChartBase<*>.invalidateOnUiThread() {
    GlobalScope.launch(Dispatchers.Main) {
        invalidate()
    }
}
