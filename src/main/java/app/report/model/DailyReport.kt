/*
 * Bundles one blood pressure average, a Steps value and a total sleep time into a single Parcel by
 * delegating to each part's own writer and CREATOR.
 */
package app.report.model

import android.os.Parcel
import android.os.Parcelable

/**
 * This class hold all reports represented in a single mode of historical data
 */
data class DailyReport(val bloodPressureAverage: BloodPressureAverage, val steps: Steps, val totalSleepTime: Long): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The parts are written as the average, then Steps, then the sleep long, and they must
            // be read back in exactly that order.
            bloodPressureAverage.writeToParcel(parcel, 0)
            steps.writeToParcel(parcel, 0)
            writeLong(totalSleepTime)
        }
    }

    companion object {
        @JvmField
        val CREATOR = DailyReportCreator()
    }

    class DailyReportCreator: Parcelable.Creator<DailyReport>{
        override fun createFromParcel(parcel: Parcel): DailyReport {
            // Kotlin evaluates arguments from left to right, so the reads follow the order in
            // which they were written.
            return DailyReport(
                BloodPressureAverage.CREATOR.createFromParcel(parcel),
                Steps.CREATOR.createFromParcel(parcel),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<DailyReport?> {
            return arrayOfNulls(size)
        }
    }
}
