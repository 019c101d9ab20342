/*
 * Draws an EKG recording into a chart view built off-screen with the current activity as its
 * context, then saves a snapshot of that chart as a PNG. The class is open so other view models
 * can inherit this step.
 */
package com.elvodor.foresight.modules.views.ekg.result

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import com.elvodor.foresight.global.app.ForesightApplication
import com.elvodor.foresight.global.database.entities.ekg.EKGRecording
import com.elvodor.foresight.global.utils.captureViewBitmap
import com.elvodor.foresight.global.utils.saveBitmapAsPng
import com.elvodor.foresight.global.utils.uicomponents.ekgchart.EKGChartView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BaseEKGReadingResultViewModel(application: Application) : AndroidViewModel(application) {

    fun createImageFromEKGChartView(ekgRecord: EKGRecording) {
        val ekgChartView = (ForesightApplication.getCurrentActivity()?.let {
            EKGChartView(it).apply {
                setData(ekgRecord)
                setScrollEnabled(false)
            }
        })
        // After a 100 ms wait on the main looper, a 300 by 650 capture and the file write run on
        // the IO dispatcher, saved as "ecg-" plus the recording's uuid. With no current activity
        // the chart is null and a null bitmap is passed on.
        Handler(
            Looper.getMainLooper()
        ).postDelayed(
            {
                GlobalScope.launch(Dispatchers.IO) {
                    saveBitmapAsPng(
                        ekgChartView?.let { captureViewBitmap(it, 300, 650) },
                        "ecgfiles-images",
                        "ecg-${ekgRecord.uuid}",
                        ".png"
                    )
                }
            }, 100)
    }
}
