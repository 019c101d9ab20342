/*
 * Fills the EKGChartView found inside the given view with the stored recording when run. The
 * recording must be non-null by then, because run asserts it with !!.
 */
package com.elvodor.foresight.modules.views.home.dashboard.belrefen

import android.view.View
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import com.elvodor.omronconnect.R

internal class EkgChartDataRunnable constructor(
    private val recording: EKGRecording?,
    private val view: View,
    adapter: BelreFenAdapter,
    recording1: EKGRecording
) : Runnable {
    override fun run() {
        (view.findViewById<View>(R.id.ekgcv_chart_view) as EKGChartView).setData(recording!!)
    }

}
