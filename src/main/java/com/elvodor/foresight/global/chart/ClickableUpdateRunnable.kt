package com.elvodor.foresight.global.chart

import com.elvodor.foresight.global.chart.config.XAxisRendererOptions

/**
 * Sets the view's clickable flag from chartOptions.enabled, meant to run on the UI thread.
 */
class ClickableUpdateRunnable (private val chartOptions: XAxisRendererOptions, private val view: ForesightLineChartView): Runnable{
  override fun run() {
    view.isClickable = chartOptions.enabled
  }
}
