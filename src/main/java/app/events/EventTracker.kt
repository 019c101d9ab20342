package app.events

import app.analytics.AnalyticsTracker
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult

/**
 * Reports a failed reading transfer to analytics, with the library's result code.
 */
object EventTracker {

    fun track(result: CommandResult, bloodPressureTransfer: Boolean) {
        val properties = hashMapOf<String, Any>(
            "detailInfo" to (result.detailInfo ?: ""),
            "bloodPressure" to bloodPressureTransfer
        )
        AnalyticsTracker.instance.trackActionWithErrorCode("DEVICE_TRANSFER_DATA_FAILED", result.resultCode, properties)
    }
}
