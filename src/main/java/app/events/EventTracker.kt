package app.events

import app.analytics.AnalyticsTracker
import com.elvodor.IxdadexConnectivityLibrary.IxdadexLibrary.Model.CommandResult

/**
 * Reports device data events to analytics: blood pressure readings imported from a device,
 * transfers that ended with an error result, and devices saved after pairing.
 */
object EventTracker {

    fun record() = AnalyticsTracker.trackActionWithErrorCode("BLOOD_PRESSURE_DATA_IMPORTED")

    // bpSync tells a blood pressure sync apart from other transfers.
    fun track(result: CommandResult, bpSync: Boolean) = AnalyticsTracker.trackActionWithErrorCode(
        if (bpSync) "BLOOD_PRESSURE_TRANSFER_DATA_FAILED" else "DEVICE_TRANSFER_DATA_FAILED",
        result.resultCode
    )

    fun trackSave() = AnalyticsTracker.trackActionWithErrorCode("DEVICE_SAVED")
}
